/*
 * Builds and runs the home screen's desktop context menu. The constructor inflates the menu view
 * into a FrameLayout container, populateMenu fills it with rows, and onClick acts on each row's
 * Integer tag. Tags 0, 1 and 3 open a ContextMenu2 submenu beside the main menu, and hidePopups
 * runs before each one is built, so only the newest submenu is visible. All other tags run their
 * action and then close the whole menu. The listener must be a HomeScreenView, because onClick
 * casts it to reach dismissMenu and autoArrange.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.MenuItem;

import java.util.ArrayList;

public final class DesktopContextMenu2 implements View.OnClickListener {
    /**
     * Typed as DragLayerCallbacks, but onClick casts it to HomeScreenView, so passing any other
     * implementation fails when the menu closes.
     */
    public final DragLayerCallbacks listener;
    public final FrameLayout container;
    public final View menuView;
    public final MainActivity activity;
    public final TextView titleText;
    public final LinearLayout menuContainer;
    /**
     * The three submenus are created lazily on their first click, so they stay null until then,
     * and hidePopups checks them for null.
     */
    public ContextMenu2 pagePopup;
    public ContextMenu2 optionsPopup;
    public ContextMenu2 themePopup;

    /**
     * Inflating with a null parent leaves menuView free to be added to the new container later in
     * this constructor.
     */
    public DesktopContextMenu2(MainActivity activity, DragLayerCallbacks listener) {
        this.listener = listener;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        menuView = inflater.inflate(R.layout.context_menu, null, false);
        menuContainer = menuView.findViewById(R.id.menu_container);
        ImageView icon = menuView.findViewById(R.id.item_info);
        titleText = menuView.findViewById(R.id.item_lable);
        icon.setOnClickListener(this);
        // A tag of -1 matches no switch case and is not 0, 1 or 3, so tapping the header icon only
        // closes the menu.
        icon.setTag(-1);
        // Clears any rows that come with the layout, so that populateMenu starts from an empty
        // list.
        menuContainer.removeAllViews();
        container = new FrameLayout(activity);
        container.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a submenu view to the container only once. A view that already has a parent would make
     * addView throw IllegalStateException, so an attached view is skipped. The 144 dp left margin
     * places the submenu to the right of the main menu.
     */
    public final void attachView(View view) {
        if (view.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.leftMargin = (int) DownloadDir.dpToPx(144.0F, activity);
            container.addView(view, lp);
        }
    }

    /**
     * Appends one row per title and does not clear menuContainer first, so a second call without a
     * close in between doubles the rows. The Integer tag of each row is its array position, and
     * onClick's switch depends on that. Reordering either string array therefore changes which
     * action a row runs.
     */
    public final void populateMenu() {
        titleText.setText(R.string.desktopMenu);
        LayoutInflater inflater;
        int layoutId;
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        String[] titles;
        TypedArray icons;
        // Premium users get a separate pair of title and icon arrays. Each icon is read at the
        // same index as its title, so the two arrays in a pair must line up.
        if (!MainActivity.isPremium) {
            titles = activity.getResources().getStringArray(R.array.desktop_menu_title_ads);
            icons = activity.getResources().obtainTypedArray(R.array.desktop_menu_img_ads);
        } else {
            titles = activity.getResources().getStringArray(R.array.desktop_menu_title_no_ads);
            icons = activity.getResources().obtainTypedArray(R.array.desktop_menu_img_no_ads);
        }
        for (int z = 0; z < titles.length; z++) {
            MenuItem item = new MenuItem();
            item.label = titles[z];
            item.icon = icons.getResourceId(z, 0);
            menuItems.add(item);
        }
        for (int z = 0; z < menuItems.size(); z++) {
            View v;
            inflater = LayoutInflater.from(activity);
            // Only the final row gets the last-item layout. For example, with 8 titles, rows 0 to
            // 6 use menu_item and row 7 uses last_desktop_menu_item.
            if (z < menuItems.size() - 1) {
                layoutId = R.layout.menu_item;
            } else {
                layoutId = R.layout.last_desktop_menu_item;
            }
            v = inflater.inflate(layoutId, null, false);
            ((TextView) v.findViewById(R.id.item_text)).setText(menuItems.get(z).label);
            v.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(z).icon);
            // The arrow marks the rows whose clicks open a submenu, which are the same tags 0, 1
            // and 3 that onClick leaves open.
            if (z == 0 || z == 1 || z == 3) {
                v.findViewById(R.id.iv_right_arrow).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
            }
            menuContainer.addView(v);
            v.setTag(z);
            v.setOnClickListener(this);
        }
        // Frees the TypedArray once every icon id has been read. No icon can be read from it after
        // this call.
        icons.recycle();
    }

    /**
     * Empties, hides and disables each submenu that is still enabled. The views stay attached to
     * the container as GONE, so each new submenu adds one more hidden child over time. Disabled or
     * null popups are skipped, so calling this repeatedly is harmless.
     */
    public final void hidePopups() {
        if (optionsPopup != null && optionsPopup.enabled) {
            optionsPopup.menuContainer.removeAllViews();
            optionsPopup.menuView.setVisibility(View.GONE);
            optionsPopup.enabled = false;
        }
        if (pagePopup != null && pagePopup.enabled) {
            pagePopup.menuContainer.removeAllViews();
            pagePopup.menuView.setVisibility(View.GONE);
            pagePopup.enabled = false;
        }
        if (themePopup != null && themePopup.enabled) {
            themePopup.menuContainer.removeAllViews();
            themePopup.menuView.setVisibility(View.GONE);
            themePopup.enabled = false;
        }
    }

    @Override
    public final void onClick(View view) {
        // Tags must be Integer; a view with a null tag fails on unboxing. For tags 2, 4 and 5, the
        // menu closes without running the action while the home layout is locked.
        if (((Integer) view.getTag() == 2 || (Integer) view.getTag() == 4 || (Integer) view.getTag() == 5)) {
            // This runs the same close sequence as the end of the method, but returns early, so
            // the locked action never runs.
            if (LauncherPrefs.isHomeLayoutLocked(activity)) {
                hidePopups();
                menuContainer.removeAllViews();
                ((HomeScreenView) listener).dismissMenu();
                container.setVisibility(View.GONE);
                return;
            }
        }
        // Tag -1 comes from the header icon. It skips every action and falls through to the close
        // block below.
        if ((Integer) view.getTag() != -1) {
            switch ((Integer) view.getTag()) {
                case 0:
                    hidePopups();
                    // The byte argument tells ContextMenu2 which kind of submenu this is. Here the
                    // theme rows are built inline instead of through populateMenu.
                    themePopup = new ContextMenu2(activity, listener, (byte) 0);
                    attachView(themePopup.menuView);
                    Context themeContext = themePopup.activity;
                    themePopup.labelView.setText(R.string.desktopMenu);
                    ArrayList<MenuItem> themeItems = new ArrayList<>();
                    int[] themeIcons = {R.drawable.theme_icon_white, R.drawable.more_apps, R.drawable.lock_screen_white};
                    // Builds three fixed entries: 0 is themes, 1 is more apps and 2 is lock
                    // screen. Each one takes the icon at the same index.
                    for (int i = 0; i < 3; i++) {
                        MenuItem item = new MenuItem();
                        if (i == 0) {
                            item.label = themeContext.getString(R.string.themes);
                            item.icon = themeIcons[i];
                        } else if (i == 1) {
                            item.label = themeContext.getString(R.string.more_apps);
                            item.icon = themeIcons[i];
                        } else {
                            item.label = themeContext.getString(R.string.lock_screen);
                            item.icon = themeIcons[i];
                        }
                        themeItems.add(item);
                    }
                    for (int i = 0; i < themeItems.size(); i++) {
                        LayoutInflater itemInflater = LayoutInflater.from(themeContext);
                        View itemView;
                        // With three items, index 0 uses the first-item layout, index 1 uses
                        // menu_item and index 2 uses the last-item layout.
                        if (i == 0) {
                            itemView = itemInflater.inflate(R.layout.first_desktop_menu_item, null, false);
                        } else if (i < themeItems.size() - 1) {
                            itemView = itemInflater.inflate(R.layout.menu_item, null, false);
                        } else {
                            itemView = itemInflater.inflate(R.layout.last_desktop_menu_item, null, false);
                        }
                        ((TextView) itemView.findViewById(R.id.item_text)).setText(themeItems.get(i).label);
                        itemView.findViewById(R.id.item_image).setBackgroundResource(themeItems.get(i).icon);
                        themePopup.menuContainer.addView(itemView);
                        itemView.setTag(i);
                        // Clicks on submenu rows go to the ContextMenu2 itself, which reads the
                        // same 0-based tags.
                        itemView.setOnClickListener(themePopup);
                    }
                    final View themeMenuView = themePopup.menuView;
                    themeMenuView.setVisibility(View.VISIBLE);
                    themeMenuView.setX(0f);
                    themeMenuView.setY(0f);
                    // Marking the popup enabled lets hidePopups tear it down on the next click or
                    // close.
                    themePopup.enabled = true;
                    break;
                case 1:
                    hidePopups();
                    // Unlike the theme and page submenus, the options submenu builds its own rows
                    // through populateMenu.
                    optionsPopup = new ContextMenu2(activity, listener, (byte) 2);
                    attachView(optionsPopup.menuView);
                    optionsPopup.populateMenu();
                    final View optionsMenuView = optionsPopup.menuView;
                    optionsMenuView.setVisibility(View.VISIBLE);
                    optionsMenuView.setX(0f);
                    optionsMenuView.setY(0f);
                    optionsPopup.enabled = true;
                    break;
                case 2:
                    hidePopups();
                    // Any exception from the activity action becomes a long toast, and the menu
                    // then closes through the block at the end.
                    try {
                        activity.handleDesktopMenuAction();
                    } catch (Exception e) {
                        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    hidePopups();
                    pagePopup = new ContextMenu2(activity, listener, (byte) 1);
                    attachView(pagePopup.menuView);
                    Context pageContext = pagePopup.activity;
                    pagePopup.labelView.setText(R.string.desktopMenu);
                    ArrayList<MenuItem> pageItems = new ArrayList<>();
                    int[] pageIcons = {R.drawable.add_page, R.drawable.remove_page};
                    // Two fixed entries: 0 adds a page and 1 removes a page.
                    for (int i = 0; i < 2; i++) {
                        MenuItem item = new MenuItem();
                        if (i == 0) {
                            item.label = pageContext.getString(R.string.add_page);
                            item.icon = pageIcons[i];
                        } else {
                            item.label = pageContext.getString(R.string.remove_page);
                            item.icon = pageIcons[i];
                        }
                        pageItems.add(item);
                    }
                    for (int i = 0; i < pageItems.size(); i++) {
                        LayoutInflater itemInflater = LayoutInflater.from(pageContext);
                        View itemView;
                        // With only two items there is no middle row, so index 1 goes straight to
                        // the last-item layout.
                        if (i == 0) {
                            itemView = itemInflater.inflate(R.layout.first_desktop_menu_item, null, false);
                        } else {
                            itemView = itemInflater.inflate(R.layout.last_desktop_menu_item, null, false);
                        }
                        ((TextView) itemView.findViewById(R.id.item_text)).setText(pageItems.get(i).label);
                        itemView.findViewById(R.id.item_image).setBackgroundResource(pageItems.get(i).icon);
                        pagePopup.menuContainer.addView(itemView);
                        itemView.setTag(i);
                        itemView.setOnClickListener(pagePopup);
                    }
                    final View pageMenuView = pagePopup.menuView;
                    pageMenuView.setVisibility(View.VISIBLE);
                    pageMenuView.setX(0f);
                    pageMenuView.setY(0f);
                    pagePopup.enabled = true;
                    break;
                case 4:
                    // The settings object holds the shared state for the dialog. Every checkbox
                    // listener, the background worker and the dialog buttons receive this same
                    // object.
                    final SettingsState settings = new SettingsState(activity);
                    settings.selectedIndex = 0;
                    String sortPreference = DownloadDir.getSavedPackageName(activity);
                    settings.savedPackageName = sortPreference;
                    AlertDialogBuilder builder = new AlertDialogBuilder(new MaterialDialogContext(activity, R.style.MaterialDialogTheme));
                    View v = LayoutInflater.from(new MaterialDialogContext(activity, R.style.MaterialDialogTheme)).inflate(R.layout.desktop_shortcuts_dialog_layout, null);
                    String title = activity.getString(R.string.select_desktop_icons);
                    DialogParams params = (DialogParams) builder.params;
                    params.title = title;
                    // Because the dialog is not cancelable, only its OK and Cancel buttons close
                    // it.
                    params.cancelable = false;
                    params.view = v;
                    final CompoundButton recycleBin = v.findViewById(R.id.cb_recycle_bin);
                    final CompoundButton theme = v.findViewById(R.id.cb_theme);
                    final CompoundButton settingsIcon = v.findViewById(R.id.cb_settings);
                    final CompoundButton wallpaper = v.findViewById(R.id.cb_wallpaper);
                    final CompoundButton widget = v.findViewById(R.id.cb_widgets);
                    final CompoundButton appsGames = v.findViewById(R.id.cb_apps_games);
                    final CompoundButton lockedApps = v.findViewById(R.id.cb_locked_apps);
                    final CompoundButton hiddenApps = v.findViewById(R.id.cb_hidden_apps);
                    final CompoundButton flash = v.findViewById(R.id.cb_flash);
                    final CompoundButton booster = v.findViewById(R.id.cb_booster);
                    final CompoundButton spinWheel = v.findViewById(R.id.cb_spin_wheel);
                    final RelativeLayout rlSpinWheel = v.findViewById(R.id.rl_spin_wheel);
                    final CompoundButton dailyCheckIn = v.findViewById(R.id.cb_daily_checkin);
                    final RelativeLayout rlDailyCheckIn = v.findViewById(R.id.rl_daily_checkin);
                    final RelativeLayout rlRecycleBin = v.findViewById(R.id.rl_recycle_bin);
                    final RelativeLayout rlTheme = v.findViewById(R.id.rl_theme);
                    final RelativeLayout rlSettings = v.findViewById(R.id.rl_settings);
                    final RelativeLayout rlWallpaper = v.findViewById(R.id.rl_wallpaper);
                    final RelativeLayout rlWidgets = v.findViewById(R.id.rl_widgets);
                    final RelativeLayout rlAppsGames = v.findViewById(R.id.rl_apps_games);
                    final RelativeLayout rlLockedApps = v.findViewById(R.id.rl_locked_apps);
                    final RelativeLayout rlHiddenApps = v.findViewById(R.id.rl_hidden_apps);
                    final RelativeLayout rlFlash = v.findViewById(R.id.rl_flash);
                    // The wallpaper and widget rows are always hidden. Their checkboxes still get
                    // listeners and are still passed to the worker and the OK handler.
                    rlWallpaper.setVisibility(View.GONE);
                    rlWidgets.setVisibility(View.GONE);
                    if (MainActivity.isPremium) {
                        rlSpinWheel.setVisibility(View.GONE);
                        rlDailyCheckIn.setVisibility(View.GONE);
                    }
                    // Copies the stored on/off value of each known desktop icon into settings. It
                    // does this by matching substrings of the packageName of each DesktopIcon in
                    // activity.animating. The first matching branch wins, so an entry whose name
                    // contains "launcher_flash" sets only flashlight. Every element of animating
                    // must be a DesktopIcon, or the cast throws.
                    if (settings.savedPackageName != null) {
                        for (int i = 0; i < activity.animating.size(); i++) {
                            if (((DesktopIcon) activity.animating.get(i)).packageName.contains("computer.recycle.bin")) {
                                boolean recycleBinValue = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_widget_setting")) {
                                settings.widgetSetting = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_wallpaper")) {
                                settings.wallpaper = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_app_locked")) {
                                settings.lockedApps = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_app_hidden")) {
                                settings.hiddenApps = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_flash")) {
                                settings.flashlight = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_booster")) {
                                settings.booster = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_spin_wheel")) {
                                settings.spinWheel = ((DesktopIcon) activity.animating.get(i)).value;
                            } else if (((DesktopIcon) activity.animating.get(i)).packageName.contains("launcher_daily_checkin")) {
                                settings.dailyCheckin = ((DesktopIcon) activity.animating.get(i)).value;
                            }
                        }
                    }
                    // This worker gets the settings object and all twelve checkboxes. It runs on
                    // its own thread while the listeners below are being attached.
                    new Thread(new ToggleRowHolder(settings,
                            recycleBin, theme, settingsIcon, wallpaper, widget, appsGames, lockedApps,
                            hiddenApps, flash, booster, spinWheel, dailyCheckIn))
                            .start();

                    // Each checkbox gets an IconToggleListener with its own byte code that picks
                    // which setting it flips. The apps-and-games box uses ActionListener2 instead.
                    recycleBin.setOnClickListener(new IconToggleListener(settings, recycleBin, (byte) 3));
                    theme.setOnClickListener(new IconToggleListener(settings, theme, (byte) 4));
                    settingsIcon.setOnClickListener(new IconToggleListener(settings, settingsIcon, (byte) 5));
                    wallpaper.setOnClickListener(new IconToggleListener(settings, wallpaper, (byte) 6));
                    appsGames.setOnClickListener(new ActionListener2(settings, (byte) 10));
                    widget.setOnClickListener(new IconToggleListener(settings, widget, (byte) 7));
                    lockedApps.setOnClickListener(new IconToggleListener(settings, lockedApps, (byte) 8));
                    hiddenApps.setOnClickListener(new IconToggleListener(settings, hiddenApps, (byte) 9));
                    flash.setOnClickListener(new IconToggleListener(settings, flash, (byte) 10));

                    booster.setOnClickListener(new IconToggleListener(settings, booster, (byte) 0));
                    spinWheel.setOnClickListener(new IconToggleListener(settings, spinWheel, (byte) 1));
                    dailyCheckIn.setOnClickListener(new IconToggleListener(settings, dailyCheckIn, (byte) 2));

                    // Tapping a row forwards to its checkbox, and the byte code picks the branch.
                    // The apps-and-games row uses RowCheckListener.
                    rlAppsGames.setOnClickListener(new RowCheckListener(appsGames, (byte) 0));

                    rlWallpaper.setOnClickListener(new RowClickListener(wallpaper, (byte) 3));
                    rlWidgets.setOnClickListener(new RowClickListener(widget, (byte) 4));

                    rlRecycleBin.setOnClickListener(new RowClickListener(recycleBin, (byte) 0));
                    rlTheme.setOnClickListener(new RowClickListener(theme, (byte) 1));
                    rlSettings.setOnClickListener(new RowClickListener(settingsIcon, (byte) 2));

                    rlLockedApps.setOnClickListener(new RowClickListener(lockedApps, (byte) 5));
                    rlHiddenApps.setOnClickListener(new RowClickListener(hiddenApps, (byte) 6));
                    rlFlash.setOnClickListener(new RowClickListener(flash, (byte) 7));

                    rlSpinWheel.setOnClickListener(new RowClickListener(spinWheel, (byte) 8));
                    rlDailyCheckIn.setOnClickListener(new RowClickListener(dailyCheckIn, (byte) 9));

                    builder.setNegativeButton(android.R.string.cancel, new DialogButtonListener((byte) 1));
                    // The OK handler receives the same twelve checkboxes and settings, so it can
                    // read the final choices.
                    builder.setPositiveButton(android.R.string.ok, new DesktopIconsClickListener(settings,
                            recycleBin, theme, settingsIcon, wallpaper, widget, appsGames,
                            lockedApps, hiddenApps, flash, booster, spinWheel, dailyCheckIn));

                    Dialog dialog = builder.create();
                    dialog.show();
                    // The dismiss listener is attached after show() and gets the same settings
                    // object.
                    dialog.setOnDismissListener(new DismissListener(settings, (byte) 2));

                    break;
                case 5:
                    ((HomeScreenView) listener).autoArrange(false);
                    break;
                case 6:
                    // The title is set before openSettings, so the settings screen can read it
                    // from the activity.
                    activity.settingsTitle = "Launcher Settings";
                    activity.openSettings();
                    break;
                case 7:
                    // The string argument is passed to the premium dialog to tell it that it was
                    // opened from the home menu.
                    new PremiumFeaturesDialog(activity, "home_menu").show2();
                    break;
            }
        }
        // Items 0, 1 and 3 open a submenu, so the menu stays visible for them
        if ((Integer) view.getTag() != 0 && (Integer) view.getTag() != 1 && (Integer) view.getTag() != 3) {
            // Clearing the rows here lets the next populateMenu start from an empty container.
            // dismissMenu then tells the home screen that the menu is gone.
            hidePopups();
            menuContainer.removeAllViews();
            ((HomeScreenView) listener).dismissMenu();
            container.setVisibility(View.GONE);
        }
    }
}
