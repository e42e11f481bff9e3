/*
 * Builds an app's context menu from R.layout.context_menu and handles taps on it. The header row
 * is tagged -1 and opens the system app-details screen. Entries added to menuContainer carry tags
 * 0 to 4, which onClick turns into attribute editing, rename, unlock-or-hide, uninstall and icon
 * change. The item field must be set before a tap, and the Activity and home view are cast to
 * MainActivity and HomeScreenView on the paths that need them. Every tap ends by emptying the
 * container and dismissing the menu.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.Attributes;
import com.calroro.os14launcher.model.ChangeAppIcon;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.ArrayList;

public final class AppItemHolder implements View.OnClickListener {
    public final View menuRoot;
    public final LinearLayout menuContainer;
    public final AppGroup listener;
    public final DragLayerCallbacks homeView;
    public final Activity activity;
    /**
     * When false, hiding first removes the item's view with an animation.
     */
    public final boolean allowHide;
    /**
     * For a locked item, makes tag 2 unlock it after the PIN instead of hiding it.
     */
    public final boolean canUnlock;
    public final TextView labelView;
    /**
     * Target of every menu action. The constructor leaves it null, so it must be assigned before
     * onClick runs, or reading its fields throws NullPointerException.
     */
    public ViewItem item;

    public AppItemHolder(boolean allowhide, Activity act, boolean canUnlock, DragLayerCallbacks homeView, AppGroup callback) {
        this.activity = act;
        this.allowHide = allowhide;
        this.canUnlock = canUnlock;
        this.listener = callback;
        this.homeView = homeView;

        LayoutInflater li = LayoutInflater.from(act);
        menuRoot = li.inflate(R.layout.context_menu, null, false);
        menuContainer = menuRoot.findViewById(R.id.menu_container);
        LinearLayout ll_main = menuRoot.findViewById(R.id.ll_main);
        labelView = menuRoot.findViewById(R.id.item_lable);
        ll_main.setOnClickListener(this);
        // -1 marks the header row, which onClick handles apart from the 0 to 4 entry tags.
        ll_main.setTag(-1);
        // The container starts empty; entries added to it later must carry Integer tags, or the
        // unboxing casts in onClick fail.
        menuContainer.removeAllViews();
    }

    @Override
    public final void onClick(final View v) {
        Activity activity = this.activity;

        // A null tag makes this cast throw NullPointerException, and a non-Integer tag makes it
        // throw ClassCastException.
        if ((int) v.getTag() == -1) {
            String pname = item.pkg;
            try {
                //Open the specific App Info page:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + pname));
                // If the per-package details screen can't be started, the catch falls back to the
                // general applications list.
                activity.startActivity(intent);
            } catch (Exception ex) {
                //Open the generic Apps page:
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                activity.startActivity(intent);
            }
        } else {
            switch ((int) v.getTag()) {
                case 0: {
                    // Wraps the item's fields in a new Attributes for
                    // MainActivity.handleAttributes.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.handleAttributes(new Attributes(
                            item.userId,
                            item.label,
                            true,
                            item.pkg,
                            item.infoName,
                            false,
                            item.isLocked,
                            item.isCurrentUser));
                    break;
                }
                case 1: {
                    TypedHolder2 fApps = new TypedHolder2(activity, item, (HomeScreenCallback) homeView, false);
                    fApps.showRenameDialog();
                    break;
                }
                case 2: {
                    if (item.isLocked && canUnlock) {
                        AppDetail appInfo = new AppDetail(item.mID, item.userId, item.label, item.pkg, item.infoName, item.isHidden, item.isLocked, item.isCurrentUser, item.pageNo);
                        // Unlocking asks for the PIN first; AppLockTask kind 0 then unlocks it off the main thread.
                        final AppGroup group = this.listener;
                        new ActionContext(activity, "unlock_app", () -> ((MainActivity) activity).backgroundExecutor.execute(new NamedRunnable(new AppLockTask(activity, appInfo, group, -1, (byte) 0), "MainActivity"))).start();
                    } else {
                        // Items in the folder named "Hidden Apps" skip the layout-lock check. For
                        // any other item, a locked layout ends the action here, though the menu is
                        // still dismissed below.
                        boolean isInHiddenApps = "Hidden Apps".equals(item.parentFolder);
                        if (!isInHiddenApps && ActivityUtils.isHomeLayoutLocked(activity)) {
                            break;
                        }
                        if (!allowHide) {
                            ((HomeScreenView) homeView).removeWithAnimation(item);
                        }
                        // TaskRunner3 of kind 3 receives this holder and runs on a new plain
                        // Thread, so its work stays off the UI thread.
                        TaskRunner3 taskRunner = new TaskRunner3(this, (byte) 3);
                        Thread thread2 = new Thread(taskRunner);
                        thread2.start();
                    }
                    break;
                }
                case 3: {
                    AppDetail appInfo = new AppDetail(item.mID, item.userId, item.label, item.pkg, item.infoName, item.isHidden, item.isLocked, item.isCurrentUser, item.pageNo);
                    // Both paths set pendingAppDetail before calling uninstallApp, so MainActivity
                    // holds the current item when uninstallApp runs.
                    if (!item.isLocked) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.pendingAppDetail = appInfo;
                        mainActivity.uninstallApp(item.pkg, this.listener);
                    } else {
                        // A locked app is uninstalled only after the PIN.
                        final AppGroup group = this.listener;
                        new ActionContext(activity, "uninstall_app", () -> {
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.pendingAppDetail = appInfo;
                            mainActivity.uninstallApp(item.pkg, group);
                        }).start();
                    }
                    break;
                }
                case 4: {
                    String savedPackage = DownloadDir.getSavedPackageName(activity);
                    // Bails out unless an icon source exists: either a local pack, or a saved
                    // package that is set, differs from this launcher's own package and comes with
                    // a non-empty themeEntries list. For example, a null saved package with no
                    // local pack shows the toast and stops.
                    if ((savedPackage == null || savedPackage.equals(activity.getPackageName()) ||
                            ((MainActivity) activity).themeEntries.isEmpty()) &&
                            !IconPackLoader.hasLocalPack(activity)) {
                        // The toast is skipped for a finishing or destroyed activity, and the
                        // dialog below gets the same check.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            ToastHelper.makeText(activity, activity.getString(R.string.apply_theme_first), Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    TaggedPayload changeAppIconDialog = new TaggedPayload(activity, item);
                    // The dialog holder keeps the offered icons in secondary and the icon pack's resources in extra.
                    changeAppIconDialog.secondary = new ArrayList<>();
                    // Local themes list icon names directly; icon packs resolve them as drawables.
                    boolean localTheme = IconPackLoader.hasLocalPack(activity);
                    String iconNames = localTheme
                            ? activity.getSharedPreferences("theme_prefs", 0)
                            .getString("local_launcher_theme_icons", "")
                            : PreferencesProvider.getPreferences(activity.getApplicationContext()).getString("launcher_icon_pack", "");
                    for (String iconName : iconNames.split(",")) {
                        if (localTheme) {
                            // Blank names are skipped and the rest are trimmed, so "a, ,b " yields
                            // entries a and b.
                            if (!iconName.trim().isEmpty()) {
                                ArrayList icons = (ArrayList) changeAppIconDialog.secondary;
                                String trimmedName = iconName.trim();
                                icons.add(new ChangeAppIcon(trimmedName, 0));
                            }
                        } else {
                            String iconPack = savedPackage;
                            if (iconPack != null && !iconPack.equals("")) {
                                try {
                                    // The pack's Resources are fetched for the first name and
                                    // cached in extra for the rest. If the package is missing, the
                                    // exception is logged and that name yields nothing.
                                    Resources resources = (Resources) changeAppIconDialog.extra;
                                    if (resources == null) {
                                        resources = activity.getPackageManager().getResourcesForApplication(iconPack);
                                        changeAppIconDialog.extra = resources;
                                    }
                                    int identifier = resources.getIdentifier(iconName, "drawable", iconPack);
                                    // Names with no drawable in the pack resolve to 0 and are
                                    // dropped.
                                    if (identifier > 0) {
                                        ((ArrayList) changeAppIconDialog.secondary).add(new ChangeAppIcon(iconName, identifier));
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    ErrorReporter.logHandled("ChangeAppIconDialog", e);
                                }
                            }
                        }
                    }
                    ArrayList iconOptions = new ArrayList<>();
                    for (int i = 0; i < ((ArrayList) changeAppIconDialog.secondary).size(); i++) {
                        ChangeAppIcon icon = (ChangeAppIcon) ((ArrayList) changeAppIconDialog.secondary).get(i);
                        int resId = icon.resId;
                        String themResIdName = icon.themResIdName;
                        // A resId of 0 marks a local-theme name, so the name fills both string
                        // slots; pack icons pass their drawable id and leave the second string
                        // null. The index i ties each option back to its entry in secondary.
                        iconOptions.add(resId == 0 ? new IconPickerItem(0, 0, i, themResIdName, themResIdName)
                                : new IconPickerItem(0, resId, i, themResIdName, null));
                    }
                    Dialog dialog = (Dialog) new MultiTypeHelper(activity, iconOptions,
                            new IconChoiceListener(changeAppIconDialog, localTheme)).primary;
                    // On dismissal the listener runs a DispatchRunnable2 of kind 14 bound to the
                    // dialog holder.
                    dialog.setOnDismissListener(new DismissListener(new DispatchRunnable2(changeAppIconDialog, (byte) 14), (byte) 2));
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.show();
                        // The analytics event is logged only when the dialog is actually shown.
                        Analytics.logEvent("icon_picker");
                    }
                    break;
                }
            }
        }
        // Reached after every tag value, including unmatched ones and the early breaks, so the
        // menu is always emptied and dismissed unless an action throws.
        this.menuContainer.removeAllViews();
        HomeScreenView homeScreenView = (HomeScreenView) this.homeView;
        homeScreenView.dismissMenu();
    }
}
