/*
 * Places the launcher's built-in desktop icons on the shown home page and checks what a tap on
 * each one opens. placeIcons starts a home through HomeMenuTest, adds one ViewItem per row and
 * lets the main looper settle. tap finds an icon by its label, clicks it and settles again.
 * started also asserts that an activity was launched and returns its intent. Robolectric's
 * getNextStartedActivity removes each intent it returns, so every tap must be followed by its own
 * read before the next tap. Each dialog is dismissed before the next tap so that the latest-dialog
 * checks see only their own dialog.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.calroro.os14launcher.activity.DailyCheckinActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import desktop.Entity.ViewItem;
import unnamed.LauncherItemView;
import unnamed.PreferencesProvider;
import unnamed.SpinWheelDialog;

/** The launcher's own desktop icons (the desktop icons dialog's and ShortcutPrefs' keys): a tap opens each feature. */
@RunWith(RobolectricTestRunner.class)
public class HomeSystemIconsTest {

    /**
     * Runs before each test: the shared database is closed and StartRunner installs three apps, so
     * every test builds its home from the same setup.
     */
    @Before
    public void reset() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
    }

    /** Places the icons as DesktopIconsClickListener does (addDesktopIcon on the page shown). */
    static MainActivity placeIcons(String[][] icons) throws Exception {
        MainActivity home = HomeMenuTest.start();
        for (String[] icon : icons) {
            // Each row gives label, type, icon name and key in that order. Every icon goes on the
            // page the pager shows at that moment, and null is passed as the second argument.
            home.addDesktopIcon(new ViewItem(icon[0], icon[1], icon[2], icon[3], home.pager.getCurrentItem()), null);
        }
        // Settling after all the adds lets the views for the new items be built before any lookup.
        HomeScreenTest.settle();
        return home;
    }

    static LauncherItemView tap(MainActivity home, String label) throws Exception {
        // The label is the assert message, so a missing icon fails with its own name.
        LauncherItemView icon = HomeMenuTest.icon(home, label);
        assertNotNull(label, icon);
        icon.performClick();
        // The click's posted work has to run before the caller inspects dialogs, toasts or started
        // intents.
        HomeScreenTest.settle();
        return icon;
    }

    static Intent started(MainActivity home, String label) throws Exception {
        tap(home, label);
        // Null here means the tap started no activity, and the assert reports which label did
        // that.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(label, intent);
        return intent;
    }

    @Test
    public void eachSystemIconOpensItsFeature() throws Exception {
        // The labels are read from the resources, so they match the text the home shows in any
        // locale.
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        String settings = c.getString(R.string.launcher_settings), wallpapers = c.getString(R.string.wallpapers),
                themes = c.getString(R.string.themes), widgets = c.getString(R.string.widgets),
                explore = c.getString(R.string.explore_title), games = c.getString(R.string.games_title),
                tools = c.getString(R.string.tools_title), flash = c.getString(R.string.flashlight),
                spin = c.getString(R.string.spin_wheel), checkin = c.getString(R.string.daily_checkin_title),
                pro = c.getString(R.string.remove_ads), locked = c.getString(R.string.locked_apps);
        // The row order has no effect on the checks, because each check looks up its icon by
        // label. Only the locked-apps row uses a type other than SystemIcon.
        MainActivity home = placeIcons(new String[][]{
                {settings, "SystemIcon", "widget_setting", "launcher_widget_setting"},
                {wallpapers, "SystemIcon", "widget_wallpaper", "launcher_wallpaper"},
                {themes, "SystemIcon", "customise_desktop_icon", "computer.theme"},
                {widgets, "SystemIcon", "widgets_desktop_icon", "launcher_widgets"},
                {explore, "SystemIcon", "apps_games_desktop_icon", "launcher_apps_games"},
                {games, "SystemIcon", "home_ai_games", "launcher_games"},
                {tools, "SystemIcon", "home_ai_tools", "launcher_tools"},
                {flash, "SystemIcon", "widget_flash", "launcher_flash"},
                {spin, "SystemIcon", "widget_spin_wheel", "launcher_spin_wheel"},
                {checkin, "SystemIcon", "widget_daily_check", "launcher_daily_checkin"},
                {pro, "SystemIcon", "remove_ads_icon", "computer.remove_ads"},
                {locked, "LockedAppFolderIcon", "locked_app_folder", "launcher_app_locked"}});

        assertEquals(LauncherSettingsActivity.class.getName(), started(home, settings).getComponent().getClassName());
        assertEquals(ThemesNewActivity.class.getName(), started(home, wallpapers).getComponent().getClassName());
        Intent theme = started(home, themes);
        // Joining the class name and the tab_pos extra lets one assert check both. A missing extra
        // gives the default -1, so "#-1" would fail against "#0".
        assertEquals(ThemesActivity.class.getName() + "#0", theme.getComponent().getClassName() + "#" + theme.getIntExtra("tab_pos", -1));
        tap(home, widgets);
        // The widgets icon opens the home's own picker dialog, not an activity. The dialog is
        // dismissed so it does not cover the next taps.
        assertTrue(home.widgetPicker.dialogWindowHost.isShowing());
        home.widgetPicker.dialogWindowHost.dismiss();
        assertEquals(ExploreActivity.class.getName(), started(home, explore).getComponent().getClassName());
        assertEquals(GamesActivity.class.getName(), started(home, games).getComponent().getClassName());
        assertEquals(ToolsActivity.class.getName(), started(home, tools).getComponent().getClassName());
        Intent tool = started(home, flash);
        // A missing "tool" extra would give "#null" and fail the check.
        assertEquals(ToolActivity.class.getName() + "#FLASHLIGHT", tool.getComponent().getClassName() + "#" + tool.getStringExtra("tool"));
        tap(home, spin);
        // SpinWheelDialog is checked by type through the latest dialog and then dismissed, so the
        // pro icon's dialog is the one read next.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpinWheelDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(DailyCheckinActivity.class.getName(), started(home, checkin).getComponent().getClassName());
        // The go-pro icon offers the purchase (the billing stand-in answers unpaid).
        tap(home, pro);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof unnamed.AppDialog && offer.isShowing());
        offer.dismiss();
        // The locked apps folder loads its apps (none locked yet: it says so).
        tap(home, locked);
        // The expected toast is the folder_is_empty string with the folder's label filled in.
        assertEquals(c.getString(R.string.folder_is_empty, locked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenAppsFolderAsksForThePinFirst() throws Exception {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // The PIN has to be stored before the home starts and the icon is tapped. The icon is then
        // expected to ask for it instead of listing apps.
        PreferencesProvider.getPreferences(c).edit().putString("hideAppPin", "2468").commit();
        String hidden = c.getString(R.string.hidden_apps);
        MainActivity home = placeIcons(new String[][]{{hidden, "HiddenAppFolderIcon", "hidden_apps_folder", "launcher_app_hidden"}});
        tap(home, hidden);
        Dialog pin = ShadowDialog.getLatestDialog();
        // A null toast means no empty-folder message appeared, so the dialog came before any
        // folder contents were loaded.
        assertTrue(pin != null && pin.isShowing() && ShadowToast.getTextOfLatestToast() == null);
    }
}
