/*
 * Tests that reach tools the way a user would: Explore's section card, then the hub tile, then
 * ToolActivity and its panel. They also check a few panels' results and the bin's toast after a
 * delete. Most steps use helpers from ToolsPanelsTest, ToolsExploreTest, ToolsHubTest and
 * ToolsFileActionsTest. The fixed screen qualifiers and native graphics give views real sizes and
 * real drawing.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PercentTool;
import unnamed.ScaleTarget;
import unnamed.HubTool;

/** Tools, each reached from the home screen (Explore, the section, the tile). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsFromHomeTest {

    /**
     * Opens a tool by its name through ToolsPanelsTest.open and returns the activity.
     */
    static ToolActivity open(String tool) throws Exception {
        return ToolsPanelsTest.open(tool).get();
    }

    @Test
    public void eachToolTileOpensItsOwnPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declares a camera; the hub leaves out tools whose hardware is missing, as ToolsHubTest's
        // light meter check shows.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        // A tile's title and the preferences its panel keeps (the zoom camera keeps none).
        Object[][] own = {{R.string.tools_name_zoom, null}, {R.string.tools_name_mirror, "app_mirror"},
                {R.string.tools_name_reminder_list, "tool_reminders"}, {R.string.tools_name_unit_price, "app_unit_price"},
                {R.string.tool_passwords, "app_passwords"}, {R.string.tools_name_photo_filters, "tool_photo_filters"},
                {R.string.tool_colouring, "tool_colouring"}, {R.string.tools_name_fuel, "tool_fuel"},
                {R.string.tools_name_roman, "tool_roman"}, {R.string.tools_name_pdf_tools, "app_pdf_tools"},
                {R.string.tools_name_metronome, "tool_metronome"}, {R.string.tools_name_wallpaper_maker, "app_wallpaper_maker"},
                {R.string.tools_name_habits, "tool_habits"}, {R.string.tools_name_savings, "tool_savings"},
                {R.string.tools_name_calories, "app_calories"}};
        // One Explore activity serves every row; each row starts again from its section card.
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, ToolsExploreTest.exploreFromTheHomeMenu()).setup().get();
        for (Object[] o : own) {
            int title = (Integer) o[0];
            HubTool tool = null;
            // Finds the HubTool whose titleRes is the row's title.
            for (HubTool t : HubTool.values()) if (t.titleRes == title) tool = t;
            // Tools in a titleless section sit under the general tools card, not under a card of
            // their own.
            ToolsExploreTest.card(explore, tool.section.isTitleless() ? R.string.tools_title : tool.section.titleRes).performClick();
            ToolsActivity hub = Robolectric.buildActivity(ToolsActivity.class, shadowOf(explore).getNextStartedActivity()).setup().get();
            ToolsHubTest.tile(hub, app.getString(title)).performClick();
            // Each tool is built from the exact intent the hub started.
            ToolActivity a = Robolectric.buildActivity(ToolActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
            ToolsPanelsTest.settle(4);
            if (o[1] == null) {
                // The zoom camera keeps no preferences, so its panel is only checked to be a
                // ScaleTarget.
                assertTrue(app.getString(title), a.panel instanceof ScaleTarget);
            } else {
                // getSharedPreferences returns one instance per name in a process, so assertSame
                // proves the panel's public prefs field uses that named file.
                assertSame(app.getString(title), a.getSharedPreferences((String) o[1], 0), a.panel.getClass().getField("prefs").get(a.panel));
            }
            // Finished before the next row opens another tool.
            a.finish();
        }
    }

    @Test
    public void aNewNoteOpensEmptyInTheEditor() throws Exception {
        ToolActivity a = open("NOTES");
        // The new-note button is found by its content description.
        ToolsHubTest.findByDescription(a.panel, a.getString(R.string.ap_notes_new)).performClick();
        ToolsPanelsTest.settle(4);
        List<View> fields = new ArrayList<>();
        ToolsPanelsTest.all(a.panel, EditText.class, fields);
        // The first field is the title: it shows its hint and holds no text.
        assertEquals(a.getString(R.string.ap_notes_title_hint), ((EditText) fields.get(0)).getHint().toString());
        assertEquals("", ((EditText) fields.get(0)).getText().toString());
    }

    @Test
    public void wallpaperMakerSetsTheHomeScreen() throws Exception {
        ToolActivity a = open("WALLPAPER_MAKER");
        ToolsPanelsTest.click(a, R.string.ap_wallpaper_maker_set);
        Dialog set = ShadowDialog.getLatestDialog();
        List<View> lists = new ArrayList<>();
        ToolsPanelsTest.all(set.getWindow().getDecorView(), ListView.class, lists);
        // The first ListView in the dialog holds the choices; item 0 must be the home screen.
        ListView choices = (ListView) lists.get(0);
        assertEquals(a.getString(R.string.ap_wallpaper_maker_home), choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        WallpaperManager wm = WallpaperManager.getInstance(a);
        // Setting the wallpaper finishes later, so this polls up to 300 settles for the system
        // bitmap.
        for (int i = 0; i < 300 && shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) ToolsPanelsTest.settle(1);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The done toast follows the bitmap, so it gets its own wait.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) ToolsPanelsTest.settle(1);
        assertEquals(a.getString(R.string.ap_wallpaper_maker_set_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void percentagesChangeTabShowsTheIncrease() throws Exception {
        ToolActivity a = open("PERCENT");
        ToolsPanelsTest.click(a, R.string.tl_percent_tab_change);
        List<View> fields = new ArrayList<>();
        ToolsPanelsTest.all(a.panel, EditText.class, fields);
        ((EditText) fields.get(0)).setText("40");
        ((EditText) fields.get(1)).setText("50");
        ToolsPanelsTest.settle(4);
        // From 40 to 50 is (50 − 40) / 40 × 100 = 25, formatted the way the panel formats it.
        assertNotNull(ToolsPanelsTest.withText(a.panel, a.getString(R.string.tl_percent_increase, PercentTool.formatPercent(25.0))));
    }

    @Test
    public void deletingIntoTheRecycleBinSaysSo() throws Exception {
        // Another class's test is driven by hand, so its @Before and its helpers are called
        // directly.
        ToolsFileActionsTest files = new ToolsFileActionsTest();
        files.openWork();
        files.allowStorage();
        files.fileMenu("draft.txt", R.string.delete);
        ToolsFilesTest.settle(40);
        // The bin reports half a second after the last move.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(files.home.getString(R.string.fm_files_moved_to_bin), ShadowToast.getTextOfLatestToast());
    }
}
