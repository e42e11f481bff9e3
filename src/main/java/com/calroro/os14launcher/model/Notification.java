package com.calroro.os14launcher.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;

/** One notification as the notification centre shows it. */
public class Notification {
    /** The system's key of the notification (StatusBarNotification.getKey()). */
    public String key;
    /** Package of the posting app. */
    public String pack;
    public String tv_title;
    public String tv_text;
    public long postTime;
    /** The small icon (tinted when shown) and the app's own icon (shown as is). */
    public Bitmap icon;
    public Bitmap appIcon;
    /** Picture of the sender of a message, if any. */
    public Bitmap senderIcon;
    public boolean isClearable = true;
    public boolean isOngoing;
    /** The system's group key: the notifications of one group share a row. */
    public String groupKey;
    public ArrayList<ActionParsable> actions = new ArrayList<>();
    /** The action icons, loaded from the posting app on first bind. */
    public Drawable[] actionIcons;

    public Notification() {
    }

    public Notification(String key, String pack, String tv_title, String tv_text, long postTime) {
        this.key = key;
        this.pack = pack;
        this.tv_title = tv_title;
        this.tv_text = tv_text;
        this.postTime = postTime;
    }
}
