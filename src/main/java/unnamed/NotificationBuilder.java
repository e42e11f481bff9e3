/*
 * Extends NotificationCompat.Builder so that callers fill public fields and a raw Notification
 * instead of chaining setters. build() copies those fields into the builder, then takes the icon,
 * sound, vibration and audio attributes from notification. setStyle remembers the style, so that
 * build() can apply a TextStyle's stored bigText again.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * A notification builder whose content is set through fields: the icon, sound and vibration on
 * notification, the rest on the fields below; build() applies them all.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    public final Notification notification;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int color;
    public String category;
    public int priority;
    private NotificationCompat.Style style;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        notification = new Notification();
    }

    /** Cuts text to the length a notification keeps. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        return NotificationCompat.Builder.limitCharSequenceLength(text);
    }

    @Override
    public NotificationCompat.Builder setStyle(NotificationCompat.Style style) {
        this.style = style;
        return super.setStyle(style);
    }

    @Override
    public Notification build() {
        // All six fields are applied on every build, so a field left unset overwrites an earlier
        // setter call with null or zero.
        setContentTitle(contentTitle);
        setContentText(contentText);
        setContentIntent(contentIntent);
        setColor(color);
        setCategory(category);
        setPriority(priority);
        if (style instanceof TextStyle) {
            ((TextStyle) style).bigText(((TextStyle) style).bigText);
        }
        // The icon, sound and vibration are copied only when set, so a zero icon or a null sound
        // keeps the builder's own value.
        if (notification.icon != 0) setSmallIcon(notification.icon);
        if (notification.sound != null) setSound(notification.sound, notification.audioStreamType);
        if (notification.vibrate != null) setVibrate(notification.vibrate);
        Notification built = super.build();
        if (notification.audioAttributes != null) built.audioAttributes = notification.audioAttributes;
        return built;
    }
}
