/*
 * Handles taps on a media notification row by looking up the row's Notification in the adapter's
 * list. Kind 1 sends the action picked by the button's Integer tag. Otherwise the row first asks
 * the running NotificationService for the live notification by key and sends its contentIntent,
 * falling back to the app's launch intent. Failures are logged, not thrown.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.notifications.NotificationService;

import java.util.ArrayList;

/**
 * Clicks in a media notification row of LauncherListAdapter (mode 0). Kind 0, the row: sends the notification's
 * content intent (or opens its app when the listener no longer has it). Kind 1, an action button: sends the action
 * whose index is the button's tag.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final LauncherListAdapter adapter;
    public final MediaNotificationView holder;
    public final byte kind;

    public MediaClickListener(LauncherListAdapter adapter, MediaNotificationView holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // NO_POSITION (-1) while the holder is unbound; with the size check this also covers a
        // list that shrank.
        int position = holder.getBindingAdapterPosition();
        ArrayList list = (ArrayList) adapter.data;
        if (position < 0 || position >= list.size()) {
            return;
        }
        Notification notification = (Notification) list.get(position);
        Context context = adapter.context;
        try {
            if (kind == 1) {
                // A null tag fails unboxing with a NullPointerException, which the
                // RuntimeException catch below logs.
                int index = (Integer) view.getTag();
                if (notification.actions != null && index < notification.actions.size()) {
                    PendingIntent intent = notification.actions.get(index).pendingIntent;
                    if (intent != null) {
                        intent.send();
                    }
                }
                return;
            }
            NotificationService service = NotificationService.instance;
            if (service != null && notification.key != null) {
                // Returns only notifications still posted; an empty result falls through to
                // launching the app.
                StatusBarNotification[] active = service.getActiveNotifications(new String[]{notification.key});
                if (active != null && active.length > 0 && active[0].getNotification().contentIntent != null) {
                    active[0].getNotification().contentIntent.send();
                    return;
                }
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(notification.pack);
            if (launch != null) {
                // Needed to start an activity from a context that may not be an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } catch (PendingIntent.CanceledException | RuntimeException e) {
            ErrorReporter.logHandled("CustomMediaNotificationAdapter", e);
        }
    }
}
