/*
 * Covers depth wallpapers against the test content server. One test taps a catalogue item on the
 * wallpapers screen, waits for the preview's two layers and applies it. Another checks that the
 * settings depth row shows a dialog until MainActivity.isPremium is set. Another applies an item
 * directly and then edits its saved settings, and the last shows that a paid item stays unapplied
 * after its unlock offer is accepted. waitFor and findText are shared with the other catalogue
 * tests.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthSettings;
import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Depth wallpapers: a catalogue item previewed and applied, then customised in the depth settings. */
@RunWith(RobolectricTestRunner.class)
public class ThemesDepthTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    /**
     * Polls the condition, idling the main looper between checks and sleeping 20 ms so background
     * threads can post their results. The loop stops once SystemClock uptime passes the mark set
     * 20000 ms ahead at entry, or on interrupt. It never fails by itself, so a condition that
     * stays false shows up in the caller's next assertion.
     */
    static void waitFor(BooleanSupplier done) {
        long end = SystemClock.uptimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > 0 && SystemClock.uptimeMillis() > end) break;
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
    }

    /**
     * Depth-first search, children in order, for the first TextView whose text equals the given
     * string; returns null when none matches.
     */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private DepthWallpaper catalogueItem() throws Exception {
        // Fetches the depth list the app requests, served by the rule's server, and takes its
        // first entry as the item under test.
        String json = content.get("https://api.launcher-content.example/lock-themes-api?kind=depth&limit=100");
        return new Gson().fromJson(json, DepthWallpaper.ListResponse.class).data.get(0);
    }

    @Test
    public void previewLoadsTheLayersAndApplyMakesItTheAppliedDepthWallpaper() throws Exception {
        // From the start: home menu -> launcher settings -> wallpapers, its depth tab, the first depth wallpaper.
        WallpapersActivity wallpapers = ThemesContentRule.openWallpapers();
        // Tab index 4 is the depth tab. Its one served wallpaper must load before the grid is laid
        // out by hand and its first cell tapped.
        wallpapers.tabViews[4].performClick();
        waitFor(() -> wallpapers.wallpapers.size() == 1);
        androidx.recyclerview.widget.RecyclerView grid = wallpapers.findViewById(com.system.launcher.ios14.R.id.rv_wallpapers);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(wallpapers).getNextStartedActivity();
        ActivityController<DepthPreviewActivity> controller = Robolectric.buildActivity(DepthPreviewActivity.class, intent).setup();
        DepthPreviewActivity activity = controller.get();
        assertEquals("Mountain", ((TextView) activity.findViewById(com.system.launcher.ios14.R.id.tv_depth_title)).getText().toString());
        // The wait for an enabled apply button comes before the layer checks, which expect both
        // layers of the served item to be present.
        waitFor(() -> activity.applyButton.isEnabled());
        assertNotNull(activity.depthPreview.layers);
        assertEquals(2, activity.depthPreview.layers.length);

        activity.applyButton.performClick();
        // After Apply the preview finishes with RESULT_OK, and DepthHelper.current returns the
        // stored item, whose second layer path must be an existing file.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DepthWallpaper applied = DepthHelper.current(activity);
        assertEquals("mountain", applied.id);
        assertTrue(new java.io.File(applied.layers.get(1)).isFile());
    }

    @Test
    public void settingsOpenTheDepthEditorForProOnlyAndWithoutAWallpaperItOffersToChooseOne() throws Exception {
        FileExplorerApp.closeDatabase();
        // Launcher settings' depth row: locked (the pro dialog) while unpaid, open once premium.
        LauncherSettingsActivity settings = ThemesContentRule.openLauncherSettings();
        settings.findViewById(com.system.launcher.ios14.R.id.rl_depth_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While isPremium is false the click starts nothing, and the latest dialog must be
        // showing.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Intent open;
        try {
            // isPremium is a static field seen by every test, so it is reset in finally even if
            // the click throws.
            MainActivity.isPremium = true;
            settings.findViewById(com.system.launcher.ios14.R.id.rl_depth_settings).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            open = shadowOf(settings).getNextStartedActivity();
        } finally {
            MainActivity.isPremium = false;
        }
        assertEquals(DepthSettingsActivity.class.getName(), open.getComponent().getClassName());
        DepthSettingsActivity activity = Robolectric.buildActivity(DepthSettingsActivity.class, open).setup().get();
        LinearLayout list = activity.listLayout;
        // With no depth wallpaper applied two rows are expected. The second row starts an activity
        // with wallpaper_tab 4, the depth tab of the wallpapers screen.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("wallpaper_tab", 0));
    }

    @Test
    public void settingsChangesAreSavedAndResetPlaceUndoesAMove() throws Exception {
        DepthWallpaper item = catalogueItem();
        // Applied as the preview's Apply does it, off the main thread.
        Application app = RuntimeEnvironment.getApplication();
        // Both layers are loaded on a separate executor thread, the way the preview's Apply runs,
        // and get() blocks until they are ready.
        android.graphics.Bitmap[] layers = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> new android.graphics.Bitmap[]{
                DepthPreviewActivity.loadBitmap(app, item.layers.get(0), 0, 0),
                DepthPreviewActivity.loadBitmap(app, item.layers.get(1), 0, 0)}).get();
        assertTrue(DepthHelper.apply(app, item, layers));
        DepthSettingsActivity activity = Robolectric.buildActivity(DepthSettingsActivity.class).setup().get();
        // Built with no extras, the settings screen shows the wallpaper just applied; its view's
        // layers arrive asynchronously, hence the wait.
        waitFor(() -> activity.wallpaperView.layers != null);
        assertEquals(2, activity.wallpaperView.layers.length);

        // "Show date" is a switch row; clicking the row toggles it.
        ((View) findText(activity.listLayout, "Show date").getParent().getParent()).performClick();
        assertFalse(DepthSettings.load(activity).showDate);
        assertFalse(activity.wallpaperView.wallpaper.showsDate());

        // An offsetX of 0.1 written straight into the settings and applied must show the warning.
        // Reset position then saves offsetX as 0 and hides the warning.
        activity.settings.offsetX = 0.1f;
        activity.applySettings();
        assertEquals(View.VISIBLE, activity.warningView.getVisibility());
        findText(activity.listLayout, "Reset position").performClick();
        assertEquals(0f, DepthSettings.load(activity).offsetX, 0f);
        assertEquals(View.GONE, activity.warningView.getVisibility());
    }

    @Test
    public void aPaidDepthWallpaperStaysLockedWhenNoRewardCanBeHad() throws Exception {
        DepthWallpaper item = catalogueItem();
        // is_paid is set on the parsed item, which is handed to the preview as JSON through the
        // depth_item_json extra.
        item.is_paid = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepthPreviewActivity.class)
                .putExtra("depth_item_json", new Gson().toJson(item));
        DepthPreviewActivity activity = Robolectric.buildActivity(DepthPreviewActivity.class, intent).setup().get();
        waitFor(() -> activity.applyButton.isEnabled());
        activity.applyButton.performClick();
        // The unlock offer: watching a video is the only way in, and this build has no ad to show.
        android.app.AlertDialog offer = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Accepting the offer closes the dialog but applies nothing: the preview stays open and
        // DepthHelper.current stays null.
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(null, DepthHelper.current(activity));
    }
}
