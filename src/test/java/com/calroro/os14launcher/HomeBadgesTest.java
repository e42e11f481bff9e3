/*
 * Checks that a posted notification becomes a count on its app's home icon and on the dock slot
 * that holds the app. Each test runs after the database is closed and five apps are installed,
 * then opens the home activity. It posts through the listener service in this order: connect, add
 * the notification as active, hand each active one to onNotificationPosted, then settle. The dock
 * test writes its task bar row before the activity starts, so the row is already stored when the
 * dock loads.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import android.view.View;

import androidx.room.util.DBUtil;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.notifications.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DaoAction;
import unnamed.FolderRenderer;
import unnamed.KeyList;
import unnamed.TaskBarAppEntity;

/** Notification badges: a notification posted by an app shows as a count on its home icon and its dock slot. */
@RunWith(RobolectricTestRunner.class)
public class HomeBadgesTest {

    @Before
    public void reset() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    /** The service posts a notification of pkg for this device's user. */
    private static void post(String pkg) throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The listener is connected before any notification is handed to it; a fresh service is
        // built and created for each post.
        service.onListenerConnected();
        Notification message = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle("Ana").setContentText("Lunch?").setSmallIcon(android.R.drawable.ic_dialog_email).build();
        // The notification names the package twice, as package and as op package, and carries this
        // process's user handle.
        shadowOf(service).addActiveNotification(new StatusBarNotification(pkg, pkg, 1, null, 10003, 0, 0,
                message, android.os.Process.myUserHandle(), System.currentTimeMillis()));
        for (StatusBarNotification posted : service.getActiveNotifications()) {
            service.onNotificationPosted(posted);
        }
        HomeScreenTest.settle();
    }

    @Test
    public void postedNotificationShowsAsTheAppsBadge() throws Exception {
        MainActivity home = HomeMenuTest.start();
        post("org.example.app03");
        // Only the posting package gets a count: App 03 reads 1 while App 02 stays at 0.
        assertEquals(1, HomeMenuTest.icon(home, "App 03").badgeCount);
        assertEquals(0, HomeMenuTest.icon(home, "App 02").badgeCount);
    }

    /** The dock's Messages slot holds App 03 (the task bar table's "message" row): its notification badges the slot. */
    @Test
    public void postedNotificationShowsOnTheDockSlotOfItsApp() throws Exception {
        TaskBarAppEntity slot = new TaskBarAppEntity();
        slot.setValues("", "message", "org.example.app03", "org.example.app03.Main", false, true, "App 03");
        KeyList dao = FileExplorerApp.getDatabase().getTaskBarAppPackageDao();
        // The insert runs on its own thread and is joined before the activity starts, so the row
        // is stored when the dock loads.
        Thread write = new Thread(() -> DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, new DaoAction(dao, new TaskBarAppEntity[]{slot}, (byte) 22)));
        write.start();
        write.join();
        MainActivity home = HomeMenuTest.start();
        post("org.example.app03");
        // The default dock without telephony: Messages, Chrome, Camera, Files.
        assertEquals(1, dockBadge(home, 0));
        assertEquals(0, dockBadge(home, 1));
    }

    private static int dockBadge(MainActivity home, int index) {
        View slot = (View) home.homeDock.getIconView(index).getParent();
        // The badge is read from the slot's foreground, a FolderRenderer whose labelSource count
        // holds the number shown.
        return ((FolderRenderer) slot.getForeground()).labelSource.getCount();
    }
}
