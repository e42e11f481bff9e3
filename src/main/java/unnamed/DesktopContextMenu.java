/*
 * Builds and handles the launcher's long-press context menu, inflated from one layout in one of
 * two modes fixed by the constructor: desktop (0) or folder (1). A constructor inflates the view
 * and tags its root with -1. populateMenu (folder) or showDesktopMenu (desktop) then adds one
 * entry view per action, tagging each with an action code. onClick switches on mode and that tag,
 * acts on the shared item, and then always clears the entries and asks the home screen to dismiss
 * the menu. populateMenu needs item already set, which only the folder constructors do;
 * showDesktopMenu sets item itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.Attributes;
import com.system.launcher.ios14.R;

import desktop.Entity.MenuItem;
import desktop.Entity.ViewItem;

import java.util.ArrayList;

/**
 * Desktop context menu view
 */
// The same view renders the desktop item menu (mode == 0) or the folder menu
// (mode == 1).
public final class DesktopContextMenu implements View.OnClickListener {

    /**
     * The item every action applies to; set by the folder constructors or by showDesktopMenu, and
     * null before that in desktop mode.
     */
    public ViewItem item;
    public final Context context;
    public final View menuView;
    public final LinearLayout menuContainer;
    public final DragLayerCallbacks homeScreen;
    /**
     * Dismissed before an Open action runs; stays null when one of the constructors without a
     * listener was used, and onClick checks for that.
     */
    public android.content.DialogInterface listener;
    public final TextView titleLabel;
    /**
     * Fixed per constructor; onClick treats 0 as the desktop menu and any other value as the
     * folder menu.
     */
    public final byte mode;

    /**
     * Desktop menu
     */
    public DesktopContextMenu(MainActivity host, DragLayerCallbacks callback, android.content.DialogInterface eventListener) {
        mode = 0;
        homeScreen = callback;
        context = host;
        listener = eventListener;
        // Inflated with no parent, so the caller must attach menuView to a window or container
        // itself.
        menuView = LayoutInflater.from(context).inflate(R.layout.context_menu, null, false);
        menuContainer = menuView.findViewById(R.id.menu_container);
        LinearLayout mainView = menuView.findViewById(R.id.ll_main);
        titleLabel = menuView.findViewById(R.id.item_lable);
        mainView.setOnClickListener(this);
        // The root carries tag -1 so a tap outside any entry reaches onClick, skips every action,
        // and still runs the shared dismiss at the end.
        mainView.setTag(-1);
        // Clears whatever entries the layout already holds, so only the entries added by the
        // populate methods are shown.
        menuContainer.removeAllViews();
    }

    /**
     * Folder menu
     */
    public DesktopContextMenu(MainActivity host, ViewItem target, DragLayerCallbacks callback, android.content.DialogInterface eventListener) {
        mode = 1;
        item = target;
        homeScreen = callback;
        context = host;
        listener = eventListener;
        menuView = LayoutInflater.from(context).inflate(R.layout.context_menu, null, false);
        menuContainer = menuView.findViewById(R.id.menu_container);
        LinearLayout mainView = menuView.findViewById(R.id.ll_main);
        titleLabel = menuView.findViewById(R.id.item_lable);
        mainView.setOnClickListener(this);
        mainView.setTag(-1);
        menuContainer.removeAllViews();
    }

    /**
     * Desktop menu without a listener
     */
    public DesktopContextMenu(Context ctx, DragLayerCallbacks callback) {
        mode = 0;
        context = ctx;
        homeScreen = callback;
        menuView = LayoutInflater.from(context).inflate(R.layout.context_menu, null, false);
        menuContainer = menuView.findViewById(R.id.menu_container);
        LinearLayout mainView = menuView.findViewById(R.id.ll_main);
        titleLabel = menuView.findViewById(R.id.item_lable);
        mainView.setOnClickListener(this);
        mainView.setTag(-1);
        menuContainer.removeAllViews();
    }

