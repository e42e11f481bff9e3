/*
 * Drives the home screen into Explore and from there into the tools hub and a tool.
 * exploreFromTheHomeMenu returns the intent Explore starts with, hubFromHome follows a section
 * card to the hub, and toolFromHome taps a tool's tile; these helpers are static for reuse
 * elsewhere. Views are found by their displayed text, and clicks go to the nearest ancestor with a
 * listener. Waits are loops that settle the looper in small steps until the wanted text shows,
 * each with a cap on rounds.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ExpensesView;

/** Explore (the launcher's "Explore" entry): category cards open the tools hub, search opens a tool. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsExploreTest {

    /**
     * The card is taken to be the parent of the view showing the title; null when no view shows
     * that text.
     */
    static View card(ExploreActivity e, int titleRes) {
        View title = ToolsPanelsTest.withText(e.getWindow().getDecorView(), e.getString(titleRes));
        return title == null ? null : (View) title.getParent();
    }

    /**
     * A listener may sit on a container rather than the text itself, so the walk climbs to the
     * first ancestor that has one; it stops at the root and returns it, and returns null for null.
     */
    static View clickable(View v) {
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** The home screen's menu (edit mode, "+") has the Explore entry. */
    static Intent exploreFromTheHomeMenu() throws Exception {
        // ClickDelegate is static, so it is dismissed before a new home screen is built.
        unnamed.ClickDelegate.dismiss();
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        MainActivity home = c.get();
        HomeScreenTest.settle();
        View decor = home.getWindow().getDecorView();
        // The page places its icons once its items are read and the page is laid out.
        for (int i = 0; i < 100 && ToolsPanelsTest.withText(decor, "App 01") == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            ToolsFilesTest.settle(1);
        }
        // The long press brings up the entry for editing the home screen, which is then clicked
        // through its listening ancestor.
        ToolsPanelsTest.withText(decor, "App 01").performLongClick();
        ToolsFilesTest.settle(20);
        clickable(ToolsPanelsTest.withText(decor, home.getString(R.string.edit_home_screen))).performClick();
        ToolsFilesTest.settle(40);
        // editAddButton is the plus button that opens the menu holding Explore.
        home.editAddButton.performClick();
        // The menu comes up once its entries are loaded (a background thread).
        View explore = null;
        // Up to 200 single settle steps; if the entry never shows, explore stays null and the
        // click below fails.
        for (int i = 0; i < 200 && explore == null; i++) {
            ToolsFilesTest.settle(1);
            explore = ToolsPanelsTest.withText(decor, home.getString(R.string.explore_title));
        }
        clickable(explore).performClick();
        ToolsFilesTest.settle(10);
        // Explore covers the home: it stops, which ends its edit mode (a static controller, ClickDelegate).
        c.pause().stop();
        // The start was recorded on the application's shadow, so the intent is read from there
        // rather than from home.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** home -> Explore -> the card of the section (the Tools card for the titleless ones) -> the tools hub. */
    static ToolsActivity hubFromHome(unnamed.AppSection section) throws Exception {
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, exploreFromTheHomeMenu()).setup().get();
        card(explore, section.isTitleless() ? R.string.tools_title : section.titleRes).performClick();
        return Robolectric.buildActivity(ToolsActivity.class, shadowOf(explore).getNextStartedActivity()).setup().get();
    }

    /** home -> Explore -> the tool's section -> its tile: the intent the tile starts. */
    static Intent toolFromHome(unnamed.HubTool tool) throws Exception {
        ToolsActivity hub = hubFromHome(tool.section);
        // ToolsHubTest.tile finds the tile by the tool's title in the hub's locale.
        ToolsHubTest.tile(hub, hub.getString(tool.titleRes)).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void exploreOpensASectionOfTheHubAndItsTool() throws Exception {
        Intent fromHome = exploreFromTheHomeMenu();
        assertEquals(ExploreActivity.class.getName(), fromHome.getComponent().getClassName());
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, fromHome).setup().get();
        ToolsHubTest.shot(explore, "explore");
        card(explore, R.string.tools_title).performClick();
        assertEquals(ToolsActivity.class.getName(), shadowOf(explore).getNextStartedActivity().getComponent().getClassName());

        card(explore, R.string.apps_sec_money).performClick();
        Intent money = shadowOf(explore).getNextStartedActivity();
        // The money card passes MONEY as the category, and the hub built from it has no Battery
        // tile but does show Expenses.
        assertEquals("MONEY", money.getStringExtra("category"));
        ToolsActivity hub = Robolectric.buildActivity(ToolsActivity.class, money).setup().get();
        assertNull(ToolsHubTest.tile(hub, "Battery"));
        ToolsHubTest.tile(hub, explore.getString(R.string.tools_name_expenses)).performClick();
        Intent tool = shadowOf(hub).getNextStartedActivity();
        ToolActivity expenses = Robolectric.buildActivity(ToolActivity.class, tool).setup().get();
        // The panel type confirms that the tile's intent opened the expenses tool.
        assertTrue(expenses.panel instanceof ExpensesView);
    }

    @Test
    public void exploreSearchFindsAToolOrSaysNone() throws Exception {
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, exploreFromTheHomeMenu()).setup().get();
        EditText search = ToolsHubTest.findSearch(explore.getWindow().getDecorView()).input;
        // zzzz matches no tool, so the empty view must show after the looper runs for a second.
        search.setText("zzzz");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, explore.emptyView.getVisibility());
        search.setText(explore.getString(R.string.tools_name_habits));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The result is found by its content description, the habits tool's name.
        View habits = ToolsHubTest.findByDescription(explore.resultsContainer, explore.getString(R.string.tools_name_habits));
        assertNotNull(habits);
        habits.performClick();
        Intent started = shadowOf(explore).getNextStartedActivity();
        assertEquals(ToolActivity.class.getName(), started.getComponent().getClassName());
        // The result starts ToolActivity with the key HABITS in its tool extra.
        assertEquals("HABITS", started.getStringExtra("tool"));
    }
}
