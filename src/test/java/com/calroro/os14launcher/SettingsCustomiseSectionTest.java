/*
 * Drives the customise screen from the home's Customize icon through four of its sections and
 * checks what each does back on the home. pick() clicks the icon and captures the for-result start
 * of CustomiseActivity. It builds that activity from the captured intent, taps the section's tile,
 * and hands the customise screen's result code and intent back to the home through receiveResult,
 * which is where the home acts on the choice. pick() consumes the customise start itself, so the
 * next started activity read after it is the one the section launched. CustomizePanel.instance is
 * static and is cleared after each test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.CustomiseActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CustomizePanel;

/** A section picked on the customise screen (opened from the home's "Customize" icon) opens its screen on the home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCustomiseSectionTest {

    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    @Test
    public void themesAndWidgetsPickedInCustomiseOpenOnTheHome() throws Exception {
        MainActivity home = HomeMenuTest.start();
        String label = home.getString(R.string.customize);
        home.addDesktopIcon(new desktop.Entity.ViewItem(label, "SystemIcon", "customise_desktop_icon", "launcher_customise", 0), null);
        HomeScreenTest.settle();

        pick(home, label, "themes");
        Intent themes = shadowOf(home).getNextStartedActivity();
        // The themes section opens ThemesNewActivity on tab 0; the default of -1 makes a missing
        // extra fail rather than pass as 0.
        assertEquals(ThemesNewActivity.class.getName(), themes.getComponent().getClassName());
        assertEquals(0, themes.getIntExtra("tab_pos", -1));

        pick(home, label, "widgets");
        // Widgets start no activity: the home shows its widget picker dialog instead.
        assertNotNull(home.widgetPicker);
        assertTrue(home.widgetPicker.dialogWindowHost.isShowing());

        pick(home, label, "more_apps");
        Intent store = shadowOf(home).getNextStartedActivity();
        // more_apps opens ThemesActivity, not ThemesNewActivity, on tab 2.
        assertEquals(ThemesActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("tab_pos", -1));

        // Styles: the home's style panel opens over the home screen.
        pick(home, label, "styles");
        // Settled so the panel opened from the delivered result exists before the static instance
        // is read.
        HomeScreenTest.settle();
        assertNotNull(CustomizePanel.instance);
    }

    @After
    public void closePanel() {
        // The panel lives in a static field, so a value left here would make the assertNotNull in
        // a later test pass regardless.
        CustomizePanel.instance = null;
    }

    /** Taps the Customize icon, then the section's tile; the customise screen's result goes back to the home. */
    private static void pick(MainActivity home, String label, String key) {
        HomeMenuTest.icon(home, label).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CustomiseActivity.class.getName(), open.intent.getComponent().getClassName());
        CustomiseActivity customise = Robolectric.buildActivity(CustomiseActivity.class, open.intent).setup().visible().get();
        RecyclerView list = customise.findViewById(R.id.customise_list);
        // The tile's adapter position is found by scanning SECTIONS for the key, on the assumption
        // that the list shows SECTIONS in order; an unknown key runs off the array with
        // ArrayIndexOutOfBoundsException.
        int position = 0;
        while (!key.equals(CustomiseActivity.SECTIONS[position].key)) position++;
        // The tile is created and bound by hand rather than taken from laid-out children, so a
        // position outside the visible area can still be clicked.
        RecyclerView.ViewHolder tile = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(tile, position);
        tile.itemView.performClick();
        // Activities built separately exchange no results on their own, so the customise screen's
        // result code and intent are passed to the home's onActivityResult here.
        shadowOf(home).receiveResult(open.intent, shadowOf(customise).getResultCode(), shadowOf(customise).getResultIntent());
    }
}
