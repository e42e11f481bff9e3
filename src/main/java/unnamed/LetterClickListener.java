package unnamed;

import android.view.View;

/**
 * The letter tracer's choices: kind 0 picks the set (ABC, abc, 123) and opens its last letter,
 * kind 1 picks a letter in the picker and opens it for tracing.
 */
public final class LetterClickListener implements View.OnClickListener {
    public final MultiModeToolView tool;
    public final int value;
    public final byte kind;

    public LetterClickListener(MultiModeToolView tool, int value, byte kind) {
        this.tool = tool;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MultiModeToolView t = this.tool;
        if (kind == 0) {
            t.set = value;
            t.index = t.prefs.getInt("index" + value, 0);
            t.prefs.edit().putInt("set", value).apply();
        } else {
            t.index = value;
            t.picking = false;
            t.prefs.edit().putInt("index" + t.set, value).putBoolean("picking", false).apply();
        }
        t.rebuildUi();
    }
}
