/*
 * Checks two paths into the wallpaper browser. From launcher settings, the default three
 * wallpapers and three categories load. A tap on the third category chip narrows the grid to
 * dunes, and that tile opens a detail intent with the item as JSON and the stock flag set. From
 * the depth tab, the single mountain item opens the depth preview, with two layers in its JSON.
 * Grids are measured and laid out before tiles are clicked, and lists are polled until the server
 * content arrives.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.model.WallpaperItem;
import com.google.gson.Gson;
import com.system.launcher.ios14.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpapers screen browses the catalogue server: categories, the depth tab, and opening a wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ThemesWallpapersTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void categoriesFilterTheGridAndAChosenWallpaperOpensItsPreview() throws Exception {
        FileExplorerApp.closeDatabase();
        // Launcher settings' "Wallpapers" row opens the wallpapers screen.
        LauncherSettingsActivity settings = ThemesContentRule.openLauncherSettings();
        settings.findViewById(R.id.rl_wallpapers).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpapersActivity.class.getName(), open.getComponent().getClassName());
        WallpapersActivity activity = Robolectric.buildActivity(WallpapersActivity.class, open).setup().get();
        // Both sizes are polled together, since wallpapers and categories may arrive separately;
        // index 2 is the third category, Desert.
        ThemesDepthTest.waitFor(() -> activity.wallpapers.size() == 3 && activity.categories.size() == 3);
        assertEquals("Desert", activity.categories.get(2));

        RecyclerView chips = activity.findViewById(R.id.rv_categories);
        chips.measure(0, 0);
        // A 100-pixel strip is laid out so the chip at position 2, the Desert one checked above,
        // gets a holder.
        chips.layout(0, 0, 1000, 100);
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        ThemesDepthTest.waitFor(() -> activity.wallpapers.size() == 1);
        assertEquals("dunes", activity.wallpapers.get(0).id);

        RecyclerView grid = activity.findViewById(R.id.rv_wallpapers);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The whole item is passed as Gson JSON, so parsing it back yields the same id.
        assertEquals("dunes", new Gson().fromJson(detail.getStringExtra("item_json"), WallpaperItem.class).id);
        assertTrue(detail.getBooleanExtra("is_stock", false));
    }

    @Test
    public void theDepthTabListsDepthWallpapersAndOpensTheDepthPreview() throws Exception {
        WallpapersActivity activity = ThemesContentRule.openWallpapers();
        activity.tabViews[4].performClick();
        // The mountain id identifies the depth list, so the wait can't end on items left from the
        // default tab.
        ThemesDepthTest.waitFor(() -> activity.wallpapers.size() == 1 && "mountain".equals(activity.wallpapers.get(0).id));
        RecyclerView grid = activity.findViewById(R.id.rv_wallpapers);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview class is compared by name as a string rather than through a class reference.
        assertEquals("com.calroro.os14launcher.depth.DepthPreviewActivity", preview.getComponent().getClassName());
        // Two layers in the parsed DepthWallpaper show that the item is passed with its layers in
        // depth_item_json.
        assertEquals(2, new Gson().fromJson(preview.getStringExtra("depth_item_json"), DepthWallpaper.class).layers.size());
    }
}
