package com.calroro.os14launcher.activity;

import android.Manifest;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.res.Resources;
import android.hardware.camera2.CameraManager;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AtomicFile;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.firebase.MarketObj;
import com.calroro.os14launcher.util.ViewPagerFixed;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;
import desktop.widgets.SearchBarLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseActivity;
import unnamed.PurchaseChecker;
import unnamed.WallpaperBackgroundDrawable;

public class MainActivity extends BaseActivity {
    public static final String THEME_TAG = "ThemeFragment";
    public static final String SOURCE_TAG = "source";
    public static final String MAIN_KEY = "main";
    public static final String themeAppliedAction = "com.system.launcher.ios14.THEME_APPLIED";
    public static final String notifyAction = "com.system.launcher.ios14.NOTIFICATION_UPDATE";

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] MEDIA_PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    /** Debug build switch; off in this build. */
    public static boolean DEBUG = false;
    /** True while a home screen is started (between onStart and onStop). */
    public static boolean isActive;
    /** Paid status (ads removed, pro features); set from the billing answer and on a purchase. */
    public static boolean isPremium;
    public static boolean desktopMode;
    public static boolean dockLocked;
    public static boolean widgetIdsReconciled;
    public static boolean appStatusShown;
    public static boolean hasPendingWidget;
    public static AppWidgetProviderInfo pendingWidget;
    public static int[] pendingSize;
    public static int[] screenSize;
    public static int adCount;
    public static int ratePromptCount;
    public static String marketPassword;
    public static String apiPassword;
    public static final Set<Integer> keptWidgetIds = new HashSet<>();
    public static final Object sweepLock = new Object();
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public static WeakReference<MainActivity> instance = new WeakReference<>(null);

    /** Home grid size: columns and rows of one page; the dock holds up to DOCK_SIZE icons. */
    public static final int COLUMNS = 4;
    public static final int ROWS = 5;
    public static final int DOCK_SIZE = 4;
    public static final String DOCK = "Dock";
    public static final String DESKTOP = "Desktop";

    public final MainActivity activity = this;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout rootLayout;
    /** The home music widgets, kept while one is on the home screen so a rebuilt page reuses it. */
    public unnamed.MusicWidgetLarge musicWidgetLarge;
    public unnamed.MusicWidgetSmall musicWidgetSmall;
    /** The material music widget (100020) shown on the home screen, when one is built; LauncherUtils2 reuses its view. */
    public unnamed.MusicWidgetSmall dockWidget;
    public ViewPager pager;
    public LinearLayout pageDots;
    public EditText searchBox;
    public desktop.CustomViews.TopViewDrawing effectView;
    public ScrollView searchResults;
    public Bitmap wallpaperBitmap;
    public View contentView;
    public View rootView;
    public View backgroundView;
    public View overlayView;
    /** The edit-mode controls that ClickDelegate's tick keeps visible while edit mode runs; null when the layout has none. */
    public View editControlsView;
    public View searchBar;
    public View topBar;
    public View appDrawer;
    public View bannerView;
    public View focusView;
    public View windowContainer;
    public View snackbarRoot;
    public View homeView;
    public View homeScreen;
    public View draggedView;
    public ImageView revealIcon;
    public ImageView splashImage;
    public FrameLayout revealLayout;
    public TextureView seedPos;
    public BottomSheetBehavior bottomSheetBehavior;
    public BottomSheetBehavior bannerSheet;
    public android.app.Fragment overlayFragment;
    public AppWidgetHost widgetHost;
    public AppWidgetManager widgetManager;
    public PopupWindow controlsPopup;
    public PopupWindow activePopup;
    public Resources resources;
    public String resourcePackage;
    public Uri cameraImageUri;
    public Bitmap iconBackground;
    public Bitmap iconMask;
    public Bitmap iconOverlay;
    /** The icon-pack app's launcher parameters ("launcher_params", JSON), read on first use. */
    public com.calroro.os14launcher.model.LauncherParam launcherParam;

    /** Parses the stored launcher parameters of the applied icon pack into launcherParam (null without any). */
    public com.calroro.os14launcher.model.LauncherParam readLauncherParam() {
        String json = unnamed.PreferencesProvider.getPreferences(getApplicationContext()).getString("launcher_params", null);
        try {
            this.launcherParam = json == null || json.isEmpty() ? null
                    : new com.google.gson.Gson().fromJson(json, com.calroro.os14launcher.model.LauncherParam.class);
        } catch (RuntimeException e) {
            this.launcherParam = null;
        }
        return this.launcherParam;
    }
    public Bitmap iconBitmap;
    public Bitmap thumbnailBitmap;
    public Bitmap lastWallpaper;
    public TelephonyManager telephony;
    public CameraManager torchCameraManager;
    public String torchCameraId;
    /** The torch watcher registered with torchCameraManager (TaskRunnable8 kind 16; ArgsRunnable sets it). */
    public unnamed.TorchCallback torchCallback;
    public CountDownTimer controlCenterTimer;
    public unnamed.ControlCenterPanel controlCenter;
    /** The control centre's quick panel (ControlCenterPanel), the store of its layout and its brightness slider. */
    public com.calroro.os14launcher.panel.PanelGridView quickPanelView;
    public unnamed.QuickPanelStore quickPanelStore;
    public desktop.CustomViews.BoxedVerticalSeekbar brightnessSeekbar;
    public final AtomicBoolean brightnessPending = new AtomicBoolean();
    public Runnable retryTask;
    public Runnable deferredCheck;
    public MarketObj marketObj;
    public AppDetail selectedApp;
    public AppDetail pendingAppDetail;
    public AppDetail pendingUninstall;
    public final Object dbLock = new Object();
    public final Object desktopLock = new Object();
    public final ThreadPoolExecutor iconExecutor = new ThreadPoolExecutor(0, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    public ArrayList animating = new ArrayList();
    public List items = new ArrayList();
    public ArrayList shortcuts = new ArrayList();
    public List shortcutInfos = new ArrayList();
    public ArrayList appInfos = new ArrayList();
    public ArrayList drawerKeys = new ArrayList();
    public ArrayList xmlParserObjs = new ArrayList();
    public ArrayList lockedApps = new ArrayList();
    public ArrayList lockedEntries = new ArrayList();
    public ArrayList widgetModels = new ArrayList();
    public ArrayList addableControls = new ArrayList();
    public ArrayList appList = new ArrayList();
    public ArrayList themeIcons = new ArrayList();
    public ArrayList dockItems = new ArrayList();
    public ArrayList lifecycleObservers = new ArrayList();
    public ArrayList pageListeners = new ArrayList();
    public ArrayList pendingTasks = new ArrayList();
    public ArrayList hiddenApps = new ArrayList();
    public ArrayList themeEntries = new ArrayList();
    public ArrayList appDetails = new ArrayList();

    /**
     * Apps installed or removed (registered by MainActivityTask for PACKAGE_ADDED / PACKAGE_REMOVED,
     * scheme "package"): a removed app (not an update) leaves the app list and its stored home
     * items are deleted; then the apps are read again (a new app gets its icon).
     */
    public final android.content.BroadcastReceiver packageReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (pkg == null) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                com.calroro.os14launcher.model.AppDetail removed = new com.calroro.os14launcher.model.AppDetail();
                removed.pkg = pkg;
                applyAppChange(removed, true, "is_app_uninstall");
                // Installed again later, it is a new app for the home (storeNewApps).
                java.util.Set<String> known = new java.util.HashSet<>(prefs.getStringSet("home_known_apps", new java.util.HashSet<>()));
                known.remove(pkg);
                prefs.edit().putStringSet("home_known_apps", known).apply();
                // Its lock (LockedAppPackageTable row) goes too.
                backgroundExecutor.execute(() -> {
                    try {
                        androidx.room.util.DBUtil.performBlocking(com.calroro.os14launcher.FileExplorerApp.getDatabase(), false, true,
                                new unnamed.LockDbAction(pkg, true, (byte) 1));
                    } catch (Exception e) {
                        unnamed.ErrorReporter.logHandled("MainActivity", e);
                    }
                });
            }
            reloadApps();
        }
    };
    public List themes = new ArrayList();
    public HashMap profilesById = new HashMap();
    public HashMap profilesByPackage = new HashMap();
    public HashMap userProfiles = new HashMap();
    public HashMap notifications = new HashMap();
    public String pendingScreen;
    public String requestedPage;
    public String parallaxKey;
    public String pendingPath;
    public String settingsTitle;
    public String savedPackageName;
    public String currentCategory;
    public boolean widgetDragActive;
    public boolean isRestoring;
    public boolean isLoading;
    public boolean isSwiping;
    public boolean isSettling;
    public boolean swipeDownOpensPanel;
    public boolean swipeUpOpensDrawer;
    public boolean searchLogged;
    public boolean drawerWasDraggable;
    public boolean drawerAnimating;
    public boolean drawerOpen;
    public boolean drawerTouchEnabled = true;
    public boolean busy;
    public boolean refreshPending;
    public boolean gridRefreshPending;
    public boolean columnsPending;
    public boolean isMaximized;
    public boolean placingAppsGamesIcon;
    public boolean dockGesturesEnabled;
    public boolean dockOnSide;
    public boolean pagesLocked;
    public boolean splashShown;
    public boolean pendingFlag;
    public boolean resumeBlocked;
    public int focusRetries;
    public int pendingRestoreCount;
    public int desktopPageCount;
    public int retryCount;
    public int pageCount;
    public float drawerVelocity;
    public float drawerTarget;
    public float drawerProgress;
    public float sheetOffset;
    public float dragStartX;
    public float dragStartY;
    public long lastFrameTimeNanos;
    public static final String FOLDER = "AppFolderIcon";
    /** Edit mode of the home pages (icons may be dragged; each HomeScreenView draws its grid). */
    public boolean editMode;

    public static MainActivity getInstance() {
        return instance.get();
    }

    public static int[] getScreenSize() {
        return screenSize;
    }

    /** Stores the set under key as a JSON array. */
    public static void putStringSet(JSONObject record, String key, Set<String> values) {
        try {
            JSONArray array = new JSONArray();
            for (String value : values) {
                array.put(value);
            }
            record.put(key, array);
        } catch (Exception e) {
        }
    }

    /** Writes the uninstalled-apps sweep record; false when the write failed. */
    public static boolean writeSweepRecord(Context context, JSONObject record) {
        AtomicFile file = new AtomicFile(new File(context.getNoBackupFilesDir(), "uninstalled_apps_sweep.json"));
        FileOutputStream out = null;
        try {
            out = file.startWrite();
            out.write(record.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
            return true;
        } catch (Exception e) {
            if (out != null) {
                file.failWrite(out);
            }
            return false;
        }
    }

    /** Columns a newly added widget takes: its minimum width in 70dp cells ((dp + 30) / 70), at least 1. */
    public static int defaultSpanX(int widgetId) {
        return defaultSpan(widgetId, true);
    }

    public static int defaultSpanY(int widgetId) {
        return defaultSpan(widgetId, false);
    }

    /** A widget's default cell span on page (its size reset): a system widget's minimum size, else the launcher widget's span. */
    public int[] computeCellSize(com.calroro.os14launcher.home.HomeScreenView page, int widgetId, boolean systemWidget) {
        return systemWidget ? new int[]{defaultSpanX(widgetId), defaultSpanY(widgetId)} : unnamed.LauncherUtils2.getWidgetSpan(widgetId);
    }

    public static int defaultSpan(int widgetId, boolean horizontal) {
        MainActivity home = getInstance();
        if (home == null) {
            return 1;
        }
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(home).getAppWidgetInfo(widgetId);
        if (info == null) {
            return 1;
        }
        float density = home.getResources().getDisplayMetrics().density;
        int dp = Math.round((horizontal ? info.minWidth : info.minHeight) / density);
        return Math.max(1, (dp + 30) / 70);
    }


    /** Products the billing client loaded; the billing stand-in loads none (null), so dialogs show their fallback prices. */
    public static java.util.ArrayList<unnamed.BillingProduct> productDetailsList;

    /** Loaded subscription inventory; none with the billing stand-in. */
    public static unnamed.BillingSnapshot getBillingSnapshot() {
        return null;
    }

    /** Starts the Play purchase of sku; with the billing stand-in no purchase can start, so the user is told to retry later. */
    public void startPurchase(String sku) {
        android.widget.Toast.makeText(this, com.system.launcher.ios14.R.string.check_internet_try_again, android.widget.Toast.LENGTH_LONG).show();
    }

    /** Purchase flow from a screen other than this activity; false (not started) with the billing stand-in. */
    public static boolean startStandalonePurchase(android.app.Activity activity, String sku, String itemType, String itemId, String itemName) {
        return false;
    }

    /** Runs action once the app-list bottom sheet has settled collapsed (at once when it already is, or has none). */
    public void runAfterSheetCollapse(final Runnable action) {
        final BottomSheetBehavior sheet = this.bottomSheetBehavior;
        if (sheet == null || sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            action.run();
            return;
        }
        sheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(android.view.View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheet.removeBottomSheetCallback(this);
                    action.run();
                }
            }

            @Override
            public void onSlide(android.view.View bottomSheet, float slideOffset) {
            }
        });
    }
    /** Billing answer: a purchase in the list makes the user premium. */
    public static void handlePurchases(Context context, List purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            isPremium = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        this.sessionState = savedInstanceState;
        // A purchase confirmed earlier is kept in this activity's preferences under "isAdRemoved".
        isPremium = PurchaseChecker.isPurchased(this) || getPreferences(0).getBoolean("isAdRemoved", false);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.prefs.edit();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize = new int[]{metrics.widthPixels, metrics.heightPixels};
        // The start sequence: initViews, search box listeners, app list, ads, receivers, start jobs.
        new unnamed.MainActivityTask(this, (byte) 3).run();
        this.dockGate = new unnamed.TouchGate(this);
        reloadApps();
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Search bar on top, the pages, the page dots and the dock at the bottom, over the wallpaper. */
    public void initViews() {
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setId(R.id.fl_main);
        this.rootLayout.setBackground(new BitmapDrawable(getResources(), getWallpaperBitmap()));

        this.searchBox = new EditText(this);
        this.searchBox.setId(R.id.home_search);
        this.searchBox.setHint(R.string.home_search_hint);
        this.searchBox.setSingleLine(true);
        this.searchBox.setTextColor(Color.WHITE);
        this.searchBox.setHintTextColor(0xCCFFFFFF);
        SearchBarLayout searchLayout = new SearchBarLayout(this);
        searchLayout.setId(R.id.home_search_bar);
        searchLayout.addView(this.searchBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        this.searchBar = searchLayout;
        this.snackbarRoot = this.rootLayout;
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        searchParams.setMargins(dp(16), dp(24), dp(16), dp(8));
        this.rootLayout.addView(searchLayout, searchParams);
        // Edit mode's "+" button, where the search bar is: it opens the home menu (widgets, pages, ...) below it.
        this.editAddButton = new FrameLayout(this);
        TextView plus = new TextView(this);
        plus.setText("+");
        plus.setTextSize(26f);
        plus.setTextColor(Color.WHITE);
        plus.setGravity(Gravity.CENTER);
        this.editAddButton.addView(plus, new FrameLayout.LayoutParams(dp(44), dp(44)));
        WallpaperBackgroundDrawable.attach(this.editAddButton, -1f);
        this.editAddButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addParams.setMargins(dp(16), dp(24), 0, 0);
        this.rootLayout.addView(this.editAddButton, addParams);

        // The dock (HomeDock): its icons come from HomeIconBinder, its slots from "home_dock_items" (loadDock).
        this.homeDock = new com.calroro.os14launcher.dock.HomeDock(this);
        this.homeDock.setId(R.id.home_dock);
        this.homeDock.setGravity(Gravity.CENTER);
        this.homeDock.setHost(new unnamed.HomeIconBinder(this));
        WallpaperBackgroundDrawable dockBackground = WallpaperBackgroundDrawable.attach(this.homeDock, dp(24));
        dockBackground.setColors(0x59FFFFFF, 0x40FFFFFF);
        dockBackground.setBorderAlpha(0.7f);
        WallpaperBackgroundDrawable.trackView(this.homeDock);
        RelativeLayout.LayoutParams dockParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(96));
        dockParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dockParams.setMargins(dp(12), 0, dp(12), dp(12));
        this.rootLayout.addView(this.homeDock, dockParams);

        this.pageDots = new LinearLayout(this);
        this.pageDots.setId(R.id.home_page_dots);
        this.pageDots.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(20));
        dotsParams.addRule(RelativeLayout.ABOVE, R.id.home_dock);
        this.rootLayout.addView(this.pageDots, dotsParams);

        // The home pager: drag mode (pages zoom out while an icon is carried), page transitions.
        this.pager = new com.calroro.os14launcher.util.CustomViewPager(this, null);
        this.pager.setId(R.id.home_pager);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.BELOW, R.id.home_search_bar);
        pagerParams.addRule(RelativeLayout.ABOVE, R.id.home_page_dots);
        this.rootLayout.addView(this.pager, pagerParams);
        // The pages are HomeScreenViews (HomePagerAdapter); each reads its items from the database.
        this.homePages = new unnamed.HomePagerAdapter(this);
        this.pager.setAdapter(this.homePages);
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageDots();
            }
        });

        this.searchResults = new ScrollView(this);
        this.searchResults.setId(R.id.home_search_results);
        this.searchResults.setVisibility(View.GONE);
        this.searchResults.setBackgroundColor(0xEE202020);
        RelativeLayout.LayoutParams resultsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultsParams.addRule(RelativeLayout.BELOW, R.id.home_search_bar);
        this.rootLayout.addView(this.searchResults, resultsParams);
        this.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchApps(s.toString());
            }
        });
        // The app drawer holds the app list (recyclerView, below); the search bar above it stays in reach.
        FrameLayout drawer = new FrameLayout(this);
        drawer.setId(R.id.home_app_drawer);
        drawer.setBackgroundColor(0xF0202024);
        drawer.setVisibility(View.GONE);
        this.appDrawer = drawer;
        RelativeLayout.LayoutParams drawerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawerParams.addRule(RelativeLayout.BELOW, R.id.home_search_bar);
        // The sheet sits in drawerView, which shows as far as the drawer's progress has come (SmoothScrollFrameCallback).
        this.drawerView = new RelativeLayout(this);
        this.drawerView.setAlpha(0f);
        this.drawerView.addView(attachDrawerSheet(drawer), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout.addView(this.drawerView, drawerParams);
        this.drawerSwipe = new android.view.GestureDetector(this, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(android.view.MotionEvent down, android.view.MotionEvent up, float velocityX, float velocityY) {
                // A fling up over the home pages opens the app list; a fling down closes it.
                if (Math.abs(velocityY) > Math.abs(velocityX) && !MainActivity.this.editMode) {
                    if (velocityY < 0 && !MainActivity.this.drawerOpen) {
                        openDrawer();
                        return true;
                    }
                    if (velocityY > 0 && MainActivity.this.drawerOpen) {
                        closeDrawer();
                        return true;
                    }
                }
                return false;
            }
        });
        // The app list (MainActivityTask kind 3 gives it its adapter, ReorderSession).
        this.recyclerView = new androidx.recyclerview.widget.RecyclerView(this);
        drawer.addView(this.recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addDrawerMenuButton(drawer);
        // A tapped app of the list grows out of its icon (ViewActionListener2 kind 7) before it opens.
        this.revealLayout = new FrameLayout(this);
        this.revealLayout.setVisibility(View.GONE);
        this.revealIcon = new ImageView(this);
        this.revealLayout.addView(this.revealIcon, new FrameLayout.LayoutParams(dp(54), dp(54)));
        // The icon remove effect's particles (HomeScreenView) are drawn over the whole home.
        this.effectView = new desktop.CustomViews.TopViewDrawing(this);
        this.effectView.setVisibility(View.GONE);
        this.rootLayout.addView(this.effectView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout.addView(this.revealLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.controlCenter = unnamed.ControlCenterPanel.attach(this);
        applyLiveWallpaper();
        this.rootView = this.rootLayout;
        setContentView(this.rootLayout);
        this.contentView = this.rootLayout;
    }

    public android.view.GestureDetector drawerSwipe;

    /** Tries again to show a home screen tip once the home has focus and its page is ready. */
    public final unnamed.ActivityActionRunnable focusRetryTask = new unnamed.ActivityActionRunnable(this, (byte) 11);

    /** Runs action once the home screen has been laid out (posted when it already is). */
    public void postAfterLayout(final Runnable action) {
        final View root = this.rootLayout;
        if (root == null) {
            runOnUiThread(action);
            return;
        }
        if (root.isLaidOut()) {
            root.post(action);
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        if (this.drawerTouchEnabled && this.drawerSwipe != null && this.drawerSwipe.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The app drawer: the apps read by MainActivityTask kind 21 (appList, ReorderSession), filtered by the search text. */
    public void openDrawer() {
        filterDrawer(this.searchBox != null ? this.searchBox.getText().toString() : "");
        this.appDrawer.setVisibility(View.VISIBLE);
        if (this.bottomSheetBehavior != null) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        this.drawerOpen = true;
        animateDrawer(1f);
    }

    /** The drawer lists the read apps whose label contains text, case ignored (all of them for an empty text). */
    public void filterDrawer(String text) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        this.appList.clear();
        for (Object app : this.appInfos) {
            if (((AppDetail) app).label.toLowerCase(Locale.ROOT).contains(needle)) {
                this.appList.add(app);
            }
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /** A row of the app list or the search results: the app's name; a tap launches it. */
    public TextView createAppRow(final com.calroro.os14launcher.model.Attributes app) {
        TextView row = new TextView(this);
        row.setText(app.name);
        row.setTextColor(Color.WHITE);
        row.setPadding(dp(24), dp(14), dp(24), dp(14));
        row.setOnClickListener(v -> handleAttributes(app));
        return row;
    }

    public void closeDrawer() {
        // The sheet slides down; its callback hides the drawer once collapsed (at once when it never was laid out).
        if (this.bottomSheetBehavior != null) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (this.bottomSheetBehavior == null || this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            this.appDrawer.setVisibility(View.GONE);
        }
        onDrawerClosed();
        animateDrawer(0f);
    }

    /** The app drawer's host, faded by the drawer's progress. */
    public RelativeLayout drawerView;

    /** Moves the drawer's progress toward target (1 open, 0 closed), a frame at a time (SmoothScrollFrameCallback). */
    public void animateDrawer(float target) {
        this.drawerTarget = target;
        this.drawerClosing = target <= 0f;
        if (!this.drawerAnimating) {
            this.drawerAnimating = true;
            this.lastFrameTimeNanos = 0L;
            android.view.Choreographer.getInstance().postFrameCallback(new unnamed.SmoothScrollFrameCallback(this));
        }
    }

    /** The drawer shows as far as it has come: not at all while closed, whole when open. */
    public void applyDrawerProgress(RelativeLayout drawerView, float progress) {
        drawerView.setAlpha(Math.max(0f, Math.min(1f, progress)));
    }

    public void onDrawerClosed() {
        this.drawerOpen = false;
    }

    /**
     * The app drawer is the bottom sheet that bottomSheetBehavior drives: expanded (3) while open,
     * collapsed (4, no peek: out of sight) while closed; a drag down on it closes it.
     */
    public View attachDrawerSheet(View drawer) {
        androidx.coordinatorlayout.widget.CoordinatorLayout host = new androidx.coordinatorlayout.widget.CoordinatorLayout(this);
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams sheetParams = new androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BottomSheetBehavior<View> sheet = new BottomSheetBehavior<>();
        sheet.setPeekHeight(0);
        sheet.setHideable(false);
        sheetParams.setBehavior(sheet);
        host.addView(drawer, sheetParams);
        sheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet.setVisibility(View.GONE);
                    if (MainActivity.this.drawerOpen) {
                        onDrawerClosed();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                MainActivity.this.sheetOffset = Math.max(0f, slideOffset);
            }
        });
        this.bottomSheetBehavior = sheet;
        return host;
    }

    /** The drawer's menu button (top end): sort, hidden apps and the settings (MainActionClickListener kind 7). */
    public void addDrawerMenuButton(FrameLayout drawer) {
        ImageView menu = new ImageView(this);
        this.drawerMenuButton = menu;
        menu.setImageResource(R.drawable.ic_more_vert);
        menu.setColorFilter(Color.WHITE);
        menu.setPadding(dp(10), dp(10), dp(10), dp(10));
        menu.setOnClickListener(new unnamed.MainActionClickListener(this, (byte) 7));
        drawer.addView(menu, new FrameLayout.LayoutParams(dp(44), dp(44), Gravity.TOP | Gravity.END));
        this.recyclerView.setPadding(0, dp(44), 0, 0);
        this.recyclerView.setClipToPadding(false);
    }

    public ImageView drawerMenuButton;

    /**
     * The wallpaper at screen size: the system wallpaper, or a plain blue-violet gradient where the
     * system has none. Kept until refreshWallpaper.
     */
    public Bitmap getWallpaperBitmap() {
        if (this.wallpaperBitmap == null) {
            int width = Math.max(1, screenSize != null ? screenSize[0] : 1080);
            int height = Math.max(1, screenSize != null ? screenSize[1] : 1920);
            Drawable drawable = null;
            try {
                drawable = WallpaperManager.getInstance(this).getDrawable();
            } catch (Exception | LinkageError e) {
                // No readable system wallpaper (no permission, or a host without the wallpaper service).
            }
            if (drawable == null) {
                drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF2B5876, 0xFF4E4376});
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            this.wallpaperBitmap = bitmap;
        }
        return this.wallpaperBitmap;
    }

    /** Drops the kept wallpaper and redraws the home and every glass background over it. */
    public void refreshWallpaper() {
        this.wallpaperBitmap = null;
        if (this.rootLayout != null) {
            this.rootLayout.setBackground(new BitmapDrawable(getResources(), getWallpaperBitmap()));
            applyLiveWallpaper();
        }
        WallpaperBackgroundDrawable.invalidateAll();
    }

    /** The installed launchable apps by label (the launcher itself left out), as the app list and the search show them. */
    public List<com.calroro.os14launcher.model.Attributes> queryInstalledApps() {
        PackageManager pm = getPackageManager();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<com.calroro.os14launcher.model.Attributes> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(query, 0)) {
            if (info.activityInfo == null || getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            CharSequence label = info.loadLabel(pm);
            apps.add(new com.calroro.os14launcher.model.Attributes("", label != null ? label.toString() : info.activityInfo.name, true, info.activityInfo.packageName, info.activityInfo.name, false, false, true));
        }
        Collections.sort(apps, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return apps;
    }

    /**
     * Reads the installed apps; an app with no stored item yet is stored on the first page with a free cell
     * (a new page after the last when all are full). Then the pages read their items again and the dock its slots.
     */
    public void reloadApps() {
        // storeNewApps fills pages as tall as the pager (the rows follow the page height): it waits for the first layout.
        if (this.pager != null && !this.pager.isLaidOut()) {
            postAfterLayout(this::reloadApps);
            return;
        }
        backgroundExecutor.execute(() -> {
            synchronized (this.desktopLock) {
                try {
                    // The kept lock list is read before the app list (MainActivityTask 21) flags the locked apps.
                    this.lockedApps = new ArrayList(com.calroro.os14launcher.FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll());
                    storeNewApps();
                } catch (Exception e) {
                    unnamed.ErrorReporter.logHandled("MainActivity", e);
                }
            }
            runOnUiThread(this::refreshHome);
        });
        // The app list (appList, the RecyclerView's ReorderSession) is read again too.
        backgroundExecutor.execute(new unnamed.MainActivityTask(this, (byte) 21));
    }

    /** Stores each installed app that has no item yet as an "AppIcon" of the first page with room; the page places it. */
    public void storeNewApps() {
        unnamed.ControlPanel dao = com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        unnamed.GridMetrics grid = new unnamed.GridMetrics(this);
        if (this.pager != null && this.pager.getHeight() > 0) {
            grid.setSize(this.pager.getWidth(), this.pager.getHeight());
        }
        int perPage = Math.max(1, grid.columns * grid.rows);
        int page = 0;
        int used = countPlaced(dao.getPageItems(page));
        // An app is stored once: one removed from the home stays off it (it is still in the app list).
        java.util.Set<String> known = new java.util.HashSet<>(this.prefs.getStringSet("home_known_apps", new java.util.HashSet<>()));
        for (com.calroro.os14launcher.model.Attributes app : queryInstalledApps()) {
            if (!known.add(app.pkg) || !dao.findByPackage(app.pkg).isEmpty()) {
                continue;
            }
            while (used >= perPage) {
                page++;
                used = countPlaced(dao.getPageItems(page));
            }
            unnamed.ItemEntity row = new unnamed.ItemEntity();
            row.type = "AppIcon";
            row.pkg = app.pkg;
            row.infoName = app.infoName;
            row.label = app.name;
            row.userId = app.userId;
            row.parentFolder = DESKTOP;
            row.pageNo = page;
            dao.insertItem(row);
            used++;
        }
        this.prefs.edit().putStringSet("home_known_apps", known).apply();
        if (page + 1 > unnamed.LauncherPrefs.getPageCount(this)) {
            unnamed.LauncherPrefs.setPageCount(this, page + 1);
        }
    }

    /** The rows of a page that take a cell (empty-slot rows do not). */
    public static int countPlaced(List<unnamed.ItemEntity> rows) {
        int count = 0;
        for (unnamed.ItemEntity row : rows) {
            if (!"AppEmpty".equals(row.type)) {
                count++;
            }
        }
        return count;
    }

    /** Number of home pages, as the settings keep it (at least one). */
    public int getPageCount() {
        return this.homePages != null ? this.homePages.getCount() : Math.max(1, unnamed.LauncherPrefs.getPageCount(this));
    }

    public int getCurrentPage() {
        return this.pager != null ? this.pager.getCurrentItem() : 0;
    }

    /** The pages and the dock keep their state in the database and the dock preference as they change; the pages are saved again. */
    public void persistState() {
        for (Object page : getPages()) {
            unnamed.DesktopUtils.updatePositions((com.calroro.os14launcher.home.HomeScreenView) page, ((com.calroro.os14launcher.home.HomeScreenView) page).items);
        }
    }

    /**
     * The pages refreshed after a grid change (LockAppTask kind 6, one per page) are all done, or none was pending: the
     * home screen shows the stored layout again.
     */
    public void finishRestore() {
        this.pendingRestoreCount = 0;
        this.gridRefreshPending = false;
        refreshHome();
    }

    /** Rebuilds the pages (each reads its items again), the dock's slots and the page dots, keeping the current page. */
    public void refreshHome() {
        if (this.homePages == null || this.pager == null) {
            return;
        }
        this.homePages.notifyDataSetChanged();
        for (Object page : getPages()) {
            ((com.calroro.os14launcher.home.HomeScreenView) page).loadItemsAsync();
        }
        loadDock();
        updatePageDots();
    }

    /** Reads the dock's slots ("home_dock_items", a default dock the first time) and hands them to the dock. */
    public void loadDock() {
        backgroundExecutor.execute(new unnamed.MainActivityRunnable(this, (byte) 14));
        // The apps of the dock's fixed slots (the task bar table) into dockItems, whose notifications badge the slots.
        backgroundExecutor.execute(new unnamed.MainActivityTask(this, (byte) 10));
    }

    /** Puts a system icon on its page (the page places it in a free cell); onAdded, if any, runs after. */
    public void addDesktopIcon(ViewItem item, Runnable onAdded) {
        item.parentFolder = DESKTOP;
        backgroundExecutor.execute(() -> {
            synchronized (this.desktopLock) {
                com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem(unnamed.LauncherUtils2.createRow(item));
            }
            runOnUiThread(() -> {
                unnamed.HomeScreenCallback page = getPage(item.pageNo);
                if (page instanceof com.calroro.os14launcher.home.HomeScreenView) {
                    ((com.calroro.os14launcher.home.HomeScreenView) page).loadItemsAsync();
                }
                if (onAdded != null) {
                    onAdded.run();
                }
            });
        });
    }

    /** Takes the system icons whose package key is key off the home screen (and out of the database). */
    public void removeDesktopIcon(String key) {
        for (Object page : getPages()) {
            ((com.calroro.os14launcher.home.HomeScreenView) page).removeByPackage(key);
        }
        backgroundExecutor.execute(() -> {
            synchronized (this.desktopLock) {
                unnamed.ControlPanel dao = com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                for (unnamed.ItemEntity row : dao.findByPackage(key)) {
                    if ("SystemIcon".equals(row.type)) {
                        dao.delete(row);
                    }
                }
            }
        });
    }

    /** Edit mode of every home page: icons may be dragged and the pages draw their grid; the search bar hides meanwhile. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.searchBox.setVisibility(editMode ? View.GONE : View.VISIBLE);
        this.editAddButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        for (Object page : getPages()) {
            ((com.calroro.os14launcher.home.HomeScreenView) page).setEditMode(editMode);
        }
        // The edit mode's controller (ClickDelegate): icons jiggle and may be dragged, their badges remove them.
        if (editMode && unnamed.ClickDelegate.instance == null) {
            new unnamed.ClickDelegate(this, this.editAddButton, this.rootLayout).start();
            this.editAddButton.setOnClickListener(new unnamed.OverlayClickListener(unnamed.ClickDelegate.instance, (byte) 0));
        } else if (!editMode) {
            unnamed.ClickDelegate.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.drawerOpen) {
            closeDrawer();
            return;
        }
        if (this.editMode) {
            setEditMode(false);
            return;
        }
        // Nothing open: the home screen stays (a launcher is not finished by back).
    }

    public void updatePageDots() {
        this.pageDots.removeAllViews();
        int count = this.pager.getAdapter() != null ? this.pager.getAdapter().getCount() : 0;
        for (int i = 0; i < count; i++) {
            View dot = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == getCurrentPage() ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            this.pageDots.addView(dot, params);
        }
    }

    /** Shows the installed apps whose label contains the text, case ignored; an empty text shows the pages again. */
    public List<com.calroro.os14launcher.model.Attributes> searchApps(String text) {
        ArrayList<com.calroro.os14launcher.model.Attributes> found = new ArrayList<>();
        if (this.drawerOpen) {
            filterDrawer(text);
            return found;
        }
        String needle = text.trim().toLowerCase(Locale.ROOT);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (!needle.isEmpty()) {
            for (com.calroro.os14launcher.model.Attributes app : queryInstalledApps()) {
                if (app.name.toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(app);
                    list.addView(createAppRow(app));
                }
            }
        }
        this.searchResults.removeAllViews();
        this.searchResults.addView(list);
        this.searchResults.setVisibility(needle.isEmpty() ? View.GONE : View.VISIBLE);
        return found;
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
        // The home screen settings' "Show apps button" switch (HomeSettingsToggleListener 1) is applied to the dock.
        if (homeDock != null) {
            homeDock.setAppsButtonShown(unnamed.PreferencesProvider.getPreferences(this).getBoolean("showAppsButton", false));
        }
        // Back from AddItemActivity: the widget it accepted from another app's pin request is placed.
        if (hasPendingWidget && pendingWidget != null) {
            hasPendingWidget = false;
            AppWidgetProviderInfo pinned = pendingWidget;
            pendingWidget = null;
            addSystemWidget(pinned);
        }
    }

    /** Back on the home screen: the wallpaper that the wallpaper screens set meanwhile (still or live) is drawn. */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshWallpaper();
    }

    /** Once the home has focus, a home screen tip may be shown (ActivityActionRunnable 11 retries until its page is ready). */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && contentView != null) {
            contentView.removeCallbacks(focusRetryTask);
            contentView.postDelayed(focusRetryTask, 1000L);
        }
    }

    @Override
    public void onStop() {
        isActive = false;
        super.onStop();
    }

    /** -1 when rawX lies within margin of the screen's left edge, 1 within margin of its right edge, else 0. */
    public int edgeDirection(float rawX, float rawY, float margin) {
        int width = getWindow().getDecorView().getWidth();
        if (rawX < margin) return -1;
        if (width > 0 && rawX > width - margin) return 1;
        return 0;
    }

    public boolean drawerClosing;

    /** True while the home screen is started and not going away. */
    public boolean isForeground() {
        return isActive && !isFinishing() && !isDestroyed();
    }

    public boolean canShowDialog() {
        return isForeground() && getWindow() != null && getWindow().getDecorView().getWindowToken() != null;
    }

    /** Deletes everything inside dir (the folder itself stays). */
    public void emptyDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) emptyDirectory(file);
            file.delete();
        }
    }

    /** 1 when the system adjusts the brightness automatically, 0 when manual. */
    public int getBrightnessMode() {
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    /** The dock of the home pages, when the layout holds one (HomeDock). */
    public com.calroro.os14launcher.dock.HomeDock homeDock;
    /** Adapter of the HomeScreenView pages: the page views by page number. */
    public unnamed.HomePagerAdapter homePages;
    /** The open overlay panel that follows the home style (CustomizePanel.refreshAll), or null. */
    public unnamed.OverlayPanel overlayPanel;
    /** The page the home screen shows now, as its callback. */
    public unnamed.HomeScreenCallback homeCallback;
    public desktop.CustomViews.ParallaxView parallaxView;
    /** The parallax layers' loads under way (cleared when one fails); the live wallpaper view behind the pages. */
    public Object parallaxRequest;
    public View liveWallpaper;
    /** Edit mode's "+" button (the ClickDelegate's container): a tap opens the home menu over the pages. */
    public FrameLayout editAddButton;

    /**
     * The live wallpaper that the wallpaper screen applied (LauncherPrefs): three parallax layers, a video or a 3D
     * model, drawn behind the pages over the still wallpaper; none when no kind is active.
     */
    public void applyLiveWallpaper() {
        android.content.SharedPreferences p = unnamed.PreferencesProvider.getPreferences(getApplicationContext());
        if (this.liveWallpaper != null) {
            this.rootLayout.removeView(this.liveWallpaper);
        }
        View view = null;
        if (unnamed.LauncherPrefs.isParallaxActive(getApplicationContext()) && p.getString("parallax_back_url", null) != null) {
            this.parallaxView = new desktop.CustomViews.ParallaxView(this);
            String[] urls = {p.getString("parallax_back_url", null), p.getString("parallax_middle_url", null), p.getString("parallax_top_url", null)};
            this.parallaxKey = java.util.Arrays.toString(urls);
            this.parallaxRequest = urls;
            Bitmap[] layers = new Bitmap[3];
            int[] loaded = {0};
            for (int i = 0; i < 3; i++) {
                com.bumptech.glide.Glide.with(this).asBitmap().load(urls[i]).into(new unnamed.ParallaxBitmapTarget(this, layers, i, loaded, this.parallaxKey,
                        p.getFloat("parallax_back_factor", 0.3f), p.getFloat("parallax_middle_factor", 0.6f), p.getFloat("parallax_top_factor", 1.0f)));
            }
            view = this.parallaxView;
        } else if (unnamed.LauncherPrefs.isVideoActive(getApplicationContext()) && p.getString("video_wallpaper_url", null) != null) {
            desktop.CustomViews.VideoWallpaperView video = new desktop.CustomViews.VideoWallpaperView(this);
            video.setVideoUrl(p.getString("video_wallpaper_url", null));
            view = video;
        } else if (unnamed.LauncherPrefs.isThreeDActive(getApplicationContext()) && p.getString("threed_wallpaper_url", null) != null) {
            desktop.CustomViews.ThreeDWallpaperView model = new desktop.CustomViews.ThreeDWallpaperView(this);
            model.applyCustomSettings(p.getString("threed_wallpaper_url", null), p.getString("threed_background_url", null),
                    p.getFloat("threed_camera_distance", 0f), p.getBoolean("threed_use_as_background", false),
                    p.getInt("threed_max_yaw_offset", 15), p.getInt("threed_max_pitch_offset", 15), 0f, 0f);
            view = model;
        }
        this.liveWallpaper = view;
        if (view != null) {
            this.rootLayout.addView(view, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
    public unnamed.LoadingDialog loadingDialog;

    /** The typeface of the home screen's labels, which the clock widgets and widget previews draw with. */
    public android.graphics.Typeface getAppTypeface() {
        return android.graphics.Typeface.DEFAULT;
    }

    /** The home page at index, as the page editor reads it; null when the pager does not hold it. */
    public unnamed.HomeScreenCallback getPage(int index) {
        return this.homePages != null ? this.homePages.pages.get(index) : null;
    }

    /** The index of the shown home page whose on-screen area holds the point (x, y), or null when none does. */
    public Integer getPageAt(int x, int y) {
        if (this.homePages == null) return null;
        android.graphics.Rect area = new android.graphics.Rect();
        for (java.util.Map.Entry<Integer, com.calroro.os14launcher.home.HomeScreenView> e : this.homePages.pages.entrySet()) {
            if (e.getValue().getGlobalVisibleRect(area) && area.contains(x, y)) return e.getKey();
        }
        return null;
    }

    /** The home page page reads its items again from the database (while the pager holds it). */
    /** The widget picker the desktop menu's "Widgets" entry opens (made on first use). */
    public unnamed.WidgetPickerController widgetPicker;

    /** Desktop menu "Widgets" entry (tag 2 in DesktopContextMenu2): opens the widget picker. */
    public void handleDesktopMenuAction() {
        if (this.widgetPicker == null) {
            loadWidgetModels();
            this.widgetPicker = new unnamed.WidgetPickerController(this);
        }
        this.widgetPicker.show();
    }

    /** The installed apps that offer widgets (widgetModels, by app name), each with its widgets, as the picker lists them. */
    public void loadWidgetModels() {
        this.widgetModels.clear();
        android.content.pm.PackageManager pm = getPackageManager();
        java.util.TreeMap<String, com.calroro.os14launcher.model.WidgetModel> byApp = new java.util.TreeMap<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            String pkg = info.provider.getPackageName();
            com.calroro.os14launcher.model.WidgetModel model = byApp.get(pkg);
            if (model == null) {
                CharSequence name = pkg;
                Drawable icon = null;
                try {
                    name = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
                    icon = pm.getApplicationIcon(pkg);
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    // Listed under its package name.
                }
                model = new com.calroro.os14launcher.model.WidgetModel(name.toString(), icon);
                byApp.put(pkg, model);
            }
            CharSequence label = info.label != null ? info.label : info.provider.getShortClassName();
            model.widgetItems.add(new com.calroro.os14launcher.model.WidgetItem(info, label.toString()));
        }
        this.widgetModels.addAll(byApp.values());
    }

    public void refreshPage(int page) {
        unnamed.HomeScreenCallback view = getPage(page);
        if (view instanceof com.calroro.os14launcher.home.HomeScreenView) {
            ((com.calroro.os14launcher.home.HomeScreenView) view).loadItemsAsync();
        }
    }

    /** Builds the home pages again after the page count changed, keeping the current page where it still exists. */
    public void refreshPages() {
        if (this.homePages == null || this.pager == null) {
            refreshHome();
            return;
        }
        int current = this.pager.getCurrentItem();
        this.homePages.notifyDataSetChanged();
        this.pager.setAdapter(this.homePages);
        this.pager.setCurrentItem(Math.min(current, this.homePages.getCount() - 1), false);
        updatePageDots();
    }

    /** The HomeScreenView pages in page order (empty while the pager holds none). */
    public ArrayList getPages() {
        ArrayList pages = new ArrayList();
        if (this.homePages != null) {
            pages.addAll(new java.util.TreeMap(this.homePages.pages).values());
        }
        return pages;
    }

    /** Opens the screen named by pendingScreen (store tabs: themes, lock screens, apps; wallpapers) and clears it. */
    public void openPendingScreen() {
        String screen = this.pendingScreen;
        this.pendingScreen = null;
        if (screen == null) {
            return;
        }
        Intent intent;
        switch (screen) {
            case "Theme":
                intent = new Intent(this, ThemesActivity.class).putExtra("tab_pos", 0);
                break;
            case "Lock screen":
                intent = new Intent(this, ThemesActivity.class).putExtra("tab_pos", 1);
                break;
            case "More Apps":
                intent = new Intent(this, ThemesActivity.class).putExtra("tab_pos", 2);
                break;
            case "Wallpapers":
                intent = new Intent(this, ThemesNewActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /** Unread notifications of the app kind key ("message", "call", "chrome", "camera"), as counted in notifications. */
    public int getUnreadCount(String key) {
        Object count = this.notifications.get(key);
        return count instanceof Number ? ((Number) count).intValue() : 0;
    }

    /** Re-reads the apps and rebuilds the pages and the dock. */
    public void refreshAppGrid() {
        reloadApps();
    }

    public void updateUi() {
        refreshHome();
    }

    /** A widget carried off its page (its resize frame handed it over) until the finger lifts. */
    public unnamed.HomeItem draggedItem;
    /** The page the carried widget came from. */
    public com.calroro.os14launcher.home.HomeScreenView dragSourceHome;

    /** The HomeScreenView page the pager shows now, if the pager holds such pages. */
    public com.calroro.os14launcher.home.HomeScreenView getCurrentHomePage() {
        return this.homePages != null && this.pager != null ? this.homePages.pages.get(this.pager.getCurrentItem()) : null;
    }

    /** The carried widget's drop preview follows the finger over the current page. */
    public void moveCarriedWidget(float rawX, float rawY) {
        com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
        if (page != null) {
            page.updateDropPreview(rawX, rawY);
        }
    }

    /**
     * The finger lifted: the carried widget takes the free cells under it on the current page
     * (icons there move aside); cancelled, or with no room, it stays on its page.
     */
    public void dropCarriedWidget(float rawX, float rawY, boolean cancelled) {
        unnamed.HomeItem item = this.draggedItem;
        com.calroro.os14launcher.home.HomeScreenView source = this.dragSourceHome;
        this.draggedItem = null;
        this.dragSourceHome = null;
        this.widgetDragActive = false;
        if (this.draggedView != null) {
            this.draggedView.setAlpha(1f);
            this.draggedView = null;
        }
        com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
        if (page != null) {
            page.updateDropPreview(-1f, -1f);
        }
        if (item == null || page == null || cancelled) {
            return;
        }
        int[] origin = new int[2];
        page.getLocationOnScreen(origin);
        float scale = com.calroro.os14launcher.home.HomeScreenView.getAccumulatedScale(page);
        android.graphics.PointF local = new android.graphics.PointF((rawX - origin[0]) / scale, (rawY - origin[1]) / scale);
        int[] span = page.getItemSpan(item);
        unnamed.ItemSlot plan = page.findDropPlan(item, span, local);
        if (plan == null) {
            return;
        }
        if (source != null && source != page) {
            source.removeItem(item);
            item.pageNo = page.getPage();
            page.items.add(item);
        }
        page.placeItemAt(item, span, plan);
    }

    /**
     * An app dropped on the hovered dock icon: on an app both go into a new dock folder in its
     * place, on a dock folder the app joins it. False when the dock takes nothing.
     */
    public boolean tryAddToDock(unnamed.DockItem spec) {
        com.calroro.os14launcher.dock.HomeDock dock = this.homeDock;
        if (dock == null) {
            return false;
        }
        int index = dock.folderHoverIndex;
        unnamed.DockItem target = index >= 0 ? dock.getItemAt(index) : null;
        dock.setFolderHover(-1);
        if (target == null || !spec.canGroup()) {
            return false;
        }
        if (target.type == 7) {
            for (Object child : target.children) {
                if (((unnamed.DockItem) child).matches(spec)) {
                    return false;
                }
            }
            target.children.add(spec);
            dock.replaceItem(index, target);
            return true;
        }
        if (!target.canGroup() || target.matches(spec)) {
            return false;
        }
        unnamed.DockItem folder = unnamed.DockItem.ofType(7);
        folder.folderId = "dock_folder_" + System.currentTimeMillis();
        folder.label = getString(R.string.new_folder);
        folder.children.add(target);
        folder.children.add(spec);
        dock.replaceItem(index, folder);
        return true;
    }

    /** An item dragged out of a folder moves over the launcher: the dock shows where it would go. */
    public void onDragMove(float rawX, float rawY) {
        if (homeDock != null && homeDock.isTouchInside(rawX, rawY)) {
            homeDock.updateDragHover(rawX, rawY);
        }
    }

    /** The swipe up over the pages that opens the app list (see TouchGate). */
    public unnamed.TouchGate dockGate;
    /** The home screen's gestures, run as the gesture settings say. */
    public unnamed.GestureTarget gestureTarget;

    /** The home gesture target (the dock's swipes and the pages' share it). */
    public unnamed.GestureTarget findGestureTarget(boolean fromDock) {
        if (this.gestureTarget == null) {
            this.gestureTarget = new unnamed.GestureTarget(this);
        }
        return this.gestureTarget;
    }

    /** Overlays open over the home screen, one bit each (4: a folder window, 2: the search). */
    public int overlayMask;

    /** Marks the overlay id shown or gone; while any is shown the swipe that opens the app list is off. */
    public void setOverlayState(int id, boolean shown) {
        if (shown) {
            this.overlayMask |= 1 << id;
        } else {
            this.overlayMask &= ~(1 << id);
        }
        this.drawerTouchEnabled = this.overlayMask == 0;
    }

    /** Folder windows blur the live home behind them instead of drawing the wallpaper (setting in BlurUtils). */
    public boolean isLiveBlurEnabled() {
        return unnamed.BlurUtils.isLiveBlurEnabled(this);
    }

    /** Wallpaper dimming per source (2: the search, 3: the animated level, 0..1); the strongest one is drawn. */
    public final float[] wallpaperEffect = new float[4];

    public boolean isWallpaperEffectEnabled() {
        return this.prefs == null || this.prefs.getBoolean("wallpaper_effect", true);
    }

    public void setWallpaperEffect(float level, int source) {
        this.wallpaperEffect[source] = Math.max(0f, Math.min(1f, level));
        float strongest = 0f;
        for (float value : this.wallpaperEffect) strongest = Math.max(strongest, value);
        if (this.rootLayout != null) {
            this.rootLayout.setForeground(strongest > 0f
                    ? new android.graphics.drawable.ColorDrawable(Color.argb(Math.round(strongest * 0x66), 0, 0, 0)) : null);
        }
    }

    /** The bundled icon of a well-known app (phone, messages, camera, Chrome), or 0. */
    public static int getDefaultIconRes(String pkg, String infoName, String label) {
        if (pkg == null) {
            return 0;
        }
        String name = pkg.toLowerCase(Locale.ROOT);
        if (name.equals("com.android.chrome")) {
            return R.drawable.chrome;
        }
        if (name.contains("dialer")) {
            return R.drawable.phone;
        }
        if (name.contains("messaging") || name.contains(".mms")) {
            return R.drawable.messages;
        }
        if (name.contains("camera")) {
            return R.drawable.camera;
        }
        return 0;
    }

    /** The next deferred refresh, when one is waiting (only one at a time). */
    public Runnable pendingRunnable;
    /** The state the activity was created with (null on a fresh start), handed to the registered listeners. */
    public Bundle sessionState;
    /** Listeners of the home screen's events, found by type. */
    public final unnamed.HomeListeners listenerRegistry = new unnamed.HomeListeners();

    /** Opens the app the attributes name; a locked one (its flag, or the kept lock list) only after the PIN. */
    public boolean handleAttributes(com.calroro.os14launcher.model.Attributes app) {
        if (app != null && (app.isLocked || isAppLocked(app.pkg, app.isCurrentUser))) {
            runWithAuthentication(() -> launchApp(app));
            return true;
        }
        return launchApp(app);
    }

    /** Whether the app is on the kept lock list (LockedAppPackageTable's rows, read at the start). */
    public boolean isAppLocked(String pkg, boolean isCurrentUser) {
        for (Object entry : this.lockedApps) {
            if (entry instanceof unnamed.LockedAppEntry && ((unnamed.LockedAppEntry) entry).packageName.equals(pkg)
                    && ((unnamed.LockedAppEntry) entry).isCurrentUser == isCurrentUser) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app the attributes name: its activity, for its user (another profile through LauncherApps); no PIN is asked. */
    public boolean launchApp(com.calroro.os14launcher.model.Attributes app) {
        if (app == null || app.pkg == null) {
            return false;
        }
        try {
            if (!app.isCurrentUser && app.userId != null && !app.userId.isEmpty() && app.infoName != null) {
                android.os.UserManager users = (android.os.UserManager) getSystemService(USER_SERVICE);
                android.os.UserHandle user = users.getUserForSerialNumber(Long.parseLong(app.userId));
                android.content.pm.LauncherApps launcherApps = (android.content.pm.LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
                if (user != null && launcherApps != null) {
                    launcherApps.startMainActivity(new ComponentName(app.pkg, app.infoName), user, null, null);
                    return true;
                }
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            if (app.infoName != null) {
                intent.setComponent(new ComponentName(app.pkg, app.infoName));
            } else {
                intent.setPackage(app.pkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            android.widget.Toast.makeText(this, R.string.home_app_not_found, android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** The icon of an app (package, activity) at size x size pixels, as the home screen draws it (HomeIconLoader); null when none loads. */
    public Bitmap getAppIcon(String pkg, int size, String infoName, String label) {
        unnamed.HomeItem item = new unnamed.HomeItem();
        item.itemType = 1;
        item.pkg = pkg;
        item.infoName = infoName;
        item.label = label;
        item.userId = "";
        return unnamed.HomeIconLoader.loadIcon(this, item, size);
    }

    /** Starts the app a home item names; a folder opens on the page shown now. */
    public boolean launchItem(ViewItem item) {
        if (FOLDER.equals(item.type)) {
            com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
            if (page != null) {
                page.openFolder(item.label);
            }
            return page != null;
        }
        return handleAttributes(new com.calroro.os14launcher.model.Attributes(item.userId, item.label, true, item.pkg, item.infoName, false, item.isLocked, item.isCurrentUser));
    }

    /** Starts the stored app at index of items (ActionTask2 kinds 3 to 6; a locked one after the PIN, ActionContext.execute). */
    public boolean launchItem(int index) {
        unnamed.TaskBarAppEntity app = (unnamed.TaskBarAppEntity) this.items.get(index);
        return launchApp(new com.calroro.os14launcher.model.Attributes(app.userId, app.appName, true, app.packageName, app.info, false, app.isLocked, app.isCurrentUser));
    }

    /** Starts the app of a dock slot (an app in a dock folder). */
    public boolean launchItem(unnamed.DockItem item) {
        return handleAttributes(new com.calroro.os14launcher.model.Attributes(item.userId, item.label, true, item.pkg, item.infoName, false, false, item.isCurrentUser));
    }

    /** Marks the app locked or not in the app list and the kept lock list. */
    public void setLocked(AppDetail app, boolean locked) {
        for (Object entry : this.appDetails) {
            AppDetail detail = (AppDetail) entry;
            if (detail.pkg != null && detail.pkg.equals(app.pkg) && detail.isCurrentUser == app.isCurrentUser) {
                detail.isLocked = locked;
            }
        }
        app.isLocked = locked;
        // The kept lock list holds LockedAppPackageTable's rows, as the start reads them.
        this.lockedApps.removeIf(entry -> entry instanceof unnamed.LockedAppEntry && app.pkg.equals(((unnamed.LockedAppEntry) entry).packageName)
                && ((unnamed.LockedAppEntry) entry).isCurrentUser == app.isCurrentUser);
        if (locked) {
            unnamed.LockedAppEntry entry = new unnamed.LockedAppEntry();
            entry.name = app.label;
            entry.packageName = app.pkg;
            entry.isCurrentUser = app.isCurrentUser;
            this.lockedApps.add(entry);
        }
    }

    /** Asks the system to uninstall the package; the menu that asked is closed. */
    public void uninstallApp(String pkg, unnamed.AppGroup listener) {
        try {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
        } catch (Exception e) {
            android.widget.Toast.makeText(this, R.string.home_app_not_found, android.widget.Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.close();
        }
    }

    public void openLauncherSettings() {
        startActivityForResult(new Intent(this, LauncherSettingsActivity.class), REQUEST_SETTINGS);
    }

    /** Request code of the launcher and home screen settings: their result tells of a grid change (MainActivityRunnable 13). */
    public static final int REQUEST_SETTINGS = 15;

    /** The drawer menu's home screen settings row (ShortcutClickListener); the settings open from the row tapped. */
    public void openHomeScreenSettingsFromDrawer(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        startActivityForResult(new Intent(this, HomeScreenSettingsActivity.class).putExtra("x", at[0] + view.getWidth() / 2).putExtra("y", at[1] + view.getHeight() / 2), REQUEST_SETTINGS);
    }

    /** Opens the settings screen named by settingsTitle ("Launcher Settings", else the home screen settings). */
    public void openSettings() {
        Class<?> screen = "Launcher Settings".equals(this.settingsTitle) ? LauncherSettingsActivity.class : HomeScreenSettingsActivity.class;
        startActivityForResult(new Intent(this, screen), REQUEST_SETTINGS);
    }

    /**
     * A tap on one of the launcher's own desktop icons (ShortcutPrefs' keys) opens its feature the way the
     * home menu, the settings rows and Explore open it; false for a key without an opener here.
     */
    public boolean openSystemIcon(String pkg) {
        switch (pkg) {
            case "launcher_widget_setting":
                openLauncherSettings();
                return true;
            case "launcher_wallpaper":
                this.pendingScreen = "Wallpapers";
                openPendingScreen();
                return true;
            case "computer.theme":
                this.pendingScreen = "Theme";
                openPendingScreen();
                return true;
            case "launcher_widgets":
                handleDesktopMenuAction();
                return true;
            case "launcher_apps_games":
                new unnamed.MainActivityRunnable(this, (byte) 2).run();
                return true;
            case "launcher_games":
                unnamed.LauncherUtils3.startActivitySafe(this, new Intent(this, com.calroro.os14launcher.games.GamesActivity.class));
                return true;
            case "launcher_tools":
                unnamed.LauncherUtils3.startActivitySafe(this, new Intent(this, com.calroro.os14launcher.tools.ToolsActivity.class));
                return true;
            case "launcher_flash":
                unnamed.TaskUtils.openTool(this, unnamed.HubTool.FLASHLIGHT);
                return true;
            case "launcher_spin_wheel":
                unnamed.SpinWheelHelper.showSpinWheel(this);
                return true;
            case "launcher_daily_checkin":
                startActivity(new Intent(this, DailyCheckinActivity.class));
                return true;
            case "computer.remove_ads":
                new unnamed.PremiumFeaturesDialog(this, "home_menu").show2();
                return true;
            default:
                return false;
        }
    }

    /** The app list may not be reordered while the home screen is in edit mode or still loading. */
    public boolean isReorderBlocked() {
        return this.editMode || this.isLoading;
    }

    /** Closes the popups open over the home screen. */
    public void closeOpenMenus() {
        if (this.activePopup != null && this.activePopup.isShowing()) {
            this.activePopup.dismiss();
        }
        if (this.controlsPopup != null && this.controlsPopup.isShowing()) {
            this.controlsPopup.dismiss();
        }
        this.activePopup = null;
    }

    public void onDockMenuDismissed() {
        this.activePopup = null;
    }

    /** The HomeScreenView of page, while the pager holds it. */
    public unnamed.DragLayerCallbacks getPageView(int page) {
        return this.homePages != null ? this.homePages.pages.get(page) : null;
    }

    /** The page view the home screen shows now. */
    /** The screen the home shows now (its current page), as the home menu's "+" button asks for it. */
    public unnamed.DragLayerCallbacks getCurrentScreen() {
        return getHomeCallback();
    }

    public unnamed.DragLayerCallbacks getHomeCallback() {
        com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
        return page != null ? page : this.homeCallback;
    }

    /** The app at position of the drawer's list opens (ActionTask2 kind 7, after the tap's reveal, or after the PIN for a locked app). */
    public void showPage(int position, Runnable after) {
        if (position >= 0 && position < this.appList.size()) {
            AppDetail app = (AppDetail) this.appList.get(position);
            launchApp(new com.calroro.os14launcher.model.Attributes(app.userId, app.label, true, app.pkg, app.activityInfoName, app.isHidden, app.isLocked, app.isCurrentUser));
        }
        if (after != null) {
            after.run();
        }
    }

    /** The pager shows page index. */
    public void selectPage(unnamed.HomeScreenCallback homeScreen, int page, boolean smooth) {
        if (this.pager != null && this.pager.getAdapter() != null && page >= 0 && page < this.pager.getAdapter().getCount()) {
            this.pager.setCurrentItem(page, smooth);
        }
    }

    /** A widget left the home screen: a system widget's id is given back to the widget host. */
    public void onWidgetRemoved(int widgetId, int page, boolean systemWidget) {
        if (systemWidget && this.widgetHost != null && widgetId > 0) {
            this.widgetHost.deleteAppWidgetId(widgetId);
        }
    }

    /** The recycle bin's icon is read again (empty or filled) after the bin changed: the pages read their items again. */
    public void refreshRecycleBin() {
        reloadWidgets();
    }

    /** Each home page reads its items again. */
    public void reloadWidgets() {
        for (Object page : getPages()) {
            ((com.calroro.os14launcher.home.HomeScreenView) page).loadItemsAsync();
        }
    }

    /** The ids of the widgets bound to the home's widget host, or null without a host (before Android 8 too). */
    public int[] computeIds() {
        if (this.widgetHost == null || android.os.Build.VERSION.SDK_INT < 26) return null;
        return this.widgetHost.getAppWidgetIds();
    }

    public void refreshState() {
        refreshHome();
        refreshQuickPanel();
    }

    public void refreshViews() {
        refreshHome();
    }

    public void refreshLauncher() {
        refreshAppGrid();
    }

    /** Home screen settings changed (the bundle lists them): the pages take the new grid and the home is rebuilt. */
    public void restoreState(Bundle changes) {
        for (Object page : getPages()) {
            ((com.calroro.os14launcher.home.HomeScreenView) page).onGridChanged();
        }
        refreshHome();
    }

    /** The view that shows the wallpaper behind the pages (moved and scaled by the wallpaper effects), when there is one. */
    public View wallpaperView;

    /** Opens the folder window of the folder named by the attributes on the page shown now. */
    public void openFolderWindow(com.calroro.os14launcher.model.Attributes folder) {
        com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
        if (page != null && folder != null) {
            page.openFolder(folder.name);
        }
    }

    /** Forgets the stored list of locked ("launcher_app_locked") or hidden ("launcher_app_hidden") apps. */
    public void resetAppList(String key) {
        this.prefs.edit().remove(key).apply();
        if ("launcher_app_locked".equals(key)) {
            this.lockedApps.clear();
        } else if ("launcher_app_hidden".equals(key)) {
            this.hiddenApps.clear();
        }
    }

    /** Runs action once the user enters the app PIN (LauncherPrefs.getHideAppPin); with no PIN set it runs at once. */
    public void runWithAuthentication(Runnable action) {
        final String pin = unnamed.LauncherPrefs.getHideAppPin(this);
        if (pin == null || pin.isEmpty()) {
            action.run();
            return;
        }
        final EditText input = new EditText(this);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.home_enter_pin)
                .setView(input)
                .setPositiveButton(R.string.done, (dialog, which) -> {
                    if (pin.equals(input.getText().toString())) {
                        action.run();
                    } else {
                        android.widget.Toast.makeText(this, R.string.home_wrong_pin, android.widget.Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /** Request code of the system dialog that lets the launcher bind a widget. */
    public static final int REQUEST_BIND_WIDGET = 1301;
    /** The widget id waiting for the bind dialog's answer. */
    public int pendingWidgetId = -1;

    /** Sets up the widget manager and the host the home screen's system widgets live in. */
    public void initWidgetHost() {
        if (this.widgetManager == null) {
            this.widgetManager = AppWidgetManager.getInstance(this);
        }
        if (this.widgetHost == null) {
            this.widgetHost = new AppWidgetHost(this, 1024);
            this.widgetHost.startListening();
        }
    }

    /** Cells (columns, rows) a system widget needs on page: its minimum size, at least 150dp each way. */
    public int[] findCellsFor(com.calroro.os14launcher.home.HomeScreenView page, AppWidgetProviderInfo info) {
        float density = getResources().getDisplayMetrics().density;
        int widthDp = Math.max(150, Math.round(info.minWidth / density));
        int heightDp = Math.max(150, Math.round(info.minHeight / density));
        return page.computeGridSpan(widthDp, heightDp);
    }

    /** The home page to place on: the one shown now unless its number is in excluded, else the first page not excluded. */
    public com.calroro.os14launcher.home.HomeScreenView findHomeView(Set excluded) {
        com.calroro.os14launcher.home.HomeScreenView current = getCurrentHomePage();
        if (current != null && !excluded.contains(current.getPage())) {
            return current;
        }
        for (Object page : getPages()) {
            com.calroro.os14launcher.home.HomeScreenView view = (com.calroro.os14launcher.home.HomeScreenView) page;
            if (!excluded.contains(view.getPage())) {
                return view;
            }
        }
        return null;
    }

    /** True when no home page (but the excluded ones) has a free area of columns x rows. */
    public boolean isAreaBlocked(int columns, int rows, Set excluded) {
        for (Object page : getPages()) {
            com.calroro.os14launcher.home.HomeScreenView view = (com.calroro.os14launcher.home.HomeScreenView) page;
            if (!excluded.contains(view.getPage()) && view.findFreeSlotForSize(columns, rows) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The widget picked in the picker (app page, cell) is added: bound to a new widget id (the
     * system asks the user when the launcher may not bind on its own), then placed on the page.
     */
    public void finishWidgetAdd(int page, int cell) {
        AppWidgetProviderInfo info = null;
        if (page >= 0 && page < this.widgetModels.size()) {
            com.calroro.os14launcher.model.WidgetModel model = (com.calroro.os14launcher.model.WidgetModel) this.widgetModels.get(page);
            if (cell >= 0 && cell < model.widgetItems.size()) {
                info = model.widgetItems.get(cell).info;
            }
        }
        if (info == null) {
            return;
        }
        addSystemWidget(info);
    }

    /** Binds info's widget to a new widget id (the system asks the user when the launcher may not bind on its own), then places it. */
    public void addSystemWidget(AppWidgetProviderInfo info) {
        initWidgetHost();
        int widgetId = this.widgetHost.allocateAppWidgetId();
        if (this.widgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider)) {
            placeSystemWidget(widgetId, info);
            return;
        }
        pendingWidget = info;
        this.pendingWidgetId = widgetId;
        Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
        startActivityForResult(bind, REQUEST_BIND_WIDGET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (overlayFragment != null) overlayFragment.onActivityResult(requestCode, resultCode, data); // the file manager's folder picker
        if (requestCode == REQUEST_DOCK_APP && resultCode == RESULT_OK && data != null) {
            onDockAppPicked(data);
        }
        if (requestCode == REQUEST_FOLDER_APPS && resultCode == RESULT_OK && data != null) {
            onFolderAppsPicked(data);
        }
        if (requestCode == REQUEST_CUSTOMISE && resultCode == RESULT_OK && data != null) {
            openCustomiseItem(data.getStringExtra("customise_item"));
        }
        // A grid picked in the settings (columns, or rows only) is applied to the running home.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK && data != null
                && (data.getBooleanExtra("isDesktopGridSizeChange", false) || data.getBooleanExtra("isHomeGridRowsChange", false))) {
            this.columnsPending = true;
            new unnamed.MainActivityRunnable(this, (byte) 13).run();
        }
        if (requestCode == REQUEST_BIND_WIDGET) {
            int widgetId = this.pendingWidgetId;
            AppWidgetProviderInfo info = pendingWidget;
            this.pendingWidgetId = -1;
            pendingWidget = null;
            if (resultCode == RESULT_OK && info != null && widgetId >= 0) {
                placeSystemWidget(widgetId, info);
            } else if (widgetId >= 0 && this.widgetHost != null) {
                this.widgetHost.deleteAppWidgetId(widgetId);
            }
        }
    }

    /** Request code of CustomiseActivity (the home's "Customize" icon); its tile hands back the section key, "customise_item". */
    public static final int REQUEST_CUSTOMISE = 14;

    /**
     * Opens the customise section key: ThemesNewActivity's tabs (ScreenNames.themeTabs) on their own, the widget
     * picker, the store's apps tab, the style panel. Watch faces open nothing: their library is not in this build.
     */
    public void openCustomiseItem(String key) {
        int tab = java.util.Arrays.asList(unnamed.ScreenNames.themeTabs).indexOf(key);
        if (tab >= 0) {
            startActivity(new Intent(this, ThemesNewActivity.class).putExtra("tab_pos", tab).putExtra("single_section", true));
        } else if ("widgets".equals(key)) {
            handleDesktopMenuAction();
        } else if ("more_apps".equals(key)) {
            this.pendingScreen = "More Apps";
            openPendingScreen();
        } else if ("styles".equals(key)) {
            this.rootView.post(new unnamed.ActivityActionRunnable(this, (byte) 13));
        }
    }

    /** Request code of the app list picking apps for a folder (AddAppsCallback). */
    public static final int REQUEST_FOLDER_APPS = 13;

    /** The apps picked for a folder (AppsListClickListener 4: folderName, selectedApps) are stored in it on the page shown; an open folder shows them. */
    public void onFolderAppsPicked(Intent data) {
        final String folder = data.getStringExtra("folderName");
        final ArrayList<AppDetail> apps = data.getParcelableArrayListExtra("selectedApps");
        final int page = getCurrentPage();
        if (folder == null || apps == null) {
            return;
        }
        backgroundExecutor.execute(() -> {
            synchronized (this.desktopLock) {
                unnamed.ControlPanel dao = com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                for (AppDetail app : apps) {
                    ViewItem item = new ViewItem(app.label, "AppIcon", app.pkg, app.activityInfoName, false, page);
                    item.userId = app.userId;
                    item.isLocked = app.isLocked;
                    item.isCurrentUser = app.isCurrentUser;
                    dao.insertItem(unnamed.LauncherUtils2.createRowInFolder(folder, item));
                }
            }
            runOnUiThread(() -> {
                refreshPage(page);
                com.calroro.os14launcher.home.HomeScreenView view = getCurrentHomePage();
                if (view != null && view.folderWindow != null) {
                    view.openFolder(folder);
                }
            });
        });
    }

    /** Request code of the app list picking an app for the dock ("dock:add", or the name of the slot it replaces). */
    public static final int REQUEST_DOCK_APP = 12;

    /** The name the app list hands back for a dock slot: "dock:" + kind + "/" + package + "/" + activity. */
    public static String dockSlotName(unnamed.DockItem item) {
        return "dock:" + unnamed.DockItem.keyOf(item.type) + "/" + item.pkg + "/" + item.infoName;
    }

    /** The app picked for the dock: added after the last slot ("dock:add"), else put in the slot it was picked for. */
    public void onDockAppPicked(Intent data) {
        com.calroro.os14launcher.dock.HomeDock dock = this.homeDock;
        String pkg = data.getStringExtra("pkg");
        if (dock == null || pkg == null) {
            return;
        }
        unnamed.DockItem picked = new unnamed.DockItem(pkg, data.getStringExtra("activity_info"), data.getStringExtra("new_app_name"), null, false, 6);
        String userId = data.getStringExtra("userId");
        picked.userId = userId != null ? userId : "";
        picked.isCurrentUser = data.getBooleanExtra("isCurrentUser", true);
        String name = data.getStringExtra("name");
        if (name == null || "dock:add".equals(name)) {
            dock.addItem(dock.getItems().size(), picked);
            return;
        }
        List<unnamed.DockItem> items = dock.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(dockSlotName(items.get(i)))) {
                dock.replaceItem(i, picked);
                return;
            }
        }
    }

    /** Stores a bound system widget on the page shown now (size pendingSize, else its minimum), then the page reloads. */
    public void placeSystemWidget(int widgetId, AppWidgetProviderInfo info) {
        final com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
        final int pageNo = page != null ? page.getPage() : getCurrentPage();
        float density = getResources().getDisplayMetrics().density;
        int[] size = pendingSize != null ? pendingSize : new int[]{Math.max(150, Math.round(info.minWidth / density)), Math.max(150, Math.round(info.minHeight / density))};
        pendingSize = null;
        final unnamed.ItemEntity widget = new unnamed.ItemEntity();
        widget.type = "Widgets";
        widget.parentFolder = "Widgets";
        widget.isSystemWidget = true;
        widget.widgetId = widgetId;
        widget.widgetWidthDp = size[0];
        widget.widgetHeightDp = size[1];
        widget.pageNo = pageNo;
        widget.pkg = info.provider.getPackageName();
        widget.label = info.provider.getClassName();
        backgroundExecutor.execute(() -> {
            com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem(widget);
            runOnUiThread(() -> {
                if (page != null) {
                    page.loadItemsAsync();
                }
            });
        });
    }

    /** A widget was chosen in the picker: a widget carry still under way ends first (its view shows again). */
    public void onWidgetPicked() {
        prepareWidgetDrag();
    }

    /**
     * Adds the launcher widget widgetId on page: the pager shows page, then adder (the picker's ResizeCallback) places
     * it, skipping no page; when it is stored, page reads its items again.
     */
    public void addWidget(int widgetId, final int page, unnamed.ResizeCallback adder) {
        if (this.pager != null && this.pager.getCurrentItem() != page) {
            this.pager.setCurrentItem(page, false);
        }
        adder.process(new java.util.HashSet(), () -> refreshPage(page));
    }

    /** The icon view on page of the item whose package key is key, or null. */
    public static unnamed.LauncherItemView findItemView(com.calroro.os14launcher.home.HomeScreenView page, String key) {
        if (page == null || key == null) {
            return null;
        }
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof unnamed.LauncherItemView) {
                unnamed.HomeItem item = ((unnamed.LauncherItemView) child).getItem();
                if (item != null && key.equals(item.pkg)) {
                    return (unnamed.LauncherItemView) child;
                }
            }
        }
        return null;
    }

    /** Looks (off the main thread) whether the recycle bin is empty; then the listener adds the matching bin icon. */
    public void addRecycleBinIcon(unnamed.DragDoneListener listener) {
        backgroundExecutor.execute(() -> {
            File bin = unnamed.DownloadDir.getRecycleBinDir();
            String[] entries = bin != null ? bin.list() : null;
            final boolean empty = entries == null || entries.length == 0;
            runOnUiThread(() -> listener.onDone(empty));
        });
    }

    /** Ends a widget carry still under way (its view shows again) before a new one starts. */
    public void prepareWidgetDrag() {
        if (this.draggedView != null) {
            this.draggedView.setAlpha(1f);
        }
        this.draggedView = null;
        this.draggedItem = null;
        this.dragSourceHome = null;
        this.widgetDragActive = false;
    }

    /** The picture of the carried widget shows on the page shown now. */
    public void showDragPreview(Bitmap snapshot) {
        com.calroro.os14launcher.home.HomeScreenView page = getCurrentHomePage();
        if (page != null) {
            page.showDragPreview(snapshot);
            page.carryingWidget = true;
        }
    }

    public void moveDragPreview(float rawX, float rawY) {
        moveCarriedWidget(rawX, rawY);
    }

    /** A widget long-pressed in the widget picker (LongPressTouchListener) follows the finger like a carried widget. */
    public void onLongPressMove(float rawX, float rawY) {
        moveCarriedWidget(rawX, rawY);
    }

    /** The finger lifted after a widget picker long press: the carried widget is dropped there. */
    public void onLongPressEnd(float rawX, float rawY) {
        dropCarriedWidget(rawX, rawY, false);
    }

    /**
     * Applies one change of an app to the app list and the home items: "is_lock_app" locks or
     * unlocks it, "is_hide_app" hides or shows it, "is_app_uninstall" (value true) drops it.
     */
    public void applyAppChange(AppDetail app, boolean value, String key) {
        if (app == null || key == null) {
            return;
        }
        switch (key) {
            case "is_lock_app":
                setLocked(app, value);
                return;
            case "is_hide_app":
                app.isHidden = value;
                for (Object entry : this.appDetails) {
                    AppDetail detail = (AppDetail) entry;
                    if (app.pkg != null && app.pkg.equals(detail.pkg) && detail.isCurrentUser == app.isCurrentUser) {
                        detail.isHidden = value;
                    }
                }
                updateStoredApp(app.pkg, value, false);
                return;
            case "is_app_uninstall":
                if (value && app.pkg != null) {
                    this.appDetails.removeIf(entry -> app.pkg.equals(((AppDetail) entry).pkg) && ((AppDetail) entry).isCurrentUser == app.isCurrentUser);
                    this.lockedApps.removeIf(entry -> entry instanceof unnamed.LockedAppEntry && app.pkg.equals(((unnamed.LockedAppEntry) entry).packageName) && ((unnamed.LockedAppEntry) entry).isCurrentUser == app.isCurrentUser);
                    updateStoredApp(app.pkg, true, true);
                }
                return;
            default:
                return;
        }
    }

    /** Shows the app's hidden home items again (the item was taken out of the hidden folder). */
    public void unhideApp(String pkg, boolean isCurrentUser) {
        updateStoredApp(pkg, false, false);
    }

    /** The app's stored home items are hidden/shown (or deleted when remove), then the pages read their items again. */
    public void updateStoredApp(String pkg, boolean hidden, boolean remove) {
        if (pkg == null) {
            return;
        }
        backgroundExecutor.execute(() -> {
            synchronized (this.desktopLock) {
                unnamed.ControlPanel dao = com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                for (unnamed.ItemEntity row : dao.findByPackage(pkg)) {
                    if (remove) {
                        dao.delete(row);
                    } else {
                        row.isHidden = hidden;
                        dao.update(row);
                    }
                }
            }
            runOnUiThread(this::refreshHome);
        });
    }

    /** The home background goes back to the wallpaper. */
    public void resetBackground() {
        refreshWallpaper();
    }

    /** Closes what lies over the home pages: popups, the app list and the search results. */
    public void closeOpenPanels() {
        closeOpenMenus();
        if (this.controlCenter != null && this.controlCenter.open) {
            this.controlCenter.close();
        }
        if (this.drawerOpen) {
            closeDrawer();
        }
        if (this.searchResults != null) {
            this.searchResults.setVisibility(View.GONE);
        }
    }

    /** An app was started from a panel or a list over the home screen: what lay over the pages closes. */
    public void onAppLaunched() {
        closeOpenPanels();
    }

    /** The page dots follow the pages shown. */
    public void updateVisibility() {
        if (this.pageDots != null && this.pager != null) {
            updatePageDots();
        }
    }

    /** The list of the app list screen (apps as rows), when it is shown as a RecyclerView, and its adapter. */
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public unnamed.RecyclerAdapter adapter;

    // The start sequence and handlers (unnamed.MainActivityTask) use the members below.
    /** Registers the receivers below off the main thread; closed in onDestroy. */
    public final unnamed.ReceiverRegistry receiverRegistry = new unnamed.ReceiverRegistry(this, backgroundExecutor);
    /** The notification service's posts and removals (badge counts of the task bar slots). */
    public final unnamed.BroadcastCallback airplaneReceiver = new unnamed.BroadcastCallback(this, (byte) 0);
    public final android.content.BroadcastReceiver usbReceiver = new unnamed.BroadcastCallback(this, (byte) 2);
    public final android.content.BroadcastReceiver stateReceiver = new unnamed.BroadcastCallback(this, (byte) 3);
    public final android.content.BroadcastReceiver okReceiver = new unnamed.BroadcastCallback(this, (byte) 4);
    public final android.content.BroadcastReceiver notifyReceiver = new unnamed.BroadcastCallback(this, (byte) 5);
    /** The Wi-Fi callback of the control panel's Wi-Fi button, when the panel made one. */
    public unnamed.NetworkCallbackHolder networkCallback;
    public final unnamed.PermissionSet permissions = new unnamed.PermissionSet(this);
    /** The control panel's volume slider (when shown) and the observer that moves it with the system volume. */
    public desktop.CustomViews.BoxedVerticalSeekbar volumeSeekbar;
    public unnamed.VolumeObserver volumeHandler;

    /** The name of a quick panel control. */
    public String getControlLabel(String id) {
        switch (id) {
            case "wifi": return getString(R.string.control_wifi);
            case "bluetooth": return getString(R.string.control_bluetooth);
            case "torch": return getString(R.string.flashlight);
            case "airplane": return getString(R.string.control_airplane);
            case "rotation": return getString(R.string.control_rotation);
            case "brightness": return getString(R.string.control_brightness);
            case "volume": return getString(R.string.control_volume);
            default: return getString(R.string.control_music);
        }
    }

    /** The icon of a quick panel control. */
    public static int getControlIconRes(String id) {
        switch (id) {
            case "wifi": return R.drawable.cc_ic_wifi;
            case "bluetooth": return R.drawable.cc_ic_bluetooth;
            case "torch": return R.drawable.cc_ic_torch;
            case "airplane": return R.drawable.cc_ic_airplane;
            case "rotation": return R.drawable.cc_ic_rotation;
            case "brightness": return R.drawable.cc_ic_brightness;
            case "volume": return R.drawable.cc_ic_volume;
            default: return R.drawable.cc_ic_music_note;
        }
    }

    /** The quick panel's tiles and sliders show the system's states again. */
    public void refreshQuickPanel() {
        unnamed.ControlCenterPanel.refresh(this);
    }

    /** The rows of a popup menu take the menu's text colour. */
    public void styleMenuItems(LinearLayout menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = menu.getChildAt(i).findViewById(R.id.tvLabel);
            if (label != null) {
                label.setTextColor(0xFF333333);
            }
        }
    }

    /** The add-controls list drops the rows of controls no longer addable; true while rows remain. */
    public boolean refreshWidgetBar(LinearLayout bar) {
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (!this.addableControls.contains(bar.getChildAt(i).getTag())) {
                bar.removeViewAt(i);
            }
        }
        return bar.getChildCount() > 0;
    }

    /** The quick panel's layout is kept. */
    public void saveWidgets() {
        if (this.quickPanelView != null && this.quickPanelStore != null) {
            this.quickPanelStore.save(this.quickPanelView.items);
        }
    }
    public static final int REQUEST_PERMISSIONS = 1302;

    @Override
    protected void onDestroy() {
        this.receiverRegistry.close();
        if (this.widgetHost != null) {
            this.widgetHost.stopListening();
        }
        super.onDestroy();
    }

    /** Asks for the runtime permissions of the launcher's groups that are not granted yet. */
    public void checkPermissions() {
        java.util.ArrayList<String> missing = this.permissions.missing(unnamed.StoragePermission.class, unnamed.NotificationPermission.class,
                unnamed.ContactsPermission.class, unnamed.CameraPermission.class, unnamed.LocationPermission.class, unnamed.PhonePermission.class);
        if (!missing.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /** The notification centre: its list (fed by the notification service's broadcasts) and its view, made when first opened. */
    public final unnamed.NotificationAdapter notificationAdapter = new unnamed.NotificationAdapter(this);
    public View notificationCentre;

    /** Dismisses a row's dismissed notifications at the system; the centre drops them when the service reports them removed. */
    public void updateNotifications(com.calroro.os14launcher.model.NotificationRow row) {
        com.calroro.os14launcher.notifications.NotificationService service = com.calroro.os14launcher.notifications.NotificationService.instance;
        if (service == null) {
            return;
        }
        for (String key : row.dismissedKeys) {
            try {
                service.cancelNotification(key);
            } catch (RuntimeException e) {
                unnamed.ErrorReporter.logHandled("MainActivity", e);
            }
        }
    }

    /** Slides the notification centre down over the home (the swipe down on the home's left side). */
    public void openNotificationCentre() {
        if (this.notificationCentre == null) {
            this.notificationCentre = getLayoutInflater().inflate(R.layout.notification_centre, null);
            androidx.recyclerview.widget.RecyclerView list = this.notificationCentre.findViewById(R.id.nc_list);
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
            list.setAdapter(this.notificationAdapter);
            this.notificationCentre.setOnClickListener(v -> closeNotificationCentre());
            ((ViewGroup) getWindow().getDecorView()).addView(this.notificationCentre, new ViewGroup.LayoutParams(-1, -1));
        }
        this.notificationCentre.setVisibility(View.VISIBLE);
        this.notificationCentre.setTranslationY(-getWindow().getDecorView().getHeight());
        this.notificationCentre.animate().translationY(0f).setDuration(250L).start();
    }

    public void closeNotificationCentre() {
        if (this.notificationCentre != null) {
            this.notificationCentre.setVisibility(View.GONE);
        }
    }

    /** Loads the themes, theme icons, hidden and locked apps (MainActivityTask kind 24). */
    public void loadIcons() {
        backgroundExecutor.execute(new unnamed.MainActivityTask(this, (byte) 24));
    }

    /** The app list's RecyclerView lists the apps as rows. */
    public void setupDrawer() {
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        }
    }

    /** House ads (the app's own ad campaigns); none for paid users. */
    public void initAds() {
        if (!isPremium) {
            unnamed.HouseAdsManager.init(this);
        }
    }

    public void startAdsRefresh() {
        if (!isPremium) {
            unnamed.HouseAdsManager.refreshConfigIfStale(this);
        }
    }

    /** Reads the gesture settings (swipe down / swipe up) again (ActivityActionRunnable kind 23). */
    public void readSettings() {
        new unnamed.ActivityActionRunnable(this, (byte) 23).run();
    }

    /** The unread badges of the task bar slots are read again (MainActivityTask kinds 6 to 9). */
    public void updateStatus() {
        for (int kind = 6; kind <= 9; kind++) {
            backgroundExecutor.execute(new unnamed.MainActivityTask(this, (byte) kind));
        }
    }

    /** Lists an installed app: hidden apps are left out, locked ones flagged; every app keeps its drawer key. */
    public void addAppDetail(AppDetail detail) {
        boolean hidden = false;
        for (Object entry : this.hiddenApps) {
            if (entry instanceof unnamed.HiddenAppEntry && detail.pkg.equals(((unnamed.HiddenAppEntry) entry).packageName)
                    && ((unnamed.HiddenAppEntry) entry).isCurrentUser == detail.isCurrentUser) {
                hidden = true;
                break;
            }
        }
        if (isAppLocked(detail.pkg, detail.isCurrentUser)) {
            detail.isLocked = true;
        }
        if (!hidden) {
            this.appInfos.add(detail);
        }
        this.drawerKeys.add(detail);
    }

    /** Opens the store screen named by currentCategory. */
    public void openCategory() {
        this.pendingScreen = this.currentCategory;
        openPendingScreen();
    }

    /** Adds item to the current desktop page; listener hears when it is stored. */
    public void addViewItem(ViewItem item, unnamed.DragDoneListener listener) {
        addDesktopIcon(item, () -> listener.onDone(true));
    }

    /** Runs a dialog-showing action when a dialog can be shown now. */
    public void showDialog(Runnable action) {
        if (canShowDialog()) {
            action.run();
        }
    }

    public void showErrorDialog() {
        if (canShowDialog()) {
            new android.app.AlertDialog.Builder(this).setMessage(R.string.something_went_wrong).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
