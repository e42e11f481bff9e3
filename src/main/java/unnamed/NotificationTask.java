/*
 * Queues background work for a notification on behalf of NotificationService. When the
 * notification and its Notification object are non-null, run posts a BackgroundTask of type 4 to
 * NotificationService.workScope. It passes true for mode 0 and false for any other mode, and both
 * branches then share the same refresh step.
 */
package unnamed;

import android.service.notification.StatusBarNotification;

import com.calroro.os14launcher.notifications.NotificationService;

public final class NotificationTask implements Runnable {
    public final byte mode;
    public final NotificationService service;
    public final StatusBarNotification notification;

    public NotificationTask(NotificationService service, StatusBarNotification notification, byte mode) {
        this.mode = mode;
        this.service = service;
        this.notification = notification;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                if (notification != null && notification.getNotification() != null) {
                    EventBus.post(NotificationService.workScope,
                            new BackgroundTask((byte) 4, service, notification, true));
                }
                // compareAndSet on the shared refreshScheduled flag lets only the run that flips
                // it from false queue a ServiceRunnable of type 3. While the flag stays true,
                // later runs queue none.
                if (ListenerState.refreshScheduled.compareAndSet(false, true)) {
                    BackgroundExecutor.execute(new ServiceRunnable(this.service, (byte) 3));
                }
                break;
            }
            default: {
                if (this.notification != null && this.notification.getNotification() != null) {
                    EventBus.post(NotificationService.workScope,
                            new BackgroundTask((byte) 4, this.service, this.notification, false));
                }
                if (ListenerState.refreshScheduled.compareAndSet(false, true)) {
                    BackgroundExecutor.execute(new ServiceRunnable(this.service, (byte) 3));
                }
                break;
            }
        }
    }
}
