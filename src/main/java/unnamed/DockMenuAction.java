package unnamed;

import android.content.Intent;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.model.AppDetail;

/**
 * A dock item menu row for the slot detail.mID: kind 0 takes the item out of the dock, kind 1
 * opens the app list to pick the app that takes its place (MainActivity.onDockAppPicked).
 */
public final class DockMenuAction implements Runnable {
    public final MainActivity activity;
    public final AppDetail detail;
    public final byte kind;

    public DockMenuAction(MainActivity activity, AppDetail detail, byte kind) {
        this.activity = activity;
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public void run() {
        HomeDock dock = this.activity.homeDock;
        if (dock == null) {
            return;
        }
        int index = (int) this.detail.mID;
        if (this.kind == 0) {
            dock.removeItem(index);
            return;
        }
        DockItem item = dock.getItemAt(index);
        if (item == null) {
            return;
        }
        this.activity.startActivityForResult(new Intent(this.activity, AppsListActivity.class)
                .putExtra("name", MainActivity.dockSlotName(item)).putExtra("isTaskBar", true), MainActivity.REQUEST_DOCK_APP);
    }
}
