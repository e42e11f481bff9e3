/*
 * Builds the data for a grid picker screen: a wallpaper/preview pair first, then a batch of app
 * icons. The preview bitmap is either the one passed in or one loaded for the given size. The
 * background is a blurred wallpaper or that bitmap. The result is handed to the UI thread through
 * BackgroundSaveTask. Launcher activities are then queried, filtered against the hidden-app
 * database, sorted, optionally reordered by the saved drawer order, and turned into at most 40
 * icons. Those icons go to the UI thread through DeferredTask3, whose runOnUiThread hop keeps all
 * view work off this runnable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class AppIconLoader implements Runnable {
    public final GridPickerActivity pickerActivity;
    public final Context context;
    public final Bitmap bitmap;
    public final boolean fromFile;
    /**
     * width and height are read only when fromFile is false, to size the loaded bitmap.
     */
    public final int width;
    public final int height;
    public final boolean staticPreview;
    /**
     * Pixel size passed to whichever icon loader is used for each app.
     */
    public final int iconSize;

    public AppIconLoader(GridPickerActivity gridPickerActivity, Context context, Bitmap bitmap, boolean fromFile, int width, int height, boolean staticPreview, int iconSize) {
        this.pickerActivity = gridPickerActivity;
        this.context = context;
        this.bitmap = bitmap;
        this.fromFile = fromFile;
        this.width = width;
        this.height = height;
        this.staticPreview = staticPreview;
        this.iconSize = iconSize;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Bitmap wallpaper = SettingsPreviewLayout.loadWallpaper(context);
        Bitmap bitmap = this.bitmap;
        Bitmap backgroundBitmap = null;
        // A recycled bitmap is treated as absent, because drawing or blurring a recycled bitmap
        // throws.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
        }
        
        boolean fromFile = this.fromFile;
        // When not from a file, the passed bitmap is discarded and replaced by
        // DisplayUtils.loadBitmap with (short side, long side). For example, 1080x2340 and
        // 2340x1080 both request (1080, 2340).
        if (!fromFile) {
            int width = this.width;
            int height = this.height;
            bitmap = DisplayUtils.loadBitmap(context, Math.min(width, height), Math.max(width, height));
        }
        
        // A blurred wallpaper, radius 24, is used only when there is no bitmap, a wallpaper exists
        // and static blur is on. A blur failure, including running out of memory, leaves the
        // background null instead of crashing the runnable.
        if (bitmap == null && wallpaper != null && BlurUtils.isStaticBlurEnabled(context)) {
            try {
                backgroundBitmap = BitmapBlurrer.blur(wallpaper, 24.0f);
            } catch (RuntimeException | OutOfMemoryError unused) {
            }
        } else {
            // This branch also runs when the bitmap is null but blur does not apply, so the
            // background can be null here.
            backgroundBitmap = bitmap;
        }
        
        boolean showPreview = false;
        // A file-sourced bitmap follows the staticPreview flag. A loaded one is previewed only if
        // it exists and none of the parallax, video or 3D modes is active.
        if (fromFile) {
            showPreview = this.staticPreview;
        } else if (bitmap != null && !LauncherPrefs.isParallaxActive(context) && !LauncherPrefs.isVideoActive(context) && !LauncherPrefs.isThreeDActive(context)) {
            showPreview = true;
        }
        
        GridPickerActivity gridPickerActivity = this.pickerActivity;
        // The preview is handed to the UI thread before the slower icon loop, so it does not wait
        // on icon loading.
        gridPickerActivity.runOnUiThread(new BackgroundSaveTask(gridPickerActivity, wallpaper, bitmap, backgroundBitmap, showPreview));

        // May be null; in that case icons come from HomeIconLoader instead of the activity's icon
        // source.
        MainActivity activity = MainActivity.getInstance();
        ArrayList icons = new ArrayList();
        PackageManager packageManager = gridPickerActivity.getPackageManager();
        // A RuntimeException from the package query or the hidden-app database breaks out of this
        // block. Icon collection is then skipped, but DeferredTask3 still posts an empty list.
        loadIcons:
        {
            List queryIntentActivities;
            HashSet hiddenPackages = new HashSet();
            try {
                queryIntentActivities = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
                for (HiddenAppEntry hiddenAppEntry : FileExplorerApp.getDatabase().getHiddenAppPackageDao().getAll()) {
                    // Only entries flagged for the current user hide a package.
                    if (hiddenAppEntry.isCurrentUser) {
                        hiddenPackages.add(hiddenAppEntry.packageName);
                    }
                }
            } catch (RuntimeException unused) {
                break loadIcons;
            }
            ArrayList launcherApps = new ArrayList(queryIntentActivities.size());
            for (Object entry : queryIntentActivities) {
                ResolveInfo resolveInfo = (ResolveInfo) entry;
                // Skips entries without activityInfo, this launcher's own package and every hidden
                // package.
                if (resolveInfo.activityInfo != null && !gridPickerActivity.getPackageName().equals(resolveInfo.activityInfo.packageName) && !hiddenPackages.contains(resolveInfo.activityInfo.packageName)) {
                    HomeItem homeItem = new HomeItem();
                    homeItem.itemType = 1;
                    homeItem.pkg = resolveInfo.activityInfo.packageName;
                    homeItem.infoName = resolveInfo.activityInfo.name;
                    try {
                        homeItem.label = String.valueOf(resolveInfo.loadLabel(packageManager));
                    } catch (RuntimeException unused) {
                        // If loadLabel throws, the package name becomes the label so sorting and
                        // icon lookup still have text.
                        homeItem.label = homeItem.pkg;
                    }
                    launcherApps.add(homeItem);
                }
            }
            // Sorts by SortComparator mode 24. When a custom drawer order is enabled, that sorted
            // list is merged with the saved order list, matched through KeyExtractor mode 3, and
            // the merge result replaces it.
            Collections.sort(launcherApps, new SortComparator((byte) 24));
            if (LauncherPrefs.isDrawerCustomOrder(gridPickerActivity)) {
                KeyExtractor selector = new KeyExtractor((byte) 3);
                launcherApps = SwipeDownSettings.mergeDrawerOrder(SwipeDownSettings.getDrawerOrderList(gridPickerActivity), launcherApps, selector).items;
            }
            // i counts apps tried while icons counts successes, so null or failed icons do not use
            // up the 40 slots. The loop also stops as soon as the picker is finishing or
            // destroyed.
            for (int i = 0; i < launcherApps.size() && icons.size() < 40 && !gridPickerActivity.isFinishing() && !gridPickerActivity.isDestroyed(); i++) {
                HomeItem homeItem = (HomeItem) launcherApps.get(i);
                int iconSize = this.iconSize;
                try {
                    Bitmap icon = activity != null ? activity.getAppIcon(homeItem.pkg, iconSize, homeItem.infoName, homeItem.label) : HomeIconLoader.loadIcon(gridPickerActivity, homeItem, iconSize);
                    if (icon != null) {
                        icons.add(icon);
                    }
                } catch (Exception | OutOfMemoryError unused) {
                }
            }
        }
        gridPickerActivity.runOnUiThread(new DeferredTask3(gridPickerActivity, icons, (byte) 20));
    }
}
