package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Kind 5 (DialogActionListener "lock_app", after the PIN): locks one app, the reverse of DispatchRunnable3 case 1;
 * page is then the app's index in the app list (-1 when it has none).
 * Kind 6 (DispatchRunnable3 case 11, one thread per home page after a grid change): the page takes the current grid
 * and writes its items' positions on that grid; when the last page is done, the activity finishes the restore.
 */
public final class LockAppTask implements Runnable {
    public final int page;
    public final Activity activity;
    public final IndexedActivity target;
    public final byte kind;
    public AppDetail app;

    public LockAppTask(int page, Activity activity, IndexedActivity target, byte kind) {
        this.page = page;
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    public LockAppTask(MainActivity activity, int index, AppDetail app, byte kind) {
        this(index, activity, null, kind);
        this.app = app;
    }

    @Override
    public void run() {
        if (kind == 5) {
            MainActivity main = (MainActivity) activity;
            LockedAppEntry entry = new LockedAppEntry();
            entry.name = app.label;
            entry.packageName = app.pkg;
            entry.isCurrentUser = app.isCurrentUser;
            Builder2 dao = FileExplorerApp.getDatabase().getLockedAppPackageDao();
            dao.insertAll(java.util.Collections.singletonList(entry));
            LauncherUtils2.setLockedState(app.pkg, app.isCurrentUser, true);
            main.lockedEntries = new java.util.ArrayList<>(dao.getAllLocked());
            main.runOnUiThread(() -> {
                main.applyAppChange(app, true, "is_lock_app");
                if (page != -1) {
                    main.refreshAppGrid();
                } else {
                    main.refreshHome();
                }
            });
            return;
        }
        MainActivity main = target.activity;
        main.runOnUiThread(() -> {
            HomePagerAdapter pages = main.homePages;
            HomeScreenView view = pages != null ? pages.pages.get(page) : null;
            if (view != null) {
                view.onGridChanged();
                DesktopUtils.updatePositions(view, view.items);
            }
            // The pages count down; the last one ends the restore (the count may already be 0 when it was reset).
            synchronized (main) {
                if (main.pendingRestoreCount > 0 && --main.pendingRestoreCount == 0) {
                    main.finishRestore();
                }
            }
        });
    }
}
