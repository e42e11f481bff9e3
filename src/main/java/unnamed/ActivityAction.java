package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;

import java.util.Collections;

/**
 * Kind 4 (ActionDispatcher.onConfirm, once hiding is authorized): the app joins the hidden apps
 * (HiddenAppPackageTable) off the main thread, and the app grid is shown again without it.
 */
public final class ActivityAction implements Runnable {
    public final MainActivity activity;
    public final AppDetail app;
    public final byte kind;

    public ActivityAction(MainActivity activity, AppDetail app, byte kind) {
        this.activity = activity;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity.backgroundExecutor.execute(() -> {
            HiddenAppEntry entry = new HiddenAppEntry();
            entry.name = app.label;
            entry.packageName = app.pkg;
            entry.isCurrentUser = app.isCurrentUser;
            FileExplorerApp.getDatabase().getHiddenAppPackageDao().insertAll(Collections.singletonList(entry));
            activity.runOnUiThread(activity::refreshLauncher);
        });
    }
}
