/*
 * When this receiver fires, it turns ads back on by setting isAdEnabled to true and deleting
 * adsPausedUntil from the shared preferences, saving both edits together with one asynchronous
 * apply.
 */
package com.calroro.os14launcher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.PreferencesProvider;

public class AlarmBroadcast extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor editor = PreferencesProvider.getPreferences(context.getApplicationContext()).edit();
        editor.putBoolean("isAdEnabled", true);
        editor.remove("adsPausedUntil");
        editor.apply();
    }
}
