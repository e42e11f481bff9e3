package unnamed;

import android.view.View;

/**
 * Steps of an open folder window. 0: the card has shrunk back into the folder icon, which shows
 * again; 1: the closing fade is over, the window goes; 2: a window still closing is taken off;
 * 3: an icon dragged out collapsed the card into the folder icon.
 */
public final class FolderTask implements Runnable {
    public final FolderView folder;
    public final byte kind;

    public FolderTask(FolderView folder, byte kind) {
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
            case 3:
                this.folder.folderCard.setVisibility(View.INVISIBLE);
                this.folder.releaseOpenState();
                return;
            case 1:
            case 2:
                if (this.folder.dismissing) {
                    this.folder.releaseOpenState();
                    this.folder.controller.removeFolderView(this.folder);
                }
                return;
            default:
                return;
        }
    }
}
