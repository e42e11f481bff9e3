/*
 * Runs three flows through WallpapersActivity and WallpaperDetailActivity. A stock wallpaper is
 * applied to the system slot. The video and 3D tabs each list one item, and the parallax tab's
 * item is saved into preferences. A gallery pick becomes a detail intent. Two helpers share the
 * work: chooseFirst lays out the grid and returns the intent its first tile starts, and applyFrom
 * builds the detail from that intent, taps apply and waits for the applied flag.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.system.launcher.ios14.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferencesProvider;

/** A wallpaper chosen on the wallpapers screen is previewed and set: stock ones as the system wallpaper, parallax ones for home. */
@RunWith(RobolectricTestRunner.class)
public class ThemesWallpaperDetailTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    /**
     * Measure and layout must come first, or the first tile has no holder to click; the returned
     * intent is the one that tap recorded.
     */
    private static Intent chooseFirst(WallpapersActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_wallpapers);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns only after wallpaperApplied turns true, so callers can read the bitmap or
     * preferences at once.
     */
    private static WallpaperDetailActivity applyFrom(Intent detail) {
        WallpaperDetailActivity activity = Robolectric.buildActivity(WallpaperDetailActivity.class, detail).setup().get();
        activity.applyButton.performClick();
        ThemesDepthTest.waitFor(() -> activity.wallpaperApplied);
        return activity;
    }

    @Test
    public void aStockWallpaperIsSetAsTheSystemWallpaper() throws Exception {
        WallpapersActivity wallpapers = ThemesContentRule.openWallpapers();
        // The default tab lists three wallpapers, and the first one is Dunes, whose title the
        // detail then shows.
        ThemesDepthTest.waitFor(() -> wallpapers.wallpapers.size() == 3);
        WallpaperDetailActivity detail = applyFrom(chooseFirst(wallpapers));
        assertEquals("Dunes", detail.titleView.getText().toString());
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(detail.getString(R.string.wallpaper_set_successfully), detail.applyStatusText.getText().toString());
    }

    @Test
    public void theVideoAnd3dTabsListTheirsAndAParallaxWallpaperIsStoredForTheHomeScreen() throws Exception {
        WallpapersActivity wallpapers = ThemesContentRule.openWallpapers();
        wallpapers.tabViews[2].performClick();
        // Each wait checks the id as well as the size, because the list may still hold the
        // previous tab's single item; size alone could pass too early.
        ThemesDepthTest.waitFor(() -> wallpapers.wallpapers.size() == 1 && "rain".equals(wallpapers.wallpapers.get(0).id));
        assertEquals("rain", wallpapers.wallpapers.get(0).id);
        wallpapers.tabViews[3].performClick();
        ThemesDepthTest.waitFor(() -> wallpapers.wallpapers.size() == 1 && "cube".equals(wallpapers.wallpapers.get(0).id));
        assertEquals("cube", wallpapers.wallpapers.get(0).id);
        wallpapers.tabViews[1].performClick();
        ThemesDepthTest.waitFor(() -> wallpapers.wallpapers.size() == 1 && "aurora".equals(wallpapers.wallpapers.get(0).id));
        Intent detail = chooseFirst(wallpapers);
        // The aurora tile marks its intent as parallax; after applying, preferences hold the
        // active flag and the top-layer URL instead.
        assertTrue(detail.getBooleanExtra("is_parallax", false));
        WallpaperDetailActivity activity = applyFrom(detail);
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        assertTrue(prefs.getBoolean("is_parallax_active", false));
        assertTrue(prefs.getString("parallax_top_url", "").endsWith("/aurora_top.png"));
    }

    @Test
    public void aGalleryPhotoOpensThePreviewAsAGalleryWallpaper() throws Exception {
        WallpapersActivity wallpapers = ThemesContentRule.openWallpapers();
        // Tab 5 hosts the gallery fragment, which exists only once selected, so both the fragment
        // and its view are polled before the pick button is used.
        wallpapers.tabViews[5].performClick();
        ThemesDepthTest.waitFor(() -> wallpapers.galleryFragment != null && wallpapers.galleryFragment.getView() != null);
        wallpapers.galleryFragment.getView().findViewById(R.id.btn_pick_photo).performClick();
        // The pick is started for a result, so it is read from the for-result record, not from
        // getNextStartedActivity.
        Intent pick = shadowOf(wallpapers).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the photo URI as the picker's answer; the screen then starts the
        // detail with that URI as url and Gallery as type.
        shadowOf(wallpapers).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent detail = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(photo.toString(), detail.getStringExtra("url"));
        assertEquals("Gallery", detail.getStringExtra("type"));
    }
}
