package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calroro.os14launcher.model.AppDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Stored app lists of the apps-widget tiles (AppGroupView), one per widget id, as JSON in the "app_groups"
 * preferences. Attached tiles are refreshed when their list is saved.
 */
public final class AppGroupStore {
    public static final WeakHashMap<AppGroupView, Boolean> attachedViews = new WeakHashMap<>();
    private static final String PREFS = "app_groups";
    private static final int MAX_ENTRIES = 8;

    private AppGroupStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved list of the widget, or null when none was saved yet. */
    public static ArrayList load(Context context, long groupId) {
        String json = prefs(context).getString("group_" + groupId, null);
        if (json == null) {
            return null;
        }
        ArrayList<AppGroupEntry> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                entries.add(new AppGroupEntry(o.optString("name", null), o.optString("pkg", null),
                        o.has("activity") ? o.optString("activity", null) : null));
            }
        } catch (JSONException e) {
            return null;
        }
        return entries;
    }

    /** Saves the widget's list (entries are AppGroupEntry) and refreshes the attached tiles showing it. */
    public static void save(Context context, long groupId, List entries) {
        JSONArray array = new JSONArray();
        try {
            for (Object item : entries) {
                AppGroupEntry entry = (AppGroupEntry) item;
                JSONObject o = new JSONObject();
                o.put("name", entry.name);
                o.put("pkg", entry.pkg);
                if (entry.activity != null) {
                    o.put("activity", entry.activity);
                }
                array.put(o);
            }
        } catch (JSONException e) {
            return;
        }
        prefs(context).edit().putString("group_" + groupId, array.toString()).apply();
        for (AppGroupView view : new ArrayList<>(attachedViews.keySet())) {
            if (view.groupId == groupId) {
                view.post(view::refresh);
            }
        }
    }

    /** The default list: the first eight installed apps, in label order. */
    public static ArrayList createDefault(Context context) {
        ArrayList<AppGroupEntry> entries = new ArrayList<>();
        for (AppDetail detail : installedApps(context)) {
            if (entries.size() >= MAX_ENTRIES) {
                break;
            }
            entries.add(AppGroupEntry.of(detail));
        }
        return entries;
    }

    /** The launchable apps (MAIN/LAUNCHER activities), sorted by label; this app itself is left out. */
    public static List<AppDetail> installedApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        ArrayList<AppDetail> apps = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(context.getPackageName())) {
                continue;
            }
            AppDetail detail = new AppDetail();
            detail.label = String.valueOf(info.loadLabel(pm));
            detail.pkg = pkg;
            detail.activityInfoName = info.activityInfo.name;
            apps.add(detail);
        }
        Collections.sort(apps, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.label, b.label));
        return apps;
    }
}
