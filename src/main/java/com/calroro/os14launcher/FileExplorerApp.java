/*
 * Sets up process-wide state when the application starts and follows the lifecycle of every
 * activity. onCreate stores the instance, registers this object for activity and process lifecycle
 * callbacks, and builds the app database. It also configures networking, analytics and push-topic
 * subscription, and starts several background tasks. The activity callbacks record the last resume
 * time, whether an in-package screen was just paused, and the current ad activity, and they log a
 * screen name. scheduleDeferredInit reads the resume time to put work off while the user is
 * active. Static helpers give shared access to the database under the AppDatabase class lock, to a
 * lazily built Volley request queue, and to a list of runnables held back until appReady is true.
 */
package com.calroro.os14launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.CustomiseActivity;
import com.calroro.os14launcher.activity.DailyCheckinActivity;
import com.calroro.os14launcher.activity.FakeLauncher;
import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.ImageViewerActivity;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.SplashActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.activity.WeatherSettings;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.notifications.NotificationService;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.android.volley.RequestQueue;
import com.android.volley.ExecutorDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActivityLifecycleTracker;
import unnamed.MultiTypeHelper;
import unnamed.PreferencesProvider;
import unnamed.ScreenNames;
import unnamed.ThemeAnalytics;
import unnamed.AppScope;
import unnamed.ConfigNotifier;
import unnamed.ConfigReader;
import unnamed.RecycleBinTask;
import unnamed.Analytics;
import unnamed.ServiceFactory;
import unnamed.DatabaseMigration;
import unnamed.DeferredTask3;
import unnamed.AppTask;
import unnamed.WatchFaceUtils;
import unnamed.HttpClientConfig;
import unnamed.NoopRunnable;
import unnamed.ConfiguredClient;
import unnamed.EventBus;
import unnamed.AppIdleHandler;
import unnamed.WatchFaceRef;
import unnamed.TopicSubscriptionListener;
import unnamed.NetworkModule;
import unnamed.ZipUtils;
import unnamed.NotificationAccess;
import unnamed.DatabaseHandle;
import unnamed.ConfigState;
import unnamed.DatabaseBuilder;
import unnamed.AdActivityHolder;
import unnamed.ConfigSnapshot;
import unnamed.DefaultProvider;
import unnamed.BaseDatabase;
import unnamed.DesktopUtils;
import unnamed.CloseBarrier;

