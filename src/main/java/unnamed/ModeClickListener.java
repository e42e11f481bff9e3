package unnamed;

import android.view.View;

/**
 * The letter tracer's controls: 0 opens the letter picker ("All"), 1 and 2 go to the previous or
 * next letter, 3 clears the strokes to trace the letter again.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final MultiModeToolView tool;
    public final byte kind;

    public ModeClickListener(MultiModeToolView tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MultiModeToolView t = this.tool;
        switch (kind) {
            case 0:
                t.picking = true;
                t.prefs.edit().putBoolean("picking", true).apply();
                t.rebuildUi();
                return;
            case 1:
                t.moveSelection(-1);
                return;
            case 2:
                t.moveSelection(1);
                return;
            default:
                t.updateStrokes();
        }
    }
}
