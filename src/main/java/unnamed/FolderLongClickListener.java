/*
 * Starts a drag of one app icon inside an open folder on a long press. Picking the item up only
 * records it on the FolderView, and the folder's touch handling then moves it.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

/** Kind 0: a long press on a folder's icon picks it up; moving the finger then drags it (FolderView.onTouchEvent). */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final FolderView folder;
    public final byte kind;

    public FolderLongClickListener(FolderView folder, byte kind) {
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press is refused while the folder is closing or while another item is already
        // being dragged. Returning false lets the press fall through to other handling.
        if (!(view instanceof LauncherItemView) || this.folder.dismissing || this.folder.dragItem != null) {
            return false;
        }
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.folder.dragItem = ((LauncherItemView) view).getItem();
        this.folder.dragView = (LauncherItemView) view;
        // Clears the flags left by any earlier drag, so a new drag always starts from a clean
        // state.
        this.folder.dragging = false;
        this.folder.dragOutside = false;
        this.folder.dragHinted = false;
        return true;
    }
}
