package unnamed;

import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.model.NotificationRow;

public final class NotificationState {
    public final String key;
    public final NotificationRow row;
    public final Notification notification;

    public final boolean isGroupSummary;
    public final boolean isOngoing;
    public final boolean isClearable;
    public final boolean isPersistent;
    /** A group summary's state stands for its whole row: dismissing it dismisses all. */
    public final boolean all;

    /*
        Constructs a new NotificationState object.

        @param ongoing Whether the notification is ongoing; any non-zero value means true.
        @param key The unique identifier for the notification.
        @param row The row in which the notification appears.
        @param notification The actual Notification object.
        @param groupSummary Whether the notification is a group summary.
        @param clearable Whether the notification can be cleared.
        @param persistent Whether the notification is persistent.
     */
    public NotificationState(final int ongoing, final String key, final NotificationRow row, final Notification notification, final boolean groupSummary, final boolean clearable, final boolean persistent) {
        this.isOngoing = ongoing != 0;
        this.key = key;
        this.row = row;
        this.notification = notification;
        this.isGroupSummary = groupSummary;
        this.isClearable = clearable;
        this.isPersistent = persistent;
        this.all = groupSummary;
    }

    /*
        Checks whether this NotificationState is the same as another NotificationState.

        @param other The other NotificationState to be compared with.
        @return True if they are the same, false otherwise.
     */
    public final boolean isSameAs(NotificationState other) {
        final String otherKey = other.key;
        final NotificationRow otherRow = other.row;
        // Equal keys always match. This needs a non-null key here and a non-null other.
        if (key.equals(otherKey)) {
            return true;
        } else if (!isOngoing && (isGroupSummary || !row.isGroup()) && (!other.isOngoing && (other.isGroupSummary || !otherRow.isGroup())) && row.id.equals(otherRow.id)) {
            return true;
        }
        return false;
    }

    public final boolean matches(NotificationState other) {
        return isSameAs(other);
    }
}
