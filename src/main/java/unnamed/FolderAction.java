package unnamed;

/** Kind 4: after an item menu action inside an open folder window, the window closes (the page reloads its items). */
public final class FolderAction implements Runnable {
    public final FolderView folderView;
    public final byte kind;

    public FolderAction(FolderView folderView, byte kind) {
        this.folderView = folderView;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.folderView.animateClose();
    }
}
