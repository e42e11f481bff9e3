package unnamed;

import androidx.room.util.DBUtil;

import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.notifications.NotificationService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs one MainActivity action chosen by actionCode. Codes 0 to 24 each have their own branch, and
 * any other code runs the default branch.
 */
public final class ActivityActionRunnable implements Runnable {
    public final byte actionCode;
    public final MainActivity activity;

    public ActivityActionRunnable(MainActivity activity, byte actionCode) {
        this.actionCode = actionCode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte action = actionCode;
        switch (action) {
            case 0:
                MainActivity activity = this.activity;
                boolean z = MainActivity.DEBUG;
                try {
                    new ComponentHolder(activity.activity, (byte) 18).promptDefaultLauncher();
                    return;
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    return;
                }
            case 1:
                MainActivity activity2 = this.activity;
                boolean z2 = MainActivity.DEBUG;
                // Removing through the iterator avoids a ConcurrentModificationException.
                // Notifications that are not clearable stay in the map.
                Iterator<Notification> it = activity2.notifications.values().iterator();
                while (it.hasNext()) {
                    if (it.next().isClearable) {
                        it.remove();
                    }
                }
                activity2.refreshPages(); // badge counts are drawn by the pages
                if (activity2.recyclerView != null && activity2.adapter != null) {
                    // Resetting translation and alpha brings rows caught partway through a swipe
                    // back to their resting look.
                    for (int i1 = 0; i1 < activity2.adapter.getItemCount(); i1++) {
                        BaseViewHolder baseViewHolder = (BaseViewHolder) activity2.recyclerView.findViewHolderForAdapterPosition(i1);
                        if (baseViewHolder != null) {
                            View view = baseViewHolder.itemView;
                            view.setTranslationX(0.0f);
                            view.setAlpha(1.0f);
                        }
                    }
                }
                // Without a listener instance, only the local list is cleared. A SecurityException
                // from the service is logged and swallowed.
                NotificationListenerService notificationListenerService = NotificationService.instance;
                if (notificationListenerService != null) {
                    try {
                        notificationListenerService.cancelAllNotifications();
                        return;
                    } catch (SecurityException e2) {
                        ErrorReporter.logHandled("NotificationService", e2);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                MainActivity activity3 = this.activity;
                boolean z3 = MainActivity.DEBUG;
                // Changes are applied only while the activity is at least RESUMED and not
                // finishing or destroyed.
                if (!activity3.isFinishing() && !activity3.isDestroyed() && activity3.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    Bundle collectChanges = HomeScreenSettingsActivity.collectChanges(activity3.activity);
                    // Pending changes are cleared before the result is checked, so they are
                    // consumed once even when collectChanges returns null.
                    HomeScreenSettingsActivity.pendingChanges.clear();
                    if (collectChanges != null) {
                        activity3.restoreState(collectChanges);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MainActivity activity4 = this.activity;
                boolean z4 = MainActivity.DEBUG;
                int[] computeIds = activity4.computeIds();
                if (computeIds != null) {
                    // Any earlier pending run is removed before the new one is posted. Repeated
                    // calls within 1.5 s therefore collapse into a single refresh. Without a
                    // content view, the new runnable is stored but never posted.
                    Runnable actionRunnable = activity4.pendingRunnable;
                    if (actionRunnable != null) {
                        View view2 = activity4.contentView;
                        if (view2 != null) {
                            view2.removeCallbacks(actionRunnable);
                        }
                    }
                    ActionRunnable actionRunnable2 = new ActionRunnable(activity4, computeIds, (byte) 4);
                    activity4.pendingRunnable = actionRunnable2;
                    View view3 = activity4.contentView;
                    if (view3 != null) {
                        view3.postDelayed(actionRunnable2, 1500L);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                MainActivity activity5 = this.activity;
                boolean z5 = MainActivity.DEBUG;
                activity5.refreshState();
                return;
            case 5:
                MainActivity activity6 = this.activity;
                boolean z6 = MainActivity.DEBUG;
                activity6.reloadWidgets();
                return;
            case 6:
                MainActivity activity7 = this.activity;
                boolean z7 = MainActivity.DEBUG;
                final MainActivity context = activity7.activity;
                if (Interpolator3.getBoolean(context, "launcherShowsWallpaper", false)) {
                    int displayId = DisplayUtils.getWallpaperId(context);
                    int appliedWallpaperId = PreferencesProvider.getPreferences(context.getApplicationContext()).getInt("appliedWallpaperId", 0);
                    // An id of 0 means none has been recorded yet. The current display id is
                    // stored and nothing else changes.
                    if (appliedWallpaperId == 0) {
                        LauncherPrefs.setAppliedWallpaperId(context, displayId);
                        return;
                    } else if (displayId == 0 || displayId == appliedWallpaperId) {
                        return;
                    } else {
                        LauncherPrefs.setLauncherShowsWallpaper(context, false);
                        // The system wallpaper is copied only below API 33. The stored id is
                        // updated only after a successful copy, so a failed or skipped copy leads
                        // here again on the next run.
                        if (Build.VERSION.SDK_INT < 33) {
                            try {
                                Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                                if (drawable instanceof BitmapDrawable) {
                                    if (((BitmapDrawable) drawable).getBitmap() != null) {
                                        File file = new File(context.getFilesDir(), "launcher_wallpaper.png");
                                        // try-with-resources closes the stream even if compress
                                        // throws.
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        }
                                        LauncherPrefs.setLocalWallpaperPath(context, file.getAbsolutePath());
                                        LauncherPrefs.setAppliedWallpaperId(context, displayId);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e3) {
                                Log.w("LauncherWallpaper", "system wallpaper not copied: " + e3.getMessage());
                            }
                        }
                        activity7.runOnUiThread(new ActivityActionRunnable(activity7, (byte) 21));
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                MainActivity activity8 = this.activity;
                boolean z8 = MainActivity.DEBUG;
                if (!activity8.isFinishing() && !activity8.isDestroyed()) {
                    activity8.updateUi();
                    return;
                }
                return;
            case 8:
                MainActivity activity9 = this.activity;
                boolean z9 = MainActivity.DEBUG;
                if (!activity9.isFinishing() && !activity9.isDestroyed() && activity9.hasWindowFocus() && CustomizePanel.instance == null && !activity9.prefs.getBoolean("isRated", false)) {
                    new CameraController(activity9, (byte) 21).openRateDialog();
                    // isRated is written right after showing, so this prompt appears at most once.
                    activity9.prefsEditor.putBoolean("isRated", true);
                    activity9.prefsEditor.apply();
                    MainActivity.ratePromptCount = 0;
                    return;
                }
                return;
            case 9:
                MainActivity activity10 = this.activity;
                boolean z10 = MainActivity.DEBUG;
                if (!activity10.isFinishing() && !activity10.isDestroyed() && activity10.adapter != null) {
                    activity10.adapter.refresh();
                }
                // The notification refresh runs even when the adapter is null.
                if (!activity10.isFinishing() && !activity10.isDestroyed()) {
                    NotificationService.refresh();
                    return;
                }
                return;
            case 10:
                MainActivity activity11 = this.activity;
                boolean z11 = MainActivity.DEBUG;
                if (activity11.isForeground()) {
                    LauncherUtils3.sendSystemRequest(activity11, "com.system.request.screen.shot");
                    return;
                }
                return;
            case 12:
                MainActivity activity13 = this.activity;
                boolean z13 = MainActivity.DEBUG;
                if (!activity13.isFinishing() && !activity13.isDestroyed()) {
                    MainActivity mainActivity = activity13.activity;
                    if (mainActivity != null && !LauncherPrefs.isAppLoadingFirstTime(mainActivity)) {
                        if (!activity13.isForeground()) {
                            // retryCount is decremented after the test, so a count of N gives N
                            // more attempts, each 4 s apart.
                            if (activity13.retryCount-- > 0) {
                                activity13.contentView.postDelayed(activity13.retryTask, 4000L);
                            }
                        } else {
                            Context context2 = activity13.getApplicationContext();
                            EventBus.executeSafely(activity13.backgroundExecutor, new ActionRunnable(activity13, context2, (byte) 2));
                        }
                    }
                }
                return;
            case 13:
                MainActivity activity14 = this.activity;
                boolean z14 = MainActivity.DEBUG;
                if (!activity14.isFinishing() && !activity14.isDestroyed()) {
                    CustomizePanel.install(activity14);
                    return;
                }
                return;
            case 14:
                this.activity.initViews();
                return;
            case 15:
                MainActivity activity15 = this.activity;
                boolean z15 = MainActivity.DEBUG;
                if (!activity15.isFinishing() && !activity15.isDestroyed()) {
                    activity15.refreshPages();
                    activity15.updateVisibility();
                    return;
                }
                return;
            case 16:
                MainActivity activity16 = this.activity;
                boolean z16 = MainActivity.DEBUG;
                new PremiumFeaturesDialog(activity16, "home_tip").show2();
                return;
            case 17: {
                MainActivity activity17 = this.activity;
                boolean z17 = MainActivity.DEBUG;
                int localThemeCount;
                // The count query runs while holding the DAO object's lock. The UI update is
                // posted only when at least one local theme exists.
                synchronized (FileExplorerApp.getDatabase().getLocalThemeInfoDao()) {
                    localThemeCount = (Integer) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new LocalThemeItem((byte) 14));
                }
                if (localThemeCount > 0) {
                    activity17.runOnUiThread(new MainActivityRunnable(activity17, (byte) 19));
                }
                return;
            }
            case 18: {
                MainActivity activity18 = this.activity;
                boolean z18 = MainActivity.DEBUG;
                // POST_NOTIFICATIONS is a runtime permission only from API 33. The request is
                // skipped if the user already declined, per the stored flag.
                if (Build.VERSION.SDK_INT >= 33) {
                    String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                    if (!PermissionUtils.hasPermissions(activity18.activity, permissions) && !Interpolator3.getBoolean(activity18.activity, "notification_ask_declined", false)) {
                        pub.devrel.easypermissions.helper.PermissionHelper<? extends android.app.Activity> create = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(activity18);
                        String string = activity18.activity.getString(R.string.notification_permission_rationale);
                        String string2 = activity18.activity.getString(R.string.allow);
                        String string3 = activity18.activity.getString(R.string.deny);
                        // Null strings fall back to default texts, so the dialog never shows an
                        // empty button or message.
                        if (string == null) {
                            string = create.getContext().getString(R.string.rationale_ask);
                        }
                        String str2 = string2 == null ? create.getContext().getString(android.R.string.ok) : string2;
                        String str3 = string3 == null ? create.getContext().getString(android.R.string.cancel) : string3;
                        String[] strArr = (String[]) permissions.clone();
                        if (!PermissionUtils.hasPermissions(create.getContext(), (String[]) strArr.clone())) {
                            String[] cloned = (String[]) strArr.clone();
                            int length = cloned.length;
                            for (int index = 0; index < length; index++) {
                                // If any permission needs a rationale, the rationale dialog is
                                // shown instead of a direct request. Both paths use request code
                                // 56.
                                if (create.shouldShowRequestPermissionRationale(cloned[index])) {
                                    create.showRequestPermissionRationale(string, str2, str3, R.style.MaterialDialogFrame, 56, cloned);
                                    return;
                                }
                            }
                            create.directRequestPermissions(56, cloned);
                            return;
                        }
                        // Already granted: report the result straight away
                        Object obj = create.getHost();
                        String[] cloned2 = (String[]) strArr.clone();
                        int[] iArr = new int[cloned2.length];
                        for (int i8 = 0; i8 < cloned2.length; i8++) {
                            // 0 is PackageManager.PERMISSION_GRANTED, so every permission is
                            // reported as granted.
                            iArr[i8] = 0;
                        }
                        PermissionUtils.onRequestPermissionsResult(56, cloned2, iArr, obj);
                    }
                }
                return;
            }
            case 19:
                MainActivity activity19 = this.activity;
                boolean z19 = MainActivity.DEBUG;
                if (activity19.isForeground()) {
                    HomeScreenCallback homeCallback = activity19.homeCallback;
                    if (homeCallback != null) {
                        ((HomeScreenView) homeCallback).loadItemsAsync();
                    }
                }
                return;
            case 23:
                MainActivity activity23 = this.activity;
                boolean z23 = MainActivity.DEBUG;
                try {
                    EnglishKeys.ensureGesturesRepaired(activity23.activity);
                    SwipeDownSettings.ensureControlCenterSwipe(activity23.activity);
                    // Each flag is true only on an exact match. If an exception is thrown, any
                    // flag already assigned keeps its new value and the preferences are not
                    // written.
                    activity23.swipeDownOpensPanel = SwipeDownSettings.matchesFunction(FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe down"), "Open control center");
                    SwipeTarget find = FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe up");
                    activity23.swipeUpOpensDrawer = find != null && "function".equals(find.gestureActionType) && "Open app drawer".equals(find.appName);
                    PreferencesProvider.getPreferences(activity23.activity).edit().putBoolean("swipeDownOpensPanel", activity23.swipeDownOpensPanel).putBoolean("swipeUpOpensDrawer", activity23.swipeUpOpensDrawer).apply();
                    return;
                } catch (Exception e22) {
                    ErrorReporter.logHandled("MainActivity", e22);
                    return;
                }
            case 24:
                MainActivity activity24 = this.activity;
                boolean z24 = MainActivity.DEBUG;
                Context applicationContext = activity24.getApplicationContext();
                // The default wallpaper is applied once. The flag is set only after the file and
                // preferences are written, so a failure is tried again on the next run.
                if (!Interpolator3.getBoolean(applicationContext, "defaultWallpaperApplied", false)) {
                    try {
                        Bitmap decodeResource = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.default_wallpaper);
                        if (decodeResource != null) {
                            File file2 = new File(applicationContext.getFilesDir(), "launcher_wallpaper.png");
                            try (FileOutputStream fileOutputStream2 = new FileOutputStream(file2)) {
                                decodeResource.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
                            }
                            // The bitmap is recycled only after compress has finished writing it.
                            decodeResource.recycle();
                            LauncherPrefs.setLocalWallpaperPath(applicationContext, file2.getAbsolutePath());
                            LauncherPrefs.setLauncherShowsWallpaper(applicationContext, true);
                            LauncherPrefs.setAppliedWallpaperId(applicationContext, DisplayUtils.getWallpaperId(applicationContext));
                            PreferencesProvider.getPreferences(applicationContext.getApplicationContext()).edit().putBoolean("defaultWallpaperApplied", true).apply();
                        }
                    } catch (Exception | OutOfMemoryError e5) {
                        Log.w("LauncherWallpaper", "default wallpaper not applied: " + e5.getMessage());
                    }
                }
                // Action 15 is posted whether or not the wallpaper was applied.
                activity24.runOnUiThread(new ActivityActionRunnable(activity24, (byte) 15));
                return;
            default:
                MainActivity activity25 = this.activity;
                boolean z25 = MainActivity.DEBUG;
                // Action 0, the default-launcher prompt, is deferred until after layout.
                activity25.postAfterLayout(new ActivityActionRunnable(activity25, (byte) 0));
                activity25.updateUi();
                HomeScreenCallback homeCallback3 = activity25.homeCallback;
                if (homeCallback3 != null) {
                    CallbackAdapter2 callbackAdapter = new CallbackAdapter2(activity25, homeCallback3);
                    ((HomeScreenView) homeCallback3).requestWidgetList(callbackAdapter::onComplete);
                    return;
                }
                return;
        }
    }
}
