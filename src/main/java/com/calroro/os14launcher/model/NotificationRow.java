package com.calroro.os14launcher.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the notification centre: one notification, or a group of them from one app (id = the
 * group's id), with the keys the user has dismissed from it.
 */
public class NotificationRow {
    public final String id;
    public final List<Notification> children;
    /** Keys of the children dismissed from this row; with dismissAll set, the whole row is dismissed. */
    public final List<String> dismissedKeys;
    public final boolean dismissAll;

    public NotificationRow(String id, List<Notification> children) {
        this(id, children, new ArrayList<>(), false);
    }

    public NotificationRow(String id, List<Notification> children, List<String> dismissedKeys, boolean dismissAll) {
        this.id = id;
        this.children = children;
        this.dismissedKeys = dismissedKeys;
        this.dismissAll = dismissAll;
    }

    /** A group row holds more than one notification. */
    public boolean isGroup() {
        return children.size() > 1;
    }

    /** This row with every notification dismissed. */
    public NotificationRow all() {
        List<String> keys = new ArrayList<>(dismissedKeys);
        for (Notification notification : children) {
            if (!keys.contains(notification.key)) {
                keys.add(notification.key);
            }
        }
        return new NotificationRow(id, children, keys, true);
    }

    /** This row with the notification of key dismissed. */
    public NotificationRow dismissing(String key) {
        List<String> keys = new ArrayList<>(dismissedKeys);
        if (!keys.contains(key)) {
            keys.add(key);
        }
        return new NotificationRow(id, children, keys, dismissAll || keys.size() >= children.size());
    }

    public NotificationRow dismissing(Notification notification) {
        return dismissing(notification.key);
    }
}
