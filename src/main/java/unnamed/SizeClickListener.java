package unnamed;

import android.view.View;

/**
 * Click on a SizePreviewView: closes the popup. The picked size is kept in chosenSize for the
 * dispatcher; ActionDispatcher has no size-receiving member yet and no caller passes sizes.
 */
public final class SizeClickListener implements View.OnClickListener {
    public final Runnable onDismiss;
    public final boolean selected;
    public final ActionDispatcher dispatcher;
    public final int[] cellSize;
    public static int[] chosenSize;

    public SizeClickListener(Runnable onDismiss, boolean selected, ActionDispatcher dispatcher, int[] cellSize) {
        this.onDismiss = onDismiss;
        this.selected = selected;
        this.dispatcher = dispatcher;
        this.cellSize = cellSize;
    }

    @Override
    public void onClick(View v) {
        // Picking the size already in use changes nothing.
        if (!selected) chosenSize = cellSize;
        if (onDismiss != null) onDismiss.run();
    }
}
