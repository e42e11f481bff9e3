package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadDir;
import unnamed.ItemEntity;

/** The recycle bin's desktop icon: placed by the desktop icons dialog, emptied from its menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecycleBinTest {

    @Before
    public void reset() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    static ItemEntity binRow() throws Exception {
        return HomeMenuTest.stored("computer.recycle.bin").get(0);
    }

    static void tap(View root, String text) {
        View row = HomeAppListTest.textView(root, text);
        assertNotNull(text, row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Edit mode (App 01's menu "Edit home screen"): its "+" opens the home menu; its "Desktop icons" row the dialog,
     * whose recycle bin box is ticked; back ends edit mode.
     */
    static void placeBin(MainActivity home) throws Exception {
        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, "App 01"), home.getString(R.string.edit_home_screen));
        home.editAddButton.performClick();
        HomeScreenTest.settle();
        tap(home.rootLayout, home.getResources().getStringArray(R.array.desktop_menu_title_ads)[4]);
        HomeScreenTest.settle();
        AlertDialog icons = (AlertDialog) ShadowDialog.getLatestDialog();
        CompoundButton box = icons.findViewById(R.id.cb_recycle_bin);
        assertFalse(box.isChecked());
        box.performClick();
        icons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.settle();
        home.onBackPressed();
    }

    @Test
    public void desktopIconsSwitchPlacesTheBinWhoseMenuEmptiesIt() throws Exception {
        // A deleted file waits in the bin (the bin lies under the external storage root).
        File bin = DownloadDir.getRecycleBinDir();
        assertTrue(bin.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        bin.mkdirs();
        Files.write(new File(bin, "draft.txt").toPath(), "hello".getBytes());

        MainActivity home = HomeMenuTest.start();
        placeBin(home);
        String label = home.getString(R.string.recycle_bin);
        assertNotNull(HomeMenuTest.icon(home, label));
        assertEquals("recycle_bin_filled", binRow().resIdName);

        // Its menu's "Empty recycle bin", confirmed: the files go for good and the icon shows an empty bin.
        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, label), home.getString(R.string.empty_recycle_bin));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 10 && bin.list().length > 0; i++) {
            HomeScreenTest.settle();
        }
        assertEquals(0, bin.list().length);
        assertTrue(bin.isDirectory());
        assertEquals("recycle_bin", binRow().resIdName);
        assertNotNull(HomeMenuTest.icon(home, label));

        // Emptied again, it only says that it is empty.
        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, label), home.getString(R.string.empty_recycle_bin));
        assertEquals(home.getString(R.string.recycle_bin_already_empty), ShadowToast.getTextOfLatestToast());
    }
}