    /**
     * Folder menu without a listener
     */
    public DesktopContextMenu(Context ctx, ViewItem target, DragLayerCallbacks callback) {
        mode = 1;
        item = target;
        homeScreen = callback;
        context = ctx;
        menuView = LayoutInflater.from(context).inflate(R.layout.context_menu, null, false);
        menuContainer = menuView.findViewById(R.id.menu_container);
        LinearLayout mainView = menuView.findViewById(R.id.ll_main);
        titleLabel = menuView.findViewById(R.id.item_lable);
        mainView.setOnClickListener(this);
        mainView.setTag(-1);
        menuContainer.removeAllViews();
    }

    /**
     * Add menu items (folder)
     */
    public void populateMenu() {
        // Reads the item set by a folder constructor; a null item throws at the type check below.
        ViewItem target = item;
        titleLabel.setText(R.string.systemMenu);
        int[] menuIcons = {R.drawable.folder_icon, R.drawable.rename_icon, R.drawable.remove, R.drawable.add_apps_icon, R.drawable.theme_icon_white};
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        for (int index = 0; index < menuIcons.length; index++) {
            MenuItem menuItem = new MenuItem();
            if (index == 0) {
                menuItem.label = context.getString(R.string.open);
                menuItem.icon = menuIcons[index];
            } else if (index == 1) {
                menuItem.label = context.getString(R.string.rename);
                menuItem.icon = menuIcons[index];
            } else if (index == 2) {
                menuItem.label = context.getString(R.string.remove);
                menuItem.icon = menuIcons[index];
            } else if (index == 3) {
                menuItem.label = context.getString(R.string.add_apps);
                menuItem.icon = menuIcons[index];
            } else {
                menuItem.label = context.getString(R.string.change_foler_icon);
                menuItem.icon = menuIcons[index];
            }
            menuItems.add(menuItem);
        }
        // Parallel to menuItems: each entry keeps its original position as its tag, so onClick's
        // codes stay fixed even after entries are removed or inserted.
        ArrayList<Integer> actionTags = new ArrayList<>();
        for (int index = 0; index < menuItems.size(); index++) {
            actionTags.add(index);
        }
        // Locked and hidden app folders can be neither renamed nor given apps;
        // locked ones get an unlock entry instead.
        if ("LockedAppFolderIcon".equals(target.type) || "HiddenAppFolderIcon".equals(target.type)) {
            // These are index removals, not value removals, and index 3 must go before index 1.
            // Removing 1 first would shift "add apps" down to index 2 and delete the wrong entry.
            // Result: items [open, remove, icon] with tags [0, 2, 4].
            menuItems.remove(3);
            actionTags.remove(3);
            menuItems.remove(1);
            actionTags.remove(1);
            if ("LockedAppFolderIcon".equals(target.type)) {
                MenuItem menuItem = new MenuItem();
                menuItem.label = context.getString(R.string.unlock_apps);
                menuItem.icon = R.drawable.unlocked_icon;
                // For a locked folder the list becomes [open, remove, unlock, icon] with tags [0,
                // 2, 100, 4]; tag 100 is a code outside the array positions that onClick maps to
                // unlocking.
                menuItems.add(2, menuItem);
                actionTags.add(2, 100);
            }
        }
        for (int index = 0; index < menuItems.size(); index++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View entryView;
            // Every entry but the last uses the normal item layout; the last uses its own layout.
            if (index < menuItems.size() - 1) {
                entryView = inflater.inflate(R.layout.menu_item, null, false);
            } else {
                entryView = inflater.inflate(R.layout.last_desktop_menu_item, null, false);
            }
            TextView labelView = entryView.findViewById(R.id.item_text);
            labelView.setText(menuItems.get(index).label);
            View iconView = entryView.findViewById(R.id.item_image);
            iconView.setBackgroundResource(menuItems.get(index).icon);
            menuContainer.addView(entryView);
            // The tag comes from actionTags, not from the loop index, because the two differ once
            // entries are removed.
            entryView.setTag(actionTags.get(index));
            entryView.setOnClickListener(this);
        }
    }

