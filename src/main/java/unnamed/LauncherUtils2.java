/*
 * Static helpers for the home screen that copy fields between the ViewItem display model and
 * stored ItemEntity rows, rewrite, lock or retheme stored rows through the local DAO, add and
 * remove desktop pages, and build the View that a widget item shows. createWidgetView picks a view
 * by widgetId: system widgets are hosted through the activity's AppWidgetHost, and the others are
 * built in-app and sized by wrapInLayout or wrapInClippedLayout, which convert dp with dpToPx.
 * Database reads go through DBUtil.performBlocking with query objects. A failed write to one row
 * is logged with ErrorReporter and skipped, so a loop always continues to the next row.
 */
package unnamed;

import android.graphics.Color;
import androidx.room.util.DBUtil;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Abstract only as a holder of static members; it declares no instance state or methods.
 */
public abstract class LauncherUtils2 {
    /**
     * Shared executor that removeDesktopPage hands its PageSwitchTask to, so the page database
     * work runs off the caller's thread.
     */
    public static final ThreadPoolExecutor executor = EventBus.createExecutor(1, null);

    /**
     * For each page index from 0 to pageCount - 1, reads the rows that FolderExistsQuery matches
     * for filterValue and type on that page, then rewrites each row by id with UpdateItemQuery. A
     * non-null newPackage passes the flag pair true/false and a null one passes false/true; what
     * the flags select is left to UpdateItemQuery. A pageCount of 0 or less does nothing.
     */
    public static void updateDatabaseItems(String oldPackage, String newPackage, String filterValue, String type, int pageCount) {
        for (int i = 0; i < pageCount; i++) {
            // Read-only call outside a transaction; the raw List cast relies on the query
            // returning ItemEntity rows.
            List<ItemEntity> appInfoList = (List) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false, new FolderExistsQuery(filterValue, type, i, (byte) 4));
            for (int i2 = 0; i2 < appInfoList.size(); i2++) {
                // This depends only on newPackage, so every row in every page gets the same flag
                // pair.
                boolean isSystemWidget = newPackage != null;
                try {
                    ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                    long secondKey = appInfoList.get(i2).id;
                    // Writable call inside a transaction, keyed by the row id read above.
                    DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, new UpdateItemQuery(oldPackage, newPackage, isSystemWidget, !isSystemWidget, secondKey));
                } catch (Exception e) {
                    // A failed update is logged and the loop moves on to the next row.
                    ErrorReporter.logHandled("Utils", e);
                }
            }
        }
    }

    /**
     * Overwrites the stored rows of page pageNo, in the pinned-first order from sortPinnedFirst,
     * with the fields of viewItems matched by position: row k takes item k. Only min(rows, items)
     * pairs are written, so with 5 rows and 3 items, rows 3 and 4 keep their old values and
     * nothing is added for extra items. Row ids and the xL, yL, xP, yP positions are not copied,
     * so each item takes over the slot of the row it lands on.
     */
    public static void copyItemsToPage(int pageNo, ArrayList<ViewItem> viewItems) {
        List<ItemEntity> freeItems = HomeScreenView.sortPinnedFirst(FileExplorerApp.getDatabase().getLocalThemeInfoDao().getPageItems(pageNo));
        if (!freeItems.isEmpty()) {
            for (int i2 = 0; i2 < freeItems.size() && i2 < viewItems.size(); i2++) {
                // A null or blank color on the source item is filled in before it is copied to the
                // row below.
                ensureColor(viewItems.get(i2));
                freeItems.get(i2).userId = viewItems.get(i2).userId;
                freeItems.get(i2).pkg = viewItems.get(i2).pkg;
                freeItems.get(i2).label = viewItems.get(i2).label;
                freeItems.get(i2).rename = viewItems.get(i2).rename;
                freeItems.get(i2).type = viewItems.get(i2).type;
                freeItems.get(i2).useMask = viewItems.get(i2).useMask;
                freeItems.get(i2).widgetId = viewItems.get(i2).widgetId;
                freeItems.get(i2).widgetWidthDp = viewItems.get(i2).widgetWidthDp;
                freeItems.get(i2).widgetHeightDp = viewItems.get(i2).widgetHeightDp;
                freeItems.get(i2).parentFolder = viewItems.get(i2).parentFolder;
                freeItems.get(i2).useTheme = viewItems.get(i2).useTheme;
                freeItems.get(i2).themePackage = viewItems.get(i2).themePackage;
                freeItems.get(i2).themeResIdName = viewItems.get(i2).themeResIdName;
                freeItems.get(i2).url = viewItems.get(i2).url;
                freeItems.get(i2).resIdName = viewItems.get(i2).resIdName;
                freeItems.get(i2).time = viewItems.get(i2).time;
                freeItems.get(i2).infoName = viewItems.get(i2).infoName;
                // The view model names this field noti_count; notiColor is not copied back here.
                freeItems.get(i2).notiCount = viewItems.get(i2).noti_count;
                freeItems.get(i2).folderIconIndex = viewItems.get(i2).folderIconIndex;
                freeItems.get(i2).isHidden = viewItems.get(i2).isHidden;
                freeItems.get(i2).isLocked = viewItems.get(i2).isLocked;
                freeItems.get(i2).isSystemWidget = viewItems.get(i2).isSystemWidget;
                freeItems.get(i2).isCurrentUser = viewItems.get(i2).isCurrentUser;
                freeItems.get(i2).color = viewItems.get(i2).color;
                freeItems.get(i2).spanX = viewItems.get(i2).spanX;
                freeItems.get(i2).spanY = viewItems.get(i2).spanY;
                freeItems.get(i2).cellSpanX = viewItems.get(i2).cellSpanX;
                freeItems.get(i2).cellSpanY = viewItems.get(i2).cellSpanY;
                freeItems.get(i2).blockRowP = viewItems.get(i2).blockRowP;
                freeItems.get(i2).blockColP = viewItems.get(i2).blockColP;
                freeItems.get(i2).blockRowL = viewItems.get(i2).blockRowL;
                freeItems.get(i2).blockColL = viewItems.get(i2).blockColL;
                freeItems.get(i2).colorPos = viewItems.get(i2).colorPos;
                // The row takes the item's own pageNo, not the pageNo argument.
                freeItems.get(i2).pageNo = viewItems.get(i2).pageNo;
                freeItems.get(i2).isResizeEnabled = viewItems.get(i2).isResizeEnabled;
                try {
                    // Each row is saved separately, so rows before a failed save stay written.
                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateItem(freeItems.get(i2));
                } catch (Exception e) {
                    ErrorReporter.logHandled("Utils", e);
                }
            }
        }
    }

    /**
     * Each call starts its own new Thread instead of using executor, so these tasks are not queued
     * behind page removal.
     */
    public static void runAsync(MainActivity mainActivity, ArrayList<ViewItem> arrayList, int i, ResultCallback resultCallback) {
        new Thread(new TaskDispatcher(i, mainActivity, resultCallback, arrayList)).start();
    }

    /**
     * Adds one page only while the stored count is below 10, so the count stops at 10. At 10 or
     * more it shows the max_desktop_pages toast instead. The old count, passed as a string, goes
     * to the portrait and landscape first-time prefs; with 3 pages, "3" is written and the count
     * becomes 4.
     */
    public static void addDesktopPage(Activity activity) {
        int pageCount = LauncherPrefs.getPageCount(activity);
        if (pageCount < 10) {
            LauncherPrefs.setPageCount(activity, pageCount + 1);
            LauncherPrefs.setPortFirstTime(activity, String.valueOf(pageCount));
            LauncherPrefs.setLandFirstTime(activity, String.valueOf(pageCount));
            // The cast requires a MainActivity; any other Activity throws ClassCastException here,
            // after the prefs above have already been written.
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.pageCount = pageCount + 1;
            mainActivity.refreshPages();
            // The offscreen limit equals the new page count, so a ViewPager keeps every page alive
            // on both sides of the current one.
            mainActivity.pager.setOffscreenPageLimit(pageCount + 1);
            mainActivity.pager.setOffscreenPageLimit(pageCount + 1);
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastHelper.makeText(activity, R.string.max_desktop_pages, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes home page page: its icons, folders and widgets go, the items of later pages move one page down, and the
     * page count drops by one (one page always stays). The database work (PageSwitchTask kind 0)
     * runs on executor; then the pages are rebuilt and onDone runs, on the UI thread.
     */
    public static void removeDesktopPage(MainActivity mainActivity, int page, Runnable onDone) {
        // The page count is read now on the calling thread and handed to the task together with
        // kind 0.
        PageSwitchTask task = new PageSwitchTask(mainActivity, page, LauncherPrefs.getPageCount(mainActivity), (byte) 0);
        // onDone is set before execute, so the task already holds it when it finishes on the
        // executor.
        task.onDone = onDone;
        executor.execute(task);
    }

    /**
     * widthDp and heightDp are width and height in dp. Only widthDp is tested for -2 (WRAP_CONTENT): a width of -2
     * wraps both sides whatever heightDp is. The wrapper and the child get the same size.
     */
    public static LinearLayout wrapInLayout(Context context, View view, int widthDp, int heightDp) {
        LinearLayout linearLayout = new LinearLayout(context);
        if (widthDp != -2) {
            // Both views get the same pixel size; for example, 142 by 65 dp at densityDpi 320
            // gives 284 by 130 px.
            linearLayout.setLayoutParams(new LayoutParams(dpToPx((float) widthDp, context), dpToPx((float) heightDp, context)));
            view.setLayoutParams(new LayoutParams(dpToPx((float) widthDp, context), dpToPx((float) heightDp, context)));
        } else {
            linearLayout.setLayoutParams(new LayoutParams(-2, -2));
            view.setLayoutParams(new LayoutParams(-2, -2));
        }
        linearLayout.addView(view);
        return linearLayout;
    }

    /**
     * Adds view at wrap-content size to a ClippedLayout with clipScale 1.0 and child and padding
     * clipping on, then sizes that frame with wrapInLayout. With a fixed dp size, view is cut to
     * the frame's bounds; with -2 both wrap their content. view must not already have a parent.
     */
    public static LinearLayout wrapInClippedLayout(Context context, View view, int widthDp, int heightDp) {
        ClippedLayout clippedLayout = new ClippedLayout(context);
        clippedLayout.clipScale = 1.0f;
        clippedLayout.setClipChildren(true);
        clippedLayout.setClipToPadding(true);
        // addView throws IllegalStateException if view already has a parent, which is why
        // wrapDetachedView detaches its view first.
        clippedLayout.addView(view, new ViewGroup.LayoutParams(-2, -2));
        return wrapInLayout(context, clippedLayout, widthDp, heightDp);
    }

    /**
     * A null item is ignored. A color that is null or only whitespace is replaced by
     * ItemFactory.pickColor, using the application instance, and any other color is left
     * unchanged.
     */
    public static void ensureColor(ViewItem viewItem) {
        if (viewItem != null) {
            if (viewItem.color == null || viewItem.color.trim().isEmpty()) {
                viewItem.color = ItemFactory.pickColor(FileExplorerApp.getInstance(), viewItem);
            }
        }
    }

    /**
     * True only for a system widget whose provider declares a configure activity. On API 28 and
     * later, the provider must also set WIDGET_FEATURE_RECONFIGURABLE; below 28, the configure
     * activity alone is enough. Non-system items and items without provider info return false.
     */
    public static boolean isWidgetConfigured(MainActivity mainActivity, ViewItem viewItem) {
        if (viewItem.isSystemWidget) {
            AppWidgetProviderInfo widgetProviderInfo = getWidgetProviderInfo(mainActivity, viewItem);
            return widgetProviderInfo != null && widgetProviderInfo.configure != null && (Build.VERSION.SDK_INT < 28 || (widgetProviderInfo.widgetFeatures & AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE) != 0);
        } else {
            return false;
        }
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero: 55 dp at 440 dpi gives 2.75 * 55 =
     * 151.25, returned as 151. A negative input stays negative, but -2 does not stay -2, so
     * WRAP_CONTENT must never be passed through here.
     */
    public static int dpToPx(float f, Context context) {
        return (int) (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f * f);
    }

    /**
     * Copies id into mID, plus the four positions and the content fields. The span, cellSpan,
     * block, color and colorPos fields are not copied and keep whatever new ViewItem() sets.
     * notiColor is copied here, even though copyItemsToPage and createRow do not write it back.
     */
    public static ViewItem toViewItem(ItemEntity entity) {
        ViewItem viewItem = new ViewItem();
        viewItem.mID = entity.id;
        viewItem.xL = entity.xL;
        viewItem.yL = entity.yL;
        viewItem.xP = entity.xP;
        viewItem.yP = entity.yP;
        viewItem.userId = entity.userId;
        viewItem.pkg = entity.pkg;
        viewItem.label = entity.label;
        viewItem.rename = entity.rename;
        viewItem.type = entity.type;
        viewItem.useMask = entity.useMask;
        viewItem.widgetId = entity.widgetId;
        viewItem.widgetWidthDp = entity.widgetWidthDp;
        viewItem.widgetHeightDp = entity.widgetHeightDp;
        viewItem.parentFolder = entity.parentFolder;
        viewItem.useTheme = entity.useTheme;
        viewItem.themePackage = entity.themePackage;
        viewItem.themeResIdName = entity.themeResIdName;
        viewItem.url = entity.url;
        viewItem.resIdName = entity.resIdName;
        viewItem.time = entity.time;
        viewItem.infoName = entity.infoName;
        viewItem.noti_count = entity.notiCount;
        viewItem.folderIconIndex = entity.folderIconIndex;
        viewItem.isHidden = entity.isHidden;
        viewItem.isLocked = entity.isLocked;
        viewItem.isSystemWidget = entity.isSystemWidget;
        viewItem.notiColor = entity.notiColor;
        viewItem.isCurrentUser = entity.isCurrentUser;
        viewItem.pageNo = entity.pageNo;
        viewItem.isResizeEnabled = entity.isResizeEnabled;
        return viewItem;
    }

    /**
     * Renders drawable into a square ARGB_4444 bitmap whose side comes from the grid_size_v5
     * preference: 0 gives 58 dp, 1 (also the default when the key is unset) gives 55 dp, and any
     * other value gives 50 dp. A null drawable returns null.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            return null;
        }
        SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
        int max;
        // The order of the cases does not matter: 1 still maps to 55, and only values other than 0
        // and 1 reach the default.
        switch (preferences.getInt("grid_size_v5", 1)) {
            case 0:
                max = 58;
                break;
            default:
                max = 50;
                break;
            case 1:
                max = 55;
                break;
        }
        // The scale factor never drops below 1. For example, a scale of 0.8 is raised to 1, so 55
        // dp at 480 dpi gives a side of 165 px.
        max = dpToPx((float) max * Math.max(1.0f, DisplayUtils.getScale(context)), context);
        // A drawable that reports no positive intrinsic width or height gets a 1 by 1 bitmap
        // instead of the full icon size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        } else {
            bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable is stretched to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The system-icon key of a stored home item (see LauncherUtils3.iconKey). */
    public static String iconKeyOf(ItemEntity item) {
        return LauncherUtils3.iconKey(item.pkg, item.infoName, item.userId, item.isCurrentUser);
    }

    /**
     * resId 0 means no resource and returns null without touching PackageManager. The id is
     * resolved in packageName's own Resources, so it must be an id from that package. A missing
     * package or a missing resource is logged and yields null.
     */
    public static Drawable getPackageDrawable(Context context, String packageName, int resId) {
        Drawable drawable = null;
        if (resId == 0) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            Resources resourcesForApplication = packageManager.getResourcesForApplication(packageName);
            try {
                drawable = resourcesForApplication.getDrawable(resId, null);
            } catch (Exception e) {
                ErrorReporter.logHandled("Utils", e);
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("Utils", e);
        }
        return drawable;
    }

    /**
     * Builds the view for a widget item. A system widget gets a LinearLayout sized from
     * widgetWidthDp and widgetHeightDp, holding an AppWidgetHostView that fills it. Watch faces
     * and the in-app ids get their own views at fixed dp sizes or wrap-content. An id not matched
     * by any branch falls through to the kind-0 ClockWidget at 142 by 65 dp.
     */
    public static LinearLayout createWidgetView(Context context, ViewItem viewItem) {
        if (viewItem.isSystemWidget) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LayoutParams(dpToPx((float) viewItem.widgetWidthDp, context), dpToPx((float) viewItem.widgetHeightDp, context)));
            // On the system-widget path, context must be a MainActivity; the cast throws
            // otherwise.
            MainActivity mainActivity = (MainActivity) context;
            int widgetId = viewItem.widgetId;
            AppWidgetProviderInfo appWidgetProviderInfo = null;
            // The widget manager and host are set up lazily; give them a moment to initialize.
            if (mainActivity.widgetManager == null || mainActivity.widgetHost == null) {
                mainActivity.initWidgetHost();
                try {
                    // The sleep blocks the calling thread for 100 ms. An interrupt is only logged,
                    // and creation goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.e("MainActivity", "Sleep interrupted during widget creation", e);
                }
            }
            AppWidgetManager widgetManager = mainActivity.widgetManager;
            if (widgetManager != null) {
                try {
                    // getAppWidgetInfo returns null for an id with no bound provider, which leads
                    // to the empty layout below.
                    appWidgetProviderInfo = widgetManager.getAppWidgetInfo(widgetId);
                } catch (Exception e2) {
                    Log.e("MainActivity", "Error getting widget info for ID: " + widgetId, e2);
                }
            }
            // Without provider info, the sized but empty layout is returned and only a warning is
            // logged.
            if (appWidgetProviderInfo != null) {
                try {
                    Context baseContext = mainActivity.getBaseContext();
                    AppWidgetHost widgetHost = mainActivity.widgetHost;
                    // Throwing inside the try sends these failures to the catch, which shows the
                    // widget_error text in red in place of the widget.
                    if (widgetHost == null) {
                        Log.e("MainActivity", "Widget host is null, cannot create widget");
                        throw new IllegalStateException("Widget host not initialized");
                    }
                    AppWidgetHostView widgetHostView = widgetHost.createView(baseContext, widgetId, appWidgetProviderInfo);
                    if (widgetHostView == null) {
                        Log.e("MainActivity", "Failed to create widget view for ID: " + widgetId);
                        throw new IllegalStateException("Widget view creation failed");
                    }
                    // -1 is MATCH_PARENT, so the host view fills the wrapper that was sized above.
                    widgetHostView.setLayoutParams(new LayoutParams(-1, -1));
                    linearLayout.addView(widgetHostView);
                    widgetHostView.setOnTouchListener(new WidgetTouchListener(mainActivity, (byte) 1));
                    Log.d("MainActivity", "Widget created successfully for ID: " + widgetId);
                } catch (Exception e3) {
                    Log.e("MainActivity", "Error creating widget view for ID: " + widgetId, e3);
                    TextView textView = new TextView(mainActivity);
                    textView.setText(mainActivity.getString(R.string.widget_error));
                    textView.setTextColor(Color.RED);
                    textView.setLayoutParams(new LayoutParams(-2, -2));
                    linearLayout.addView(textView);
                    ErrorReporter.logHandled("MainActivity", e3);
                }
            } else {
                Log.w("MainActivity", "AppWidgetInfo is null for ID: " + widgetId + ", widget may have been removed");
            }
            return linearLayout;
        } else if (WatchFaceUtils.isWatchFace(viewItem.widgetId)) {
            WatchFaceView watchFaceView = new WatchFaceView(context);
            watchFaceView.setInstance(FaceSource.fromUrl(viewItem.url));
            if ((context instanceof MainActivity)) {
                watchFaceView.setTapGuard(new TapGuard((MainActivity) context, (byte) 3));
            }
            return wrapInLayout(context, watchFaceView, viewItem.widgetWidthDp, viewItem.widgetHeightDp);
        } else {
            // From here on each id selects an in-app view. The dp pairs go to the wrap helpers,
            // where -2 means wrap content.
            if (viewItem.widgetId == 10001) {
                return wrapInClippedLayout(context, new ClockWidget(context, (byte) 0).view, 142, 65);
            }
            if (viewItem.widgetId == 10003) {
                return wrapInClippedLayout(context, new StorageWidget(context).view, 142, 65);
            }
            if (viewItem.widgetId == 10002) {
                return wrapInClippedLayout(context, new BatteryView(context, true), 142, 65);
            }
            if (viewItem.widgetId == 100011) {
                return wrapInClippedLayout(context, new WeatherWidget(context), -2, -2);
            }
            if (viewItem.widgetId == 100015) {
                return wrapInClippedLayout(context, new BatteryView(context, true), -2, -2);
            }
            if (viewItem.widgetId == 100016) {
                return wrapInClippedLayout(context, new BatteryView(context, true), -2, -2);
            }
            if (viewItem.widgetId == 100017) {
                return wrapInClippedLayout(context, new BatteryView(context, true), -2, -2);
            }
            if (viewItem.widgetId == 100018) {
                return wrapInClippedLayout(context, new BatteryView(context, true), -2, -2);
            }
            if (viewItem.widgetId == 10005) {
                return wrapInClippedLayout(context, new RamWidget(context, (byte) 0).view, 142, 65);
            }
            if (viewItem.widgetId == 10010) {
                return wrapInClippedLayout(context, new RamWidget(context, (byte) 1).view, -2, -2);
            }
            if (viewItem.widgetId == 10006) {
                return wrapInLayout(context, new SwellHolder(context).view, 200, 45);
            }
            if (viewItem.widgetId == 10007) {
                // The music widgets reuse the activity's live instance when one exists, moving its
                // view out of its current parent. Otherwise a new instance is created.
                MusicWidgetLarge musicWidgetLarge = ((MainActivity) context).musicWidgetLarge;
                if (musicWidgetLarge == null) {
                    return wrapInClippedLayout(context, (View) new MusicWidgetLarge((Activity) context).widgetView, -2, -2);
                }
                return wrapDetachedView(context, (View) musicWidgetLarge.widgetView);
            } else if (viewItem.widgetId == 10014) {
                MusicWidgetSmall musicWidgetSmall = ((MainActivity) context).musicWidgetSmall;
                if (musicWidgetSmall == null) {
                    return wrapInClippedLayout(context, new MusicWidgetSmall(context).rootView, -2, -2);
                }
                return wrapDetachedView(context, musicWidgetSmall.rootView);
            } else if (viewItem.widgetId == 100020) {
                MusicWidgetSmall dockWidget = ((MainActivity) context).dockWidget;
                if (dockWidget == null) {
                    return wrapInClippedLayout(context, new MusicWidgetSmall(context).rootView, -2, -2);
                }
                return wrapDetachedView(context, dockWidget.rootView);
            } else if (viewItem.widgetId == 10008) {
                return wrapInClippedLayout(context, new AnalogClockWidget(context).rootView, -2, -2);
            } else {
                if (viewItem.widgetId == 10013) {
                    return wrapInClippedLayout(context, new ClockView(context, 1, true), -2, -2);
                }
                if (viewItem.widgetId == 10009) {
                    return wrapInClippedLayout(context, new StorageInfo(context).button, -2, -2);
                }
                if (viewItem.widgetId == 100012) {
                    return wrapInClippedLayout(context, new ClockWidget(context, (byte) 1).view, -2, -2);
                }
                if (viewItem.widgetId == 100019) {
                    return wrapInClippedLayout(context, (View) new TaggedHolder(context).target, -2, -2);
                }
                if (viewItem.widgetId == 10004) {
                    // A cellSpanX above 0 gives a fixed 115 by 115 dp box; otherwise the weather
                    // view wraps its content inside a clipped frame.
                    boolean fixedSize = viewItem.cellSpanX > 0;
                    View view = new WeatherWidget(context);
                    if (fixedSize) {
                        return wrapInLayout(context, view, 115, 115);
                    }
                    return wrapInClippedLayout(context, view, -2, -2);
                } else if (viewItem.widgetId == 100023) {
                    return wrapInLayout(context, new CalendarWidgetController(context).view, 115, 115);
                } else {
                    if (viewItem.widgetId == 100024) {
                        return wrapInLayout(context, new WeatherWidget(context), 160, 80);
                    }
                    if (viewItem.widgetId == 100025) {
                        return wrapInLayout(context, new AppGroupView(context, viewItem.mID, true), 160, 80);
                    }
                    if (viewItem.widgetId == 100026) {
                        View batteryView = new BatteryView(context, true);
                        batteryView.setOnClickListener(new SettingsClickListener(context, (byte) 1));
                        return wrapInLayout(context, batteryView, 80, 80);
                    } else if (viewItem.widgetId == 100027) {
                        return wrapInLayout(context, new StorageInfo(context).button, 80, 80);
                    } else {
                        if (viewItem.widgetId == 100028) {
                            return wrapInLayout(context, new CalendarWidgetView(context), 160, 80);
                        }
                        if (viewItem.widgetId == 100032) {
                            return wrapInLayout(context, new PhotoWidgetView(context, viewItem.mID), 80, 80);
                        }
                        int widgetId = viewItem.widgetId;
                        // Maps 100029, 100030 and 100031 to 0, 1 and 2, and any other id to -1.
                        // clockStyle below is computed the same way and so equals clockIndex.
                        int clockIndex = widgetId != 100029 ? widgetId != 100030 ? widgetId != 100031 ? -1 : 2 : 1 : 0;
                        if (clockIndex >= 0) {
                            // Only id 100031 gets the 160 dp width; the other two clock styles are
                            // 80 by 80 dp.
                            boolean isWide = widgetId == 100031;
                            int clockStyle = widgetId != 100029 ? widgetId != 100030 ? widgetId != 100031 ? -1 : 2 : 1 : 0;
                            View clockView = new ClockView(context, clockStyle, true);
                            clockView.setOnClickListener(new SettingsClickListener(context, (byte) 3));
                            return wrapInLayout(context, clockView, isWide ? 160 : 80, 80);
                        } else if (getWidgetSpan(viewItem.widgetId) != null) {
                            int[] computeWidgetCellSize = computeWidgetCellSize(context, viewItem.widgetId);
                            return wrapInLayout(context, new StackedClockView(context), computeWidgetCellSize[0], computeWidgetCellSize[1]);
                        } else {
                            return wrapInClippedLayout(context, new ClockWidget(context, (byte) 0).view, 142, 65);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null without a lookup for a null context, a non-system item, or a widgetId of 0 or
     * less. Any exception from the lookup also yields null, so callers only need to test for null.
     */
    public static AppWidgetProviderInfo getWidgetProviderInfo(Context context, ViewItem viewItem) {
        if (context == null || !viewItem.isSystemWidget || viewItem.widgetId <= 0) {
            return null;
        }
        try {
            return WidgetProviderLookup.lookup(context, viewItem.widgetId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For the current user, the result is whether pkg is installed. For another profile, the app
     * counts as available when that profile exists and is either in quiet mode or has a launcher
     * activity for pkg. A missing profile returns false. Any exception, such as a null or
     * non-numeric userId, returns true.
     */
    public static boolean isUserAvailable(Context context, ItemEntity entity) {
        if (entity.isCurrentUser) {
            return LauncherUtils3.isPackageInstalled(context, entity.pkg);
        }
        try {
            String userId = entity.userId;
            // The user serial number is the last path segment of the stored user id.
            long parseLong = Long.parseLong(userId.substring(userId.lastIndexOf(47) + 1));
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            UserHandle userForSerialNumber = userManager.getUserForSerialNumber(parseLong);
            if (userForSerialNumber == null) {
                return false;
            } else if (userManager.isQuietModeEnabled(userForSerialNumber) || !launcherApps.getActivityList(entity.pkg, userForSerialNumber).isEmpty()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Items must share a non-null type and the same isCurrentUser flag. AppIcon items with a
     * package compare the package and then the activity name. All other items compare only the
     * label, and a null entity label never matches.
     */
    public static boolean isSameItem(Context context, ItemEntity entity, ViewItem viewItem) {
        String className = "";
        if (entity.type == null || !entity.type.equals(viewItem.type) || entity.isCurrentUser != viewItem.isCurrentUser) {
            return false;
        }
        if ("AppIcon".equals(viewItem.type) && viewItem.pkg != null && !viewItem.pkg.isEmpty()) {
            if (!viewItem.pkg.equals(entity.pkg)) {
                return false;
            }
            // A null activity name on either side counts as empty.
            String infoName = viewItem.infoName != null ? viewItem.infoName : className;
            String entityInfoName = entity.infoName != null ? entity.infoName : className;
            // Fall back to the launch activity when either side lacks an activity name.
            if (infoName.isEmpty() || entityInfoName.isEmpty()) {
                try {
                    Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(viewItem.pkg);
                    if (launchIntentForPackage != null && launchIntentForPackage.getComponent() != null) {
                        className = launchIntentForPackage.getComponent().getClassName();
                    }
                } catch (RuntimeException e) {
                }
                if (infoName.isEmpty()) {
                    infoName = className;
                }
                if (entityInfoName.isEmpty()) {
                    entityInfoName = className;
                }
                // If the launch activity is unknown as well, the package match alone decides and
                // the method returns true. Otherwise an empty side borrows the launch class, so an
                // empty name matches a stored name equal to that class.
                if (infoName.isEmpty() || entityInfoName.isEmpty()) {
                    return true;
                }
            }
            return infoName.equals(entityInfoName);
        } else if (entity.label == null || !entity.label.equals(viewItem.label)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the rows that AppPackageDbTask returns for packageName and matchFlag, and sets
     * isLocked on each one to locked. When unlocking, rows whose parentFolder is "Locked Apps" are
     * not updated; instead only the last such row is deleted, so with two such rows the earlier
     * one keeps its old state. When locking, every row is updated and none is deleted.
     */
    public static void setLockedState(String packageName, boolean matchFlag, boolean locked) {
        List<ItemEntity> appInfoList = (List) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false, new AppPackageDbTask(packageName, matchFlag, (byte) 4));
        if (appInfoList != null && !appInfoList.isEmpty()) {
            int i = -1;
            for (int i2 = 0; i2 < appInfoList.size(); i2++) {
                if (!appInfoList.get(i2).parentFolder.equals("Locked Apps") || locked) {
                    appInfoList.get(i2).isLocked = locked;
                    try {
                        FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateItem(appInfoList.get(i2));
                    } catch (Exception e) {
                        ErrorReporter.logHandled("Utils", e);
                    }
                } else {
                    // Holds the index of the latest "Locked Apps" row seen while unlocking; -1
                    // means none was seen.
                    i = i2;
                }
            }
            if (i != -1) {
                try {
                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().deleteItem(appInfoList.get(i));
                } catch (Exception e2) {
                    ErrorReporter.logHandled("Utils", e2);
                }
            }
            toViewItem(appInfoList.get(0));
        }
    }

    /**
     * Removes view from its current parent, since a view can have only one parent and addView
     * would throw otherwise. It resets the scale to 1 to drop any scaling set elsewhere, then
     * wraps the view at wrap-content size.
     */
    public static LinearLayout wrapDetachedView(Context context, View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        return wrapInClippedLayout(context, view, -2, -2);
    }

    /**
     * A null activity drops the runnable silently. Otherwise Activity.runOnUiThread runs it at
     * once when already on the UI thread, or posts it to the UI thread.
     */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Returns columns by rows: 100021 spans 2 by 2 and 100022 spans 4 by 2. Any other id has no
     * span and gets null, which createWidgetView uses to pick StackedClockView.
     */
    public static int[] getWidgetSpan(int i) {
        if (i == 100021) {
            return new int[]{2, 2};
        } else if (i == 100022) {
            return new int[]{4, 2};
        } else {
            return null;
        }
    }

    // Converts the widget's cell span into a size in dp, clamped to the current grid.
    public static int[] computeWidgetCellSize(Context context, int i) {
        int[] span = getWidgetSpan(i);
        if (span == null) {
            // Ids without a span fall back to 2 by 2.
            span = new int[]{2, 2};
        }
        int[] gridSize = AddMenuItem.getGridSize(context);
        GridMetrics cols = new GridMetrics(context);
        cols.setSize(gridSize[0], gridSize[1]);
        float density = context.getResources().getDisplayMetrics().density;
        // The span is clamped to between 1 and the grid's columns and rows, so a grid that reports
        // 0 columns still yields 1. For example, 4 by 2 on a 4-column grid with 200 by 220 px
        // cells, a 20 px gap and density 2.0 gives 860 by 460 px, returned as 430 by 230 dp.
        int max = Math.max(1, Math.min(span[0], cols.columns));
        int max2 = Math.max(1, Math.min(span[1], Math.max(1, cols.rows)));
        int width = (cols.cellWidth * max) + (Math.max(0, max - 1) * cols.gap);
        int height = (cols.cellHeight * max2) + (Math.max(0, max2 - 1) * cols.gap);
        // Pixels are divided by density and truncated, and the result is never below 1 dp on
        // either side.
        return new int[]{Math.max(1, (int) (((float) width) / density)), Math.max(1, (int) (((float) height) / density))};
    }

    /**
     * Builds a new row for an item placed into folder. Positions are -1, spans are forced to 1 by
     * 1, and a blank color is filled by ensureColor first. The cellSpan and block fields and the
     * id are not copied. Nothing is written to the database here.
     */
    public static ItemEntity createRowInFolder(String folder, ViewItem packageInfo) {
        ensureColor(packageInfo);
        // The caller's ViewItem is changed too, not only the new row.
        packageInfo.spanX = 1;
        packageInfo.spanY = 1;
        ItemEntity item = new ItemEntity();
        item.xL = -1;
        item.yL = -1;
        item.xP = -1;
        item.yP = -1;
        item.pkg = packageInfo.pkg;
        item.label = packageInfo.label;
        item.rename = packageInfo.rename;
        item.type = packageInfo.type;
        item.userId = packageInfo.userId;
        item.useMask = packageInfo.useMask;
        item.widgetId = packageInfo.widgetId;
        item.widgetWidthDp = packageInfo.widgetWidthDp;
        item.widgetHeightDp = packageInfo.widgetHeightDp;
        item.parentFolder = folder;
        item.useTheme = packageInfo.useTheme;
        item.themePackage = packageInfo.themePackage;
        item.themeResIdName = packageInfo.themeResIdName;
        item.url = packageInfo.url;
        item.resIdName = packageInfo.resIdName;
        item.time = packageInfo.time;
        item.infoName = packageInfo.infoName;
        item.notiCount = packageInfo.noti_count;
        item.folderIconIndex = packageInfo.folderIconIndex;
        item.isHidden = packageInfo.isHidden;
        item.isLocked = packageInfo.isLocked;
        item.isSystemWidget = packageInfo.isSystemWidget;
        item.isCurrentUser = packageInfo.isCurrentUser;
        item.color = packageInfo.color;
        item.colorPos = packageInfo.colorPos;
        item.spanX = 1;
        item.spanY = 1;
        item.pageNo = packageInfo.pageNo;
        item.isResizeEnabled = packageInfo.isResizeEnabled;
        return item;
    }

    /**
     * Copies the ViewItem's positions, spans, cellSpans, blocks and content fields into a new row.
     * mID and notiColor are not copied, so the row's id stays at the ItemEntity default.
     */
    public static ItemEntity createRow(ViewItem packageInfo) {
        ItemEntity item = new ItemEntity();
        item.xL = packageInfo.xL;
        item.yL = packageInfo.yL;
        item.xP = packageInfo.xP;
        item.yP = packageInfo.yP;
        item.pkg = packageInfo.pkg;
        item.label = packageInfo.label;
        item.rename = packageInfo.rename;
        item.type = packageInfo.type;
        item.userId = packageInfo.userId;
        item.useMask = packageInfo.useMask;
        item.widgetId = packageInfo.widgetId;
        item.widgetWidthDp = packageInfo.widgetWidthDp;
        item.widgetHeightDp = packageInfo.widgetHeightDp;
        item.parentFolder = packageInfo.parentFolder;
        item.useTheme = packageInfo.useTheme;
        item.themePackage = packageInfo.themePackage;
        item.themeResIdName = packageInfo.themeResIdName;
        item.url = packageInfo.url;
        item.resIdName = packageInfo.resIdName;
        item.time = packageInfo.time;
        item.infoName = packageInfo.infoName;
        item.notiCount = packageInfo.noti_count;
        item.folderIconIndex = packageInfo.folderIconIndex;
        item.isHidden = packageInfo.isHidden;
        item.isLocked = packageInfo.isLocked;
        item.isSystemWidget = packageInfo.isSystemWidget;
        item.isCurrentUser = packageInfo.isCurrentUser;
        item.color = packageInfo.color;
        item.colorPos = packageInfo.colorPos;
        item.spanX = packageInfo.spanX;
        item.spanY = packageInfo.spanY;
        item.cellSpanX = packageInfo.cellSpanX;
        item.cellSpanY = packageInfo.cellSpanY;
        item.blockRowP = packageInfo.blockRowP;
        item.blockColP = packageInfo.blockColP;
        item.blockRowL = packageInfo.blockRowL;
        item.blockColL = packageInfo.blockColL;
        item.pageNo = packageInfo.pageNo;
        item.isResizeEnabled = packageInfo.isResizeEnabled;
        return item;
    }

    /**
     * First runs updateDatabaseItems over pageCount pages. Then it applies the same
     * UpdateItemQuery to the rows of folder whose type equals type, with the same flag rule based
     * on newPackage. type must not be null, because type.equals is called on it.
     */
    public static void replaceItems(String oldPackage, String newPackage, String folder, String filterValue, String type, int pageCount) {
        updateDatabaseItems(oldPackage, newPackage, filterValue, type, pageCount);
        List<ItemEntity> appInfoList = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getFolderItems(folder);
        boolean hasNewPackage = newPackage != null;
        for (int i = 0; i < appInfoList.size(); i++) {
            if (type.equals(appInfoList.get(i).type)) {
                try {
                    ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                    long secondKey = appInfoList.get(i).id;
                    DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, new UpdateItemQuery(oldPackage, newPackage, hasNewPackage, !hasNewPackage, secondKey));
                } catch (Exception e) {
                    ErrorReporter.logHandled("Utils", e);
                }
            }
        }
    }

    /**
     * Sets themePackage and themeResIdName and turns useTheme on for every row that ItemQuery kind
     * 15 returns. Each row is saved separately, so one failed save is logged and the rest still go
     * through. An empty result changes nothing.
     */
    public static void applyThemeToItems(String themePackage, String themeResIdName) {
        List<ItemEntity> appInfoList = (List) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false, new ItemQuery((byte) 15));
        if (!appInfoList.isEmpty()) {
            for (int i = 0; i < appInfoList.size(); i++) {
                appInfoList.get(i).themePackage = themePackage;
                appInfoList.get(i).themeResIdName = themeResIdName;
                appInfoList.get(i).useTheme = true;
                try {
                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateItem(appInfoList.get(i));
                } catch (Exception e) {
                    ErrorReporter.logHandled("Utils", e);
                }
            }
        }
    }
}
