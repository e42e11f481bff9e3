package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * An item dragged off a page (into the dock): its stored row is deleted on the background pool, then the
 * page still showing it (same page number) drops it from its items on the UI thread.
 */
public final class RemoveFromPageTask implements Runnable {
    public final long itemId;
    public final String folder;
    public final int page;
    public final Activity activity;
    public final HomeScreenView homeScreen;

    public RemoveFromPageTask(long itemId, String folder, int page, Activity activity, HomeScreenView homeScreen) {
        this.itemId = itemId;
        this.folder = folder;
        this.page = page;
        this.activity = activity;
        this.homeScreen = homeScreen;
    }

    @Override
    public void run() {
        FileExplorerApp.getDatabase().getLocalThemeInfoDao().deleteById((int) this.itemId);
        this.activity.runOnUiThread(() -> {
            if (this.homeScreen.getPage() != this.page) {
                return;
            }
            for (HomeItem item : new java.util.ArrayList<>(this.homeScreen.getItems())) {
                if (item.itemId == this.itemId) {
                    this.homeScreen.removeItem(item);
                    return;
                }
            }
        });
    }
}