    /**
     * Add menu items (desktop)
     */
    public void showDesktopMenu(ViewItem target) {
        // Stores the target so onClick's Open and Remove act on it.
        item = target;
        titleLabel.setText(R.string.systemMenu);
        int[] menuIcons = {R.drawable.folder_icon, R.drawable.remove};
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        for (int index = 0; index < menuIcons.length; index++) {
            MenuItem menuItem = new MenuItem();
            if (index == 0) {
                menuItem.label = context.getString(R.string.open);
                menuItem.icon = menuIcons[index];
            } else {
                menuItem.label = context.getString(R.string.remove);
                menuItem.icon = menuIcons[index];
            }
            menuItems.add(menuItem);
        }
        for (int index = 0; index < menuItems.size(); index++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View entryView;
            if (index < menuItems.size() - 1) {
                entryView = inflater.inflate(R.layout.menu_item, null, false);
            } else {
                entryView = inflater.inflate(R.layout.last_desktop_menu_item, null, false);
            }
            TextView labelView = entryView.findViewById(R.id.item_text);
            labelView.setText(menuItems.get(index).label);
            View iconView = entryView.findViewById(R.id.item_image);
            iconView.setBackgroundResource(menuItems.get(index).icon);
            menuContainer.addView(entryView);
            // Here the tag is the loop index itself: 0 is Open and 1 is Remove, the two codes mode
            // 0 handles in onClick.
            entryView.setTag(index);
            entryView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // Every case ends with break, so control always reaches the cleanup after the switch,
        // whatever the tag.
        switch (mode) {
            case 0:
                // mode 0 (desktop): tag == -1 is the menu root container.
                if ((Integer) view.getTag() == -1) break;
                {
                    // Only 0 and 1 are handled; any other tag skips straight to the cleanup.
                    int tag = (int) view.getTag();
                    if (tag == 0) {
                        // Open icon
                        if (listener != null) {
                            listener.dismiss();
                        }
                        MainActivity host = (MainActivity) context;
                        // Opens the item as a folder window built from its label and package,
                        // using the directory icon.
                        Attributes attr = new Attributes(item.label, false, R.drawable.filetype_dir, item.pkg, false);
                        host.openFolderWindow(attr);
                        break;
                    } else if (tag == 1) {
                        // Remove icon
                        if (ActivityUtils.isHomeLayoutLocked(context)) {
                            // When the home layout is locked nothing is removed, but the menu is
                            // still dismissed below.
                            break;
                        } else {
                            if (homeScreen != null) {
                                ((HomeScreenView) homeScreen).removeWithAnimation(item);
                                // refresh the open folder the item was in
                                if (((HomeScreenView) ((MainActivity) context).homeScreen).hasFolderWindow()) {
                                    // If a folder window is showing and the item lived in a folder
                                    // rather than on the desktop, reopening that folder refreshes
                                    // its contents after the removal.
                                    if (!item.parentFolder.equals("Desktop")) {
                                        ((HomeScreenView) ((MainActivity) context).homeScreen).openFolder(item.parentFolder);
                                    }
                                }
                            }
                            // Runs on its own thread so the click handler returns without waiting
                            // for the work.
                            new Thread(new TaskRunnable5(this, (byte) 0)).start();
                            break; // tag cases end
                        }
                    }
                }
                break; // mode case 0 ends
            default:
                // mode 1 (folder menu)
                ViewItem target = item;
                // Tapping the root skips every action, as in mode 0.
                if ((Integer) view.getTag() == -1) break;
                int tag = (int) view.getTag();
                if (tag == 2) {
                    // Remove
                    if (!ActivityUtils.isHomeLayoutLocked(context)) {
                        // Locked and hidden folders are not reopened after removal; instead the
                        // matching app list is reset, using the key chosen from the folder type.
                        if ("LockedAppFolderIcon".equals(target.type) || "HiddenAppFolderIcon".equals(target.type)) {
                            if (homeScreen != null) {
                                ((HomeScreenView) homeScreen).removeWithAnimation(target);
                            }
                            ((MainActivity) context).resetAppList("LockedAppFolderIcon".equals(target.type)
                                    ? "launcher_app_locked" : "launcher_app_hidden");
                            // Clear this tile: make it an empty <AppEmpty> cell.
                            target.type = "AppEmpty";
                            // The tile is reset in place on the shared ViewItem, so every holder
                            // of this object sees an empty cell.
                            target.label = "";
                            target.icon = null;
                        } else {
                            if (homeScreen != null) {
                                ((HomeScreenView) homeScreen).removeWithAnimation(target);
                                // Redraws the home screen right after the animated removal.
                                homeScreen.invalidate();
                                // refresh the open folder the item was in
                                if (((HomeScreenView) ((MainActivity) context).homeScreen).hasFolderWindow()) {
                                    if (!target.parentFolder.equals("Desktop")) {
                                        ((HomeScreenView) ((MainActivity) context).homeScreen).openFolder(target.parentFolder);
                                    }
                                }
                            }
                            // As in mode 0, the follow-up work runs on a separate thread.
                            new Thread(new TaskRunnable5(this, (byte) 13)).start();
                        }
                    }
                } else if (tag == 3) {
                    // Add apps
                    MainActivity activity = (MainActivity) context;
                    String appName = target.label;
                    if (!ActivityUtils.isHomeLayoutLocked(activity)) {
                        // The pager's current page is passed to the task along with the folder
                        // label.
                        int currentItem = activity.pager.getCurrentItem();
                        AddAppsCallback callback = new AddAppsCallback((byte) 8, activity, appName, false);
                        // Submitted to the shared background executor rather than started on a new
                        // thread.
                        MainActivity.backgroundExecutor.submit(new AppLockTask(appName, currentItem, activity, callback, (byte) 1));
                    }
                } else if (tag == 4) {
                    // Change folder icon
                    MainActivity activity = (MainActivity) context;
                    String[] iconNames = activity.getResources().getStringArray(R.array.folder_imgs_name);
                    TypedArray iconIds = activity.getResources().obtainTypedArray(R.array.folder_imgs);
                    ArrayList<IconPickerItem> icons = new ArrayList<>();
                    // Bounded by both arrays, so names and icons of different lengths never index
                    // past the shorter one.
                    for (int index = 0; index < iconIds.length() && index < iconNames.length; index++) {
                        String iconName = iconNames[index];
                        int resourceId = iconIds.getResourceId(index, 0);
                        icons.add(new IconPickerItem(resourceId, 0, index, iconName, null));
                    }
                    // A TypedArray from obtainTypedArray must be recycled once the resource IDs
                    // have been read.
                    iconIds.recycle();
                    // The picker's dialog is taken from the helper's primary field; the
                    // chosen-icon callback holds both the activity and this folder.
                    Dialog dialog = (Dialog) new MultiTypeHelper(activity, icons, new FolderIconCallback(activity, target, (byte) 28)).primary;
                    ActivityCallback dismissCallback = new ActivityCallback(activity, (byte) 25);
                    dialog.setOnDismissListener(new DismissListener(dismissCallback, (byte) 2));
                    // Showing a dialog on a finishing or destroyed activity fails with a window
                    // token error, so the dialog is shown only while the activity is alive.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.show();
                        // Logged only when the dialog is actually shown.
                        Analytics.logEvent("icon_picker");
                    }
                } else if (tag == 1) {
                    // Rename folder
                    new TypedHolder2((Activity) context, target, (HomeScreenCallback) homeScreen, true).showRenameDialog();
                } else if (tag == 0) {
                    // Open
                    if (listener != null) {
                        listener.dismiss();
                    }
                    // A hidden folder opens only after authentication succeeds; other folders open
                    // directly by label.
                    if ("HiddenAppFolderIcon".equals(target.type)) {
                        ((MainActivity) context).runWithAuthentication(new DispatchRunnable5(this, (byte) 6));
                    } else {
                        String appName = target.label;
                        ((HomeScreenView) homeScreen).openFolder(appName);
                    }
                } else if (tag == 100) {
                    // Unlock the apps of a locked folder
                    Activity activity = (Activity) context;
                    // This local shadows the listener field; it is passed to the unlock task that
                    // runs on a new thread.
                    SessionPair listener = new SessionPair(this, activity);
                    new Thread(new TaskRunner4(activity, listener, (byte) 20)).start();
                }
                break;
        }
        // Runs after every click, root taps included, so the menu always closes.
        menuContainer.removeAllViews();
        ((HomeScreenView) homeScreen).dismissMenu();
        // Only the desktop menu also hides its view.
        if (mode == 0) {
            menuView.setVisibility(View.GONE);
        }
    }
}
