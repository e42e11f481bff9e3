package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

/** (Off the main thread) kind 25: the home items that no longer fit on their page are deleted by id. */
public final class DeleteItemsTask implements Runnable {
    public final long[] ids;
    public final byte kind;

    public DeleteItemsTask(long[] ids, byte kind) {
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public void run() {
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        for (long id : this.ids) {
            if (id >= 0) {
                items.deleteById((int) id);
            }
        }
    }
}
