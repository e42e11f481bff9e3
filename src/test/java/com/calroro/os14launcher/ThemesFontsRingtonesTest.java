/*
 * Opens the catalogue from the home screen and exercises its fonts and ringtones tabs against the
 * test content server. The fonts test taps a category, checks the listed font, applies it, and
 * checks the downloaded file, the theme_prefs entries and the disabled Applied button. The
 * ringtones test switches categories, previews a tone through the shadowed MediaPlayer and sets it
 * as the notification tone. It then checks the files, the values written to MediaStoreStandIn, the
 * toast and the applied-items record.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.system.launcher.ios14.R;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.calroro.os14launcher.model.RingtoneItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.DownloadDir;
import unnamed.MainActivityTask2;
import unnamed.ThemeListFragment;
import unnamed.ThemesPagerAdapter;

/** The catalogue's fonts and ringtones sections: a tapped category lists its items from the font store / ringtone API. */
@RunWith(RobolectricTestRunner.class)
public class ThemesFontsRingtonesTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    /**
     * Shared path to the catalogue: a fresh home screen, the menu task that starts
     * ThemesNewActivity, and then that started intent built into the activity.
     */
    private static ThemesNewActivity openCatalogue() throws Exception {
        FileExplorerApp.closeDatabase();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        new MainActivityTask2(home, home.homePages.pages.get(0), 1, (byte) 1).run();
        return Robolectric.buildActivity(ThemesNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void fontsOfATappedCategoryAreListedAndApplied() throws Exception {
        ThemesNewActivity activity = openCatalogue();
        activity.navTabs[3].performClick();
        ThemeListFragment fonts = (ThemeListFragment) ((ThemesPagerAdapter) activity.pager.getAdapter()).getFragment(3);
        ThemesDepthTest.waitFor(() -> fonts.items.size() == 1);
        layout(fonts.list);
        fonts.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemesDepthTest.waitFor(() -> fonts.fonts.size() == 1);
        assertEquals(View.VISIBLE, fonts.themeList.getVisibility());
        layout(fonts.themeList);
        View row = fonts.themeList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("DejaVu Sans Mono", ((TextView) row.findViewById(R.id.tv_font_name)).getText().toString());
        // The row shows the download count in short form, 1.5K; the raw downloadCount string is
        // checked after the apply.
        assertEquals("1.5K", ((TextView) row.findViewById(R.id.tv_font_downloads)).getText().toString());

        // Apply downloads the font file from the store into fonts/<id>.ttf and makes it the launcher's font.
        row.findViewById(R.id.btn_apply_font).performClick();
        File file = new File(activity.getExternalFilesDir(null), "fonts/dejavu_mono.ttf");
        // The wait ends when theme_prefs stores this file's absolute path as applied_font_path.
        // The file's size is then compared with the source file in the test content folder.
        ThemesDepthTest.waitFor(() -> file.getAbsolutePath().equals(activity.getSharedPreferences("theme_prefs", 0).getString("applied_font_path", null)));
        assertEquals(new File("src/test/resources/themes-content/cdn.example/fonts/dejavu_mono.ttf").length(), file.length());
        assertEquals("dejavu_mono", activity.getSharedPreferences("theme_prefs", 0).getString("applied_font_id", null));
        // The list is laid out again so the rebound row shows the new state: the Applied label and
        // a disabled button.
        layout(fonts.themeList);
        Button apply = fonts.themeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_apply_font);
        assertEquals(activity.getString(R.string.applied), apply.getText().toString());
        assertFalse(apply.isEnabled());
        assertEquals("1501", fonts.fonts.get(0).downloadCount);
    }

    @Test
    public void ringtonesOfATappedCategoryArePreviewedAndSet() throws Exception {
        // Robolectric's MediaPlayer shadow needs media info for each data source; this provider
        // gives every source a duration of 500 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Registers MediaStoreStandIn under the media authority, so the app's inserts and file
        // writes for the tone land in it.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ThemesNewActivity activity = openCatalogue();
        activity.navTabs[2].performClick();
        ThemeListFragment section = (ThemeListFragment) ((ThemesPagerAdapter) activity.pager.getAdapter()).getFragment(2);
        // Fragment 2 is the ringtones section, and the test content serves two categories for it.
        ThemesDepthTest.waitFor(() -> section.items.size() == 2);
        layout(section.list);
        // Each category lists its own tones.
        section.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ThemesDepthTest.waitFor(() -> section.ringtones.tones.size() == 1 && "bell".equals(section.ringtones.tones.get(0).id));
        section.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemesDepthTest.waitFor(() -> section.ringtones.tones.size() == 1 && "rain".equals(section.ringtones.tones.get(0).id));
        layout(section.themeList);
        View row = section.themeList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Soft rain", ((TextView) row.findViewById(R.id.tv_ringtone_name)).getText().toString());

        // Play previews the tone from its address.
        row.findViewById(R.id.btn_play_ringtone).performClick();
        // Play creates the player asynchronously, so the wait needs both a player and its shadow
        // in the STARTED state.
        ThemesDepthTest.waitFor(() -> section.ringtones.player != null && shadowOf(section.ringtones.player).getState() == ShadowMediaPlayer.State.STARTED);
        RingtoneItem tone = section.ringtones.tones.get(0);
        // The shadow keeps the URL wrapped in a DataSource, so the expected value is built the
        // same way.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(tone.audioUrl), shadowOf(section.ringtones.player).getDataSource());

        // Set -> "Notification tone": the tone is downloaded, stored in the media store and reported.
        row.findViewById(R.id.btn_set_ringtone).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the set dialog is the notification choice, as the toast and the
        // is_notification value then confirm.
        shadowOf(choices).clickOnItem(1);
        ThemesDepthTest.waitFor(() -> activity.getString(R.string.rt_notification_set).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.rt_notification_set), ShadowToast.getTextOfLatestToast());
        byte[] source = Files.readAllBytes(new File("src/test/resources/themes-content/cdn.example/ringtones/rain.mp3").toPath());
        // The tone's bytes must match in three places: the served file, the copy under Ringtones
        // in external files, and the file the provider handed out.
        assertTrue(Arrays.equals(source, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "Ringtones/rain.mp3").toPath())));
        assertTrue(Arrays.equals(source, Files.readAllBytes(media.stored.toPath())));
        assertEquals(Boolean.TRUE, media.values.getAsBoolean("is_notification"));
        assertEquals("Soft rain", media.values.getAsString("title"));
        assertFalse(section.ringtones.dialog.isShowing());
        assertEquals("rain", ((RingtoneItem) DownloadDir.loadAppliedItems(activity, "Ringtone").get(0)).id);
    }

    /** The device's media store, as far as setting a tone uses it: one row, its file. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * A copy of the last inserted row; update later merges into it.
         */
        ContentValues values;
        /**
         * The file handed out by the last openFile call.
         */
        File stored;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues initial) {
            values = new ContentValues(initial);
            // The new row's URI is the given one with 1 appended, and openFile later names its
            // file after that last segment.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file sits in the cache dir under the URI's last segment. The requested mode
            // string is parsed so the app can write into it.
            stored = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(stored, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues changed, String where, String[] args) {
            // Merges into the inserted values and reports one row changed; insert must have run
            // first, since values is null until then.
            values.putAll(changed);
            return 1;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            return null;
        }
    }

    private static void layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }
}
