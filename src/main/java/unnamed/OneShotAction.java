package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

/** Kind 7 (off the main thread): a widget removed from a home page leaves the database too. */
public final class OneShotAction implements Runnable {
    public final String folder;
    public final int widgetId;
    public final int page;
    public final byte kind;

    public OneShotAction(String folder, int widgetId, int page, byte kind) {
        this.folder = folder;
        this.widgetId = widgetId;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind != 7) {
            return;
        }
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        ItemEntity stored = items.findItem(this.folder, this.page, this.widgetId);
        if (stored != null) {
            items.deleteById(stored.id);
        }
    }
}
