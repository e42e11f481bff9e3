package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.FileExplorerApp;

import java.util.ArrayList;

/**
 * (Off the main thread) the empty slots of a page are stored (records, one "AppEmpty" row each);
 * the placeholders get the new ids and the page's load finishes on the main thread. existing is the
 * number of real icons and slotCount the page's slots at the time of the load.
 */
public final class FillEmptySlotsTask implements Runnable {
    public final int page;
    public final int existing;
    public final ArrayList records;
    public final int slotCount;
    public final Activity activity;
    public final ArrayList emptyItems;
    public final Runnable finish;

    public FillEmptySlotsTask(int page, int existing, ArrayList records, int slotCount, Activity activity,
                              ArrayList emptyItems, Runnable finish) {
        this.page = page;
        this.existing = existing;
        this.records = records;
        this.slotCount = slotCount;
        this.activity = activity;
        this.emptyItems = emptyItems;
        this.finish = finish;
    }

    @Override
    public void run() {
        long[] ids = FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertAll(this.records);
        for (int i = 0; i < this.emptyItems.size() && ids != null && i < ids.length; i++) {
            ((HomeItem) this.emptyItems.get(i)).itemId = ids[i];
        }
        this.activity.runOnUiThread(this.finish);
    }
}
