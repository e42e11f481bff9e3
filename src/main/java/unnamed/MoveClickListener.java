/*
 * Reorders scanned pages by asking the panel to move the page at index one place up or down.
 */
package unnamed;

import android.view.View;

/** Moves a scanned page one place earlier (0) or later (1). */
public final class MoveClickListener implements View.OnClickListener {

    public final byte kind;
    public final ScannerPanel panel;
    public final int index;

    public MoveClickListener(ScannerPanel panel, int index, byte kind) {
        this.kind = kind;
        this.panel = panel;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 moves the page by -1; any other kind moves it by +1.
        panel.movePage(index, kind == 0 ? -1 : 1);
    }
}
