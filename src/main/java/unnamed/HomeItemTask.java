/*
 * Wraps one action on a home-screen item in a Runnable, so the activity, the item and a selector
 * byte are fixed when it is built and nothing runs until run is called.
 */
package unnamed;

import android.util.Log;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;

import desktop.Entity.ViewItem;

/**
 * Runs one home-screen action chosen by type. Type 2 empties the item's slot in a database
 * transaction, and any other value hands the item to the activity, which starts it.
 */
public final class HomeItemTask implements Runnable {
    public final byte type;
    public final MainActivity activity;
    public final ViewItem item;

    public HomeItemTask(MainActivity mainActivity, ViewItem viewItem, byte type) {
        this.type = type;
        this.activity = mainActivity;
        this.item = viewItem;
    }

    @Override
    public final void run() {
        // Only type 2 takes the database path; every other type value, including 0, launches the
        // item.
        switch (this.type) {
            case 2:
                MainActivity mainActivity = this.activity;
                ViewItem viewItem = this.item;
                Object obj = DesktopUtils.lock;
                // The DAO lookup and the transaction run while holding the shared
                // DesktopUtils.lock, so they do not interleave with other code that synchronizes
                // on that same object.
                synchronized (obj) {
                    try {
                        AppDatabase database = FileExplorerApp.getDatabase();
                        ControlPanel dao = database.getLocalThemeInfoDao();
                        AnimationEndAction action = new AnimationEndAction(mainActivity, dao, viewItem, (byte) 26);
                        database.runInTransaction(new TransactionTask(action, (byte) 16));
                    } catch (Exception e) {
                        Log.e("HomeRepository", "could not empty slot " + viewItem.mID, e);
                    }
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                ViewItem viewItem2 = this.item;
                mainActivity2.launchItem(viewItem2);
                return;
        }
    }
}
