/*
 * Covers four cases of the theme detail screen. The first is the full path from the home screen
 * through the catalogue into the detail: download and apply, then checks of the saved preferences,
 * the system wallpaper and the home icon source. The other cases are a pack URL the server answers
 * with 404, an installed pack whose version differs and turns the button into Update, and a theme
 * with no icon pack. The last three build the detail intent directly from the catalogue JSON that
 * content.get returns, edited through Gson and passed as item_json. Each asynchronous step is
 * polled through the activity's applying flag or its button text.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.model.ThemeItem;
import com.google.gson.Gson;
import com.system.launcher.ios14.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.IconPackLoader;
import unnamed.MainActivityTask2;
import unnamed.TaskRunnable6;
import unnamed.ThemeListFragment;
import unnamed.ThemesPagerAdapter;
import unnamed.ThemePreviewAdapter;

/** A theme of the catalogue (content cdn.example/themes/ocean*): previewed, downloaded and applied; home then draws its icons. */
@RunWith(RobolectricTestRunner.class)
public class ThemesThemeDetailTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void downloadAppliesIconsAndWallpaperAndTheHomeScreenShowsThePackIcon() throws Exception {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps();
        // From the home screen: its menu opens the catalogue, the "Dark" category lists the Ocean theme, a tap opens its detail.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        HomeScreenTest.settle();
        // MainActivityTask2 runs on the test thread, so the intent it starts is already recorded
        // on main's shadow when the next line reads it.
        new MainActivityTask2(main, main.homePages.pages.get(0), 1, (byte) 1).run();
        ThemesNewActivity catalogue = Robolectric.buildActivity(ThemesNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Page 0 of the catalogue pager is a ThemeListFragment: items holds its categories, and
        // themes fills only after a category is tapped.
        ThemeListFragment themes = (ThemeListFragment) ((ThemesPagerAdapter) catalogue.pager.getAdapter()).getFragment(0);
        ThemesDepthTest.waitFor(() -> themes.items.size() == 2);
        // The category list is laid out so the holder at position 0 exists to be clicked.
        layout(themes.list);
        themes.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping category 0 loads its themes, and the test waits for the single Ocean entry
        // before laying out that list too.
        ThemesDepthTest.waitFor(() -> themes.themes.size() == 1);
        layout(themes.themeList);
        themes.themeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(catalogue).getNextStartedActivity()).setup().get();
        assertEquals("Ocean", activity.titleView.getText().toString());
        ThemePreviewAdapter preview = (ThemePreviewAdapter) activity.previewPager.getAdapter();
        String download = activity.getString(R.string.download);
        // Both conditions are polled together: the preview must hold two icons and the button must
        // read Download, so the click below isn't sent while another label is shown.
        ThemesDepthTest.waitFor(() -> preview.icons.size() == 2 && download.contentEquals(activity.applyButton.getText()));
        assertEquals(2, preview.icons.size());

        activity.applyButton.performClick();
        // applying goes false once the download and apply work ends; the 404 test waits on the
        // same flag after a failure.
        ThemesDepthTest.waitFor(() -> !activity.applying);
        assertEquals(activity.getString(R.string.wd_theme_applied), ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = activity.getSharedPreferences("theme_prefs", 0);
        // The stored pack id matches the pack named in the served JSON, while the icon background
        // path only has to be present.
        assertEquals("ocean_pack", prefs.getString("applied_local_icon_pack_id", null));
        assertNotNull(prefs.getString("local_icon_bg_path", null));
        // The theme's wallpaper is expected in the system slot, not only the lock slot.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Settling again lets the home activity react to the applied theme before its icon source
        // is queried.
        HomeScreenTest.settle();
        // The home screen's icon source (HomeIconLoader) takes Notes' icon from the pack's icons/ic_notes.png; Camera has none there.
        // (This build's home pages hold no icon bitmaps yet, themed or not, so the source is checked.)
        assertNotNull(main.getAppIcon("com.example.notes", 48, "com.example.notes.MainActivity", "Notes"));
        // The shadow's description of the drawable records where it was loaded from, which is how
        // the pack file ic_notes.png is detected; the description is also the assertion message on
        // failure.
        String drawn = shadowOf(IconPackLoader.loadPackIcon(main, "com.example.notes", "com.example.notes.MainActivity")).getDescription();
        assertTrue(drawn, drawn.contains("ic_notes.png"));
        // loadPackIcon returns null for an app the pack has no icon for.
        assertNull(IconPackLoader.loadPackIcon(main, "com.example.camera", "com.example.camera.MainActivity"));
    }
    @Test
    public void aPackTheServerLacksIsReportedAndTheDownloadIsOfferedAgain() throws Exception {
        // Changing both the id and the zip name in the URL points at a pack file the server lacks,
        // which answers 404.
        ThemeItem item = new Gson().fromJson(content.get("https://cdn.example/themes/ocean.json"), ThemeItem.class);
        item.iconPack.id = "gone_pack";
        item.iconPack.iconPackUrl = item.iconPack.iconPackUrl.replace("ocean_pack.zip", "gone_pack.zip");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("item_json", new Gson().toJson(item));
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        String download = activity.getString(R.string.download);
        ThemesDepthTest.waitFor(() -> download.contentEquals(activity.applyButton.getText()));
        activity.applyButton.performClick();
        ThemesDepthTest.waitFor(() -> !activity.applying);
        // The expected toast is formatted from server_error_code with 404, the code the missing
        // pack produces.
        assertEquals(activity.getString(R.string.server_error_code, 404), ShadowToast.getTextOfLatestToast());
        // After the failure the button is enabled again and reads Download, so the download can be
        // retried.
        assertTrue(activity.applyButton.isEnabled());
        assertEquals(download, activity.applyButton.getText().toString());
        // No pack id is saved, because nothing was applied.
        assertNull(activity.getSharedPreferences("theme_prefs", 0).getString("applied_local_icon_pack_id", null));
    }

    @Test
    public void anInstalledPackOfAnotherVersionIsOfferedAsAnUpdateThatDownloadsAndApplies() throws Exception {
        ThemeItem item = new Gson().fromJson(content.get("https://cdn.example/themes/ocean.json"), ThemeItem.class);
        // The item now carries updatedAt "2", while TaskRunnable6 below is given "1"; that
        // mismatch is what turns the button into Update.
        item.iconPack.updatedAt = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("item_json", new Gson().toJson(item));
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        String download = activity.getString(R.string.download);
        ThemesDepthTest.waitFor(() -> download.contentEquals(activity.applyButton.getText()));
        // TaskRunnable6 runs directly with the pack file under theme_packs, so the button label
        // can be checked straight after without polling.
        new TaskRunnable6(activity, new File(activity.getExternalFilesDir("theme_packs"), "ocean_pack.zip"), true, "1").run();
        assertEquals(activity.getString(R.string.update), activity.applyButton.getText().toString());
        activity.applyButton.performClick();
        ThemesDepthTest.waitFor(() -> !activity.applying);
        assertEquals(activity.getString(R.string.wd_theme_applied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aThemeWithoutAnIconPackStillOpensItsDetail() throws Exception {
        ThemeItem item = new Gson().fromJson(content.get("https://cdn.example/themes/ocean.json"), ThemeItem.class);
        // With iconPack null the detail must still build and show the title.
        item.iconPack = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("item_json", new Gson().toJson(item));
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        assertEquals("Ocean", activity.titleView.getText().toString());
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout then gives the view 1000 by 2000
     * pixels, so a RecyclerView binds the holders that are clicked afterwards.
     */
    private static void layout(android.view.View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }
}
