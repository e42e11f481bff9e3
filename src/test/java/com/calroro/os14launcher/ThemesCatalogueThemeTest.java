/*
 * Walks from the home screen into the theme catalogue. The first tab's categories load from the
 * test content server, a tapped category fills its theme list with one theme, and a tapped theme
 * starts ThemeDetailActivity with its position. The second test sets a listener on
 * ThemeClickHandler and checks that the listener takes the tap and no activity is started.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.model.ThemeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.MainActivityTask2;
import unnamed.ThemeClickHandler;
import unnamed.ThemeListFragment;
import unnamed.ThemesPagerAdapter;

/** The catalogue's themes section: a category lists its themes, and a tapped theme opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemesCatalogueThemeTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void tappedThemeOfACategoryOpensItsDetail() throws Exception {
        FileExplorerApp.closeDatabase();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        // Runs the home menu task whose started intent, taken off the home activity's shadow,
        // builds the catalogue activity.
        new MainActivityTask2(home, home.homePages.pages.get(0), 1, (byte) 1).run();
        ThemesNewActivity activity = Robolectric.buildActivity(ThemesNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ThemeListFragment themes = (ThemeListFragment) ((ThemesPagerAdapter) activity.pager.getAdapter()).getFragment(0);
        // The loads run off the main thread, so waitFor spins the looper until the fragment holds
        // the two categories served from the test content.
        ThemesDepthTest.waitFor(() -> themes.items.size() == 2);
        // The RecyclerView has no parent to size it, so it is measured and laid out by hand;
        // without this there is no view holder at position 0 to click.
        layout(themes.list);
        themes.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemesDepthTest.waitFor(() -> themes.themes.size() == 1);
        assertEquals("Ocean", themes.themes.get(0).name);

        layout(themes.themeList);
        themes.themeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the tapped theme's list position, here 0. A default of -1
        // makes a missing extra fail the check.
        assertEquals(0, open.getIntExtra("position", -1));
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
        assertEquals("Ocean", detail.titleView.getText().toString());
        assertEquals("ocean_pack", detail.themeItem.iconPack.id);
    }

    @Test
    public void aRegisteredListenerHearsTheTapInsteadOfTheDetailScreen() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThemeItem item = new ThemeItem();
        item.id = "ocean";
        ArrayList<ThemeItem> items = new ArrayList<>();
        items.add(item);
        ThemeClickHandler handler = new ThemeClickHandler(activity, items);
        Object[] heard = new Object[2];
        handler.listener = (ThemeClickHandler.ThemeListener) (themeItem, position) -> { heard[0] = themeItem; heard[1] = position; };
        // Built with the item, position 3 and kind 13, this click must hand the very same item
        // object and the position 3 to the listener.
        new unnamed.ActionClickListener6(handler, item, 3, (byte) 13).onClick(new View(activity));
        assertTrue(heard[0] == item);
        assertEquals(3, heard[1]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }
}
