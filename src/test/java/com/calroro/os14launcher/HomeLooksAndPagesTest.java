/*
 * Robolectric tests of the home's look and page handling. They check that a tinted look makes dock
 * icons show a bitmap other than the drawable they were given, and that removing the first page in
 * the page overview lowers both the stored and the live page count and moves a later page's app
 * down by one. They also check that the customise screen's appearance tile stores a choice, and
 * that the worm indicator's animation ends at dot height. The tests start the home, settle its
 * background work, read stored rows and tap rows by text through helpers of HomeMenuTest,
 * HomeScreenTest, HomeEditTest and HomeRecycleBinTest.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import com.calroro.os14launcher.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AsyncImageView;
import unnamed.LauncherUtils;

/** The home's look (tinted dock icons: AsyncImageView, BackgroundTask op 13), the page overview's remove button (PageSwitchTask 0) and the thin-worm page indicator animation. */
@RunWith(RobolectricTestRunner.class)
public class HomeLooksAndPagesTest {

    @Before
    public void installApps() {
        // Lets go of an earlier test's database handle so that this test's rows come from its own
        // data.
        FileExplorerApp.closeDatabase();
    }

    @After
    public void defaultLook() {
        // saveConfig persists, and the tinted test stores 4 as the first value, so the values 0,
        // 0, 205f, 1f are written back for whichever test runs next.
        LauncherUtils.saveConfig(RuntimeEnvironment.getApplication(), 0, 0, 205f, 1f);
    }

    @Test
    public void tintedLookTintsTheDockIcons() throws Exception {
        StartRunner.installApps(5);
        // Saved before the home starts, so the home's first bind already uses the tinted look; the
        // last three values match defaultLook.
        LauncherUtils.saveConfig(RuntimeEnvironment.getApplication(), 4, 0, 205f, 1f);
        MainActivity home = HomeMenuTest.start();
        HomeScreenTest.settle();
        java.util.List<AsyncImageView> icons = new java.util.ArrayList<>();
        collect(home.homeDock, icons);
        // An empty list would let the loop below pass without checking anything.
        assertTrue(!icons.isEmpty());
        for (AsyncImageView icon : icons) {
            // The drawable shown is the themed bitmap, not the one given.
            assertNotNull(icon.getGivenDrawable());
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
            // Reference inequality: the view shows a different object from the drawable that was
            // handed to it.
            assertTrue(icon.getDrawable() != icon.getGivenDrawable());
        }
    }

    /**
     * Depth-first walk: an AsyncImageView that holds a given drawable is added and not searched
     * further, any other ViewGroup has each child visited in order, and all other views are
     * ignored.
     */
    private static void collect(android.view.View view, java.util.List<AsyncImageView> out) {
        if (view instanceof AsyncImageView && ((AsyncImageView) view).getGivenDrawable() != null) {
            out.add((AsyncImageView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void removePageDropsThePageShownAndMovesTheNextDown() throws Exception {
        // 40 apps fill more than one page; edit mode's "+" opens the home menu, its desktop row the page overview.
        MainActivity home = HomeEditTest.startEditing(40);
        // The page count and App 40's page are read before the removal so the asserts afterwards
        // can compare against them.
        int pages = home.getPageCount();
        int lastPage = HomeMenuTest.stored("org.example.app40").get(0).pageNo;
        // lastPage >= 1 keeps App 40 off the first page, which is the page removed.
        assertTrue(pages >= 2 && lastPage >= 1);
        home.editAddButton.performClick();
        HomeScreenTest.settle();
        // tap climbs from the matching text view to its first ancestor with a click listener, so
        // the row is hit by its title at index 3.
        HomeRecycleBinTest.tap(home.rootLayout, home.getResources().getStringArray(com.system.launcher.ios14.R.array.desktop_menu_title_ads)[3]);
        HomeScreenTest.settle();
        // The first page's remove button (PageClickListener 1: LauncherUtils2.removeDesktopPage, PageSwitchTask 0).
        java.util.ArrayList<android.view.View> remove = new java.util.ArrayList<>();
        // Matched by content description, so the button needs no visible text; the first match is
        // taken.
        home.rootLayout.findViewsWithText(remove, home.getString(com.system.launcher.ios14.R.string.remove_page), android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        remove.get(0).performClick();
        HomeScreenTest.settle();
        // The stored count and the live count are both checked, so a removal that updates only one
        // of them fails.
        assertEquals(pages - 1, unnamed.LauncherPrefs.getPageCount(home));
        assertEquals(pages - 1, home.getPageCount());
        assertTrue(HomeMenuTest.stored("org.example.app01").isEmpty());
        // App 01 sat on the removed page and loses its row; App 40 moves down by one, for example
        // from page 1 to page 0.
        assertEquals(lastPage - 1, HomeMenuTest.stored("org.example.app40").get(0).pageNo);
        // The overlay lives in a static field and is dismissed here so it does not carry over into
        // the next test.
        unnamed.PageEditorOverlay.current.dismiss(0);
        HomeScreenTest.settle();
    }

    @Test
    public void customiseAppearanceTileOffersTheLooksAndStoresTheChoice() throws Exception {
        StartRunner.installApps(5);
        // Cleared before and after, so an appearance cached by another test cannot mask the value
        // this test stores.
        unnamed.HomeLayoutHelper.appearanceCache = null;
        MainActivity home = HomeMenuTest.start();
        String label = home.getString(com.system.launcher.ios14.R.string.customize);
        home.addDesktopIcon(new desktop.Entity.ViewItem(label, "SystemIcon", "customise_desktop_icon", "launcher_customise", 0), null);
        HomeScreenTest.settle();
        HomeMenuTest.icon(home, label).performClick();
        // Robolectric only records the started intent, so the test builds CustomiseActivity from
        // it by hand.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        com.calroro.os14launcher.activity.CustomiseActivity customise =
                org.robolectric.Robolectric.buildActivity(com.calroro.os14launcher.activity.CustomiseActivity.class, open).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = customise.findViewById(com.system.launcher.ios14.R.id.customise_list);
        int position = 0;
        while (!"appearance".equals(com.calroro.os14launcher.activity.CustomiseActivity.SECTIONS[position].key)) position++;
        // The holder is created and bound directly, so the tile exists without the list having to
        // lay itself out.
        androidx.recyclerview.widget.RecyclerView.ViewHolder tile = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(tile, position);
        tile.itemView.performClick();
        // The appearance choice (light, dark, system) is offered; light is stored and the screen stays open.
        android.widget.ListView options = SettingsLauncherTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        assertEquals(3, options.getCount());
        options.performItemClick(null, 0, 0);
        // Runs the posted work that stores the choice before the test reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("light", unnamed.PreferencesProvider.getPreferences(customise).getString("appearance", null));
        assertTrue(!customise.isFinishing());
        unnamed.HomeLayoutHelper.appearanceCache = null;
    }

    @Test
    public void thinWormPageIndicatorBuildsItsAnimation() {
        // From the dot at 10 to the one at 40, radius 5: the worm ends round again, as high as a dot (10).
        unnamed.InterpolatedAnimator worm = new unnamed.InterpolatedAnimator(null);
        // setProgress(1f) jumps to the end of the animation, so bounds holds its final shape: 10
        // is twice the radius of 5.
        worm.update(10, 40, 5, false).setProgress(1f);
        assertEquals(10, worm.bounds.count);
    }
}
