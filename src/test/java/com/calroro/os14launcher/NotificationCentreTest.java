/*
 * Drives the notification centre from the system's side. A listener service built by Robolectric
 * gets two notifications, the home's adapter picks them up, and a downward swipe on the left half
 * opens the centre. Tapping a row's card expands it to show its actions; the reply field fires the
 * notification's RemoteInput broadcast. A horizontal swipe on a row cancels that notification at
 * the service. The system's removal callback then brings the list down to one row. Because the
 * service and adapter work through posted callbacks, each step is followed by idling the main
 * looper or polling with waitFor.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NotificationViewHolder;

/** Two notifications posted to the listener service show in the notification centre that the swipe down on the home's left opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {

    @Before
    public void installApps() {
        // Runs before each test: the app's database is closed and four apps are installed, so
        // every test starts from the same app set.
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(4);
        // An earlier test's listener (a static of the same JVM) would send its notifications to this home.
        NotificationService.instance = null;
    }

    /**
     * Polls at most 200 rounds, each with 20 ms of real sleep and 50 ms of main-looper time. It
     * returns quietly when the condition holds or the rounds run out, so a timeout shows up only
     * in the caller's next assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static StatusBarNotification post(NotificationService service, int id, String title, String text, Notification.Action action) {
        Context app = RuntimeEnvironment.getApplication();
        // The notification is built on the "chat" channel with the given title and text, plus at
        // most one action.
        Notification.Builder builder = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text);
        if (action != null) {
            builder.addAction(action);
        }
        // The tag is null and the post time is now plus the id, so the two posts get distinct
        // times.
        StatusBarNotification sbn = new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null, Process.myUid(), 0,
                builder.build(), Process.myUserHandle(), null, System.currentTimeMillis() + id);
        // Registering the notification as active first lets getActiveNotifications list it before
        // onNotificationPosted is called, as the system would.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    /**
     * Only the rows currently laid out as children are scanned, and the first whose title matches
     * is returned. Null means no visible row has that title.
     */
    static NotificationViewHolder row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast needs every holder in the list to be a NotificationViewHolder.
            NotificationViewHolder holder = (NotificationViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (title.equals(holder.title.getText().toString())) {
                return holder;
            }
        }
        return null;
    }

    @Test
    public void postedNotificationsShowAsRowsThatExpandDismissAndReply() throws Exception {
        MainActivity home = HomeMenuTest.start();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Connecting the listener comes before the posts, matching the order in which the system
        // binds a listener.
        service.onListenerConnected();
        Context app = RuntimeEnvironment.getApplication();
        // The reply intent is mutable because RemoteInput results must be filled into it when the
        // reply is sent.
        PendingIntent replyIntent = PendingIntent.getBroadcast(app, 0, new Intent("test.REPLY"), PendingIntent.FLAG_MUTABLE);
        Notification.Action reply = new Notification.Action.Builder(0, "Reply", replyIntent)
                .addRemoteInput(new RemoteInput.Builder("reply_text").setLabel("Reply").build()).build();
        post(service, 1, "Anna", "Lunch at one?", reply);
        // Ben's app draws its action's icon as a bitmap, not a resource.
        Notification.Action markRead = new Notification.Action.Builder(Icon.createWithBitmap(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)),
                "Mark as read", PendingIntent.getBroadcast(app, 1, new Intent("test.READ"), PendingIntent.FLAG_IMMUTABLE)).build();
        StatusBarNotification ben = post(service, 2, "Ben", "The meeting moved to four.", markRead);
        // Both notifications must reach the adapter's entries before the swipe opens the centre.
        waitFor(() -> home.notificationAdapter.entries.size() == 2);

        // The swipe down on the left half of the home opens the centre.
        float x = home.getResources().getDisplayMetrics().widthPixels * 0.25f, y = 300f;
        long down = SystemClock.uptimeMillis();
        // Down at a quarter of the width, then four moves 50 px apart, then up 200 px below the
        // start.
        HomeDrawerTest.send(home, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            HomeDrawerTest.send(home, down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 50f);
        }
        HomeDrawerTest.send(home, down, down + 50, MotionEvent.ACTION_UP, x, y + 200f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.notificationCentre.getVisibility());
        RecyclerView list = home.notificationCentre.findViewById(R.id.nc_list);
        // Two laid-out children means each notification got its own row.
        assertEquals(2, list.getChildCount());

        // Expanding Anna's row shows her reply field and action; the reply goes out through the RemoteInput action.
        row(list, "Anna").card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationViewHolder anna = row(list, "Anna");
        assertEquals(View.VISIBLE, anna.replyBox.getVisibility());
        assertEquals("Reply", ((TextView) anna.actions.getChildAt(0)).getText().toString());
        anna.replyInput.setText("On my way");
        anna.sendReply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast with the reply action is picked from every broadcast sent so far; get()
        // throws if the reply never went out.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "test.REPLY".equals(intent.getAction())).findFirst().get();
        // getResultsFromIntent reads the RemoteInput bundle, where the typed text sits under the
        // "reply_text" key.
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent).getCharSequence("reply_text").toString());
        row(list, "Ben").card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ben's action has a bitmap icon, and its title still appears as the first action view.
        assertEquals("Mark as read", ((TextView) row(list, "Ben").actions.getChildAt(0)).getText().toString());

        // A swipe across Ben's row dismisses his notification at the system and takes the row away.
        int[] at = new int[2];
        View benRow = row(list, "Ben").itemView;
        benRow.getLocationInWindow(at);
        // The swipe starts 20 px inside the row's left edge at its vertical middle, in window
        // coordinates as send expects.
        float bx = at[0] + 20f, by = at[1] + benRow.getHeight() / 2f;
        long press = SystemClock.uptimeMillis();
        HomeDrawerTest.send(home, press, press, MotionEvent.ACTION_DOWN, bx, by);
        // Eight moves of 100 px each, 16 ms apart, end 800 px to the right within 150 ms.
        for (int i = 1; i <= 8; i++) {
            HomeDrawerTest.send(home, press, press + i * 16, MotionEvent.ACTION_MOVE, bx + i * 100f, by);
        }
        HomeDrawerTest.send(home, press, press + 150, MotionEvent.ACTION_UP, bx + 800f, by);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One active notification left shows the swipe cancelled Ben's at the service itself, and
        // the adapter has dropped his entry.
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(1, home.notificationAdapter.entries.size());
        // The system's removal callback comes next, as it would after a cancel; the wait is on the
        // notification map reaching one.
        service.onNotificationRemoved(ben);
        waitFor(() -> home.notificationAdapter.notificationMap.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getChildCount());
        assertTrue(row(list, "Anna") != null);
    }
}
