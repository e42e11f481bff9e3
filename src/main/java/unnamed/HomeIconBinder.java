/*
 * Connects MainActivity to billing, banner, dock and panel callbacks. A successful purchase sets
 * the static premium flag, stores isAdRemoved in the activity preferences and posts a follow-up to
 * the UI thread. showBanner reveals the banner view and changes its sheet state. loadIcon picks
 * the icon for a dock item by the ordinal of its type, either setting it inline or handing the
 * work to the icon executor or the main-thread queue. A swipe up opens the drawer.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.system.launcher.ios14.R;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class HomeIconBinder implements BillingListener, BannerListener, DockHost, PanelHost {

    public final MainActivity activity;

    public HomeIconBinder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onBillingResult(BillingResult result) {
        // Response code 0 is the only one acted on; any other result leaves premium state
        // unchanged.
        if (result.responseCode == 0) {
            MainActivity.isPremium = true;
            MainActivity mainActivity = this.activity;
            // Mode 0 gives the activity's private preferences. apply writes asynchronously, so the
            // in-memory isPremium flag is what takes effect at once.
            SharedPreferences.Editor edit = mainActivity.activity.getPreferences(0).edit();
            edit.putBoolean("isAdRemoved", true);
            edit.apply();
            // The follow-up goes through runOnUiThread, so it runs on the UI thread whichever
            // thread delivered this result.
            mainActivity.runOnUiThread(
                    new DispatchRunnable3(this, (byte) 12));
        }
    }

    @Override
    public void showBanner() {
        MainActivity mainActivity = this.activity;
        mainActivity.bannerView.setVisibility(View.VISIBLE);
        // The banner view is made visible before the sheet state is set to 3.
        mainActivity.bannerSheet.setState(3);
    }

    @Override
    public void loadIcon(DockItem item, ImageView view) {
        MainActivity activity = this.activity;
        ThreadPoolExecutor threadPoolExecutor = activity.iconExecutor;
        boolean adRemoved = MainActivity.isPremium;
        // Ordinals 0 to 3 are fixed apps loaded on the icon executor by a UiTask, given an icon
        // key, a package or role name and a label. 4 is the file manager icon, set inline. 5 is an
        // app or shortcut. 6 needs the dock. Other ordinals set nothing.
        switch (MathUtils3.ordinalOf(item.type)) {
            case 0:
                EventBus.execute(threadPoolExecutor, new UiTask(activity, "call", view, item, "phone", "Phone", (byte) 3));
                break;
            case 1:
                EventBus.execute(threadPoolExecutor, new UiTask(activity, "message", view, item, "sms", "Messages", (byte) 3));
                break;
            case 2:
                EventBus.execute(threadPoolExecutor, new UiTask(activity, "chrome", view, item, "com.android.chrome", "Chrome", (byte) 3));
                break;
            case 3:
                EventBus.execute(threadPoolExecutor, new UiTask(activity, "camera", view, item, "camera", "Camera", (byte) 3));
                break;
            case 4:
                // Icon sources are tried in order: the pack bitmap keyed "computer.this.pc", then
                // the matching shortcutInfos entry in the icon-pack package, then the bundled
                // file_manager drawable. iconSet marks that one has been set.
                int dpToPx = (int) LauncherUtils3.dpToPx(5.0f, activity);
                boolean iconSet = false;
                // When findIconPack returns null, the bitmap lookup is skipped entirely.
                if (IconAssets.findIconPack(activity) != null) {
                    Bitmap loadBitmap = IconAssets.loadBitmap(activity, "computer.this.pc", null);
                    BitmapDrawable bitmapDrawable = null;
                    if (loadBitmap != null) {
                        bitmapDrawable = new BitmapDrawable(activity.getResources(), loadBitmap);
                    }
                    if (bitmapDrawable != null) {
                        view.setImageDrawable(LauncherUtils3.createIconDrawable(activity.activity, bitmapDrawable));
                        view.setPadding(dpToPx, 0, dpToPx, 0);
                        view.setBackground(null);
                        iconSet = true;
                    }
                }
                if (!iconSet && LauncherPrefs.getPackageNameSetting(activity) != null) {
                    List shortcutInfos = activity.shortcutInfos;
                    if (shortcutInfos != null && !shortcutInfos.isEmpty()) {
                        try {
                            // getResourcesForApplication throws when the package is not installed.
                            // The catch logs the error and iconSet stays false, so the bundled
                            // drawable is used.
                            Resources resourcesForApplication = activity.getPackageManager().getResourcesForApplication(LauncherPrefs.getPackageNameSetting(activity));
                            int i = 0;
                            while (true) {
                                if (i < activity.shortcutInfos.size()) {
                                    ShortcutInfo2 shortcutInfo2 = (ShortcutInfo2) activity.shortcutInfos.get(i);
                                    if ("computer.this.pc".equals(shortcutInfo2.key)) {
                                        MainActivity mainActivity = activity.activity;
                                        ShortcutInfo2 matched = (ShortcutInfo2) activity.shortcutInfos.get(i);
                                        String packageNameSetting = LauncherPrefs.getPackageNameSetting(activity);
                                        String iconName = matched.iconName;
                                        // The drawable is looked up by iconName in the pack
                                        // package. iconRes is used instead when the name is null
                                        // or empty, the package is null, or getIdentifier returns
                                        // 0 for not found.
                                        int identifier = (iconName == null || iconName.isEmpty() || packageNameSetting == null || (identifier = resourcesForApplication.getIdentifier(matched.iconName, "drawable", packageNameSetting)) == 0) ? matched.iconRes : identifier;
                                        view.setImageDrawable(LauncherUtils3.createIconDrawable(mainActivity, resourcesForApplication.getDrawable(identifier, null)));
                                        view.setPadding(dpToPx, 0, dpToPx, 0);
                                        view.setBackground(null);
                                        iconSet = true;
                                        // The first entry with the matching key wins; later
                                        // entries are not checked.
                                        break;
                                    } else {
                                        i++;
                                    }
                                } else {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            ErrorReporter.logHandled("MainActivity", e);
                        }
                    }
                }
                if (!iconSet) {
                    view.setImageDrawable(LauncherUtils3.createIconDrawable(activity, activity.activity.getDrawable(R.drawable.file_manager)));
                    break;
                }
                break;
            case 5:
                HomeItem homeItem = new HomeItem();
                String pkg = item.pkg;
                String label = item.label;
                String infoName = item.infoName;
                // Package shortcuts get item type 7 and everything else 1; a null userId is stored
                // as an empty string.
                homeItem.itemType = ShortcutPrefs.isPackageShortcut(pkg) ? 7 : 1;
                homeItem.pkg = pkg;
                homeItem.infoName = infoName;
                homeItem.label = label;
                String userId = item.userId;
                if (userId == null) {
                    userId = "";
                }
                homeItem.userId = userId;
                homeItem.isCurrentUser = item.isCurrentUser;
                homeItem.useTheme = LauncherPrefs.getPackageNameSetting(activity.activity) != null;
                // With neither an icon-pack package nor custom icons enabled, a nonzero built-in
                // icon resource is shown at once and the async path is skipped; a result of 0
                // falls through.
                if (LauncherPrefs.getPackageNameSetting(activity) == null && !IconAssets.isCustomIconsEnabled(activity)) {
                    int defaultIconRes = MainActivity.getDefaultIconRes(pkg, infoName, label);
                    if (!(defaultIconRes == 0)) {
                        view.setImageDrawable(LauncherUtils3.createIconDrawable(activity, activity.getDrawable(defaultIconRes)));
                        return;
                    }
                }
                HomeDock dock = activity.homeDock;
                // The size passed along is the dock's grid cell count when a dock exists,
                // otherwise 48 dp in pixels.
                EventBus.postToMain(new DelayedWin(activity, homeItem, dock != null ? dock.getGridCellCount() : (int) LauncherUtils3.dpToPx(48.0f, activity.activity), view, item, (byte) 9));
                break;
            case 6:
                HomeDock dock2 = activity.homeDock;
                // Without a dock, nothing is posted and the view keeps its current image.
                if (dock2 != null) {
                    EventBus.postToMain(new DelayedWin(item, activity, dock2.getGridCellCount(), view, activity.homeDock, (byte) 7));
                    break;
                }
                break;
        }
    }

    /** A fast swipe up over the dock opens the app list. */
    public void onSwipeUp() {
        this.activity.openDrawer();
    }
}
