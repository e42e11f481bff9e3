package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.calroro.os14launcher.notifications.NotificationService;

import java.util.HashMap;

/**
 * Work of the notification listener. Kind 3: the queued badge refresh; counts the active notifications per app
 * (BadgeManager.keyOf, other profiles keyed with their user) and hands the map to the main thread
 * (DispatchRunnable2 kind 7 stores it and refreshes the badges when it changed). The flag is cleared first, so a
 * notification arriving meanwhile queues another refresh.
 */
public final class ServiceRunnable implements Runnable {
    public final NotificationService service;
    public final byte kind;

    public ServiceRunnable(NotificationService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        ListenerState.refreshScheduled.set(false);
        HashMap<String, Integer> counts = new HashMap<>();
        StatusBarNotification[] active;
        try {
            active = service.getActiveNotifications();
        } catch (RuntimeException e) {
            // The listener is not (or no longer) connected.
            return;
        }
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (sbn.getNotification() == null || sbn.isOngoing()) {
                    continue;
                }
                boolean currentUser = sbn.getUser() == null || sbn.getUser().equals(Process.myUserHandle());
                String key = BadgeManager.keyOf(sbn.getPackageName(),
                        currentUser ? "" : String.valueOf(sbn.getUser().hashCode()), currentUser);
                Integer count = counts.get(key);
                counts.put(key, count == null ? 1 : count + 1);
            }
        }
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(counts, (byte) 7));
    }
}
