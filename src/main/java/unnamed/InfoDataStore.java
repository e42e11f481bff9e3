package unnamed;

import android.graphics.Rect;

/**
 * What an open FolderView asks of the screen that opened it: grid sizes, the folder icon it grows
 * from and shrinks back to, and where items dragged out of it go.
 */
public interface InfoDataStore {
    GridMetrics getGridMetrics();

    /** Passed to each child's bindItem as hasTileItem. */
    boolean getIconStyle();

    /** Hides the folder's own icon while the folder is open, and shows it again after. */
    void setFolderOpen(String label, boolean open);

    void removeFolderView(FolderView folderView);

    /** The folder icon's bounds on screen, or null when it is not shown. */
    Rect getFolderIconRect(String label);

    /** Corner radius of the folder icon as a fraction of its size. */
    float getFolderCornerFraction(String label);

    /** Whether a touch-down at (x, y) is taken by the host (e.g. to dismiss its popup). */
    boolean isTouchBlocked(float x, float y);

    void onExternalDragMove(float rawX, float rawY);

    /** Tries to drop an item dragged out of the folder somewhere other than the page (the dock). */
    boolean tryDropOutside(HomeItem item, float rawX, float rawY);

    /** Places an item dragged out of the folder on the page; the callback hears how it went. */
    void handleDrop(HomeItem item, float rawX, float rawY, BandCountListener callback);
}
