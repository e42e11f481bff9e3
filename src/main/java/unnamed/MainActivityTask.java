/*
 * Runs one of many jobs for MainActivity, chosen by the byte given at construction: database reads
 * and writes, the main startup wiring, badge counts, a rebuild of the launchable-app list, recycle
 * bin folder setup and placement of a remove-ads icon. Which thread a job runs on depends on how
 * its instance was scheduled: a background executor, a plain Thread, or a post on the root view.
 * Jobs that read data off the UI thread hand their results back through runOnUiThread with other
 * dispatcher runnables. All jobs share state only through the activity's fields and preferences.
 * Case 3 is the startup sequence and queues further instances (11, 12, 13, 14, 15, 16, 19) in a
 * fixed order.
 */
package unnamed;

import android.content.Context;

import androidx.room.util.DBUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.telephony.TelephonyManager;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.SplashActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.XMLParserObj;
import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Each instance is one scheduled job; the final activity and taskId fields fix which branch of run
 * executes and against which activity.
 */
public final class MainActivityTask implements Runnable {
    /**
     * Activity whose fields and methods every branch reads or mutates; a branch may run off the UI
     * thread, so branches route view work through runOnUiThread or post.
     */
    public final MainActivity activity;
    /**
     * Selects the branch in run; values 0 to 25 have their own case, and any other value runs the
     * default branch.
     */
    public final byte taskId;

    public MainActivityTask(MainActivity activity, byte taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Every case ends in return, so no case falls through into the next.
        switch (taskId) {
            case 0: {
                MainActivity activity = this.activity;
                // Case 0 gathers the remove-ads items from two queries, writes each distinct one
                // back through insertItem and then notifies the UI.
                ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                String label = activity.getString(R.string.remove_ads);
                // First query matches items by the localized remove_ads string, so what it finds
                // depends on the device language.
                List byLabel = (List) DBUtil.performBlocking((AppDatabase_Impl) dao.database, true, false, new StringItemQuery(label, (byte) 23));
                // Copied into a new list so the second query's results can be appended without
                // touching the list the DAO returned.
                ArrayList orCreate = new ArrayList(byLabel);
                // Second query uses the fixed key "computer.remove_ads" and keeps only rows whose
                // type is "SystemIcon"; other types are skipped.
                for (ItemEntity search : (List<ItemEntity>) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false, new StringItemQuery("computer.remove_ads", (byte) 24))) {
                    if ("SystemIcon".equals(search.type)) {
                        orCreate.add(search);
                    }
                }
                // Tracks ids already written: if id 5 comes back from both queries, only the copy
                // from the label query is inserted, because those rows were added first.
                HashSet hashSet = new HashSet();
                for (Object o : orCreate) {
                    ItemEntity itemEntity = (ItemEntity) o;
                    if (hashSet.add(itemEntity.id)) {
                        FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem(itemEntity);
                    }
                }

                // Dispatcher 4 runs on the UI thread only after every insert has finished.
                activity.runOnUiThread(new DispatchRunnable3(this, (byte) 4));
                return;
            }

            case 1: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.refreshWallpaper();
                return;
            }

