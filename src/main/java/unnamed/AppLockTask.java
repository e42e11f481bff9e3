package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.model.AppDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Background steps on locked apps and folders. 0: an app unlocked with the PIN: its stored items
 * are no longer locked, then the home screen and app list follow (DispatchRunnable3 kind 17);
 * 1: the items of folder on page are read and handed to listener on the main thread (TaskRunnable4 kind 18).
 */
public final class AppLockTask implements Runnable {
    public final byte kind;
    public final Activity activity;
    public final String folder;
    public final int page;
    public final Object listener;
    public final AppDetail appDetail;
    public final AppGroup group;
    public final int index;

    public AppLockTask(String folder, int page, Activity activity, Object listener, byte kind) {
        this.kind = kind;
        this.folder = folder;
        this.page = page;
        this.activity = activity;
        this.listener = listener;
        this.appDetail = null;
        this.group = null;
        this.index = -1;
    }

    public AppLockTask(Activity activity, AppDetail appDetail, AppGroup group, int index, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.appDetail = appDetail;
        this.group = group;
        this.index = index;
        this.folder = null;
        this.page = -1;
        this.listener = null;
    }

    @Override
    public void run() {
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        switch (this.kind) {
            case 0: {
                for (ItemEntity entity : items.findByPackage(this.appDetail.pkg)) {
                    if (entity.isLocked) {
                        entity.isLocked = false;
                        items.update(entity);
                    }
                }
                this.activity.runOnUiThread(new DispatchRunnable3(this, (byte) 17));
                return;
            }
            case 1: {
                List<ItemEntity> stored = items.getItems(this.page, this.folder);
                ArrayList list = new ArrayList<>();
                if (stored != null) {
                    for (ItemEntity entity : stored) {
                        list.add(LauncherUtils2.toViewItem(entity));
                    }
                }
                this.activity.runOnUiThread(new TaskRunnable4((byte) 18, this, list, false));
                return;
            }
            default:
                return;
        }
    }
}
