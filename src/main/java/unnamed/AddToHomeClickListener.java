/*
 * Handles a popup-menu choice by adding the stored request string to a comma-joined list in the
 * "home_shortcuts" preferences, then shows a confirmation toast. The read, change and write of
 * that list all happen while holding ShortcutPrefs.LOCK, so callers that take the same lock cannot
 * overwrite each other's additions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class AddToHomeClickListener implements PopupMenu.OnMenuItemClickListener {

    public final Activity activity;
    public final String request;

    public AddToHomeClickListener(Activity activity, String request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Context ctx = activity;
        String gameRequest = request;

        synchronized (ShortcutPrefs.LOCK) {
            SharedPreferences sp = ctx.getSharedPreferences("home_shortcuts", Context.MODE_PRIVATE);
            ArrayList<String> list = ShortcutPrefs.parseRequests(sp.getString("requests", ""));
            // The contains check keeps each request in the list at most once, so a repeat click
            // leaves the list unchanged but still shows the toast.
            if (!list.contains(gameRequest)) {
                list.add(gameRequest);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sp.edit().putString("requests", TextUtils.join(",", list)).apply();
        }
        Toast.makeText(ctx, R.string.games_added_home, Toast.LENGTH_SHORT).show();

        // Returning true marks the menu click as handled.
        return true;
    }
}
