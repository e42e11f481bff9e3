package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Kind 6 (DispatchRunnable3 case 11, one thread per home page after a grid change): the page takes the current grid
 * and writes its items' positions on that grid; when the last page is done, the activity finishes the restore.
 */
public final class LockAppTask implements Runnable {
    public final int page;
    public final Activity activity;
    public final IndexedActivity target;
    public final byte kind;

    public LockAppTask(int page, Activity activity, IndexedActivity target, byte kind) {
        this.page = page;
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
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
