/*
 * Listens for broadcasts that carry a launcher_pkg extra and, when the action is
 * android.intent.action.COMPUTER_LAUNCHER_THEME, compares that package name with this app's own
 * package name.
 */
package com.calroro.os14launcher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeBroadCast extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.hasExtra("launcher_pkg")) {
            String launcherPkg = intent.getStringExtra("launcher_pkg");
            // The action is null-checked first because getAction can return null.
            if (action != null && action.equals("android.intent.action.COMPUTER_LAUNCHER_THEME")) {
                launcherPkg.equals(context.getPackageName());
            }
        }
    }
}
