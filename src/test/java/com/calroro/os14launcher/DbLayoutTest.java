/*
 * Checks that the app database keeps the home-screen layout across a close and reopen, including
 * items moved or deleted before it, and that a gesture lookup returns its newest setting. Each
 * test builds the database through open(), runs every DAO call on one worker thread through
 * onWorker, and reopens through restart(), which closes the open handle and builds a new instance
 * on the same file name. The single worker belongs to the test instance and is shut down after
 * each test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calroro.os14launcher.DB.AppDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DatabaseBuilder;
import unnamed.DatabaseHandle;
import unnamed.DatabaseMigration;
import unnamed.ItemEntity;
import unnamed.SwipeTarget;
import unnamed.ZipUtils;

/** The home-screen layout in the app database (Room): kept across a restart, moved and removed items too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbLayoutTest {
    /**
     * One thread runs the jobs in the order they are submitted; tearDown stops it so no thread
     * outlives the test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    /** As FileExplorerApp.getDatabase builds it. */
    private AppDatabase open() {
        // Each open uses the same file name, which is what lets a reopened instance read rows
        // written before the close.
        DatabaseBuilder builder = ZipUtils.createBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "app_database");
        // The four migrations chain the schema from version 1 through 2, 3 and 4 to 5, so a file
        // at any of those versions can be opened.
        builder.addMigrations(new DatabaseMigration(1, 2, (byte) 11), new DatabaseMigration(2, 3, (byte) 10),
                new DatabaseMigration(3, 4, (byte) 12), new DatabaseMigration(4, 5, (byte) 13));
        return (AppDatabase) builder.build();
    }

    /** As FileExplorerApp.closeDatabase closes it. */
    private AppDatabase restart(AppDatabase db) {
        ((DatabaseHandle) db.closeBarrier.handle).close();
        // The asserts after a restart read from this new instance, so they see only what reached
        // the file.
        return open();
    }

    /** Room refuses the main thread; the app's tasks run on workers. */
    private <T> T onWorker(Callable<T> job) throws Exception {
        // get() blocks until the job ends and rethrows any failure inside it wrapped in an
        // ExecutionException, so a DAO error or assertion on the worker fails the test.
        return worker.submit(job).get();
    }

    /**
     * Builds an "AppIcon" row for the given folder, page and cell; the id is left unset here.
     */
    private static ItemEntity icon(String label, String pkg, String folder, int page, int x, int y) {
        ItemEntity item = new ItemEntity();
        item.label = label;
        item.pkg = pkg;
        item.type = "AppIcon";
        item.parentFolder = folder;
        item.pageNo = page;
        item.xP = x;
        item.yP = y;
        return item;
    }

    @Test
    public void layoutIsKeptAcrossARestart() throws Exception {
        AppDatabase db = open();
        long id = onWorker(() -> {
            db.getLocalThemeInfoDao().insertItem(icon("Clock", "com.example.clock", "Desktop", 0, 1, 2));
            // Mail is on page 0 too but in the Work folder; the page-0 count of 1 after the
            // restart shows getPageItems leaves it out.
            db.getLocalThemeInfoDao().insertItem(icon("Mail", "com.example.mail", "Work", 0, -1, -1));
            // Only this insert's return value is kept, and the id asserted on page 1 after the
            // restart must equal it.
            return db.getLocalThemeInfoDao().insertItem(icon("Maps", "com.example.maps", "Desktop", 1, 3, 0));
        });

        AppDatabase reopened = restart(db);
        List<ItemEntity> page0 = onWorker(() -> reopened.getLocalThemeInfoDao().getPageItems(0));
        assertEquals(1, page0.size());
        assertEquals("com.example.clock", page0.get(0).pkg);
        assertEquals(1, page0.get(0).xP);
        assertEquals(2, page0.get(0).yP);
        List<ItemEntity> page1 = onWorker(() -> reopened.getLocalThemeInfoDao().getPageItems(1));
        assertEquals(id, page1.get(0).id);
        List<ItemEntity> folder = onWorker(() -> reopened.getLocalThemeInfoDao().findByFolder("Work"));
        assertEquals("Mail", folder.get(0).label);
    }

    @Test
    public void movedAndRemovedItemsStaySoAfterARestart() throws Exception {
        AppDatabase db = open();
        onWorker(() -> {
            db.getLocalThemeInfoDao().insertItem(icon("Clock", "com.example.clock", "Desktop", 0, 0, 0));
            db.getLocalThemeInfoDao().insertItem(icon("Mail", "com.example.mail", "Desktop", 0, 1, 0));
            // Read back so the entities carry their stored ids for update and delete; the later
            // check that Clock ended up on page 2 relies on Clock being first in this list.
            List<ItemEntity> items = db.getLocalThemeInfoDao().getPageItems(0);
            ItemEntity moved = items.get(0);
            moved.pageNo = 2;
            moved.xP = 3;
            db.getLocalThemeInfoDao().update(moved);
            // With Clock moved to page 2 and Mail deleted, page 0 must come back empty after the
            // restart.
            db.getLocalThemeInfoDao().delete(items.get(1));
            return null;
        });

        AppDatabase reopened = restart(db);
        // The cast unboxes the Integer so the call resolves to assertEquals(long, long).
        assertEquals(0, (int) onWorker(() -> reopened.getLocalThemeInfoDao().getPageItems(0).size()));
        List<ItemEntity> page2 = onWorker(() -> reopened.getLocalThemeInfoDao().getPageItems(2));
        assertEquals(1, page2.size());
        assertEquals("Clock", page2.get(0).label);
        assertEquals(3, page2.get(0).xP);
    }

    @Test
    public void aGestureReadsItsLatestSetting() throws Exception {
        AppDatabase db = open();
        SwipeTarget target = onWorker(() -> {
            // This assertion runs on the worker; a failure reaches the test through onWorker's
            // get().
            assertNull(db.getGestureDataDao().findByName("Swipe down"));
            SwipeTarget first = new SwipeTarget();
            first.gestureName = "Swipe down";
            first.gestureActionType = "Open notification center";
            SwipeTarget second = new SwipeTarget();
            second.gestureName = "Swipe down";
            second.gestureActionType = "Open control center";
            db.getGestureDataDao().insertAll(first);
            // Both rows share the gesture name; the asserted result is the second one's action, so
            // the later insert is what findByName returns.
            db.getGestureDataDao().insertAll(second);
            return db.getGestureDataDao().findByName("Swipe down");
        });
        assertEquals("Open control center", target.gestureActionType);
    }
}
