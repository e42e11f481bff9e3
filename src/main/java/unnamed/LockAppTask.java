package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

/**
 * Kind 5 (DialogActionListener "lock_app", after the PIN): locks one app, the reverse of DispatchRunnable3 case 1;
 * page is then the app's index in the app list (-1 when it has none), target the app; DispatchRunnable3 case 16 then
 * shows it locked.
 * Kind 6 (DispatchRunnable3 case 11, one thread per home page after a grid change): the page takes the current grid
 * and writes its items' positions on that grid; when the last page is done, the activity finishes the restore.
 * Kind 7 (HomeScreenView.loadItemsAsync, a thread): the items of home page page (its icons and folders, then its
 * widgets) are read and handed on the main thread (TaskRunnable4 kind 19) to host, the page's PageLoadCallback.
 */
public final class LockAppTask implements Runnable {
    public final int page;
    public final Activity activity;
    public final Object target;
    /** Whom kind 7 hands the page's items to (a ResultListener): the target. */
    public final Object host;
    public final byte kind;
    public AppDetail app;

    public LockAppTask(int page, Activity activity, Object target, byte kind) {
        this.page = page;
        this.activity = activity;
        this.target = target;
        this.host = target;
        this.kind = kind;
    }

    public LockAppTask(MainActivity activity, int index, AppDetail app, byte kind) {
        this(index, activity, app, kind);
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
            LockedAppPackageDao dao = FileExplorerApp.getDatabase().getLockedAppPackageDao();
            dao.insertAll(java.util.Collections.singletonList(entry));
            LauncherUtils2.setLockedState(app.pkg, app.isCurrentUser, true);
            main.lockedEntries = new java.util.ArrayList<>(dao.getAllLocked());
            main.runOnUiThread(new DispatchRunnable3(this, (byte) 16));
            return;
        }
        if (kind == 7) {
            ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            java.util.List<ItemEntity> rows = dao.getPageItems(page);
            java.util.ArrayList<ViewItem> items = new java.util.ArrayList<>();
            if (rows != null) {
                rows.addAll(dao.getItems(page, "Widgets"));
                for (ItemEntity row : rows) {
                    ViewItem item = LauncherUtils2.toViewItem(row);
                    // toViewItem leaves the spans, blocks and colours: a page's widgets need them.
                    item.color = row.color;
                    item.spanX = row.spanX;
                    item.spanY = row.spanY;
                    item.cellSpanX = row.cellSpanX;
                    item.cellSpanY = row.cellSpanY;
                    item.blockRowP = row.blockRowP;
                    item.blockColP = row.blockColP;
                    item.blockRowL = row.blockRowL;
                    item.blockColL = row.blockColL;
                    item.colorPos = row.colorPos;
                    items.add(item);
                }
            }
            activity.runOnUiThread(new TaskRunnable4((byte) 19, this, items, false));
            return;
        }
        MainActivity main = ((IndexedActivity) target).activity;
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
