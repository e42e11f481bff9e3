/*
 * Manages two pieces of launcher state kept in shared preferences and the gesture database. The
 * first is the "Swipe down" gesture target, which is switched once per install to "Open control
 * center", with the replaced target saved as JSON so it can be restored. The second is the app
 * drawer order, stored as a JSON array of string keys, either prefix + package + "/" + activity or
 * an item's userId. ensureControlCenterSwipe must run before other swipe-down updates, and
 * setSwipeDownTarget and onSwipeDownGesture call it first. mergeDrawerOrder, findInvalidDrawerKeys
 * and removeFromDrawerOrder read and reconcile the saved order against the apps present now.
 */
package unnamed;

import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.AnimationVector3D;
import androidx.compose.animation.core.AnimationVector4D;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the swipe-down gesture on the control center, remembering the action that was there before.
 * Also reads, writes and merges the saved app drawer order, plus a few shared helpers.
 */
public abstract class SwipeDownSettings {

    /**
     * The drawer key helpers below skip or reject any key that does not start with this prefix.
     */
    private static final String DRAWER_KEY_PREFIX = "(none)://";

    private static final String KEY_DRAWER_ORDER_LIST = "drawerOrderList";
    private static final String KEY_PREVIOUS_SWIPE_DOWN = "previousSwipeDown";
    private static final String KEY_CONTROL_CENTER_FOR_ALL = "controlCenterForAll";

    // Upper bound on the number of stored drawer order entries.
    private static final int MAX_DRAWER_ORDER_KEYS = 10000;

    private static final String DEFAULT_DRAWER_ORDER = "";

    // Set once the control center check has been done in this process; kept in memory only.
    public static volatile boolean controlCenterReady = false;