            case 2: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.checkPermissions();
                return;
            }

            case 3:
                // Case 3 is the startup wiring; all of it is skipped when the activity is already
                // finishing or destroyed.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    MainActivity activity = this.activity;
                    // Icon loading needs resources from an external package; any exception from
                    // resolving them or loading icons is logged, and startup continues with
                    // initViews.
                    if (activity.resourcePackage != null) {
                        try {
                            activity.resources = activity.getPackageManager().getResourcesForApplication(activity.resourcePackage);
                            // Uses the second parsed XML entry only when the list has more than
                            // one entry and its pkgName contains "icon_size_factor"; the size
                            // check keeps get(1) in bounds.
                            if (activity.xmlParserObjs.size() > 1 && ((XMLParserObj) activity.xmlParserObjs.get(1)).pkgName != null && !((XMLParserObj) activity.xmlParserObjs.get(1)).pkgName.isEmpty() && ((XMLParserObj) activity.xmlParserObjs.get(1)).pkgName.contains("icon_size_factor")) {
                                LauncherPrefs.setLauncherParams(activity.activity, ((XMLParserObj) activity.xmlParserObjs.get(1)).pkgName);
                            }

                            activity.loadIcons();
                        } catch (Exception e) {
                            ErrorReporter.logHandled("MainActivity", e);
                        }
                    }

                    activity.initViews();
                    Context context = activity.activity;
                    // Integer.MIN_VALUE marks "nothing cached"; in that case adCount comes from
                    // the stored "adCount" preference, default 0.
                    if (LauncherPrefs.cachedFlags != Integer.MIN_VALUE) {
                        MainActivity.adCount = LauncherPrefs.cachedFlags;
                    } else {
                        MainActivity.adCount = PreferencesProvider.getPreferences(context.getApplicationContext()).getInt("adCount", 0);
                    }

                    // Search box listeners are attached before setupDrawer and the adapter, so the
                    // box is wired before the list is shown.
                    activity.searchBox.addTextChangedListener(new DispatchingTextWatcher(activity, (byte) 8));
                    activity.searchBox.setOnKeyListener(new KeyHandler(activity));
                    activity.searchBox.setOnClickListener(new ClickHandler(activity, (byte) 0));
                    activity.searchBox.setOnFocusChangeListener(new FocusHandler(activity));
                    activity.recyclerView.setHasFixedSize(false);
                    activity.setupDrawer();
                    // The adapter shares the activity's appList and both profile maps, the same
                    // map objects that case 21 clears and refills.
                    activity.adapter = new ReorderSession(activity.activity, activity.appList, activity.profilesById, activity.profilesByPackage);
                    activity.recyclerView.setAdapter(activity.adapter);
                    // Caps the recycled-view pool for view type 0 at 60. Any views already held
                    // past the cap are dropped from the end so the pool never exceeds it.
                    // (RecyclerView's own RecycledViewPool.setMaxRecycledViews does both.)
                    activity.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 60);
                    activity.initAds();
                    activity.telephony = (TelephonyManager) activity.getSystemService("phone");
                    activity.startAdsRefresh();
                    // Volume observer creation and the home refresh happen only if the activity
                    // was not destroyed during the setup above.
                    if (!activity.isDestroyed()) {
                        activity.volumeHandler = new VolumeObserver(activity.activity, new Handler(), activity.volumeSeekbar);
                        activity.refreshHome();
                    }

                    // Dispatcher 7 runs two seconds later on the UI thread through the root view's
                    // queue.
                    activity.rootView.postDelayed(new DispatchRunnable3(this, (byte) 7), 2000L);
                    ThreadPoolExecutor backgroundExecutor = activity.backgroundExecutor;
                    // Second lifecycle check; everything below runs only while the activity is
                    // still alive.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Task 11 checks flashlight support on the background executor.
                        EventBus.execute(backgroundExecutor, new MainActivityTask(activity, (byte) 11));
                        activity.pendingTasks.clear();
                        // Read once and kept, because the preference is set to false near the end
                        // of this block; the saved value then decides the first-run branch and the
                        // final deferred check.
                        boolean isAppLoadingFirstTime = LauncherPrefs.isAppLoadingFirstTime(activity.activity);
                        activity.postAfterLayout(new ReadyCallback(activity, isAppLoadingFirstTime, (byte) 1));
                        if (isAppLoadingFirstTime) {
                            // First start: reload apps right away, then run task 12 (read
                            // settings, then dispatcher 10) on the executor; a failure to submit
                            // is logged.
                            activity.reloadApps();

                            try {
                                EventBus.execute(backgroundExecutor, new MainActivityTask(activity, (byte) 12));
                            } catch (Exception e) {
                                ErrorReporter.logHandled("MainActivity", e);
                            }
                        } else {
                            // Later starts run task 19, the recycle bin setup, on its own new
                            // thread rather than on the executor.
                            MainActivityTask dispatchTask = new MainActivityTask(activity, (byte) 19);
                            new Thread(dispatchTask).start();
                            // One-time step: the flag is stored as true before task 13 is queued,
                            // so starts after this one skip the extra settings read.
                            boolean isUpdatedGestureSettings = Interpolator3.getBoolean(activity.activity, "isUpdatedGestureSettings", false);
                            if (!isUpdatedGestureSettings) {
                                SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity.activity.getApplicationContext()).edit();
                                editor.putBoolean("isUpdatedGestureSettings", true);
                                editor.apply();
                                EventBus.execute(backgroundExecutor, new MainActivityTask(activity, (byte) 13));
                            }
                            // The widget list is requested only when a home callback exists; the
                            // cast assumes it is a HomeScreenView.
                            HomeScreenCallback homeCallback = activity.homeCallback;
                            if (homeCallback != null) {
                                ((HomeScreenView) homeCallback).requestWidgetList(new WidgetListCallback(activity));
                            }
                        }

                        // With "applyTheme" set, task 14 refreshes the wallpaper after one second;
                        // task 15 refreshes home after five seconds on every start.
                        if (activity.prefs.getBoolean("applyTheme", false)) {
                            activity.rootView.postDelayed(new MainActivityTask(activity, (byte) 14), 1000L);
                        }
                        activity.rootView.postDelayed(new MainActivityTask(activity, (byte) 15), 5000L);
                        Context applicationContext = activity.getApplicationContext();
                        EventBus.execute(backgroundExecutor, new TaskRunnable2(applicationContext, (byte) 7));
                        // This filter collects system state actions now; it is registered further
                        // down alongside the USB filter.
                        BroadcastCallback broadcastCallback = activity.airplaneReceiver;
                        IntentFilter stateFilter = new IntentFilter();
                        stateFilter.addAction("android.intent.action.AIRPLANE_MODE");
                        stateFilter.addAction("android.net.wifi.STATE_CHANGE");
                        stateFilter.addAction("android.location.PROVIDERS_CHANGED");
                        stateFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                        stateFilter.addAction("android.media.RINGER_MODE_CHANGED");
                        stateFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                        // Package add and remove broadcasts carry package URI data, so the filter
                        // has to declare the "package" scheme to match them.
                        intentFilter.addDataScheme("package");
                        ReceiverRegistry receiverRegistry = activity.receiverRegistry;
                        receiverRegistry.registerReceiver(activity.packageReceiver, intentFilter, 2);
                        IntentFilter notificationFilter = new IntentFilter();
                        // The action name is built from a fixed prefix plus this app's package
                        // name.
                        notificationFilter.addAction("from_notification_service" + activity.getPackageName());
                        try {
                            // Unregistering first keeps the callback from being registered twice
                            // on a repeated start; if it was not registered, the exception is
                            // logged as expected and the notification refresh is skipped.
                            TaggedPayload.getOrCreate(activity.activity).unregisterReceiver(broadcastCallback);
                            TaggedPayload.getOrCreate(activity.activity).registerReceiver(broadcastCallback, notificationFilter);
                            NotificationService.updateNotifications();
                        } catch (Exception e) {
                            ErrorReporter.logExpected("MainActivity", e);
                        }

                        IntentFilter usbIntentFilter = new IntentFilter("com.android.USB_PERMISSION");
                        usbIntentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
                        usbIntentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                        receiverRegistry.registerReceiver(activity.usbReceiver, usbIntentFilter, 4);
                        receiverRegistry.registerReceiver(activity.stateReceiver, stateFilter, 4);
                        receiverRegistry.registerReceiver(activity.okReceiver, new IntentFilter("xxx.yyy.zzz.ok"), 2);
                        String action = MainActivity.notifyAction;
                        receiverRegistry.registerReceiver(activity.notifyReceiver, new IntentFilter(action), 4);
                        // The network callback is started at most once per holder: registered is
                        // set to true before the task is posted, so a later pass finds it already
                        // set.
                        NetworkCallbackHolder holder = activity.networkCallback;
                        if (holder != null && !holder.registered) {
                            holder.registered = true;
                            EventBus.post(new NetworkCallbackTask(holder, (byte) 1));
                        }

                        // State is restored only when hasPermissions reports true for all six
                        // permission classes passed to it.
                        if (activity.permissions.hasPermissions(StoragePermission.class, NotificationPermission.class, ContactsPermission.class, CameraPermission.class, LocationPermission.class, PhonePermission.class)) {
                            activity.restoreState(null);
                        }

                        // One-shot grid refresh for installs that are past their first start: the
                        // preference defaults to true, so an existing install without the key
                        // clears it, marks the grid for refresh, sets gridRefreshPending and
                        // queues task 16.
                        if (Interpolator3.getBoolean(activity.activity, "refresh_grid_on_start_v5", true) && !LauncherPrefs.isAppLoadingFirstTime(activity.activity)) {
                            SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity.activity.getApplicationContext()).edit();
                            editor.putBoolean("refresh_grid_on_start_v5", false);
                            editor.apply();
                            LauncherPrefs.setRefreshGrid(activity.activity, true);
                            activity.gridRefreshPending = true;
                            EventBus.execute(backgroundExecutor, new MainActivityTask(activity, (byte) 16));
                        } else if (LauncherPrefs.isAppLoadingFirstTime(activity.activity)) {
                            SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity.activity.getApplicationContext()).edit();
                            editor.putBoolean("refresh_grid_on_start_v5", false);
                            editor.apply();
                        }

                        // The first-run flag is cleared last, after every check above that reads
                        // it from preferences.
                        SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity.activity.getApplicationContext()).edit();
                        editor.putBoolean("isAppLoadingFirstTime", false);
                        editor.apply();
                        if (!isAppLoadingFirstTime) {
                            // The deferred check runs four seconds later, and only on starts other
                            // than the first.
                            activity.rootView.postDelayed(activity.deferredCheck, 4000L);
                        }
                    }
                }

                return;

            case 4: {
                // On devices without telephony, fills the "call" slot with another launchable app
                MainActivity activity = this.activity;
                // The condition below uses two TelephonyManagers: one from this activity and one
                // from its activity field.
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
                MainActivity act = activity.activity;
                TelephonyManager actTelephony = (TelephonyManager) act.getSystemService("phone");
                // The "call" slot is filled only when the device lacks a ready GSM SIM with
                // telephony support. Its phone type must also be
                // PHONE_TYPE_NONE.
                if ((actTelephony == null || actTelephony.getSimState() != TelephonyManager.SIM_STATE_READY || actTelephony.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM || !act.getPackageManager().hasSystemFeature("android.hardware.telephony")) && telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    // The stored entry is replaced only when there is none, or when it belongs to
                    // the current user and its package is no longer installed.
                    TaskBarAppEntity appIcon = (TaskBarAppEntity) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getTaskBarAppPackageDao().database, true, false, new DaoCall((byte) 3));
                    if (appIcon == null || appIcon.isCurrentUser && !LauncherUtils3.isPackageInstalled(activity.activity, appIcon.packageName)) {
                        // Candidate intents in priority order: contacts, alarms, calendar,
                        // gallery, settings. The first app found wins.
                        Intent[] arr = new Intent[]{Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_CONTACTS"), new Intent("android.intent.action.SHOW_ALARMS"), Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_CALENDAR"), Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_GALLERY"), new Intent("android.settings.SETTINGS")};
                        // Packages already stored in the taskbar table, collected so the
                        // replacement never duplicates an existing entry.
                        ArrayList<String> themedPackages = new ArrayList<>();
                        List allApps = FileExplorerApp.getDatabase().getTaskBarAppPackageDao().displayAll();
                        if (allApps != null) {
                            for (TaskBarAppEntity app : (List<TaskBarAppEntity>) allApps) {
                                if (app != null) {
                                    String appPackage = app.packageName;
                                    if (appPackage != null) {
                                        themedPackages.add(appPackage);
                                    }
                                }
                            }
                        }

                        PackageManager packageManager = activity.getPackageManager();
                        TaskBarAppEntity icon = null;
                        // The labeled break exits both loops at the first app that qualifies; i
                        // runs over all five candidate intents.
                        search:
                        for (int i = 0; i < 5; i++) {
                            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(arr[i], PackageManager.MATCH_DEFAULT_ONLY)) {
                                if (resolveInfo == null) {
                                    continue;
                                }
                                ActivityInfo activityInfo = resolveInfo.activityInfo;
                                if (activityInfo == null) {
                                    continue;
                                }
                                String packageName = activityInfo.packageName;
                                // Skips this launcher's own package and packages already in the
                                // taskbar; a candidate also needs a launch intent with a
                                // component.
                                if (!packageName.equals(activity.getPackageName()) && !themedPackages.contains(packageName)) {
                                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                                    if (intent != null && intent.getComponent() != null) {
                                        icon = new TaskBarAppEntity();
                                        // The new entry is stored under the name "call", the same
                                        // name deleteByName removes, and is labeled with the app's
                                        // label from the PackageManager.
                                        icon.setValues("", "call", packageName, intent.getComponent().getClassName(), false, true, String.valueOf(packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo)));
                                        break search;
                                    }
                                }
                            }
                        }

                        // When no candidate qualifies, nothing is written and the UI is not
                        // notified.
                        if (icon == null) {
                            return;
                        }

                        try {
                            // The old "call" entry is deleted only when one was read earlier; the
                            // new entry is then inserted through DaoAction 22.
                            if (appIcon != null) {
                                FileExplorerApp.getDatabase().getTaskBarAppPackageDao().deleteByName("call");
                            }

                            KeyList dao = FileExplorerApp.getDatabase().getTaskBarAppPackageDao();
                            TaskBarAppEntity[] entries = new TaskBarAppEntity[]{icon};
                            DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, new DaoAction(dao, entries, (byte) 22));
                        } catch (Exception e) {
                            // A failed delete or insert is logged and the UI dispatch below is
                            // skipped.
                            ErrorReporter.logHandled("MainActivity", e);
                            return;
                        }

                        activity.runOnUiThread(new DispatchRunnable3(this, (byte) 8));
                        return;
                    }
                }

                return;
            }

            case 5: {
                MainActivity activity = this.activity;
                // Case 5 acts only when the paged query (offset 0, size 10) returns null; any list
                // result leaves it with nothing to do.
                if ((List) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false, new PagedItemQuery(0, 10, (byte) 0)) == null) {
                    // The first time, it sets "bootCheck" and restarts through SplashActivity; on
                    // later occurrences it runs dispatcher 2 on the UI thread.
                    if (!activity.prefs.getBoolean("bootCheck", false)) {
                        Interpolator3.putBoolean(activity.prefs, "bootCheck", true);
                        MainActivity act = activity.activity;
                        Intent splashIntent = new Intent(act, SplashActivity.class);
                        // NEW_TASK is required because the splash is started from the application
                        // context rather than from an activity.
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.getApplicationContext().startActivity(splashIntent);
                        act.finish();
                    } else {
                        activity.runOnUiThread(new DispatchRunnable3(this, (byte) 2));
                    }
                }

                return;
            }

            case 6: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                // Badge counts are computed on the calling thread, and only the UI update is
                // passed to runOnUiThread; cases 7 to 9 follow the same pattern with other keys
                // and dispatcher ids.
                int unreadCount = activity.getUnreadCount("message");
                activity.runOnUiThread(new ActionTask2(this, unreadCount, (byte) 3));
                return;
            }

            case 7: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                int msgCount = activity.getUnreadCount("call");
                activity.runOnUiThread(new ActionTask2(this, msgCount, (byte) 4));
                return;
            }

            case 8: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                int chromeCount = activity.getUnreadCount("chrome");
                activity.runOnUiThread(new ActionTask2(this, chromeCount, (byte) 5));
                return;
            }

            case 9: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                int camCount = activity.getUnreadCount("camera");
                activity.runOnUiThread(new ActionTask2(this, camCount, (byte) 6));
                return;
            }

            case 10: {
                // Reads every taskbar entry on the calling thread and passes the list to
                // TaskRunner4 on the UI thread.
                List allAppsSync = FileExplorerApp.getDatabase().getTaskBarAppPackageDao().displayAll();
                this.activity.runOnUiThread(new TaskRunner4((byte) 10, this, allAppsSync, false));
                return;
            }

            case 11: {
                MainActivity activity = this.activity;
                // The flash feature check runs here and the result is applied on the UI thread
                // through DispatchTask 4.
                boolean flashlightSupported = activity.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
                activity.runOnUiThread(new DispatchTask((byte) 4, this, flashlightSupported));
                return;
            }

            case 12: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                // Case 12 reads settings and then runs dispatcher 10; case 13 does the same read
                // with no follow-up.
                activity.readSettings();
                activity.runOnUiThread(new DispatchRunnable3(this, (byte) 10));
                return;
            }

            case 13: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.readSettings();
                return;
            }

            case 14: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.refreshWallpaper();
                return;
            }

            case 15: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.refreshHome();
                return;
            }

            case 16: {
                // Case 16 deletes two items by fixed id, one after the other, then after 1.5
                // seconds runs dispatcher 11 on the UI thread.
                DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new DeleteItemCall(10006));
                DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new DeleteItemCall(10008));
                this.activity.rootView.postDelayed(new DispatchRunnable3(this, (byte) 11), 1500L);
                return;
            }

            case 17:
                this.activity.showErrorDialog();
                return;

            case 18: {
                MainActivity activity = this.activity;
                // Case 18 does nothing without a network connection; if any step throws, the
                // exception is logged and the steps after it are skipped.
                boolean network = LauncherUtils3.isNetworkConnected(activity.activity);
                if (network) {
                    try {
                        activity.reloadApps();
                        activity.updateStatus();
                        HomeDock dock = activity.homeDock;
                        if (dock != null) {
                            dock.relayoutIcons();
                        }

                        NotificationService.updateNotifications();
                    } catch (Exception e) {
                        ErrorReporter.logHandled("MainActivity", e);
                    }
                }

                return;
            }

            case 19: {
                // Moves a visible "Recycle Bin" folder to the hidden one, or creates the hidden one
                MainActivity activity = this.activity;
                // An existing folder at the old path is moved to the recycle bin location, and
                // both paths are scanned so the media index reflects the move.
                boolean exist = (new File("/sdcard/Recycle Bin")).exists();
                if (exist) {
                    (new File("/sdcard/Recycle Bin")).renameTo(DownloadDir.getRecycleBinDir());
                    DownloadDir.scanInBackground(activity.activity, new File("/sdcard/Recycle Bin"));
                    DownloadDir.scanInBackground(activity.activity, DownloadDir.getRecycleBinDir());
                } else if (!DownloadDir.getRecycleBinDir().exists()) {
                    // The bin is made where getRecycleBinDir looks for it (under Documents above Android 10).
                    DownloadDir.createFolder(activity.activity, DownloadDir.getRecycleBinDir().getParent(), DownloadDir.getRecycleBinDir().getName());
                    DownloadDir.scanInBackground(activity.activity, DownloadDir.getRecycleBinDir());
                }

                return;
            }

            case 20: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.updateUi();
                return;
            }

            case 21: {
                MainActivity activity = this.activity;
                // Case 21 rebuilds the launchable-app list for every user profile and passes the
                // sorted result to the UI.
                HashMap profilesByPackage = activity.profilesByPackage;
                HashMap profilesById = activity.profilesById;

                try {
                    activity.getPackageManager();
                    // Existing lists are cleared in place rather than replaced, so anything that
                    // already holds these list objects sees the new contents.
                    ArrayList appInfos = activity.appInfos;
                    if (appInfos != null) {
                        appInfos.clear();
                    } else {
                        activity.appInfos = new ArrayList();
                    }

                    ArrayList drawerKeys = activity.drawerKeys;
                    if (drawerKeys != null) {
                        drawerKeys.clear();
                    } else {
                        activity.drawerKeys = new ArrayList();
                    }

                    // The profile maps are final references shared with the adapter, so they are
                    // emptied rather than reassigned.
                    if (!profilesById.isEmpty()) {
                        profilesById.clear();
                    }

                    if (!profilesByPackage.isEmpty()) {
                        profilesByPackage.clear();
                    }

                    UserManager usrMan = (UserManager) activity.getSystemService("user");
                    LauncherApps launcherApps = (LauncherApps) activity.getSystemService("launcherapps");
                    if (usrMan != null) {
                        // Each user profile (for example a work profile) gets a holder built from
                        // its serial number; activities of every profile are listed.
                        for (UserHandle userHandle : usrMan.getUserProfiles()) {
                            long serialNumber = usrMan.getSerialNumberForUser(userHandle);
                            UserProfileHolder userProfileProps = new UserProfileHolder(serialNumber, userHandle);
                            if (launcherApps != null) {
                                for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(null, userHandle)) {
                                    ApplicationInfo applicationInfo = launcherActivityInfo.getApplicationInfo();
                                    // The raw key has the form "(none)://package/activity" and is
                                    // passed through makeKey; the resulting string is both the
                                    // app's userId and its profilesById key.
                                    String userId = userProfileProps.makeKey("(none)://" + applicationInfo.packageName + "/" + launcherActivityInfo.getName());
                                    final AppDetail appInfo_obj = new AppDetail();
                                    appInfo_obj.userId = userId;
                                    appInfo_obj.label = launcherActivityInfo.getLabel().toString();
                                    appInfo_obj.pkg = applicationInfo.packageName;
                                    appInfo_obj.activityInfoName = launcherActivityInfo.getName();
                                    appInfo_obj.isSorted = false;
                                    appInfo_obj.isCurrentUser = userProfileProps.isCurrentUser();
                                    // An activity that yields a key already in the map replaces
                                    // the earlier holder.
                                    profilesById.put(userId, userProfileProps);
                                    activity.addAppDetail(appInfo_obj);
                                }
                            }
                        }
                    }

                    // A sorted copy is handed to the UI, together with the set returned by
                    // findInvalidDrawerKeys for the collected drawer keys.
                    ArrayList sorted_Apps_list = DownloadDir.sortCopy(activity.appInfos);
                    Set notStoredActivities = SwipeDownSettings.findInvalidDrawerKeys(activity.activity, activity.drawerKeys);
                    activity.runOnUiThread(new TabHolder(this, notStoredActivities, sorted_Apps_list, (byte) 2));
                } catch (Exception e) {
                    // Any failure in the rebuild is logged and dispatcher 18 runs on the UI thread
                    // instead of TabHolder.
                    ErrorReporter.logHandled("MainActivity", e);
                    activity.runOnUiThread(new DispatchRunnable4(this, (byte) 18));
                }

                return;
            }

            case 22: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.refreshHome();
                return;
            }

            case 23: {
                MainActivity activity = this.activity;
                if (MainActivity.DEBUG) {
                }

                activity.showDialog(new ActivityActionRunnable(activity, (byte) 18));
                return;
            }

            case 24:
                // Case 24 loads four data sets, each in its own try block, so one failure does not
                // stop the others from loading.
                try {
                    this.activity.themes = FileExplorerApp.getDatabase().getViewItemDao().displayAll();
                } catch (Exception e) {
                    MainActivity act = this.activity.activity;
                    // Each failure shows its own message string through TaskRunner4 18 on the UI
                    // thread.
                    act.runOnUiThread(new TaskRunner4(act, act.getString(R.string.theme_loading_failed), (byte) 18));
                }

                try {
                    if (FileExplorerApp.getDatabase().getThemeInfoDao() != null) {
                        // Theme icons are cleared and refilled in place, and only when the theme
                        // info DAO is not null.
                        this.activity.themeIcons.clear();
                        this.activity.themeIcons.addAll((List) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getThemeInfoDao().database, true, false, new DaoCall((byte) 18)));
                    }
                } catch (Exception e) {
                    MainActivity act = this.activity.activity;
                    act.runOnUiThread(new TaskRunner4(act, act.getString(R.string.theme_icon_loading_failed), (byte) 18));
                }

                try {
                    this.activity.hiddenApps = new ArrayList(FileExplorerApp.getDatabase().getHiddenAppPackageDao().getAll());
                } catch (Exception e) {
                    MainActivity act = this.activity.activity;
                    act.runOnUiThread(new TaskRunner4(act, act.getString(R.string.hidden_app_loading_failed), (byte) 18));
                }

                try {
                    this.activity.lockedApps = new ArrayList(FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll());
                } catch (Exception e) {
                    MainActivity act = this.activity.activity;
                    act.runOnUiThread(new TaskRunner4(act, act.getString(R.string.locked_app_loading_failed), (byte) 18));
                }

                // Dispatcher 21 runs after all four loads, whether or not any of them failed.
                this.activity.runOnUiThread(new DispatchRunnable3(this, (byte) 21));
                return;

            case 25: {
                MainActivity activity = this.activity;
                // The category must be set before openCategory runs.
                activity.currentCategory = "Wallpapers";
                activity.openCategory();
                return;
            }

            default: {
                MainActivity activity = this.activity;
                // Default branch: it does nothing if the activity is finishing or destroyed, the
                // icon was already placed, DEBUG is on, ads were removed for this activity, or a
                // purchase is found.
                if (activity.isFinishing() || activity.isDestroyed() || Interpolator3.getBoolean(activity.activity, "isAdRemoveIconPlaced", false) || MainActivity.DEBUG || LauncherPrefs.isAdRemovedForActivity(activity.activity) || PurchaseChecker.isPurchased(activity)) {
                    return;
                }

                String title = activity.getString(R.string.remove_ads);
                // The icon goes on the page currently shown by the pager; BooleanCallback2 2
                // receives the result of addViewItem.
                int currentItem = activity.pager.getCurrentItem();
                activity.addViewItem(
                        new ViewItem(title, "SystemIcon", "remove_ads_icon", "computer.remove_ads", currentItem),
                        new BooleanCallback2(this, (byte) 2)
                );
                return;
            }
        }
    }
}
