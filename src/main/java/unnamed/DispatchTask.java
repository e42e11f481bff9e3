/*
 * Runnable whose kind byte picks one of several deferred launcher actions. Each action casts
 * target to the type that kind expects and reads the boolean flag as its outcome or direction. The
 * actions close an overlay fragment, show a backup result toast, page the home screen, start a
 * camera task, notify a drag listener, or write recycle-bin icon records and then post a UI
 * update. Kind 2 and unlisted kinds do nothing.
 */
package unnamed;

import android.app.FragmentTransaction;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.Objects;

public final class DispatchTask implements Runnable {

    /**
     * Must agree with the runtime type of target, because run casts target according to kind and a
     * mismatch throws ClassCastException.
     */
    public final byte kind;
    public final Object target;
    public final boolean flag;

    public DispatchTask(byte i, Object obj, boolean flag) {
        this.kind = i;
        this.target = obj;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final boolean enabled = this.flag;
        // kind selects which deferred action this task performs
        switch (this.kind) {
            case 0:
                // The overlay is removed only when the flag is set, and the field is cleared after
                // commit, so a later run finds null and skips it.
                if (enabled) {
                    MainActivity activityLauncher = (MainActivity) ((FileExplorerFragment) this.target).activity;
                    if (activityLauncher.overlayFragment != null) {
                        android.app.FragmentTransaction transaction = activityLauncher.getFragmentManager().beginTransaction();
                        transaction.remove(activityLauncher.overlayFragment);
                        transaction.commit();
                        activityLauncher.overlayFragment = null;
                    }
                    break;
                }
                break;
            case 1:
                Context applicationContext = ((LauncherSettingsActivity) ((TaskRunnable5) this.target).target).getApplicationContext();
                // Flag true shows the backup success string and false shows the failure string,
                // with 1 as the duration argument.
                ToastHelper.makeText(applicationContext, enabled ? R.string.backup_successful : R.string.backup_failed, 1).show();
                break;
            case 3:
                MainActivity activityLauncher4 = (MainActivity) this.target;
                int currentPageIndex = activityLauncher4.pager.getCurrentItem();
                int count = activityLauncher4.homePages.getCount();
                // Paging forward from the last page first appends a desktop page if there are
                // fewer than 10. For example, on index 4 of 5 pages the count becomes 6, so the
                // move to index 5 below can happen. At the 10-page cap no page is added and the
                // pager stays where it is.
                if (enabled && currentPageIndex == count - 1 && count < 10) {
                    LauncherUtils2.addDesktopPage(activityLauncher4);
                    // The count is read again so the check below sees the added page.
                    count = activityLauncher4.homePages.getCount();
                }
                final boolean forward = enabled;
                // busy is cleared on every branch, including when no move is possible, such as
                // going back from the first page.
                if (enabled && currentPageIndex < count - 1) {
                    activityLauncher4.pager.setCurrentItem(currentPageIndex + 1, true);
                    activityLauncher4.busy = false;
                } else if (!forward && currentPageIndex > 0) {
                    activityLauncher4.pager.setCurrentItem(currentPageIndex - 1, true);
                    activityLauncher4.busy = false;
                } else {
                    activityLauncher4.busy = false;
                }
                break;
            case 4:
                MainActivity activityLauncher5 = ((MainActivityTask) this.target).activity;
                // The camera task runs on the background executor only if the flag is set, the
                // activity is not destroyed and the camera service is available. refreshState runs
                // in every case.
                if (enabled && !activityLauncher5.isDestroyed()) {
                    CameraManager cameraManager = (CameraManager) activityLauncher5.getApplicationContext().getSystemService("camera");
                    if (cameraManager != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        MainActivity.backgroundExecutor.execute(new TaskRunnable8(activityLauncher5, cameraManager, handler, (byte) 16));
                    }
                }
                activityLauncher5.refreshState();
                break;
            // The flag is passed unchanged to the drag listener's onDone.
            case 5:
                ((DragDoneListener) this.target).onDone(enabled);
                break;
            case 6:
                final MainActivity activityLauncher6 = (MainActivity) ((BooleanCallback2) this.target).owner;
                try {
                    // Flag true records the empty recycle-bin icon names and false the filled
                    // ones. Each branch writes a RecycleBinItem and then an EmptyBinRecord through
                    // blocking Room calls on the thread running this task.
                    if (enabled) {
                        ControlPanel controlPanel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                        String recycleBinLabel = activityLauncher6.getString(R.string.recycle_bin);
                        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) controlPanel.database, false, true,
                                new RecycleBinItem("recycle_bin", "rec_empty", recycleBinLabel, (byte) 24));
                        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true,
                                new EmptyBinRecord("recycle_bin", "rec_empty", (byte) 1));
                    } else {
                        ControlPanel controlPanel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                        String recycleBinLabel = activityLauncher6.getString(R.string.recycle_bin);
                        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) controlPanel.database, false, true,
                                new RecycleBinItem("recycle_bin_filled", "rec_fill", recycleBinLabel, (byte) 24));
                        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true,
                                new EmptyBinRecord("recycle_bin_filled", "rec_fill", (byte) 1));
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                }
                // Posted whether the writes succeeded or an exception was logged, so the UI
                // follow-up with kind 14 always runs after the database step.
                activityLauncher6.runOnUiThread(new DispatchRunnable3(this, (byte) 14));
                break;
        }
    }
}
