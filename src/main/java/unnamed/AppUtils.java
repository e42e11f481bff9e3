/*
 * Walks a view's parent chain to test ancestry, and edits the JSON array of dock items stored
 * under the "home_dock_items" key in the default shared preferences. removeDockApp filters
 * matching app entries out of that stored array, and saveDockItems overwrites the array with the
 * JSON of a given item list. Both write through apply(), so the disk write happens asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;

import com.calroro.os14launcher.activity.MainActivity;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for view ancestry and dock-item preferences.
 */
public abstract class AppUtils
{
    public static final char[] hexArray = new char[] {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    /**
     * Returns false when view equals ancestor, so a view never counts as its own ancestor;
     * otherwise climbs getParent() until a parent matches by identity or the chain ends at null.
     */
    public static final boolean isAncestor(View ancestor, View view) {
        if (!view.equals(ancestor)) {
            ViewParent directParent = view.getParent();
            while (directParent != null) {
                if (directParent == ancestor)
                    return true;
                directParent = directParent.getParent();
            }
        }
        return false;
    }

    public static void removeDockApp(Context ctx, String pkg, boolean isCurrentUser) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        String dockJson = prefs.getString("home_dock_items", null);
        if (dockJson == null)
            return;
        try {
            JSONArray src = new JSONArray(dockJson);
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject obj = src.optJSONObject(i);
                // An entry is dropped only when it is an object of kind "APP", its pkg matches,
                // and its isCurrentUser flag (true when absent) equals the argument; entries that
                // are not objects are always kept.
                if (obj != null && "APP".equals(obj.optString("kind")) &&
                    pkg.equals(obj.optString("pkg", null)) &&
                    obj.optBoolean("isCurrentUser", true) == isCurrentUser) {
                } else {
                    filtered.put(src.opt(i));
                }
            }
            // Skips the write when nothing was removed, e.g. 5 entries in and 5 out.
            if (filtered.length() != src.length()) {
                prefs.edit().putString("home_dock_items", filtered.toString()).apply();
            }
        } catch (Exception e) {
        }
    }

    public static void saveDockItems(MainActivity activity, List items) {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < items.size(); i++) {
                arr.put(((DockItem) items.get(i)).toJson());
            }
        } catch (Exception e) {
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        prefs.edit().putString("home_dock_items", arr.toString()).apply();
    }

}
