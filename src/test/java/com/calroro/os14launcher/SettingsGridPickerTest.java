/*
 * Checks GridPickerActivity as opened from two settings screens: the launcher settings' home-grid
 * row, with grid kind 0, and the home screen settings' folder-grid row, with kind 2. pickerFrom
 * clicks a row and builds the picker from the for-result intent the click recorded. Each test
 * reads the current size with AddMenuItem.sizeFor, picks an option that differs from it, and
 * checks whether Done or close stored the pick. The first test also builds a new home and checks
 * that its first page uses the stored columns and rows.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.settings.GridPreviewView;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AddMenuItem;
import unnamed.GridMetrics;
import unnamed.PreferencesProvider;

/** The grid picker that the settings' grid rows open: rows x columns of the home grid, then the home screen's pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGridPickerTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
    }

    /**
     * Assumes the row starts the picker for result; otherwise the queue is empty, null comes back,
     * and reading .intent throws.
     */
    private static GridPickerActivity pickerFrom(android.app.Activity settings, int row) throws Exception {
        settings.findViewById(row).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GridPickerActivity.class, open).setup().get();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void pickedHomeGridIsStoredAndLaysOutTheHomePages() throws Exception {
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        GridPickerActivity picker = pickerFrom(settings, R.id.rl_grid_view);
        assertEquals(0, picker.gridKind);
        // sizeFor returns {columns, rows}, the order in which the assertions below compare it.
        int[] now = AddMenuItem.sizeFor(picker, 0);
        int pick = -1;
        // Takes the first option whose column count differs from the current one; pick < 0 in the
        // loop condition stops the search at that first match.
        for (int i = 0; i < picker.gridOptions.length && pick < 0; i++) {
            if (picker.gridOptions[i][0] != now[0]) pick = i;
        }
        assertTrue("another column count is offered", pick >= 0);
        int[] size = picker.gridOptions[pick];
        picker.optionViews.get(pick).performClick();
        // The preview follows the clicked option before Done is pressed.
        GridPreviewView preview = (GridPreviewView) picker.binding.secondary;
        assertEquals(size[0], preview.columns);
        assertEquals(size[1], preview.rows);

        picker.findViewById(R.id.tv_grid_done).performClick();
        assertTrue(picker.isFinishing());
        // A new GridMetrics reads the stored size back from the application.
        GridMetrics stored = new GridMetrics(RuntimeEnvironment.getApplication());
        assertEquals(size[0], stored.columns);
        assertEquals(size[1], stored.rows);

        // A new home is built only after Done, so it lays out its pages from the stored grid.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        assertEquals(size[0], home.homePages.pages.get(0).grid.columns);
        assertEquals(size[1], home.homePages.pages.get(0).grid.rows);
    }

    @Test
    public void closeKeepsTheGridAndFolderGridIsStoredFromHomeScreenSettings() throws Exception {
        HomeScreenSettingsActivity settings = Robolectric.buildActivity(HomeScreenSettingsActivity.class).setup().get();
        GridPickerActivity picker = pickerFrom(settings, R.id.hs_folder_grid_row);
        assertEquals(2, picker.gridKind);
        int[] before = AddMenuItem.sizeFor(picker, 2);
        // other is 0 unless option 0 equals the current size in both columns and rows, and then 1;
        // for example, a current 3x3 with options starting {3,3}, {4,4} gives 1.
        int other = picker.gridOptions[0][0] != before[0] || picker.gridOptions[0][1] != before[1] ? 0 : 1;
        picker.optionViews.get(other).performClick();
        picker.findViewById(R.id.iv_grid_close).performClick();
        // Close drops the pick; only the column count is compared.
        assertEquals(before[0], AddMenuItem.sizeFor(picker, 2)[0]);

        // The picker is opened again from the same row and the same option is picked, this time
        // followed by Done.
        picker = pickerFrom(settings, R.id.hs_folder_grid_row);
        picker.optionViews.get(other).performClick();
        picker.findViewById(R.id.tv_grid_done).performClick();
        int[] after = AddMenuItem.sizeFor(picker, 2);
        // Columns and rows are folded into one number so a single assertion covers both, e.g. 3x4
        // gives 304; this holds while rows stay below 100.
        assertNotEquals(before[0] * 100 + before[1], after[0] * 100 + after[1]);
        // The folder grid's rows are stored under folderGridRows.
        assertEquals(after[1], PreferencesProvider.getPreferences(picker).getInt("folderGridRows", -1));
    }
}
