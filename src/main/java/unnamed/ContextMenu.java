/*
 * Shows the action menu for one desktop item and runs the chosen action. buildMenu records the
 * item in selectedItem and appends two, three or four rows, depending on whether the item is the
 * recycle bin, the locked-apps folder or anything else. Each row's tag is its position, and
 * onClick switches on that tag to open, remove, empty or unlock, or to show recycle bin
 * properties. buildMenu must run before onClick, because onClick reads selectedItem. Every tap,
 * including one on the background, ends by clearing the rows and dismissing the menu, so the next
 * buildMenu starts from an empty container.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.Attributes;
import com.system.launcher.ios14.R;

import desktop.Entity.MenuItem;
import desktop.Entity.ViewItem;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

public final class ContextMenu implements View.OnClickListener {
    public final Activity activity;
    public final LinearLayout menuContainer;
    public final View menuView;
    /**
     * Always used through a cast to HomeScreenView in onClick, so the object passed in must be a
     * HomeScreenView.
     */
    public final DragLayerCallbacks homeScreen;
    /**
     * Set by buildMenu and read by matchesItem and onClick; it stays null until the first build.
     */
    public ViewItem selectedItem;
    public final TextView textView;

    /**
     * Inflates the menu layout once; the same views are reused for every later buildMenu call.
     */
    public ContextMenu(Activity activity, DragLayerCallbacks homeActivity) {
        this.activity = activity;
        this.homeScreen = homeActivity;
        menuView = LayoutInflater.from(activity).inflate(R.layout.context_menu, null, false);
        menuContainer = menuView.findViewById(R.id.menu_container);
        LinearLayout linearLayout = menuView.findViewById(R.id.ll_main);
        textView = menuView.findViewById(R.id.item_lable);
        linearLayout.setOnClickListener(this);
        // Tag -1 marks the background: a tap there only dismisses the menu
        linearLayout.setTag(-1);
        // Starts the container with no rows, because buildMenu only appends rows and never clears
        // them.
        menuContainer.removeAllViews();
    }

    /**
     * Appends one row per action for the given item. It does not clear rows left from an earlier
     * call, so it relies on onClick having emptied the container.
     */
    public final void buildMenu(ViewItem viewItem) {
        selectedItem = viewItem;
        textView.setText(R.string.systemMenu);
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        String[] labels;
        int[] icons;
        int i = 0;
        int length;
        // The recycle bin check comes first, so an item matching both the recycle bin and locked
        // apps gets the four-row recycle bin menu.
        if (matchesItem(R.string.recycle_bin, "computer.recycle.bin")) {
            icons = new int[]{R.drawable.folder_icon, R.drawable.remove, R.drawable.uninstall_white, R.drawable.properties_icon};
            labels = new String[]{activity.getString(R.string.open), activity.getString(R.string.remove), activity.getString(R.string.empty_recycle_bin), activity.getString(R.string.properties)};
            length = 4;
        } else if (matchesItem(R.string.locked_apps, "launcher_app_locked")) {
            icons = new int[]{R.drawable.folder_icon, R.drawable.remove, R.drawable.unlocked_icon};
            labels = new String[]{activity.getString(R.string.open), activity.getString(R.string.remove), activity.getString(R.string.unlock_apps)};
            length = 3;
        } else {
            icons = new int[]{R.drawable.folder_icon, R.drawable.remove};
            labels = new String[]{activity.getString(R.string.open), activity.getString(R.string.remove)};
            length = 2;
        }
        // For example, the recycle bin has length 4, so lastRow is 3: the loop adds items 0, 1 and
        // 2, and item 3 is added after it.
        int lastRow = length - 1;
        while (true) {
            if (i >= lastRow) {
                break;
            }
            MenuItem menuItem = new MenuItem();
            menuItem.label = labels[i];
            menuItem.icon = icons[i];
            arrayList.add(menuItem);
            i++;
        }
        MenuItem lastItem = new MenuItem();
        lastItem.label = labels[lastRow];
        lastItem.icon = icons[lastRow];
        arrayList.add(lastItem);
        for (int row = 0; row < arrayList.size(); row++) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Only the final row uses last_desktop_menu_item; every earlier row uses menu_item.
            View rowView = row < arrayList.size() - 1 ? inflater.inflate(R.layout.menu_item, null, false) : inflater.inflate(R.layout.last_desktop_menu_item, null, false);
            TextView textView = rowView.findViewById(R.id.item_text);
            rowView.findViewById(R.id.item_image).setBackgroundResource(arrayList.get(row).icon);
            textView.setText(arrayList.get(row).label);
            menuContainer.addView(rowView);
            // The tag equals the row index, which is the case number that onClick switches on.
            rowView.setTag(row);
            rowView.setOnClickListener(this);
        }
    }

    /**
     * Matches when either the package name equals the item's pkg or the localized label equals its
     * label; selectedItem must be non-null.
     */
    public final boolean matchesItem(int resId, String packageName) {
        return packageName.equals(selectedItem.pkg) || activity.getString(resId).equals(selectedItem.label);
    }

    @Override
    public final void onClick(View view) {
        // Tag -1 is the background, which skips every action and goes straight to clearing and
        // dismissing.
        if (((Integer) view.getTag()) != -1) {
            switch ((Integer) view.getTag()) {
                case 0:
                    if (matchesItem(R.string.locked_apps, "launcher_app_locked")) {
                        ((HomeScreenView) homeScreen).openFolder(selectedItem.label);
                        break;
                    } else if (matchesItem(R.string.hidden_apps, "launcher_app_hidden")) {
                        // A non-empty stored PIN goes to the unlock flow; an empty PIN starts the
                        // set-PIN flow instead.
                        if (!LauncherPrefs.getHideAppPin(activity).isEmpty()) {
                            new ActionContext(activity, "HiddenAppFolderIcon", new CameraController(this, (byte) 25)).start();
                            break;
                        } else {
                            DataSource dataSource = new DataSource(activity, "set_pin");
                            PinType pinType = PinType.SET_PIN;
                            // When the PIN type is not available, the data source loads directly
                            // rather than through the dispatcher.
                            if (!pinType.isAvailable(activity, 0)) {
                                dataSource.load();
                                break;
                            } else {
                                TaskDispatcher.dispatch(new TaskRunnable8(activity, dataSource, pinType, (byte) 27));
                                break;
                            }
                        }
                    } else {
                        ((MainActivity) activity).launchApp(new Attributes(selectedItem.label, false, R.drawable.transparent, selectedItem.pkg, false));
                    }
                    break;
                case 1:
                    // With the home layout locked nothing is removed, but the menu is still
                    // cleared and dismissed below.
                    if (ActivityUtils.isHomeLayoutLocked(activity)) break;
                    ((HomeScreenView) homeScreen).removeWithAnimation(selectedItem);
                    ((MainActivity) activity).removeDesktopIcon(selectedItem.pkg);
                    // Turns the slot into an empty placeholder after the icon is removed from the
                    // screen and from MainActivity.
                    selectedItem.type = "AppEmpty";
                    selectedItem.label = "";
                    if (selectedItem.icon != null) selectedItem.icon = null;
                    break;
                // Row 2 is "empty recycle bin" for the recycle bin and "unlock apps" for locked
                // apps; other items only have rows 0 and 1.
                case 2:
                    if (matchesItem(R.string.recycle_bin, "computer.recycle.bin")) {
                        File[] listFiles = DownloadDir.getRecycleBinDir().listFiles();
                        // A missing or empty listing shows the already-empty toast instead of
                        // running the task.
                        if (listFiles != null && listFiles.length > 0) {
                            // On API levels above 29, a bin outside the external root opens a
                            // folder picker, request code 51, instead of emptying it directly.
                            if (Build.VERSION.SDK_INT > 29) {
                                File file = DownloadDir.getRecycleBinDir();
                                File selectedFolder;
                                if (!DownloadDir.isUnderExternalRoot(activity, file)) {
                                    String getFolderToOpen = PreferenceManager.getDefaultSharedPreferences(activity).getString("homeDir", "/sdcard");
                                    File folderToOpen = new File(getFolderToOpen);
                                    // Falls back to the filesystem root when the homeDir
                                    // preference, "/sdcard" by default, is not an existing
                                    // directory.
                                    if (!folderToOpen.exists() || !folderToOpen.isDirectory())
                                        folderToOpen = new File("/");
                                    selectedFolder = folderToOpen;
                                    DownloadDir.openFolderPicker(activity, selectedFolder, file.getAbsolutePath(), 51);
                                } else {
                                    new RecycleBinTask(activity, homeScreen, (byte) 5).run();
                                }
                            } else {
                                new RecycleBinTask(activity, homeScreen, (byte) 5).run();
                            }
                        } else {
                            ToastHelper.makeText(activity, R.string.recycle_bin_already_empty, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (matchesItem(R.string.locked_apps, "launcher_app_locked")) {
                            int currentItem = ((MainActivity) activity).pager.getCurrentItem();
                            ExplorerController explorerController = new ExplorerController(this, (byte) 18);
                            // The current pager page is passed to the task, which runs on the
                            // shared background executor.
                            BackgroundExecutors.executor.submit(new AppLockTask("Locked Apps", currentItem, activity, explorerController, (byte) 1));
                            break;
                        }
                    }
                    break;
                // Only the recycle bin menu has a fourth row, so for any other item this case does
                // nothing.
                case 3:
                    if (matchesItem(R.string.recycle_bin, "computer.recycle.bin")) {
                        MultiTypeHelper helper = new MultiTypeHelper(this.activity, (byte) 13);
                        WindowBackgroundStyler builder = new WindowBackgroundStyler(new MaterialDialogContext(this.activity, R.style.MaterialDialogTheme));
                        AlertParams params = (AlertParams) builder.params;
                        params.title = activity.getString(R.string.recycle_bin_properties);
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.recycle_bin_properties_layout, null);
                        File recycleBinFolder = DownloadDir.getRecycleBinDir();
                        if (recycleBinFolder.exists()) {
                            // The counters are static on DownloadDir, so they are zeroed here to
                            // stop values from an earlier call carrying over.
                            DownloadDir.folderCount = 0;
                            DownloadDir.fileCount = 0;
                            String summary = DownloadDir.getFolderSummary(activity, recycleBinFolder);
                            ((TextView) inflate.findViewById(R.id.tv_total_items)).setText(activity.getString(R.string.rb_contains, summary));
                            ((TextView) inflate.findViewById(R.id.tv_total_size)).setText(activity.getString(R.string.rb_total_size, ((NumberFormat) helper.secondary).format((float) DownloadDir.getFolderSize(recycleBinFolder) / 1048576f)));
                            ((TextView) inflate.findViewById(R.id.tv_last_modified)).setText(activity.getString(R.string.rb_last_modified, DateFormat.getDateFormat(activity).format(recycleBinFolder.lastModified())));
                        }
                        params.view = inflate;
                        // The dialog cannot be cancelled, so the OK button is the way to close it.
                        params.cancelable = false;
                        params.iconRes = R.drawable.recycle_bin;
                        builder.setPositiveButton(android.R.string.ok, new DialogDismissListener((byte) 10));
                        Dialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnDismissListener(new DismissListener(helper, (byte) 12));
                        break;
                    }
                    break;
            }
        }
        // Every path through the switch reaches this point, so the rows are always cleared and the
        // menu dismissed after any tap.
        menuContainer.removeAllViews();
        ((HomeScreenView) homeScreen).dismissMenu();
    }
}
