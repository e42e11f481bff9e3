package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;

import java.util.Collections;

/**
 * Kind 4 (ActionDispatcher.onConfirm, once hiding is authorized): the app joins the hidden apps
 * (HiddenAppPackageTable) and its items the Hidden Apps folder, off the main thread; the app grid is shown again without it.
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
            // The app's home items go into the Hidden Apps folder (DispatchTask3 kind 21 reads it), off the pages.
            ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            for (ItemEntity row : dao.findByPackage(app.pkg)) {
                row.parentFolder = "Hidden Apps";
                dao.update(row);
            }
            activity.runOnUiThread(() -> {
                activity.hiddenApps.add(entry);
                activity.refreshLauncher();
            });
        });
    }
}
