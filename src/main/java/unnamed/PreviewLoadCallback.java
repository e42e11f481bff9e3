package unnamed;

/** The icons of an open folder are loaded: its icon views are bound again and the waiting step runs. */
public final class PreviewLoadCallback implements PreviewCallback {
    public final FolderView folder;

    public PreviewLoadCallback(FolderView folder) {
        this.folder = folder;
    }

    @Override
    public void update() {
        this.folder.itemsLoaded = true;
        this.folder.refreshItemViews();
        DeferredTask3 waiting = this.folder.onLoaded;
        if (waiting != null) {
            waiting.run();
        }
    }
}
