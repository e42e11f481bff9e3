/*
 * Robolectric tests that drive the launcher's file explorer only through its own screens. Each
 * test restarts the home activity, opens the explorer from the recycle bin icon and walks into a
 * "Work" folder, then uses long-press file menus, the overflow menu, confirm dialogs and a
 * simulated system folder picker. The fields set in openWork are shared by every helper, so
 * openWork must run first. Tests that change shared storage call allowStorage first, so that a
 * persisted tree grant exists. The copy test instead gets to the picker through the paste itself.
 * The helpers are package-visible so that ToolsFromHomeTest can reuse them.
 */
package com.calroro.os14launcher;

import static com.calroro.os14launcher.ToolsFilesTest.ok;
import static com.calroro.os14launcher.ToolsFilesTest.row;
import static com.calroro.os14launcher.ToolsFilesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calroro.os14launcher.activity.ImageViewerActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.tools.AppFilesProvider;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.DownloadDir;
import unnamed.FileExplorerFragment;

/**
 * The file manager's moving, deleting (into the recycle bin, then for good) and sharing, from the
 * home screen's recycle bin icon on a folder "Work" of the external storage, after the explorer's
 * "Allow this folder" strip got the folder's grant from the system folder picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsFileActionsTest {
    /**
     * Set by openWork; ToolsFromHomeTest calls openWork by hand and then reads home from outside.
     */
    File work;
    MainActivity home;
    FileExplorerFragment explorer;

    @Before
    public void openWork() throws Exception {
        // Same start as ToolsFilesTest.openTheFileManager, plus a documents provider, a
        // FileProvider reset and a primary storage volume, which the grant and the shared Uri
        // need.
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
        // Its AUTHORITY is the one pickTheStorage builds the picked tree Uri from.
        ToolsStorageDocsProvider.register();
        // FileProvider keeps the storage roots it read first; each test has its own external storage folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection is the only way in; once it is cleared,
        // FileProvider reads the roots again for this test's storage folder.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The volume id "primary" matches the "primary:" document id that pickTheStorage hands
        // back as the tree.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        work = new File(Environment.getExternalStorageDirectory(), "Work");
        new File(work, "sub").mkdirs();
        // Made here directly, so the bin exists before the launcher starts at all.
        DownloadDir.getRecycleBinDir().mkdirs();
        try (FileWriter w = new FileWriter(new File(work, "draft.txt"))) {
            w.write("hello");
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The first activity is thrown away; only the second start is kept as home.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        settle(40);
        home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle(40);
        // The helper leaves the explorer at the storage's top, where the "Work" row is listed.
        explorer = ToolsFilesTest.explorerFromTheBinIcon(home);
        // Opening Work makes explorer.currentDir equal to work, which later paths and asserts rely
        // on.
        row(explorer.fileList, "Work").performClick();
        settle(40);
    }

    /**
     * Taps an option, found by its string text, in the popup the explorer last showed; it fails if
     * DownloadDir.popupRef holds no popup.
     */
    void menu(int option) throws InterruptedException {
        PopupWindow popup = (PopupWindow) DownloadDir.popupRef.get();
        assertNotNull(popup);
        row(popup.getContentView(), home.getString(option)).performClick();
        settle(20);
    }

    /**
     * A long press on a row opens that file's menu; the option is then picked from it.
     */
    void fileMenu(String name, int option) throws InterruptedException {
        row(explorer.fileList, name).performLongClick();
        settle(20);
        menu(option);
    }

    /**
     * The iv_more button opens the folder's menu, which holds options such as Recycle bin and
     * Paste.
     */
    void moreMenu(int option) throws InterruptedException {
        explorer.getView().findViewById(R.id.iv_more).performClick();
        settle(20);
        menu(option);
    }

    /** The (first) text field of a dialog. */
    static EditText editText(View v) {
        // Depth-first in child order; returns the first EditText found, or null when the tree has
        // none.
        if (v instanceof EditText) return (EditText) v;
        // The instanceof check runs on every pass, so a leaf view skips the loop and falls through
        // to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * The strip's "Allow this folder" asks the system folder picker; the user picks the storage's top folder, which
     * holds Work and the recycle bin (Documents/Recycle Bin) alike.
     */
    void allowStorage() throws InterruptedException {
        // Before any grant the strip shows and offers "Allow this folder".
        assertEquals(View.VISIBLE, explorer.hiddenFilesLayout.getVisibility());
        assertEquals(home.getString(R.string.allow_this_folder), explorer.hiddenFilesAction.getText().toString());
        explorer.hiddenFilesAction.performClick();
        pickTheStorage();
        // Once the grant is persisted, the strip hides.
        assertEquals(View.GONE, explorer.hiddenFilesLayout.getVisibility());
    }

    /** In the system folder picker the explorer opened, the user picks the storage's top folder. */
    void pickTheStorage() throws InterruptedException {
        // The explorer must have started the picker for a result; if it did not, the next line
        // fails on null.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // A tree Uri on the test documents provider for the volume root, "primary:".
        Uri tree = DocumentsContract.buildTreeDocumentUri(ToolsStorageDocsProvider.AUTHORITY, "primary:");
        // Delivers the pick with read and write grant flags, as the system picker would.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        settle(40);
        // get(0) expects the explorer to have persisted exactly this tree as its first permission.
        assertEquals(tree, home.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void deleteMovesAFileIntoTheRecycleBinWhereDeleteRemovesItForGood() throws Exception {
        allowStorage();
        // Any copy left in the bin is removed first, so the content check below proves this move.
        File binned = new File(DownloadDir.getRecycleBinDir(), "draft.txt");
        binned.delete();
        // The first delete moves the file into the bin without a confirm dialog; note there is no
        // ok call here.
        fileMenu("draft.txt", R.string.delete);
        settle(40);
        assertFalse(new File(work, "draft.txt").exists());
        assertEquals("hello", new String(Files.readAllBytes(binned.toPath())));

        // The overflow menu's Recycle bin option switches the explorer into the bin folder.
        moreMenu(R.string.recycle_bin);
        settle(40);
        assertEquals(DownloadDir.getRecycleBinDir(), explorer.currentDir);
        // Inside the bin, delete means for good and asks first; ok presses the dialog's positive
        // button.
        fileMenu("draft.txt", R.string.delete);
        ok(ShadowDialog.getLatestDialog());
        settle(40);
        assertFalse(binned.exists());
        // Emptying the last file leaves the bin folder itself in place.
        assertTrue(DownloadDir.getRecycleBinDir().isDirectory());
    }

    @Test
    public void theRecycleBinFolderItselfIsNotDeleted() throws Exception {
        allowStorage();
        // Back goes up from Work to the storage top, where Documents is listed.
        explorer.getView().findViewById(R.id.back_btn).performClick();
        settle(40);
        row(explorer.fileList, "Documents").performClick();
        settle(40);
        fileMenu("Recycle Bin", R.string.delete);
        settle(40);
        // The refusal comes only as a toast, and the folder stays.
        assertEquals(home.getString(R.string.fm_bin_cannot_delete), ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadDir.getRecycleBinDir().isDirectory());
    }

    @Test
    public void cutAndPasteMovesAFileIntoAnotherFolder() throws Exception {
        allowStorage();
        fileMenu("draft.txt", R.string.fm_op_cut);
        // Cut sets clipboard mode 1; copy sets 0, as ToolsFilesTest checks.
        assertEquals(1, DownloadDir.getClipboardMode());
        row(explorer.fileList, "sub").performClick();
        settle(40);
        moreMenu(R.string.fm_op_paste);
        // Paste asks for confirmation before it moves anything.
        ok(ShadowDialog.getLatestDialog());
        settle(40);
        // The file's five bytes now sit in sub, and the original is gone.
        assertEquals("hello", new String(Files.readAllBytes(new File(work, "sub/draft.txt").toPath())));
        assertFalse(new File(work, "draft.txt").exists());
    }

    @Test
    public void aCopyPastedIntoItsOwnFolderKeepsTheFile() throws Exception {
        // A folder outside the shared storage (the app's own files), opened through the address bar's "go to" dialog;
        // there a paste asks the folder picker first. The paste onto the file itself copies nothing.
        File notes = new File(home.getFilesDir(), "Notes");
        notes.mkdirs();
        Files.write(new File(notes, "todo.txt").toPath(), "hello".getBytes());
        // Tapping the address field opens the "go to" dialog with a path field.
        explorer.addressField.performClick();
        Dialog go = ShadowDialog.getLatestDialog();
        editText(go.getWindow().getDecorView()).setText(notes.getPath());
        ok(go);
        settle(40);
        // The dialog's path took the explorer straight to the app's own folder.
        assertEquals(notes, explorer.currentDir);
        fileMenu("todo.txt", R.string.fm_op_copy);
        moreMenu(R.string.fm_op_paste);
        pickTheStorage();
        ok(ShadowDialog.getLatestDialog());
        settle(40);
        // The file still holds "hello" after pasting onto itself.
        assertEquals("hello", new String(Files.readAllBytes(new File(notes, "todo.txt").toPath())));
    }

    @Test
    public void anOpenedPictureIsSharedThroughTheAppsFileProvider() throws Exception {
        // Three bytes are enough; the viewer is only asked to share the file, not to decode it.
        Files.write(new File(work, "photo.png").toPath(), new byte[]{1, 2, 3});
        // Reload lists the new file, which was written after the folder was shown.
        explorer.reload();
        settle(40);
        row(explorer.fileList, "photo.png").performClick();
        // An image opens ImageViewerActivity directly, whereas note.txt goes through a chooser in
        // ToolsFilesTest.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        viewer.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.system.launcher.ios14.fileprovider", uri.getAuthority());
        // Robolectric does not run the manifest's providers on its own; creating AppFilesProvider
        // under the Uri's authority lets the resolver serve it.
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = uri.getAuthority();
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(AppFilesProvider.class).create(info);
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            // Reading all 3 bytes back shows the Uri resolves to photo.png.
            assertEquals(3, in.readAllBytes().length);
        }
    }
}
