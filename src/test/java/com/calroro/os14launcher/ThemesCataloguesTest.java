/*
 * Opens the catalogue from the home screen and checks its six-page pager. The fonts page lists one
 * category, and the stickers page loads its categories and the first category's stickers. A
 * download writes the sticker file under the app's external files dir, and tapping the second
 * category swaps in that category's stickers.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.model.StickerItem;
import com.calroro.os14launcher.model.StickersCategory;
import com.system.launcher.ios14.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MainActivityTask2;
import unnamed.StickersFragment;
import unnamed.ThemeListFragment;
import unnamed.ThemesPagerAdapter;

/** The catalogue screen: each section lists its categories, and stickers load by category. */
@RunWith(RobolectricTestRunner.class)
public class ThemesCataloguesTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void sectionsShowTheirCategoriesAndStickersLoadByCategory() throws Exception {
        FileExplorerApp.closeDatabase();
        // The home menu's "Wallpapers" entry (its options submenu, MainActivityTask2 kind 1 on entry 1) opens the catalogue.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        new MainActivityTask2(home, home.homePages.pages.get(0), 1, (byte) 1).run();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemesNewActivity.class.getName(), open.getComponent().getClassName());
        ThemesNewActivity activity = Robolectric.buildActivity(ThemesNewActivity.class, open).setup().get();
        ThemesPagerAdapter adapter = (ThemesPagerAdapter) activity.pager.getAdapter();
        // Of the six fragments, index 3 is a ThemeListFragment for fonts and index 4 is the
        // StickersFragment; both are read back through getFragment.
        assertEquals(6, adapter.getCount());
        ThemeListFragment fonts = (ThemeListFragment) adapter.getFragment(3);
        ThemesDepthTest.waitFor(() -> fonts.items.size() == 1);
        assertEquals("Sans", fonts.items.get(0));

        activity.navTabs[4].performClick();
        assertEquals(4, activity.pager.getCurrentItem());
        StickersFragment stickers = (StickersFragment) adapter.getFragment(4);
        ThemesDepthTest.waitFor(() -> stickers.items.size() == 2);
        // categories and items are read as untyped lists, so each element is cast to its sticker
        // model type.
        assertEquals("Animals", ((StickersCategory) stickers.categories.get(0)).name);
        assertEquals("cat", ((StickerItem) stickers.items.get(0)).stickerId);

        // Downloading a sticker saves it into the stickers folder, and the cell then shows it as saved.
        stickers.itemList.measure(0, 0);
        stickers.itemList.layout(0, 0, 1000, 2000);
        stickers.itemList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_download_sticker).performClick();
        java.io.File saved = new java.io.File(activity.getExternalFilesDir(null), "stickers/cat.png");
        // The download finishes on another thread. The wait ends only when the file has bytes and
        // the item adapter's extra field, a Set here, is empty again.
        ThemesDepthTest.waitFor(() -> saved.length() > 0 && ((java.util.Set) stickers.itemAdapter.extra).isEmpty());
        assertEquals(true, saved.length() > 0);

        stickers.categoryList.measure(0, 0);
        // The category list is laid out by hand so that a view holder exists at position 1, the
        // second category.
        stickers.categoryList.layout(0, 0, 1000, 100);
        stickers.categoryList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the second category reloads items, which must then hold only that category's
        // single sticker.
        ThemesDepthTest.waitFor(() -> stickers.items.size() == 1);
        assertEquals("apple", ((StickerItem) stickers.items.get(0)).stickerId);
    }
}
