/*
 * Checks how the app's push messaging service turns data messages into notifications. deliver
 * sends a MESSAGING_EVENT intent carrying the message as extras. It first asserts that the package
 * manager resolves the intent to MyFirebaseMessagingService, then runs the service and waits for
 * exactly one posted notification. An ad with an image gets the big picture style, and its tap
 * opens the store on the apps page with that ad highlighted. A message without an image is posted
 * plain, and of two untapped ads the later one's tap carries its own package.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.fireBase.MyFirebaseMessagingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ThemeFragment2;
import unnamed.ThemesPagerAdapter;

/** Push messages reach the app's messaging service (found by its MESSAGING_EVENT action) and post notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The rule's base address serves the picture files the ad messages point at.
     */
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    private static Notification deliver(Bundle message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtras(message);
        // Resolving the intent proves the manifest routes this action to the app's service before
        // the service is built by hand.
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Clearing earlier notifications means a count of one can only be this delivery's
        // notification.
        manager.cancelAll();
        // The service is created with the push intent and given one start command with no flags
        // and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        ThemesDepthTest.waitFor(() -> shadowOf(manager).size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void adPushShowsPictureAndOpensTheStoreOnTheAd() throws Exception {
        FileExplorerApp.closeDatabase();
        Bundle ad = new Bundle();
        // The message comes from the ads topic, with the ad id, texts, image address and store
        // link as string extras.
        ad.putString("from", "/topics/app_ads");
        ad.putString("adId", "notes");
        ad.putString("title", "Notes app");
        ad.putString("body", "Take notes anywhere");
        ad.putString("imageUrl", content.base + "/cdn.example/store/notes.png");
        ad.putString("playstoreLink", "https://play.google.com/store/apps/details?id=com.example.notes");
        Notification n = deliver(ad);
        assertEquals("Notes app", shadowOf(n).getContentTitle().toString());
        assertEquals("Take notes anywhere", shadowOf(n).getContentText().toString());
        // EXTRA_TEMPLATE holds the style's class name, so its value shows which style the service
        // applied.
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(shadowOf(n).getBigPicture());

        // Tapping it opens the store on the apps tab with the ad highlighted.
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.notes", open.getStringExtra("highlight_ad_pkg"));
        ThemesActivity store = Robolectric.buildActivity(ThemesActivity.class, open).setup().get();
        // The store opens on page 2, the apps page.
        assertEquals(2, store.pager.getCurrentItem());
        ThemeFragment2 apps = (ThemeFragment2) ((ThemesPagerAdapter) store.pager.getAdapter()).getFragment(2);
        // The highlight reaches the apps page's adapter after setup, so it is polled for.
        ThemesDepthTest.waitFor(() -> "notes".equals(apps.adapter.highlightedId));
        assertEquals("notes", apps.adapter.highlightedId);

        // Without a picture the notification is plain; an empty body is posted as empty text.
        Bundle plain = new Bundle();
        plain.putString("from", "/topics/app_ads");
        plain.putString("title", "News");
        plain.putString("body", "");
        Notification p = deliver(plain);
        assertEquals("News", shadowOf(p).getContentTitle().toString());
        assertEquals("", shadowOf(p).getContentText().toString());
        // A message with no image address gets no style, so no template name is stored.
        assertNull(p.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void theLaterOfTwoUntappedAdPushesOpensTheStoreOnItsOwnAd() throws Exception {
        FileExplorerApp.closeDatabase();
        Bundle first = new Bundle();
        first.putString("from", "/topics/app_ads");
        first.putString("adId", "camera");
        first.putString("title", "Camera app");
        first.putString("body", "Take better photos");
        first.putString("playstoreLink", "https://play.google.com/store/apps/details?id=com.example.camera");
        // The first ad is delivered and never tapped. The next deliver clears it from the manager
        // before the second is counted.
        deliver(first);
        Bundle second = new Bundle();
        second.putString("from", "/topics/app_ads");
        second.putString("adId", "notes");
        second.putString("title", "Notes app");
        second.putString("body", "Take notes anywhere");
        second.putString("playstoreLink", "https://play.google.com/store/apps/details?id=com.example.notes");
        Notification n = deliver(second);

        // Tapping the later one opens the store on its own ad, not on the first push's.
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store link's package from the later message is what the tap carries.
        assertEquals("com.example.notes", open.getStringExtra("highlight_ad_pkg"));
    }
}
