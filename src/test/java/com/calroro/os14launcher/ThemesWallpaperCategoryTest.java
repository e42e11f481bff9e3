/*
 * Goes from the home menu into the catalogue, switches to its second tab and taps the second
 * category in that list. It checks that the started intent names Desert in its category extra. It
 * then builds the wallpapers screen from that same intent and expects only the dunes wallpaper to
 * be listed.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.background.WallpapersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MainActivityTask2;
import unnamed.ThemeListFragment;
import unnamed.ThemesPagerAdapter;

/** A wallpaper category tapped in the catalogue opens the wallpapers screen on that category. */
@RunWith(RobolectricTestRunner.class)
public class ThemesWallpaperCategoryTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void tappedCategoryOpensItsWallpapers() throws Exception {
        FileExplorerApp.closeDatabase();
        // The home menu's options submenu, its "Wallpapers" entry: the catalogue.
        MainActivity home = HomeMenuTest.start();
        new MainActivityTask2(home, home.homePages.pages.get(0), 1, (byte) 1).run();
        ThemesNewActivity catalogue = Robolectric.buildActivity(ThemesNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Tab 1 and pager page 1 share a position, so the fragment is fetched by the same index.
        catalogue.navTabs[1].performClick();
        ThemeListFragment section = (ThemeListFragment) ((ThemesPagerAdapter) catalogue.pager.getAdapter()).getFragment(1);
        ThemesDepthTest.waitFor(() -> section.items.size() == 2);
        section.list.measure(0, 0);
        // Layout creates the holders; position 1 must fall inside the 400-pixel height to be bound
        // and clicked.
        section.list.layout(0, 0, 1000, 400);
        section.list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent open = shadowOf(catalogue).getNextStartedActivity();
        assertEquals("Desert", open.getStringExtra("category"));
        WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, open).setup().get();
        // The wallpapers load after setup; a single dunes result shows the category filter was
        // applied when the screen opened.
        ThemesDepthTest.waitFor(() -> wallpapers.wallpapers.size() == 1);
        assertEquals("dunes", wallpapers.wallpapers.get(0).id);
    }
}
