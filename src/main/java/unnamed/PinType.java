/*
 * Decides whether each pro feature is usable and either runs a caller's action or routes it
 * through ProFeatureDialog. isLocked is the single test behind the whole check, run and badge API:
 * premium opens everything, hide features compare the number of items already in use with a stored
 * count of granted uses, and the others compare a stored expiry time with the clock. Each
 * action-taking method receives a Runnable and runs it at once when open; otherwise the dialog
 * gets the Runnable to run after an unlock. Every preference read goes to the default shared
 * preferences of the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Pro features. A feature is open with premium, or after a rewarded video (ProFeatureDialog.recordUnlock):
 * for an hour ("pro_feature_until_" + key), or for hide features one more item per video ("pro_feature_uses_" + key).
 */
public enum PinType {
    /**
     * The third argument selects use-count metering; in this list only HIDE_APP and SET_PIN pass
     * true, and every other constant is time-limited.
     */
    DEPTH_EDITOR("depth_editor", "Depth editor", false),
    DRAWER_DARK("drawer_dark", "Dark app drawer", false),
    GESTURES("gestures", "Gestures", false),
    HIDE_APP("hide_app", "Hide apps", true),
    LAUNCHER_WIDGETS("launcher_widgets", "Launcher widgets", false),
    LOCK_FILE_MANAGER("lock_file_manager", "Lock file manager", false),
    MOTION_EFFECT("motion_effect", "Motion effect", false),
    PAGE_ANIMATION("page_animation", "Page animation", false),
    PARTICLE_EFFECT("particle_effect", "Icon removal effect", false),
    SET_PIN("set_pin", "Set PIN", true),
    STYLE_BUBBLE("style_bubble", "Bubble style", false),
    STYLE_CLEAR("style_clear", "Clear style", false),
    STYLE_DARK("style_dark", "Dark style", false),
    STYLE_TINTED("style_tinted", "Tinted style", false),
    WALLPAPER_3D("wallpaper_3d", "3D wallpaper", false),
    WALLPAPER_PARALLAX("wallpaper_parallax", "Parallax wallpaper", false),
    WALLPAPER_VIDEO("wallpaper_video", "Video wallpaper", false);

    /**
     * Appended to "pro_feature_uses_" or "pro_feature_until_" to form the preference name read by
     * isLocked.
     */
    public final String key;
    public final String title;
    public final boolean hideFeature;

    PinType(String key, String title, boolean hideFeature) {
        this.key = key;
        this.title = title;
        this.hideFeature = hideFeature;
    }

    // Premium only: the settings' debug switch unlocks nothing.
    public static boolean isPremiumUnlocked(Context context) {
        return MainActivity.isPremium;
    }

    public final String getTitle(Context context) {
        return title;
    }

    public final boolean isHideFeature() {
        return hideFeature;
    }

    public final boolean isPremiumOnly() {
        return false;
    }

    // count: items already in use (hide features)
    public final boolean isLocked(Context context, int count) {
        if (isPremiumUnlocked(context)) {
            return false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (hideFeature) {
            // Locked once items in use reach the granted uses: with 3 stored uses, a count of 2 is
            // open and 3 is locked. A missing key reads as 0, so any count of 0 or more stays
            // locked until a use is recorded.
            return count >= prefs.getInt("pro_feature_uses_" + key, 0);
        }
        // A missing key reads as 0, a time already past, so the feature stays locked until an
        // expiry time is stored; it is open only while that time is strictly later than now.
        return prefs.getLong("pro_feature_until_" + key, 0L) <= System.currentTimeMillis();
    }

    public final boolean requiresPro(Context context, int count) {
        return isLocked(context, count);
    }

    public final boolean isAvailable(Context context, int count) {
        return isLocked(context, count);
    }

    public final boolean isUnlocked(Context context, int count) {
        return isLocked(context, count);
    }

    public final boolean isAllowedFor(Context context, int count) {
        return isLocked(context, count);
    }

    // Locked: offers the unlock dialog, which runs action once unlocked
    public final void verify(Activity activity, Runnable action) {
        new ProFeatureDialog(activity, this, action).showDialog();
    }

    /** Runs action when count more uses are allowed; otherwise the unlock dialog offers it (ActionDispatcher: hiding an app). */
    public final void authorize(Activity activity, int count, Runnable action) {
        if (isLocked(activity, count)) {
            verify(activity, action);
        } else {
            action.run();
        }
    }

    public final void runIfAllowed(Activity activity, Runnable action) {
        // Count 0 means a hide feature is open as soon as at least one use has been granted.
        if (isLocked(activity, 0)) {
            verify(activity, action);
        } else {
            action.run();
        }
    }

    public final void checkAccess(Activity activity, Runnable action) {
        runIfAllowed(activity, action);
    }

    public final void launch(Activity activity, Runnable action) {
        runIfAllowed(activity, action);
    }

    public final void requestAccess(Activity activity, Runnable action) {
        runIfAllowed(activity, action);
    }

    public final void showPinPrompt(Activity activity, int count, Runnable action) {
        if (isLocked(activity, count)) {
            verify(activity, action);
        } else {
            action.run();
        }
    }

    public final void applyProBadge(View badge) {
        if (badge != null) {
            // The badge shows exactly while the feature is locked at count 0 and is removed from
            // layout otherwise.
            badge.setVisibility(isLocked(badge.getContext(), 0) ? View.VISIBLE : View.GONE);
        }
    }

    public final void applyIcon(View badge) {
        applyProBadge(badge);
    }
}