public class FileExplorerApp extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Together these migrations form the chain from version 1 to version 5. Both database
     * builders, in getDatabase and in onCreate, add all four, so either path can open a file left
     * at any of those versions.
     */
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, (byte) 10);
    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, (byte) 11);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, (byte) 12);
    public static final DatabaseMigration MIGRATION_4_5 = new DatabaseMigration(4, 5, (byte) 13);
    // Runnables queued until the app is ready.
    public static final ArrayList pendingRunnables = new ArrayList();
    /**
     * Keeps the trailing dot. For com.calroro.os14launcher.FileExplorerApp it yields
     * "com.calroro.os14launcher.", so only classes inside this package, or a subpackage, match
     * startsWith.
     */
    public static final String packagePrefix = FileExplorerApp.class.getName().substring(0, FileExplorerApp.class.getName().lastIndexOf('.') + 1);
    /**
     * Assigned in onCreate before the database is built, because getDatabase passes it to the
     * builder as the context. A call to getDatabase before onCreate would hand the builder null.
     */
    public static FileExplorerApp instance;
    /**
     * Set to true when an in-package screen other than the four excluded activities pauses, and
     * reset to false when any activity stops.
     */
    public static boolean isAppScreenVisible;
    /**
     * SystemClock.uptimeMillis() of the most recent activity resume. It is volatile because it is
     * written on the main thread and compared in scheduleDeferredInit.
     */
    public static volatile long lastResumeTime;
    /**
     * Read in runWhenReady under the pendingRunnables lock. While it is false, runnables are
     * queued instead of run.
     */
    public static volatile boolean appReady;
    /**
     * Guarded by the AppDatabase class lock in getDatabase, closeDatabase and onCreate. It is null
     * before the first build and again after closeDatabase.
     */
    public static AppDatabase database;
    /**
     * Lets only the first onActivityCreated of the process post the delayed start-up task.
     */
    public final AtomicBoolean deferredInitDone = new AtomicBoolean();
    public RequestQueue requestQueue;
    public WatchFaceRef helper;
    /**
     * Zero means no deferral has been attempted yet. The first call to scheduleDeferredInit stores
     * its time here, and that time starts the 30-second cap.
     */
    public long startTime;

    /**
     * A null runnable is ignored. A runnable that is not queued, or has already been removed,
     * leaves the list unchanged.
     */
    public static void removePendingRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ArrayList arrayList = pendingRunnables;
        synchronized (arrayList) {
            arrayList.remove(runnable);
        }
    }

    /**
     * Only the caller whose compareAndSet flips the closed flag waits for activeCount to reach
     * zero and closes the handle, so a second close never closes it twice. The field is cleared in
     * either case, and the next getDatabase builds a fresh database.
     */
    public static void closeDatabase() {
        synchronized (AppDatabase.class) {
            BaseDatabase openDatabase = database;
            if (openDatabase != null) {
                CloseBarrier closeBarrier = openDatabase.closeBarrier;
                boolean firstClose;
                synchronized (closeBarrier) {
                    firstClose = ((AtomicBoolean) closeBarrier.closed).compareAndSet(false, true);
                }
                if (firstClose) {
                    AtomicInteger atomicInteger = (AtomicInteger) closeBarrier.activeCount;
                    // Busy-wait until no operation is still running.
                    while (atomicInteger.get() != 0) {
                    }
                    ((DatabaseHandle) closeBarrier.handle).close();
                }
                database = null;
            }
        }
    }

    /**
     * Double-checked lazy build. The unlocked read returns an existing database quickly. The read
     * under the AppDatabase class lock makes sure two racing callers still build only one.
     */
    public static AppDatabase getDatabase() {
        AppDatabase current = database;
        if (current == null) {
            synchronized (AppDatabase.class) {
                current = database;
                if (current == null) {
                    DatabaseBuilder builder = ZipUtils.createBuilder(instance, AppDatabase.class, "app_database");
                    builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5);
                    current = (AppDatabase) builder.build();
                    database = current;
                }
            }
        }
        return current;
    }

    /**
     * Returns whatever onCreate last stored, or null before onCreate has run.
     */
    public static synchronized FileExplorerApp getInstance() {
        FileExplorerApp fileExplorerApp;
        synchronized (FileExplorerApp.class) {
            fileExplorerApp = instance;
        }
        return fileExplorerApp;
    }

    /**
     * The preference defaults to true, so a user who never changed it is subscribed to the
     * "app_ads" topic. The listener is given the same flag, which tells it whether a subscribe or
     * an unsubscribe finished. Any exception from getting the messaging instance or starting the
     * task is logged and not rethrown.
     */
    public static void updatePushSubscription(ContextWrapper contextWrapper) {
        final boolean enabled = PreferencesProvider.getPreferences(contextWrapper.getApplicationContext()).getBoolean("isPushNotiEnabled", true);
        try {
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance();
            }
            (enabled ? messaging.subscribeToTopic("app_ads") : messaging.unsubscribeFromTopic("app_ads"))
                    .addOnCompleteListener(new TopicSubscriptionListener(enabled));
        } catch (Exception e) {
            Log.e("FileExplorerApp", "Failed to update topic subscriptions", e);
        }
    }

    /**
     * The readiness check and the add happen under one lock, so a runnable is either queued or
     * run. Once appReady is true, the runnable runs right away on the caller's thread, outside the
     * lock.
     */
    public static void runWhenReady(Runnable runnable) {
        ArrayList arrayList = pendingRunnables;
        synchronized (arrayList) {
            if (!appReady) {
                arrayList.add(runnable);
                return;
            }
        }
        runnable.run();
    }


    /**
     * Built on the first call and reused afterwards. The queue gets a disk cache, a HurlStack
     * network and four network threads. Because ExecutorDelivery posts through a main-looper
     * Handler, every response callback runs on the main thread.
     */
    public final RequestQueue getRequestQueue() {
        RequestQueue encodeInfo = requestQueue;
        if (encodeInfo == null) {
            MultiTypeHelper multiTypeHelper = new MultiTypeHelper(getApplicationContext().getApplicationContext(), (byte) 17);
            // Volley's DiskBasedCache sets its own entries (access order), totalSize and source:
            // the lines that set them are in left-out/com/calroro/os14launcher/FileExplorerApp.java.cases.
            DiskBasedCache requestCache = new DiskBasedCache(multiTypeHelper);
            HurlStack defaultProvider = new HurlStack();
            BasicNetwork dayClock = new BasicNetwork(defaultProvider);
            Handler handler = new Handler(Looper.getMainLooper());
            ExecutorDelivery displayCache = new ExecutorDelivery(handler);
            // The queue's own fields and its 4 workers are Volley's RequestQueue's (private): its
            // constructor sets them and start() stops the old workers, then starts the cache worker
            // and the four network workers (the lines that do so by hand are in left-out, as above).
            RequestQueue encodeInfo2 = new RequestQueue(requestCache, dayClock, 4, displayCache);
            encodeInfo2.start();
            requestQueue = encodeInfo2;
            encodeInfo = encodeInfo2;
        }
        return encodeInfo;
    }

    /**
     * Example: the last resume was 500 ms ago and the first attempt was 10 s ago, so the task is
     * reposted after 2000 - 500 = 1500 ms. Once 30 s have passed since the first attempt, or no
     * resume has happened in the last 2 s, the work goes to an idle handler on the current
     * thread's queue instead.
     */
    public final void scheduleDeferredInit() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        long sinceLastResume = now - lastResumeTime;
        // Postpone while the user is active, but for no more than 30 seconds after the first attempt.
        if (sinceLastResume < 2000 && now - startTime < 30000) {
            new Handler(Looper.getMainLooper()).postDelayed(new AppTask(this, (byte) 0), 2000 - sinceLastResume);
        } else {
            Looper.myQueue().addIdleHandler(new AppIdleHandler(this, (byte) 0));
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the first activity created in the process posts the start-up task, delayed by 4 s.
        if (this.deferredInitDone.compareAndSet(false, true)) {
            new Handler(Looper.getMainLooper()).postDelayed(new AppTask(this, (byte) 0), 4000L);
        }
        // The ad activity is held weakly so that this static field does not keep a destroyed
        // activity alive.
        if ("com.google.android.gms.ads.AdActivity".equals(activity.getClass().getName())) {
            AdActivityHolder.current = new WeakReference(activity);
        }
        String screenName = null;
        // A null bundle means a fresh launch, not a recreation, so a rotation does not log the
        // screen a second time. Logging also needs Analytics.context, which onCreate sets only in
        // the main process, and in debuggable builds only when the log tag is enabled.
        if (bundle == null && Analytics.context != null) {
            Intent intent = activity.getIntent();
            // The instanceof checks are tried in order and the first match wins. A subclass of a
            // listed activity therefore gets the name of whichever listed type comes first.
            if (activity instanceof ThemesNewActivity) {
                int tabPos = intent == null ? 0 : intent.getIntExtra("tab_pos", 0);
                // Example: tab_pos 3 picks themeTabs[3]. A value of 7 or -1 falls back to
                // "themes". A missing intent or extra counts as 0.
                if (tabPos >= 0 && tabPos < 6) {
                    screenName = ScreenNames.themeTabs[tabPos];
                } else {
                    screenName = "themes";
                }
            } else if (activity instanceof ThemesActivity) {
                screenName = "more_apps";
            } else if (activity instanceof ThemeDetailActivity) {
                screenName = "theme_view";
            } else if (activity instanceof WallpapersActivity) {
                screenName = "wallpapers";
            } else if (activity instanceof WallpaperDetailActivity) {
                screenName = "wallpaper_view";
            } else if (activity instanceof DepthPreviewActivity) {
                screenName = "depth_view";
            } else if (activity instanceof DepthSettingsActivity) {
                screenName = "depth_settings";
            } else if (activity instanceof CustomiseActivity) {
                screenName = "customize";
            } else if (activity instanceof LauncherSettingsActivity) {
                screenName = "launcher_settings";
            } else if (activity instanceof HomeScreenSettingsActivity) {
                screenName = "home_settings";
            } else if (activity instanceof GridPickerActivity) {
                screenName = "grid_picker";
            } else if (activity instanceof GestureSettings) {
                screenName = "gesture_settings";
            } else if (activity instanceof WeatherSettings) {
                screenName = "weather";
            } else if (activity instanceof DailyCheckinActivity) {
                screenName = "daily_checkin";
            } else if (activity instanceof AppsListActivity) {
                screenName = "apps_list";
            } else if (activity instanceof ImageViewerActivity) {
                screenName = "image_viewer";
            } else if (activity instanceof IntroActivity) {
                screenName = "intro";
            } else if (activity instanceof ExploreActivity) {
                screenName = "explore";
            } else if (activity instanceof ToolsActivity) {
                screenName = ScreenNames.nameFromIntent(intent, "tools", "category");
            } else if (activity instanceof ToolActivity) {
                screenName = ScreenNames.nameFromIntent(intent, "tool", "tool");
            } else if (activity instanceof GamesActivity) {
                screenName = "games";
            } else if (activity instanceof GameActivity) {
                screenName = ScreenNames.nameFromIntent(intent, "game", "game");
            } else {
                // Activities from outside this package are identified only by their class-name
                // prefix.
                String name = activity.getClass().getName();
                if (name.startsWith("com.game.studio.launcherwidgets.ui.WidgetGallery")) {
                    screenName = "widgets_screen";
                } else if (name.startsWith("com.launcher.watchfacekit.ui.")) {
                    screenName = "watch_faces";
                }
            }
            if (screenName != null) {
                Analytics.logScreen(screenName);
            }
        }

        // The activity is finished when it is being restored from saved state, or when its intent
        // lacks a non-null targetPackageName. If the check itself throws, the activity is finished
        // anyway, and any failure of that finish is ignored.
        if (activity.getClass().getName().contains("HsdpShimActivity")) {
            try {
                Intent intent = activity.getIntent();
                boolean missingTarget = (intent == null || !intent.hasExtra("targetPackageName") || intent.getStringExtra("targetPackageName") == null);
                if (bundle != null || missingTarget) {
                    activity.finish();
                }
            } catch (Throwable e) {
                Log.e("FileExplorerApp", "Error safeguarding HsdpShimActivity", e);
                try {
                    activity.finish();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * The reference is cleared only when the destroyed activity is the one stored, so destroying a
     * different activity keeps the current ad activity.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        Reference reference = AdActivityHolder.current;
        if (reference == null || reference.get() != activity) {
            return;
        }
        AdActivityHolder.current = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Example: pausing a ThemesActivity sets this to true. Pausing MainActivity, or any class
        // outside packagePrefix, sets it to false. The following onActivityStopped resets it to
        // false either way.
        isAppScreenVisible = activity.getClass().getName().startsWith(packagePrefix) && !(activity instanceof MainActivity) && !(activity instanceof SplashActivity) && !(activity instanceof IntroActivity) && !(activity instanceof FakeLauncher);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Feeds the 2-second activity window in scheduleDeferredInit.
        lastResumeTime = SystemClock.uptimeMillis();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // getClass() throws here if helper is null. onCreate assigns helper before registering
        // this object for callbacks, so that order must be kept.
        helper.getClass();
        new WeakReference(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        isAppScreenVisible = false;
    }

    /**
     * Only when ConfigState is enabled is a new snapshot read. Listeners are notified only when
     * that snapshot is a different object from the stored one, and the stored one is replaced
     * first so listeners see the new value.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        configuration.getClass();
        if (ConfigState.enabled.get()) {
            ConfigSnapshot snapshot = ConfigReader.read(this);
            if (snapshot != ConfigState.current) {
                ConfigState.current = snapshot;
                ConfigNotifier.notifyChanged(this);
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The tracker is registered before this object, so for each activity event it receives the
        // callback first.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        instance = this;
        String appearanceSetting = DesktopUtils.getAppearanceSetting(this);
        // A null appearance setting throws here, before any night-mode value is chosen.
        appearanceSetting.getClass();
        // The setting maps to a mode as follows: "dark" gives 2, "light" gives 1, and any other
        // value gives -1.
        ThemeAnalytics.setNightMode(!appearanceSetting.equals("dark") ? !appearanceSetting.equals("light") ? -1 : 1 : 2);
        if (Build.VERSION.SDK_INT >= 31 && Build.VERSION.SDK_INT <= 33) {
            new Handler(Looper.getMainLooper()).post(new NoopRunnable((byte) 4));
        }
        this.helper = new WatchFaceRef((byte) 26);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(this);
        // Built here under the same lock as getDatabase, so a later getDatabase call returns this
        // instance instead of building another.
        synchronized (AppDatabase.class) {
            if (database == null) {
                DatabaseBuilder builder = ZipUtils.createBuilder(this, AppDatabase.class, "app_database");
                builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5);
                database = (AppDatabase) builder.build();
            }
        }
        ConfigState.callback = new DefaultProvider((byte) 29);
        AppScope scope = ConfigState.scope;
        scope.launch(new AppTask(this, (byte) 4));
        // The system watcher's start-up step (the control centre's tiles follow the system's states).
        unnamed.SystemWatcher.start(this);
        WatchFaceRef watchFaceRef = new WatchFaceRef((byte) 29);
        WatchFaceUtils.active = watchFaceRef;
        ServiceFactory serviceFactory = new ServiceFactory(watchFaceRef, this);
        NetworkModule.appContext = getApplicationContext();
        HttpClientConfig httpClientConfig = new HttpClientConfig();
        httpClientConfig.setConnectTimeout(15L);
        httpClientConfig.setReadTimeout(30L);
        // The connect timeout of 15 and read timeout of 30 are set on the config before the client
        // is built from it.
        NetworkModule.client = new RecycleBinTask(new ConfiguredClient(httpClientConfig), serviceFactory, (byte) 14);
        NotificationAccess.serviceComponent = new ComponentName(this, (Class<?>) NotificationService.class);
        // Android API 28 and later does not allow two processes of one app to share a WebView data
        // directory, so each non-main process gets its own suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!getApplicationContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // On API 28 and later, analytics is set up only in the main process. Before API 28 the
        // process name is not checked, so every process passes this test.
        if (Build.VERSION.SDK_INT < 28 || getPackageName().equals(Application.getProcessName())) {
            // Debuggable builds only report when the LauncherStats log tag is enabled.
            if ((getApplicationInfo().flags & 2) == 0 || Log.isLoggable("LauncherStats", 3)) {
                Analytics.mainActivityClass = MainActivity.class;
                Analytics.context = this;
                new Handler(Looper.getMainLooper()).postDelayed(new NoopRunnable((byte) 13), 8000L);
            }
        }
        new Thread(new AppTask(this, (byte) 1), "games-reminder").start();
        // The import task starts only when the old "Application.db" file exists. It is handed the
        // database that this method has just built.
        String absolutePath = getDatabasePath("Application.db").getAbsolutePath();
        if (!new File(absolutePath).exists()) {
            Log.d("FileExplorerApp", "No old database found. Skipping migration.");
        } else {
            new Thread(new DeferredTask3(this, this, getDatabase())).start();
        }
        EventBus.post(new AppTask(this, (byte) 2));
        new Thread(new AppTask(this, (byte) 3), "ads-channel").start();
        // Runs on every start, so the topic subscription follows the current preference even if an
        // earlier update failed.
        updatePushSubscription(this);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

}
