/*
 * Walks from launcher settings into the themes store and checks its pager: four pages, with the
 * first page listing two themes. A nav tab switches both the page and the title, and the apps page
 * lists one item. Tapping that item and confirming the dialog starts a store-page intent for the
 * app. List contents are polled, because each page fills its items after setup.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.system.launcher.ios14.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ThemeFragment2;
import unnamed.ThemesPagerAdapter;

/** The store: four catalogues, each a page of the pager, filled from the catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class ThemesStoreTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void storeListsEachCatalogueAndTheTabsSwitchPages() throws Exception {
        FileExplorerApp.closeDatabase();
        // Launcher settings' "Select theme" row opens the store on its first tab.
        LauncherSettingsActivity settings = ThemesContentRule.openLauncherSettings();
        settings.findViewById(R.id.rl_select_theme).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), open.getComponent().getClassName());
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class, open).setup().get();
        ThemesPagerAdapter adapter = (ThemesPagerAdapter) activity.pager.getAdapter();
        // Four pages share positions with navTabs, so tab 2 below selects page 2.
        assertEquals(4, adapter.getCount());
        ThemeFragment2 themes = (ThemeFragment2) adapter.getFragment(0);
        // The fragment's items arrive after setup; once there are two, the recycler's adapter is
        // expected to report the same count.
        ThemesDepthTest.waitFor(() -> themes.items.size() == 2);
        assertEquals(2, ((RecyclerView) themes.getView().findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Themes", ((TextView) activity.binding.title).getText().toString());

        activity.navTabs[2].performClick();
        assertEquals(2, activity.pager.getCurrentItem());
        // The first title is compared with a literal, while this one is read from resources, so
        // the two checks use different sources.
        assertEquals(activity.getString(R.string.apps), activity.binding.title.getText().toString());
        ThemeFragment2 apps = (ThemeFragment2) adapter.getFragment(2);
        ThemesDepthTest.waitFor(() -> apps.items.size() == 1);
        // Item 0 of the apps page is a LauncherItem with id notes; its package reappears in the
        // started intent at the end.
        assertEquals("notes", ((com.calroro.os14launcher.model.LauncherItem) apps.items.get(0)).getId());

        // An app that isn't installed is offered for install, which opens its store page.
        RecyclerView grid = apps.getView().findViewById(R.id.recycler);
        // A RecyclerView binds view holders only after measure and layout, so without these calls
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the started
        // activity is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
