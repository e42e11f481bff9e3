/*
 * Exercises LauncherSettingsActivity row by row. open reaches it the way the home menu does, by
 * running MainActivityTask2 on the first home page; it then builds the activity from the started
 * intent and waits with settle. find walks a view tree to the first view of a given type, and the
 * tests use it to reach the ListView inside a dialog. Each test clicks a row and checks the intent
 * started, the dialog shown, the preference written or the gesture row stored. isPremium is a
 * static flag, so it is reset both before and after every test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import unnamed.SwipeTarget;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;

import unnamed.ActionContext;
import unnamed.BackupStore;
import unnamed.ConsentInfo;
import unnamed.DownloadDir;
import unnamed.HomeLayoutHelper;
import unnamed.MainActivityTask2;
import unnamed.PreferencesProvider;

/** The launcher settings list that the home screen's menu opens: its rows and what each one changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLauncherTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
        MainActivity.isPremium = false;
    }

    @After
    public void unpaid() {
        MainActivity.isPremium = false;
    }

    /**
     * Idles the main looper 40 times with a 25 ms sleep between each, about one second in all.
     * This gives work finishing on background threads time to post back, and each later idle runs
     * what was posted.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** From the start: the home menu's settings entry (MainActivityTask2 kind 0 on entry 6) opens the launcher settings. */
    static LauncherSettingsActivity open() throws InterruptedException {
        MainActivity home = HomeMenuTest.start();
        new MainActivityTask2(home, home.homePages.pages.get(0), 6, (byte) 0).run();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LauncherSettingsActivity.class.getName(), started.getComponent().getClassName());
        LauncherSettingsActivity settings = Robolectric.buildActivity(LauncherSettingsActivity.class, started).setup().get();
        settle();
        return settings;
    }

    /**
     * Depth-first and pre-order: the root itself is tested first, then its children in index
     * order, so the first match in layout order wins. Returns null when no view in the tree is of
     * the type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeMenuOpensSettingsWhoseShareAndRateRowsStartTheirIntents() throws Exception {
        LauncherSettingsActivity settings = open();
        settings.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending of the share text is checked: it must end with id= followed by the app's
        // package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + settings.getPackageName()));
        settings.findViewById(R.id.iv_rate_us).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains(settings.getPackageName()));
    }

    @Test
    public void controlCenterToggleMakesSwipeDownOpenTheControlCenter() throws Exception {
        LauncherSettingsActivity settings = open();
        // The toggle's start state is read rather than assumed, so the test holds whichever way
        // the default is set.
        boolean was = settings.binding.cbControlCenter.isChecked();
        settings.findViewById(R.id.rl_launcher_control_center).performClick();
        settle();
        assertEquals(!was, settings.binding.cbControlCenter.isChecked());
        SwipeTarget[] swipeDown = new SwipeTarget[1];
        // The read runs on its own thread and is joined before the assertion. The one-element
        // array lets the lambda hand back its result, because a lambda can only capture
        // effectively final locals.
        Thread read = new Thread(() -> swipeDown[0] = FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe down"));
        read.start();
        read.join();
        // With the toggle now on, Swipe down must exist and map to "Open control center". With it
        // off, the row must be missing or map to something else.
        assertEquals(!was, swipeDown[0] != null && "Open control center".equals(swipeDown[0].appName));
    }

    @Test
    public void navKeysPickerStoresTheConfirmedChoice() throws Exception {
        LauncherSettingsActivity settings = open();
        settings.findViewById(R.id.rl_nav_keys).performClick();
        ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(3, options.getCount());
        // Picks the second of three options. The choice is only checked after the confirm dialog's
        // positive button and a looper idle, which is why the preference is read last.
        options.performItemClick(null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Show Navigation Keys", PreferencesProvider.getPreferences(settings)
                .getString("StatusBarNavKeysEnabled", null));
    }

    @Test
    public void appearancePickerStoresLightAndShowsIt() throws Exception {
        // appearanceCache is static: it is cleared before opening so the activity reads the stored
        // value, and cleared again at the end so later tests do not see "light".
        HomeLayoutHelper.appearanceCache = null;
        LauncherSettingsActivity settings = open();
        settings.findViewById(R.id.rl_appearance).performClick();
        ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Light, as the system is: the screen is not recreated.
        options.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("light", PreferencesProvider.getPreferences(settings).getString("appearance", null));
        assertEquals(settings.getString(R.string.appearance_light), settings.binding.tvAppearanceValue.getText().toString());
        HomeLayoutHelper.appearanceCache = null;
    }

    @Test
    public void backupAndRestoreAreForPremiumOnlyAndThenAskForTheBackupFolder() throws Exception {
        LauncherSettingsActivity settings = open();
        settings.findViewById(R.id.rl_backup).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // No started activity shows that the unpaid click stopped at the offer dialog.
        assertNull(shadowOf(settings).getNextStartedActivity());

        MainActivity.isPremium = true;
        StorageManager storage = settings.getSystemService(StorageManager.class);
        // A mounted, primary, emulated volume rooted at external storage is registered before the
        // paid click. The check below expects the picker's initial URI to name Documents/Backup/,
        // with its slashes percent-encoded as %2F.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        settings.findViewById(R.id.rl_backup).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        assertTrue(pick.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString().contains("Documents%2FBackup%2F"));
        settings.findViewById(R.id.rl_restore).performClick();
        // Restore also starts an activity for a result, under request code 49.
        assertEquals(49, shadowOf(settings).getNextStartedActivityForResult().requestCode);
    }

    /** A confirmed restore ("restore_confirmation", DeferredActionRunner kind 20) swaps the backup in and keeps the restored database. */
    @Test
    public void confirmedRestoreKeepsTheRestoredDatabase() throws Exception {
        LauncherSettingsActivity settings = open();
        File folder = DownloadDir.getBackupDir(settings);
        folder.mkdirs();
        // The backup folder gets a database copy and a preference XML holding restored=true.
        // Reading that flag back later proves the preferences came from the backup.
        BackupStore.writeDatabase(settings, new File(folder, "iOSDB.db"));
        BackupStore.copyStream(new File(folder, "iOSPref"), new ByteArrayInputStream(
                "<map><boolean name=\"restored\" value=\"true\" /></map>".getBytes()));
        new ActionContext(settings, "restore_confirmation", 0).show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The restore work runs on a thread named "restore". Joining every live thread with that
        // name waits for it before the assertions, and does nothing if it has already ended.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("restore".equals(t.getName())) t.join();
        }
        assertTrue(PreferencesProvider.getPreferences(settings).getBoolean("restored", false));
        assertTrue(settings.getDatabasePath("app_database").isFile());
    }

    @Test
    public void consentRowShowsOnlyWhenConsentIsRequiredAndAdsRowOffersPremium() throws Exception {
        // With no privacy-options status stored, the consent row stays hidden.
        assertEquals(View.GONE, open().findViewById(R.id.ll_consent).getVisibility());
        // commit writes synchronously, so REQUIRED is in place before the second open, whose new
        // activity must then show the row.
        ConsentInfo.getInstance(RuntimeEnvironment.getApplication()).store.prefs.edit()
                .putString("privacy_options_requirement_status", "REQUIRED").commit();
        LauncherSettingsActivity settings = open();
        View consent = settings.findViewById(R.id.ll_consent);
        assertEquals(View.VISIBLE, consent.getVisibility());
        consent.performClick();
        settle();
        assertNotNull(settings.consentInfo);

        // No banner comes from the ad stand-in; the remove-ads row offers the premium features.
        assertEquals(View.GONE, settings.binding.adContainer.getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_remove_ads).getVisibility());
        // Keeping the earlier dialog lets the check tell a newly shown dialog apart from one left
        // over.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.ll_remove_ads).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }
}
