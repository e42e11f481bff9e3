package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.HomeItem;
import unnamed.ItemEntity;

/** A folder's "Add apps": the folder window's add button opens the app list in its add mode; the picked apps go into the folder. */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderAddAppsTest {

    @Before
    public void installApps() throws Exception {
        // 25 apps (App 01 .. App 25), in the package manager and in LauncherApps (the app list reads them there).
        new HomeAppListTest().installApps();
    }

    static boolean inFolder(String pkg, String folder) throws Exception {
        for (ItemEntity row : HomeMenuTest.stored(pkg)) {
            if (folder.equals(row.parentFolder)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of the app list whose label is label. */
    static void tap(RecyclerView rows, String label) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        View row = HomeAppListTest.textView(rows, label);
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertNotNull(label, row);
        row.performClick();
    }

    /** Native graphics: LauncherApps reads a label through Paint (as in HomeAppListTest). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderAddButtonPutsThePickedAppsInTheFolder() throws Exception {
        // A folder made as the user makes one: App 02 dropped on App 01 in edit mode.
        MainActivity home = HomeEditTest.startEditing(25);
        HomeScreenTest.settle();
        HomeScreenView page = home.homePages.pages.get(0);
        HomeEditTest.lift(home, page, HomeEditTest.center(page, HomeEditTest.item(home, "App 02").spanSize));
        HomeEditTest.moveTo(home, HomeEditTest.onScreen(page, HomeEditTest.center(page, HomeEditTest.item(home, "App 01").spanSize)));
        HomeEditTest.rest(400);
        HomeEditTest.drop(home);
        HomeScreenTest.settle();
        HomeItem folder = page.getItems().stream().filter(i -> i.itemType == 4).findFirst().orElse(null);
        assertNotNull(folder);
        home.onBackPressed();
        HomeMenuTest.icon(home, folder.label).performClick();
        HomeScreenTest.settle();
        assertNotNull(page.folderWindow);
        assertEquals(2, page.folderWindow.items.size());

        page.folderWindow.findViewById(R.id.folder_add).performClick();
        HomeScreenTest.settle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppsListActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isAddApps", false));
        assertEquals(folder.label, pick.getStringExtra("folderName"));

        AppsListActivity list = Robolectric.buildActivity(AppsListActivity.class, pick).setup().get();
        HomeScreenTest.settle();
        list.searchField.setText("app 1");
        HomeScreenTest.settle();
        RecyclerView rows = list.findViewById(R.id.app_picker_list);
        tap(rows, "App 12");
        tap(rows, "App 15");
        list.addButton.performClick();
        assertTrue(list.isFinishing());

        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        HomeScreenTest.settle();
        assertTrue(inFolder("org.example.app12", folder.label));
        assertTrue(inFolder("org.example.app15", folder.label));
        // The open folder shows them now.
        assertEquals(4, page.folderWindow.items.size());
    }
}
