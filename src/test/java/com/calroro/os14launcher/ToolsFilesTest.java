/*
 * Robolectric tests for the file explorer window opened from the home screen's recycle bin icon,
 * together with static helpers that ToolsFileActionsTest and ToolsFromHomeTest import. settle
 * drives the main looper while real time passes. explorerFromTheBinIcon reaches the explorer
 * through the home screen and climbs to the storage top. withText and row find a view by its
 * visible text, then climb to the view that takes the tap. ok confirms either kind of AlertDialog.
 * Setup writes a five-byte note into Work, which the provider checks rely on.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.tools.AppFilesProvider;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DownloadDir;
import unnamed.FileExplorerFragment;

/**
 * The file manager window (FileExplorerFragment) opened from the home screen's recycle bin icon, on a folder
 * "Work" the test makes in the external storage: browsing, opening through AppFilesProvider, the file menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsFilesTest {
    File work;
    MainActivity home;
    FileExplorerFragment explorer;

    /**
     * Idles the main looper n times, sleeping 25 ms between passes, so work on other threads has
     * real time to post back; settle(40) waits at least one second.
     */
    static void settle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Before
    public void openTheFileManager() throws Exception {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
        work = new File(Environment.getExternalStorageDirectory(), "Work");
        new File(work, "sub").mkdirs();
        // Five bytes, which the provider's SIZE column must report.
        try (FileWriter w = new FileWriter(new File(work, "note.txt"))) {
            w.write("hello");
        }
        // The launcher's second start makes the recycle bin folder (its first start does not).
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        settle(40);
        home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle(40);
        explorer = ToolsFilesTest.explorerFromTheBinIcon(home);
        row(explorer.fileList, "Work").performClick();
        settle(40);
    }

    /**
     * The desktop icons dialog places the recycle bin icon (nothing in the program places a "This PC" icon); a tap
     * opens the file manager window at the bin (Documents/Recycle Bin); its back button goes up to the storage's top.
     */
    static FileExplorerFragment explorerFromTheBinIcon(MainActivity home) throws Exception {
        // Places the bin icon through the desktop icons dialog before it can be tapped.
        HomeRecycleBinTest.placeBin(home);
        settle(20);
        HomeMenuTest.icon(home, home.getString(com.system.launcher.ios14.R.string.recycle_bin)).performClick();
        settle(40);
        // The explorer is the fragment the home activity shows as its overlay.
        FileExplorerFragment explorer = (FileExplorerFragment) home.overlayFragment;
        assertEquals(DownloadDir.getRecycleBinDir(), explorer.currentDir);
        // The bin sits at Documents/Recycle Bin, so two backs should reach the top; the loop stops
        // once there, and after three tries at most.
        for (int i = 0; i < 3 && !Environment.getExternalStorageDirectory().equals(explorer.currentDir); i++) {
            explorer.getView().findViewById(com.system.launcher.ios14.R.id.back_btn).performClick();
            settle(20);
        }
        return explorer;
    }

    static View withText(View v, String text) {
        // EditTexts are skipped so typed text is never taken for a row; contentEquals compares the
        // CharSequence without calling toString.
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row (or menu row) showing text. */
    static View row(View root, String text) {
        View v = withText(root, text);
        // When no view shows the text, the failure message is the text itself.
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /**
     * Same as ToolsFileActionsTest.menu, but takes the option's text instead of its string id.
     */
    void menu(String option) throws InterruptedException {
        PopupWindow popup = (PopupWindow) DownloadDir.popupRef.get();
        assertNotNull(popup);
        row(popup.getContentView(), option).performClick();
        settle(20);
    }

    static void ok(Dialog d) {
        // Covers both the platform and AppCompat AlertDialog; any other dialog type fails the
        // cast.
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void browsesAFolderAndOpensAFileThroughTheProvider() throws Exception {
        View list = explorer.fileList;
        // Setup left the explorer inside Work.
        assertEquals(work, explorer.currentDir);
        row(list, "sub").performClick();
        settle(20);
        assertEquals(new File(work, "sub"), explorer.currentDir);
        explorer.getView().findViewById(com.system.launcher.ios14.R.id.back_btn).performClick();
        settle(20);
        assertEquals(work, explorer.currentDir);

        row(list, "note.txt").performClick();
        // A text file opens through a chooser that wraps the ACTION_VIEW intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("com.system.launcher.ios14.fileprovider", uri.getAuthority());
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = uri.getAuthority();
        info.grantUriPermissions = true;
        // Registers AppFilesProvider under the Uri's authority so the queries below reach it.
        Robolectric.buildContentProvider(AppFilesProvider.class).create(info);
        try (android.database.Cursor c = home.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("note.txt", c.getString(c.getColumnIndexOrThrow(android.provider.OpenableColumns.DISPLAY_NAME)));
            // 5L is the length of "hello" written in setup.
            assertEquals(5L, c.getLong(c.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)));
        }
        // The type follows from the .txt name.
        assertEquals("text/plain", home.getContentResolver().getType(uri));
    }

    @Test
    public void fileMenuRenamesCopiesAndDeletesOnlyWithTheFolderGrant() throws Exception {
        View list = explorer.fileList;
        row(list, "note.txt").performLongClick();
        settle(20);
        menu(home.getString(com.system.launcher.ios14.R.string.rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.system.launcher.ios14.R.id.et_userName)).setText("plan.txt");
        ok(rename);
        settle(40);
        assertTrue(new File(work, "plan.txt").exists());
        assertFalse(new File(work, "note.txt").exists());

        row(list, "plan.txt").performLongClick();
        settle(20);
        menu(home.getString(com.system.launcher.ios14.R.string.fm_op_copy));
        // Copy only records the file and its mode; nothing is written until a paste.
        assertEquals(new File(work, "plan.txt"), DownloadDir.getClipboardFile());
        assertEquals(0, DownloadDir.getClipboardMode());

        // Above Android 10 a file under the storage root is copied (into the recycle bin, when deleted)
        // through the folder's document grant; without it the file stays and the explorer shows its
        // "allow this folder" strip.
        row(list, "plan.txt").performLongClick();
        settle(20);
        menu(home.getString(com.system.launcher.ios14.R.string.delete));
        settle(40);
        // With no grant, delete leaves the file where it is and shows the strip asking for one.
        assertTrue(new File(work, "plan.txt").exists());
        assertTrue(DownloadDir.getRecycleBinDir().isDirectory());
        assertEquals(View.VISIBLE, explorer.hiddenFilesLayout.getVisibility());
    }
}
