package com.calroro.os14launcher.model;

import android.app.PendingIntent;

/** One action button of a notification: its label, its icon resource (in the posting app) and its intent. */
public class ActionParsable {
    public final CharSequence charSequence;
    public final int actionIcon;
    public final PendingIntent pendingIntent;
    /** The action's inputs (a quick reply's text field), if any. */
    public android.app.RemoteInput[] remoteInputs;

    public ActionParsable(CharSequence charSequence, int actionIcon, PendingIntent pendingIntent) {
        this.charSequence = charSequence;
        this.actionIcon = actionIcon;
        this.pendingIntent = pendingIntent;
    }

    public ActionParsable(android.app.Notification.Action action) {
        this(action.title, resIdOf(action.getIcon()), action.actionIntent);
        this.remoteInputs = action.getRemoteInputs();
    }

    private static int resIdOf(android.graphics.drawable.Icon icon) {
        if (icon == null) return 0;
        try {
            return icon.getResId();
        } catch (IllegalStateException e) {
            return 0;
        }
    }
}
