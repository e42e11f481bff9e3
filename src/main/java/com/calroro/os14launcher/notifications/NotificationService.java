package com.calroro.os14launcher.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.EventBus;
import unnamed.NotificationTask;

/**
 * The notification listener: forwards each posted or removed notification to the notification
 * centre as a broadcast ("from_notification_service" + package), through NotificationTask.
 */
public class NotificationService extends NotificationListenerService {
    /** The connected listener, or null while the user has not given access. */
    public static volatile NotificationService instance;
    /** One lane for the notification work, so broadcasts keep their order. */
    public static final ThreadPoolExecutor workScope = EventBus.createExecutor(1, null);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context appContext;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        appContext = getApplicationContext();
        instance = this;
        refresh();
    }

    @Override
    public void onListenerDisconnected() {
        if (instance == this) {
            instance = null;
        }
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        new NotificationTask(this, sbn, (byte) 0).run();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        new NotificationTask(this, sbn, (byte) 1).run();
    }

    /** The broadcast telling the notification centre of a posted notification; null for one without content. */
    public final Intent buildPostedIntent(StatusBarNotification sbn) {
        android.app.Notification notification = sbn.getNotification();
        if (notification == null) {
            return null;
        }
        Intent intent = new Intent("from_notification_service" + appContext.getPackageName());
        intent.putExtra("isAdded", true);
        intent.putExtra("key", sbn.getKey());
        intent.putExtra("id", String.valueOf(sbn.getId()));
        intent.putExtra("package", sbn.getPackageName());
        intent.putExtra("postTime", sbn.getPostTime());
        CharSequence title = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        intent.putExtra("title", title == null ? "" : title.toString());
        intent.putExtra("text", text == null ? "" : text.toString());
        return intent;
    }

    /** Sends every active notification to the notification centre again. */
    public static void refresh() {
        NotificationService service = instance;
        if (service == null) {
            return;
        }
        try {
            for (StatusBarNotification sbn : service.getActiveNotifications()) {
                service.onNotificationPosted(sbn);
            }
        } catch (SecurityException e) {
            // Access was taken away since the listener connected.
        }
    }

    /** Asks for the notifications to be sent again, once a listener is connected. */
    public static void updateNotifications() {
        refresh();
    }
}
