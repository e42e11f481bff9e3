/*
 * Matches launcher labels against English resources so that values stored in English work in any
 * locale. translateKey and localizeKey convert between GESTURE_KEYS, English labels and
 * current-locale labels through keyLabelIds. repairGestures rewrites stored gestures whose names
 * or function targets were saved as current-locale labels back to their English keys.
 * ensureGesturesRepaired calls it only while initialized is false, and the other helpers wrap
 * theme and XML attribute lookups.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public abstract class EnglishKeys {


    /**
     * Position i pairs with keyLabelIds[i], so an entry must be added, removed or moved in both
     * arrays together.
     */
    public static final String[] GESTURE_KEYS = new String[]{"computer.this.pc", "computer.recycle.bin", "computer.theme", "launcher_widget_setting"
            , "launcher_wallpaper", "launcher_app_locked", "launcher_app_hidden"
            , "launcher_flash", "launcher_booster", "launcher_spin_wheel", "launcher_daily_checkin"
            , "computer.remove_ads", "launcher_widgets", "launcher_customise"
            , "launcher_tools", "launcher_games", "launcher_apps_games"};


    /**
     * localizeKey checks this label after the keyLabelIds labels, and reads only index 0.
     */
    public static final int[] homeLabelIds = new int[]{R.string.home};



    /**
     * volatile so the unlocked first check in ensureGesturesRepaired sees a write made by another
     * thread; it is set even when repair throws, so a failed repair is not retried.
     */
    public static volatile boolean initialized = false;

    /**
     * Returns the string array from the English resources.
     */
    public static String[] getEnglishStringArray(Context context, int arrayResId) {
        return getEnglishResources(context).getStringArray(arrayResId);
    }

    /**
     * Returns the English label for a known key, or defaultVal.
     */
    public static String translateKey(MainActivity launcherActivity, String key, String defaultVal) {
        // A null key skips the scan. The label is read from English resources, so the result is
        // the same in every device locale.
        if (key != null) {
            for (int i = 0; i < GESTURE_KEYS.length; i++) {
                if (GESTURE_KEYS[i].equals(key)) {
                    return getEnglishResources(launcherActivity)
                            .getString(keyLabelIds[i]);
                }
            }
        }
        return defaultVal;
    }


    /** The label of each GESTURE_KEYS entry, in the same order (the names ShortcutPrefs.SHORTCUTS gives them). */
    public static final int[] keyLabelIds = new int[]{R.string.this_pc_label, R.string.recycle_bin, R.string.themes,
            R.string.launcher_settings, R.string.wallpapers, R.string.locked_apps, R.string.hidden_apps, R.string.flashlight,
            R.string.booster, R.string.spin_wheel, R.string.daily_checkin_title, R.string.remove_ads, R.string.widgets,
            R.string.customize, R.string.tools_title, R.string.games_title, R.string.explore_title};
    /**
     * The configuration is copied before the locale is set, so the context's own resources keep
     * their language; every call builds a new configuration context.
     */
    public static Resources getEnglishResources(Context context) {
        Configuration configuration = new Configuration(
                context.getResources().getConfiguration()
        );

        configuration.setLocale(Locale.ENGLISH);

        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * Returns attribute itself, not the resolved resource id, when the theme resolves it to a
     * resource; a resourceId of 0 (the TypedValue default when nothing resolves) gives fallback.
     */
    public static int resolveAttributeOrDefault(Context context, int attribute, int fallback) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attribute, value, true);
        return value.resourceId != 0 ? attribute : fallback;
    }

    /**
     * Looks only in the Android namespace; an attribute present with any value, even an empty one,
     * counts.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }



    /**
     * Without a theme, attributes come from resources alone and theme references in set stay
     * unresolved; with a theme, no default style attribute or style resource is applied.
     */
    public static TypedArray obtainStyledAttributesCompat(
            Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * The outer check avoids locking once repair is done; the inner check stops a thread that
     * waited on the lock from repeating the repair.
     */
    public static void ensureGesturesRepaired(Context context) {
        if (!initialized) {
            synchronized (EnglishKeys.class) {
                if (!initialized) {
                    repairGesturesOnce(context);
                }
            }
        }
    }

    /**
     * A RuntimeException from repairGestures is only logged, so callers never see the failure.
     */
    public static synchronized void repairGesturesOnce(Context context) {
        try {
            repairGestures(context);
        } catch (RuntimeException e) {
            Log.e("EnglishKeys", "could not repair gestures: " + e.getMessage());
        } finally {
            initialized = true;
        }
    }

    /**
     * Label arrays come from the current locale and key arrays from English, both from the same
     * array resources, so index i pairs a localized label with its English key.
     */
    public static void repairGestures(Context context) {
        String[] gesturesLabels = context.getResources().getStringArray(R.array.gestures_array);
        String[] gesturesKeys = getEnglishStringArray(context, R.array.gestures_array);
        String[] functionsLabels =
                context.getResources().getStringArray(R.array.functions_array);
        String[] functionsKeys = getEnglishStringArray(context, R.array.functions_array);

        SwipeTargetDao tpHelper = FileExplorerApp.getDatabase().getGestureDataDao();
        List oldGestures = tpHelper.getAll();
        HashSet<String> inserted = new HashSet<>();
        for (int i = 0; i < oldGestures.size(); i++) {
            SwipeTarget gesture = (SwipeTarget) oldGestures.get(i);
            if (inserted.contains(gesture.gestureName)) {
                // Avoid repairing twice based on the same old gesture.
                continue;
            }

            int gestureIndex = indexOfChangedKey(gesture.gestureName, gesturesLabels, gesturesKeys);
            // Only gestures whose action type is "function" have appName looked up; any other type
            // gets -1 and keeps its appName.
            int functionIndex =
                    "function".equals(gesture.gestureActionType)
                            ? indexOfChangedKey(gesture.appName, functionsLabels, functionsKeys) : -1;
            if (gestureIndex >= 0 || functionIndex >= 0) {
                // The row is replaced by deleting under the old name and inserting the edited
                // object; a gesture with no changed name or function is left alone.
                tpHelper.deleteByName(gesture.gestureName);
                if (gestureIndex >= 0) {
                    // There may be multiple duplicate gestures saved for key -> only preserve one
                    // of the duplicates.
                    tpHelper.deleteByName(gesturesKeys[gestureIndex]);
                    inserted.add(gesturesKeys[gestureIndex]);
                    gesture.gestureName = gesturesKeys[gestureIndex];
                }
                if (functionIndex >= 0) {
                    gesture.appName = functionsKeys[functionIndex];
                }
                // When only the function changed, the gesture keeps its old name, which was just
                // deleted and is now inserted again with the new appName.
                tpHelper.insertAll(gesture);
            }
        }
    }

    /**
     * Maps an English label to the label in the app's current language; returns key
     * unchanged when no label matches.
     */
    public static String localizeKey(Context context, String key) {
        // Compares key with the English label of each keyLabelIds entry, then with the home label,
        // and returns the current-locale string of the first match; English resources are loaded
        // once per call.
        if (key == null) {
            return null;
        }

        Resources englishResources = getEnglishResources(context);
        for (int i = 0; i < GESTURE_KEYS.length; i++) {
            int labelId = keyLabelIds[i];
            String englishLabel = englishResources.getString(labelId);
            if (key.equals(englishLabel)) {
                return context.getString(labelId);
            }
        }
        int labelId = homeLabelIds[0];
        String englishLabel = englishResources.getString(labelId);
        if (key.equals(englishLabel)) {
            return context.getString(labelId);
        }

        return key;
    }

    // Returns the index of a key that was translated to another locale.
    public static int indexOfChangedKey(String key, String[] labels, String[] keys) {
        // Scans up to the shorter array. A label equal to its English key is not a change, so in
        // an English locale every key gives -1, as does a null key.
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < labels.length && i < keys.length; i++) {
            if (key.equals(labels[i]) && !key.equals(keys[i])) {
                return i;
            }
        }
        return -1;
    }

}