    /**
     * Animation vectors with every component at positive infinity, one for each size from 1 to 4.
     * The NEGATIVE_ constants below mirror them with negative infinity.
     */
    public static final AnimationVector1D POSITIVE_INFINITY_1D = new AnimationVector1D(Float.POSITIVE_INFINITY);
    public static final AnimationVector2D POSITIVE_INFINITY_2D = new AnimationVector2D(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final AnimationVector3D POSITIVE_INFINITY_3D = new AnimationVector3D(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY);
    public static final AnimationVector4D POSITIVE_INFINITY_4D = new AnimationVector4D(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final AnimationVector1D NEGATIVE_INFINITY_1D = new AnimationVector1D(Float.NEGATIVE_INFINITY);
    public static final AnimationVector2D NEGATIVE_INFINITY_2D = new AnimationVector2D(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    public static final AnimationVector3D NEGATIVE_INFINITY_3D = new AnimationVector3D(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY);
    public static final AnimationVector4D NEGATIVE_INFINITY_4D = new AnimationVector4D(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

    /**
     * The key is prefix + pkg + "/" + activity. When neither part contains '/', the key has a
     * single '/' after the prefix, so findInvalidDrawerKeys passes over it.
     */
    @NonNull
    public static String drawerItemKey(String pkg, String activity) {
        return MathUtil.concat(DRAWER_KEY_PREFIX, pkg, "/", activity);
    }

    // getDrawerOrderList gets a fresh list each time, so changing it can't do any harm.
    // Removes the entries of the form prefix + key + "/" + suffix whose suffix has no further '/'.
    public static void removeFromDrawerOrder(@NonNull Context context, String key) {
        // A null or empty key returns before preferences are read.
        if (key == null || key.isEmpty()) return;
        ArrayList<String> list = getDrawerOrderList(context);

        // Go backward so removing something doesn't have indexes move on.
        String prefix = MathUtil.concat(DRAWER_KEY_PREFIX, key, "/");
        boolean changed = false;

        for (int i = list.size() - 1; i >= 0; i--) {
            String s = list.get(i);
            // The second test keeps keys that have one more '/'. For key "p", prefix + "p/Main" is
            // removed, but prefix + "p/Main/10" stays.
            if (s.startsWith(prefix) && s.indexOf('/', prefix.length()) < 0) {
                list.remove(i);
                changed = true;
            }
        }

        // Preferences are written only when at least one entry was removed.
        if (changed) {
            saveDrawerOrderList(context, list);
        }
    }

    /**
     * Returns saved keys of the form prefix + pkg + "/" + x + "/" + serial whose app is no longer
     * installed for that user. It returns an empty set when there are no current details or the
     * custom drawer order is off.
     */
    @NonNull
    public static Set<String> findInvalidDrawerKeys(@NonNull MainActivity context, @NonNull ArrayList<AppDetail> currentDetails) {
        if (currentDetails.isEmpty() || !LauncherPrefs.isDrawerCustomOrder(context)) {
            return Collections.emptySet();
        }
        ArrayList<String> saved = SwipeDownSettings.getDrawerOrderList(context);
        Set<String> invalid = null, currentKeys = null;
        UserManager userManager = null;
        LauncherApps launcherApps = null;
        for (String key : saved) {
            if (!key.startsWith(DRAWER_KEY_PREFIX)) continue;

            int slash = key.indexOf('/', DRAWER_KEY_PREFIX.length());
            int nextSlash = slash < 0 ? -1 : key.indexOf('/', slash + 1);
            if (nextSlash < 0) continue;

            // The current keys and both system services are fetched only when the first key with a
            // user part is seen, so a list without such keys costs no service lookups.
            if (currentKeys == null) {
                currentKeys = new HashSet<>();
                for (int i = 0; i < currentDetails.size(); i++) {
                    if (currentDetails.get(i) != null) {
                        currentKeys.add(SwipeDownSettings.getDetailKey(currentDetails.get(i)));
                    }
                }
                userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            }
            // A key that still matches a current app is never reported.
            if (currentKeys.contains(key)) continue;

            String pkg = key.substring(DRAWER_KEY_PREFIX.length(), slash);
            // For prefix + "p/Main/10", pkg is "p" and userSerial is "10".
            String userSerial = key.substring(nextSlash + 1);
            if (userManager == null || pkg.isEmpty()) continue; // no info, so keep it.

            try {
                // A non-numeric serial makes parseLong throw NumberFormatException, a
                // RuntimeException, so the key is kept rather than reported.
                UserHandle user = userManager.getUserForSerialNumber(Long.parseLong(userSerial));
                if (user != null) {
                    // A locked or paused profile can't be checked, so its entries are kept.
                    if (launcherApps == null || !userManager.isUserUnlocked(user) || userManager.isQuietModeEnabled(user)) {
                        continue;
                    }
                    ApplicationInfo appInfo = launcherApps.getApplicationInfo(pkg, PackageManager.MATCH_UNINSTALLED_PACKAGES, user);
                    // MATCH_UNINSTALLED_PACKAGES can return info for a package removed with its
                    // data kept, so the FLAG_INSTALLED bit decides whether the app is still
                    // present.
                    if ((appInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                        continue;
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            } catch (RuntimeException ignored) {
                continue;
            }
            // Gone (no such user, a NameNotFoundException, or FLAG_INSTALLED off).
            if (invalid == null) invalid = new HashSet<>();
            invalid.add(key);
        }
        return invalid == null ? Collections.emptySet() : invalid;
    }

    /**
     * A null target never matches. Otherwise the type must be "function" and appName must equal
     * name exactly.
     */
    public static boolean matchesFunction(@Nullable SwipeTarget t, @NonNull String name) {
        return t != null && "function".equals(t.gestureActionType) && name.equals(t.appName);
    }

    // Whether a gesture target can still be run: a function needs a name, an app or shortcut an
    // enabled package; any other type can't. When the check isn't possible it answers true.
    public static boolean isGestureTargetAvailable(@NonNull Context context, @NonNull SwipeTarget t) {
        String type = t.gestureActionType;
        if ("function".equals(type)) {
            String fn = t.appName;
            return fn != null && !fn.isEmpty();
        }
        String pkg = t.packageName;
        if (!("app".equals(type) || "shortcut".equals(type)) || pkg == null || pkg.isEmpty()) {
            return false;
        }
        try {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (launcherApps == null) return true;

            UserHandle user = android.os.Process.myUserHandle();
            // Only "app" targets belonging to another user get the profile lookup. Shortcuts and
            // current-user apps are checked against the calling process's own user.
            if ("app".equals(type) && !t.isCurrentUser) {
                // t.userId ends with "/<user serial>"; the package is checked for that user.
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                int slash = t.userId != null ? t.userId.lastIndexOf('/') : -1;
                if (userManager == null || slash < 0) return true; // not enough data to check.
                // A serial that cannot be parsed throws a RuntimeException, which the catch below
                // turns into true.
                user = userManager.getUserForSerialNumber(Long.parseLong(t.userId.substring(slash + 1)));
                if (user == null) return false; // the profile is not there now.
                // Paused or locked profile, so the check is not possible.
                if (userManager.isQuietModeEnabled(user) || !userManager.isUserUnlocked(user)) return true;
            }
            return launcherApps.isPackageEnabled(pkg, user);
        } catch (RuntimeException ignored) {
            return true;
        }
    }

    /**
     * Stores the target as JSON under previousSwipeDown. The entry is removed when the target is
     * null or building the JSON fails.
     */
    public static void savePreviousSwipeDown(@NonNull Context context, @Nullable SwipeTarget target) {
        String json = null;
        if (target != null) {
            try {
                JSONObject o = new JSONObject();
                // org.json leaves a key out when put is given a null value, so missing fields fall
                // back to the defaults in loadPreviousSwipeDown.
                o.put("type", target.gestureActionType);
                o.put("name", target.appName);
                o.put("pkg", target.packageName);
                o.put("info", target.info);
                o.put("userId", target.userId);
                o.put("locked", target.isLocked);
                o.put("currentUser", target.isCurrentUser);
                json = o.toString();
            } catch (JSONException ignored) {
            }
        }
        SharedPreferences.Editor edit = PreferencesProvider.getPreferences(context.getApplicationContext()).edit();
        if (json != null)
            edit.putString(KEY_PREVIOUS_SWIPE_DOWN, json);
        else edit.remove(KEY_PREVIOUS_SWIPE_DOWN);
        // commit() finishes the write before returning, so a loadPreviousSwipeDown called later in
        // the same flow reads the new value.
        edit.commit();
    }

    /**
     * A non-empty userId is used as the key as it is; otherwise the key is built from the package
     * and activity name.
     */
    @NonNull
    public static String getDetailKey(@NonNull AppDetail item) {
        if (item.userId != null && !item.userId.isEmpty()) {
            return item.userId;
        } else {
            return drawerItemKey(item.pkg, item.activityInfoName);
        }
    }

    // Throws any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(@NonNull Throwable e) throws T {
        throw (T) e;
    }

    @Nullable
    public static String dropUserSuffix(@NonNull String key) {
        // Removes the part from the first '/' after the prefix up to the next '/' (or the end);
        // null when the key has no prefix or no '/' after it.
        if (!key.startsWith(DRAWER_KEY_PREFIX)) return null;
        int slash = key.indexOf('/', DRAWER_KEY_PREFIX.length());
        if (slash < 0) return null;
        int second = key.indexOf('/', slash + 1);
        // prefix + "p/Old/10" gives prefix + "p/10", and prefix + "p/Main" gives prefix + "p". The
        // activity is dropped and the user serial kept.
        return key.substring(0, slash) + (second < 0 ? "" : key.substring(second));
    }

    /**
     * Orders the current details by the saved keys and returns them with the new key list. A saved
     * key with no current match takes over a current key with the same dropUserSuffix result.
     * Current keys that appear nowhere in the saved list are appended in the order first seen, and
     * saved keys with no app stay in the key list.
     */
    @NonNull
    public static DrawerOrder
    mergeDrawerOrder(@NonNull ArrayList<String> savedKeys, ArrayList<AppDetail> currentDetails,
                     @NonNull Function<AppDetail, String> keyOf) {
        // Groups details by key in first-seen order, so details sharing a key stay together in
        // input order. Null entries are skipped.
        LinkedHashMap<String, List<AppDetail>> currentByKey = new LinkedHashMap<>();
        for (int i = 0; i < currentDetails.size(); i++) {
            AppDetail d = currentDetails.get(i);
            if (d != null) {
                List<AppDetail> group = currentByKey.get(keyOf.apply(d));
                if (group == null) {
                    group = new ArrayList<>(1);
                    currentByKey.put(keyOf.apply(d), group);
                }
                group.add(d);
            }
        }

        Set<String> savedKeySet = new HashSet<>(savedKeys);
        Map<String, String> dormantSaved = new HashMap<>();
        for (int i = 0; i < savedKeys.size(); i++) {
            String k = savedKeys.get(i);
            // Only saved keys with no current app are candidates. For each base, the first such
            // saved key in list order is kept.
            String base = currentByKey.containsKey(k) ? null : dropUserSuffix(k);
            if (base != null && !dormantSaved.containsKey(base)) dormantSaved.put(base, k);
        }
        Map<String, String> rekeyedCurrent = new HashMap<>();
        List<String> unrankedCurrent = new ArrayList<>();
        for (String current : currentByKey.keySet()) {
            if (savedKeySet.contains(current)) continue;
            String base = dropUserSuffix(current);
            // remove() lets each dormant saved key be claimed by one current key at most. For
            // example, saved prefix + "p/Old/10" and current prefix + "p/New/10" share the base
            // prefix + "p/10", so the new key takes the old slot.
            String oldName = base != null ? dormantSaved.remove(base) : null;
            if (oldName != null) rekeyedCurrent.put(oldName, current);
            else unrankedCurrent.add(current);
        }

        ArrayList<AppDetail> merged = new ArrayList<>(currentDetails.size());
        ArrayList<String> keys = new ArrayList<>(savedKeys.size() + unrankedCurrent.size());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < savedKeys.size(); i++) {
            String k = savedKeys.get(i);
            // The rekeyed current key replaces the old saved key in place, so the app keeps the
            // rank it had before its activity changed.
            k = rekeyedCurrent.containsKey(k) ? rekeyedCurrent.get(k) : k;
            // seen drops repeated saved keys and any current key already placed through rekeying.
            if (seen.add(k)) {
                keys.add(k);
                List<AppDetail> group = currentByKey.get(k);
                if (group != null) merged.addAll(group);
            }
        }
        for (int i = 0; i < unrankedCurrent.size(); i++) {
            if (seen.add(unrankedCurrent.get(i))) {
                keys.add(unrankedCurrent.get(i));
                // Every unranked key came from currentByKey, so its group is present here.
                merged.addAll(currentByKey.get(unrankedCurrent.get(i)));
            }
        }
        return new DrawerOrder(merged, keys);
    }

    /**
     * Returns null when nothing is stored, when the JSON cannot be parsed, or when type or name is
     * missing. The gesture name is always set to "Swipe down", and other missing fields take the
     * defaults passed to the opt calls.
     */
    @Nullable
    public static SwipeTarget loadPreviousSwipeDown(@NonNull Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        String json = prefs.getString(KEY_PREVIOUS_SWIPE_DOWN, null);
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject o = new JSONObject(json);
            String type = o.optString("type", null), name = o.optString("name", null);
            if (type == null || name == null) return null;
            SwipeTarget target = new SwipeTarget();
            target.set(o.optString("userId", ""), "Swipe down", type, name,
                    o.optString("pkg", null), o.optString("info", null),
                    o.optBoolean("locked", false), o.optBoolean("currentUser", true));
            return target;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Uses double-checked locking on the volatile flag: a fast return without the lock, then a
     * second check inside it. The persisted controlCenterForAll flag makes the switch happen once
     * per install. The in-memory flag makes later calls in the same process return at once.
     */
    public static void ensureControlCenterSwipe(@NonNull Context context) {
        if (controlCenterReady) return;
        synchronized (SwipeDownSettings.class) {
            if (controlCenterReady) return;
            if (!PreferencesProvider.getPreferences(context.getApplicationContext()).getBoolean(KEY_CONTROL_CENTER_FOR_ALL, false)) {
                try {
                    EnglishKeys.ensureGesturesRepaired(context);
                    SwipeTargetDao targets = FileExplorerApp.getDatabase().getGestureDataDao();
                    SwipeTarget current = targets.findByName("Swipe down");

                    boolean currentIsControlCenter = SwipeDownSettings.matchesFunction(current, "Open control center");
                    if (!currentIsControlCenter) {
                        // With no "Swipe down" row and isUpdatedGestureSettings unset, nothing is
                        // written, but the persisted flag is still saved below.
                        if (current != null || PreferencesProvider.getPreferences(context.getApplicationContext()).getBoolean("isUpdatedGestureSettings", false)) {
                            SwipeTarget controlCenter = new SwipeTarget();
                            controlCenter.gestureName = "Swipe down";
                            controlCenter.gestureActionType = "function";
                            controlCenter.appName = "Open control center";
                            SwipeDownSettings.applySwipeDownAction(context, targets, current, controlCenter, true);
                        }
                    }
                    // The persisted flag is committed inside the try, so a failure earlier leaves
                    // both flags unset and the next call tries again.
                    PreferencesProvider.getPreferences(context.getApplicationContext()).edit().putBoolean(KEY_CONTROL_CENTER_FOR_ALL, true).commit();
                } catch (RuntimeException e) {
                    Log.e("ControlCenterSwitch", "could not put the control center on swipe down: " + e.getMessage());
                    return;// don't mark it done if it failed.
                }
            }
            controlCenterReady = true;
        }
    }

    /**
     * The earlier target is saved only when switching into the control center from another target.
     * Outside control center mode, a "Do nothing" current clears the saved entry instead of saving
     * it. The target is then written as a copy named "Swipe down" inside a database transaction.
     * Any other target clears the saved previous entry afterwards.
     */
    public static void applySwipeDownAction(@NonNull Context context, @NonNull SwipeTargetDao targets, SwipeTarget current, @NonNull SwipeTarget target, boolean enteringControlCenterMode) {
        if (SwipeDownSettings.matchesFunction(target, "Open control center") && !SwipeDownSettings.matchesFunction(current, "Open control center")) {
            SwipeTarget previousToSave = current;
            if (!enteringControlCenterMode && SwipeDownSettings.matchesFunction(current, "Do nothing")) {
                previousToSave = null;
            }
            SwipeDownSettings.savePreviousSwipeDown(context, previousToSave);
        }
        SwipeTarget copy = new SwipeTarget();
        copy.set(target.userId, "Swipe down", target.gestureActionType, target.appName, target.packageName, target.info, target.isLocked, target.isCurrentUser);
        AppDatabase database = FileExplorerApp.getDatabase();
        DispatchRunnable runnable = new DispatchRunnable(targets, copy, (byte) 20);
        database.runInTransaction(new DeferredAction(runnable, (byte) 16));
        if (!SwipeDownSettings.matchesFunction(target, "Open control center")) {
            SwipeDownSettings.savePreviousSwipeDown(context, null);
        }
    }

    /**
     * Locks the same class monitor as ensureControlCenterSwipe, which it can enter again while
     * holding it. Unlike applySwipeDownAction, it also saves a "Do nothing" target and writes no
     * new target.
     */
    public static synchronized void onSwipeDownGesture(@NonNull Context context, String section, String type, String name) {
        if (!"Swipe down".equals(section)) return;
        ensureControlCenterSwipe(context);
        if ("function".equals(type) && "Open control center".equals(name)) {
            SwipeTargetDao targets = FileExplorerApp.getDatabase().getGestureDataDao();
            SwipeTarget current = targets.findByName("Swipe down");
            if (!matchesFunction(current, "Open control center")) {
                savePreviousSwipeDown(context, current);
            }
        }
    }

    /**
     * ensureControlCenterSwipe runs first, so the current target read next already reflects any
     * switch to the control center.
     */
    public static synchronized void setSwipeDownTarget(@NonNull Context context, @NonNull SwipeTarget target, boolean enteringControlCenterMode) {
        ensureControlCenterSwipe(context);
        SwipeTargetDao targets = FileExplorerApp.getDatabase().getGestureDataDao();
        applySwipeDownAction(context, targets, targets.findByName("Swipe down"), target, enteringControlCenterMode);
    }

    /**
     * Returns a new list on each call. Non-string entries are read as text, empty entries are
     * skipped, and reading stops at MAX_DRAWER_ORDER_KEYS. For example, a stored array of "a", ""
     * and "b" gives the list [a, b].
     */
    @NonNull
    public static ArrayList<String> getDrawerOrderList(@NonNull Context context) {
        ArrayList<String> out = new ArrayList<>();
        String data = PreferencesProvider.getPreferences(context.getApplicationContext())
                .getString(KEY_DRAWER_ORDER_LIST, DEFAULT_DRAWER_ORDER);
        if (data == null || data.isEmpty()) return out;
        try {
            JSONArray a = new JSONArray(data);
            for (int i = 0; i < a.length() && out.size() < MAX_DRAWER_ORDER_KEYS; i++) {
                String s = a.optString(i, "");
                if (!s.isEmpty()) out.add(s);
            }
        } catch (Exception ignored) {
            // broken saved set, pretend it's empty.
            out.clear();
        }
        return out;
    }

    /**
     * Only the first MAX_DRAWER_ORDER_KEYS keys are written. apply() writes in the background,
     * unlike the commit() used for the previous swipe target.
     */
    public static void saveDrawerOrderList(@NonNull Context context, @NonNull ArrayList<String> keys) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < keys.size() && i < MAX_DRAWER_ORDER_KEYS; i++) a.put(keys.get(i));
        String data = a.toString();
        PreferencesProvider.getPreferences(context.getApplicationContext()).edit()
                .putString(KEY_DRAWER_ORDER_LIST, data != null ? data : DEFAULT_DRAWER_ORDER).apply();
    }

}
