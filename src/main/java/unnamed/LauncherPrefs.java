/*
 * Stores and reads the launcher's settings in SharedPreferences and converts WorkManager values to
 * and from storable ints and bytes. Most settings go through PreferencesProvider.getPreferences on
 * the application context; the weather, package-name and open-ad-mode values use the default
 * preferences file, and widget colours use a separate "theme_prefs" file. Several keys get a
 * "_wide" or "_narrow" suffix from getScreenSizeSuffix, so each screen-size class keeps its own
 * grid values. The four wallpaper modes (video, 3D, parallax, motion) exclude each other: enabling
 * one turns the other three off. The same class also builds the desktop context menu and records
 * interstitial ad load results in InterstitialAdState.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.impl.utils.NetworkRequestCompat;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public abstract class LauncherPrefs {

    /**
     * Volatile, so a value written on one thread is seen by readers on any other; it starts at
     * Integer.MIN_VALUE.
     */
    public static volatile int cachedFlags;
    /**
     * A fixed permutation of 0..7 that swaps the first pair with the second pair and leaves 4..7
     * in place.
     */
    public static final int[] indexOrder;

    static {
        cachedFlags = Integer.MIN_VALUE;
        indexOrder = new int[]{2, 3, 0, 1, 4, 5, 6, 7};
    }

    /**
     * Hidden apps stay hidden unless "isShowHiddenApp" has been stored as true.
     */
    public static boolean isHiddenAppShown(Activity activity) {
        return PreferencesProvider.getPreferences(activity.getApplicationContext()).getBoolean("isShowHiddenApp", false);
    }

    /**
     * Enabling video turns off the parallax, 3D and motion modes and resets DepthHelper in the
     * same edit, so at most one wallpaper mode is active; disabling video leaves the other flags
     * as they were.
     */
    public static void setVideoWallpaper(Context context, String url, boolean active) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_video_active", active);
        if (active) {
            edit.putBoolean("is_parallax_active", false);
            edit.putBoolean("is_3d_active", false);
            edit.putBoolean("isMotionEffectEnabled", false);
            DepthHelper.reset(context);
        }
        // The URL is stored whether or not video is active, so turning video off keeps the last
        // URL.
        edit.putString("video_wallpaper_url", url);
        edit.apply();
    }

    /**
     * Home icon labels are shown unless turned off; the read goes through Interpolator3.getBoolean
     * with a default of true.
     */
    public static boolean isShowHomeLabels(Context appContext) {
        return Interpolator3.getBoolean(appContext, "showHomeLabels", true);
    }

    public static void setWeatherDate(Context context, String date) {
        // Uses the default preferences file rather than PreferencesProvider, so this value lives
        // apart from most launcher settings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weather_date", date);
        editor.apply();
    }

    public static boolean isShowHomeSearchBar(Context context) {
        return Interpolator3.getBoolean(context, "showHomeSearchBar", true);
    }

    /** The song the music widget plays now, so it can pick up there. */
    public static void saveCurrentSongId(Context context, long songId) {
        PreferencesProvider.getPreferences(context.getApplicationContext()).edit().putLong("currentSongId", songId).apply();
    }

    /** Appearance settings that replace the glass look: a solid background, high contrast, reduced transparency (all off by default). */
    public static boolean isSolidBackground(Context context) {
        return Interpolator3.getBoolean(context, "solidBackground", false);
    }

    public static boolean isHighContrast(Context context) {
        return Interpolator3.getBoolean(context, "highContrast", false);
    }

    public static boolean isReduceTransparency(Context context) {
        return Interpolator3.getBoolean(context, "reduceTransparency", false);
    }

    /**
     * Widget colour settings live in the private "theme_prefs" file; each setter and getter does
     * nothing, or returns null, when given a null context.
     */
    public static void clearWidgetBackPath(ThemeDetailActivity context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        // Putting a null string through the editor removes the key, so a later read returns its
        // default.
        prefs.edit().putString("widget_back_path", null).apply();
    }

    /**
     * Defaults to "C" when no unit has been stored; shares the default preferences file with
     * setWeatherDate.
     */
    public static String getWeatherUnit(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getString("weather_unit", "C");
    }

    public static void setWidgetBg1(ThemeDetailActivity context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        prefs.edit().putString("widget_bg1", value).apply();
    }

    /**
     * Returns null both for a null context and when no value has been stored, so callers cannot
     * tell the two apart.
     */
    public static String getWidgetBg1(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        return prefs.getString("widget_bg1", null);
    }

    public static void setWidgetBg2(ThemeDetailActivity context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        prefs.edit().putString("widget_bg2", value).apply();
    }

    /**
     * Same null rules as getWidgetBg1, for the "widget_empty" key.
     */
    public static String getWidgetEmpty(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        return prefs.getString("widget_empty", null);
    }

    public static void setWidgetEmpty(ThemeDetailActivity context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        prefs.edit().putString("widget_empty", value).apply();
    }

    public static String getWidgetFill(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        return prefs.getString("widget_fill", null);
    }

    public static void setWidgetFill(ThemeDetailActivity context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        prefs.edit().putString("widget_fill", value).apply();
    }

    public static String getWidgetTextColor(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        return prefs.getString("widget_text_color", null);
    }

    /**
     * Stores the owed page and resets "widgetRowOwedAt" to 0 in one apply, so the two keys change
     * together.
     */
    public static void setWidgetRowOwedPage(MainActivity activity, int owedPage) {
        SharedPreferences.Editor edit = PreferencesProvider.getPreferences(activity.getApplicationContext()).edit();
        edit.putInt("widgetRowOwedPage", owedPage).putLong("widgetRowOwedAt", 0L).apply();
    }

    /**
     * Inverse of the int codes stored for backoff policies: 0 is EXPONENTIAL and 1 is LINEAR.
     */
    public static final BackoffPolicy toBackoffPolicy(int value) {
        if (value == 0) {
            return BackoffPolicy.EXPONENTIAL;
        }
        if (value == 1) {
            return BackoffPolicy.LINEAR;
        }
        // Any other value goes to ErrorHelper.throwIllegalArgument with a message built from the
        // value; if that call returns, the method returns null.
        ErrorHelper.throwIllegalArgument(Interpolator3.concat("Could not convert ", value, " to BackoffPolicy"));
        return null;
    }

    public static void setWidgetTextColor(ThemeDetailActivity context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("theme_prefs", 0);
        prefs.edit().putString("widget_text_color", value).apply();
    }

    /**
     * Codes 0 to 4 map to NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING and METERED; this is the
     * inverse of networkTypeToInt.
     */
    public static final NetworkType toNetworkType(int value) {
        if (value == 0) {
            return NetworkType.NOT_REQUIRED;
        }
        if (value == 1) {
            return NetworkType.CONNECTED;
        }
        if (value == 2) {
            return NetworkType.UNMETERED;
        }
        if (value == 3) {
            return NetworkType.NOT_ROAMING;
        }
        if (value == 4) {
            return NetworkType.METERED;
        }
        // TEMPORARILY_UNMETERED exists only from API 30, so code 5 read on an older device falls
        // through to the error path.
        if (Build.VERSION.SDK_INT >= 30 && value == 5) {
            return NetworkType.TEMPORARILY_UNMETERED;
        }
        ErrorHelper.throwIllegalArgument(Interpolator3.concat("Could not convert ", value, " to NetworkType"));
        return null;
    }

    /**
     * Each code equals the ordinal, so reordering WorkInfo.State changes the stored codes, and
     * toWorkState must change with it.
     */
    public static final int stateToInt(WorkInfo.State workState) {
        // Works on the enum ordinal, so ENQUEUED gives 0 and CANCELLED gives 5; for example
        // RUNNING gives 1, and toWorkState(1) gives RUNNING back.
        switch (workState.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                // Reached only if WorkInfo.State gains a constant beyond the six handled; the 0
                // after it is returned only if Assertions.throwInvalidState returns.
                Assertions.throwInvalidState();
                return 0;
        }
    }

    /**
     * 0 maps to RUN_AS_NON_EXPEDITED_WORK_REQUEST and 1 to DROP_WORK_REQUEST; any other value
     * takes the same error path as toBackoffPolicy.
     */
    public static final OutOfQuotaPolicy toOutOfQuotaPolicy(int value) {
        if (value == 0) {
            return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        }
        if (value == 1) {
            return OutOfQuotaPolicy.DROP_WORK_REQUEST;
        }
        ErrorHelper.throwIllegalArgument(Interpolator3.concat("Could not convert ", value, " to OutOfQuotaPolicy"));
        return null;
    }

    /**
     * Reads the layout that serializeConstraints writes: a transport count, that many transport
     * ints, a capability count, then that many capability ints.
     */
    public static final NetworkRequestCompat deserializeConstraints(byte[] bArr) throws IOException {
        // An empty array is what serializeConstraints writes below API 28 or for a missing
        // request, and it maps back to a NetworkRequestCompat wrapping null.
        if (Build.VERSION.SDK_INT < 28 || bArr.length == 0) {
            return new NetworkRequestCompat(null);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bArr);
        NetworkRequestCompat constraintsCreate;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                // Example: the stream 1, 1, 2, 12, 16 gives transports [1] and capabilities [12,
                // 16].
                int transportCount = ois.readInt();
                int[] transportTypes = new int[transportCount];
                for (int i2 = 0; i2 < transportCount; i2++) {
                    transportTypes[i2] = ois.readInt();
                }
                int capabilityCount = ois.readInt();
                int[] capabilities = new int[capabilityCount];
                for (int i2 = 0; i2 < capabilityCount; i2++) {
                    capabilities[i2] = ois.readInt();
                }
                // Capabilities are passed first and transports second, the reverse of the order
                // they are read in.
                constraintsCreate = ExecutorFactory.create(capabilities, transportTypes);
            } catch (Throwable th) {
                // On any failure the stream is closed with the failure passed along and the
                // original throwable is rethrown; the outer handler does the same for the byte
                // stream.
                MiscUtils.closeQuietly(ois, th);
                throw th;
            }
            // Closed only after a successful read; the failure path above closes it instead.
            ois.close();
        } catch (Throwable th) {
            MiscUtils.closeQuietly(bais, th);
            throw th;
        }
        bais.close();
        return constraintsCreate;
    }

    /**
     * Inverse of stateToInt: 0 ENQUEUED, 1 RUNNING, 2 SUCCEEDED, 3 FAILED, 4 BLOCKED, 5 CANCELLED.
     */
    public static final WorkInfo.State toWorkState(int value) {
        if (value == 0) {
            return WorkInfo.State.ENQUEUED;
        }
        if (value == 1) {
            return WorkInfo.State.RUNNING;
        }
        if (value == 2) {
            return WorkInfo.State.SUCCEEDED;
        }
        if (value == 3) {
            return WorkInfo.State.FAILED;
        }
        if (value == 4) {
            return WorkInfo.State.BLOCKED;
        }
        if (value == 5) {
            return WorkInfo.State.CANCELLED;
        }
        ErrorHelper.throwIllegalArgument(Interpolator3.concat("Could not convert ", value, " to State"));
        return null;
    }

    /**
     * Classifies the screen by its shorter side in dp, so rotating the device does not change the
     * result.
     */
    public static String getScreenSizeSuffix(Context context, boolean usePortrait) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 by 2340 px at density 3.0 gives a short side of 1080 px, which is 360 dp.
        int shortSidePx = Math.min(metrics.widthPixels, metrics.heightPixels);
        float shortSideDp = shortSidePx / metrics.density;
        // 600 dp is the threshold; a 360 dp short side is not wide, so with usePortrait false the
        // result is "_narrow".
        boolean wide = shortSideDp >= 600.0f;
        // Return "_wide" or "_narrow" based on width
        return (wide != usePortrait) ? "_wide" : "_narrow";
    }

    public static boolean isThreeDActive(Context appContext) {
        return Interpolator3.getBoolean(appContext, "is_3d_active", false);
    }

    /**
     * True only when the stored unlock day is today and the unlock has not been used.
     */
    public static boolean isCheckinUnlockAvailable(ThemeDetailActivity activity) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        if (prefs == null) {
            return false;
        }
        // Today's local midnight in milliseconds; the stored day must equal it exactly, so an
        // unlock stamped on any other day, or before a time-zone change shifted midnight, does not
        // match.
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        long todayMidnight = today.getTimeInMillis();
        long unlockMidnight = prefs.getLong("checkin_theme_unlock_midnight", 0);
        boolean used = prefs.getBoolean("checkin_theme_unlock_used", false);
        // A missing day reads as 0, which never equals a real midnight, so no unlock is available
        // until one is stored.
        return unlockMidnight == todayMidnight && !used;
    }

    /** Paid store content stays locked until the app is purchased. */
    public static boolean isPaidContentLocked(Context context) {
        return !PurchaseChecker.isPurchased(context);
    }

    public static boolean isHomeLayoutLocked(Context appContext) {
        return Interpolator3.getBoolean(appContext, "lockHomeLayout", false);
    }

    public static boolean isParallaxActive(Context appContext) {
        return Interpolator3.getBoolean(appContext, "is_parallax_active", false);
    }

    public static boolean isVideoActive(Context appContext) {
        return Interpolator3.getBoolean(appContext, "is_video_active", false);
    }

    /**
     * Codes 0 to 4 follow the NetworkType ordinals; this is the inverse of toNetworkType.
     */
    public static final int networkTypeToInt(NetworkType networkType) {
        int ordinal = networkType.ordinal();
        if (ordinal == 0) {
            return 0;
        }
        if (ordinal == 1) {
            return 1;
        }
        if (ordinal == 2) {
            return 2;
        }
        if (ordinal == 3) {
            return 3;
        }
        if (ordinal == 4) {
            return 4;
        }
        // TEMPORARILY_UNMETERED is compared by identity and mapped to 5 only on API 30 and above.
        if (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED) {
            return 5;
        }
        ConversionErrorHelper.throwConversionError(networkType, " to int", "Could not convert ");
        return 0;
    }

    /**
     * Reads a per-effect blur switch that defaults to on, but first honours the older master
     * switch "blurEffectsEnabled".
     */
    public static boolean isBlurEnabled(Context context, String key) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        // The migration runs only when the asked key has never been written, the master key exists
        // and it is false.
        if (!prefs.contains(key) && prefs.contains("blurEffectsEnabled") && !prefs.getBoolean("blurEffectsEnabled", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            // Both effect switches are written as false unless already present, so later calls for
            // these keys read false directly and skip this branch.
            if (!prefs.contains("liveBlurEnabled")) {
                editor.putBoolean("liveBlurEnabled", false);
            }
            if (!prefs.contains("staticBlurEnabled")) {
                editor.putBoolean("staticBlurEnabled", false);
            }
            editor.apply();
            // Returns false even for a key other than the two written here, because the master
            // switch was off.
            return false;
        }
        // With no master switch or an explicit value for the key, a missing key means the effect
        // is enabled.
        return prefs.getBoolean(key, true);
    }

    /**
     * Builds the desktop menu view, reads its rows back through collectMenuItems, sorts them, and
     * turns each row into a GlassMenuItem with its own click action.
     */
    public static ArrayList buildMenuItems(MainActivity mainActivity, HomeScreenView homeScreenView, ActionListener mainActivityListener) {
        // The menu view is populated only to be read; its rows supply the type, label, icon and
        // arrow for each item.
        DesktopContextMenu2 desktopContextMenu2 = new DesktopContextMenu2(mainActivity, homeScreenView);
        desktopContextMenu2.populateMenu();
        ArrayList menuEntries = collectMenuItems(desktopContextMenu2.container);
        // Sorting happens before mapping, so the returned list follows the comparator's order, not
        // the order of the rows in the view.
        Collections.sort(menuEntries, new SortComparator((byte) 13));
        ArrayList menuItems = new ArrayList();
        Iterator iterator = menuEntries.iterator();
        while (iterator.hasNext()) {
            OrderedItem menuEntry = (OrderedItem) iterator.next();
            int type = menuEntry.type;
            Drawable drawable = menuEntry.icon;
            String label = menuEntry.label;

            Runnable runnable;
            // Types 3 and 0 run MainActivityRunnable with variants 0 and 1; a type 1 row with a
            // visible arrow gets the submenu item below; every other type, including type 1
            // without an arrow, runs MainActivityTask2 with that type.
            if (type == 3) {
                runnable = new MainActivityRunnable(mainActivity, (byte) 0);
            } else if (type == 0) {
                runnable = new MainActivityRunnable(mainActivity, (byte) 1);
            } else if (type == 1 && menuEntry.hasArrow) {
                // A one-element array lets the runnable reach the item, since the runnable must
                // exist before the item is built and the item is stored in the array right after.
                GlassMenuItem[] itemArr = new GlassMenuItem[1];
                int actionType = menuEntry.resolveAction(mainActivity);
                // The row's drawable is attached only when resolveAction returns 0, the same rule
                // the plain items use below.
                GlassMenuItem menuItem = new GlassMenuItem(actionType, label, false, new TaskRunnable3(mainActivityListener, itemArr, mainActivity, homeScreenView, (byte) 6));
                itemArr[0] = menuItem;
                // The row opens its submenu over the menu, so a tap does not close the menu first (ActionClickListener2 22).
                menuItem.hidden = true;
                if (actionType == 0) {
                    menuItem.icon = drawable;
                }
                menuItems.add(menuItem);
                continue;
            } else {
                // The row type is passed on so the shared task knows which action to perform.
                runnable = new MainActivityTask2(mainActivity, homeScreenView, type, (byte) 0);
            }
            int action = menuEntry.resolveAction(mainActivity);
            GlassMenuItem item = new GlassMenuItem(action, label, false, runnable);
            // An icon from the row's image background is used only when resolveAction gives 0.
            if (action == 0) {
                item.icon = drawable;
            }
            menuItems.add(item);
        }
        // The explore entry is appended after sorting, so it is always the last item.
        menuItems.add(new GlassMenuItem(
                R.drawable.ic_glass_apps, mainActivity.getString(R.string.explore_title), false,
                new MainActivityRunnable(mainActivity, (byte) 2)));
        return menuItems;

    }

    /**
     * Same mutual exclusion as setVideoWallpaper: enabling 3D turns off parallax, video and motion
     * and resets DepthHelper.
     */
    public static void set3DWallpaper(Context context, boolean active, String modelUrl, String backgroundUrl, float cameraDistance, float modelScale, boolean useAsBackground, int yawOffset, int pitchOffset) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_3d_active", active);
        if (active) {
            edit.putBoolean("is_parallax_active", false);
            edit.putBoolean("is_video_active", false);
            edit.putBoolean("isMotionEffectEnabled", false);
            DepthHelper.reset(context);
        }
        // The model, background, camera and offset values are stored even when active is false, so
        // they survive the mode being turned off.
        edit.putString("threed_wallpaper_url", modelUrl);
        edit.putString("threed_background_url", backgroundUrl);
        edit.putFloat("threed_camera_distance", cameraDistance);
        edit.putFloat("threed_model_scale", modelScale);
        edit.putBoolean("threed_use_as_background", useAsBackground);
        edit.putInt("threed_max_yaw_offset", yawOffset);
        edit.putInt("threed_max_pitch_offset", pitchOffset);
        edit.apply();
    }

    /**
     * Changes the icon size clamped to 0..4, for example 7 becomes 4 and -1 becomes 0.
     */
    public static void setAppIconSize(Context context, int size) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        // Before the first explicit size is saved, the current derived default is stored as the
        // home size, so getHomeAppIconSize keeps returning it afterwards.
        if (!prefs.contains("appIconSize")) {
            edit.putInt("appIconSizeHomeStop", getDefaultAppIconSize(context));
        }
        // The contains check above must run before this put; once "appIconSize" exists, the home
        // snapshot is never written again here.
        edit.putInt("appIconSize", Math.max(0, Math.min(4, size))).apply();
    }

    public static void setAppStatusJson(MainActivity activity, String json) {
        if (activity == null) {
            return;
        }
        PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putString("app_status_json", json).apply();
    }

    public static void setAppliedWallpaperId(Context context, int resId) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        prefs.edit().putInt("appliedWallpaperId", resId).apply();
    }

    /**
     * The key combines the page and the size class, for example page 2 on a narrow screen uses
     * "desktopLaidOutColumns_2_narrow".
     */
    public static void setDesktopLaidOutColumns(Context context, int page, int columns) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        prefs.edit().putInt("desktopLaidOutColumns_" + page + getScreenSizeSuffix(context, false), columns).apply();
    }

    /**
     * Reads the layout written by serializeUriSet and returns the triggers in stream order, since
     * LinkedHashSet keeps insertion order.
     */
    public static final LinkedHashSet deserializeUriSet(byte[] bArr) throws IOException {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // Zero bytes is the encoding of an empty set.
        if (bArr.length == 0) {
            return linkedHashSet;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(bArr);
        try {
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                try {
                    // Each entry is a UTF string followed by a boolean, so the reads must stay in
                    // this order to match the writer.
                    int size = ois.readInt();
                    for (int i = 0; i < size; i++) {
                        String uriString = ois.readUTF();
                        Uri uri = Uri.parse(uriString);
                        boolean flag = ois.readBoolean();
                        // Objects.requireNonNull throws if the parsed Uri is null.
                        linkedHashSet.add(new Constraints.ContentUriTrigger(Objects.requireNonNull(uri), flag));
                    }
                } catch (Throwable th) {
                    MiscUtils.closeQuietly(ois, th);
                    throw th;
                }
                ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            MiscUtils.closeQuietly(bais, th);
            throw th;
        }
        bais.close();
        return linkedHashSet;
    }

    /**
     * Stored per size class, for example "homeRowsOwed_narrow", so wide and narrow layouts track
     * this flag separately.
     */
    public static void setHomeRowsOwed(Context context, boolean owed) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        prefs.edit().putBoolean("homeRowsOwed" + getScreenSizeSuffix(context, false), owed).apply();
    }

    /**
     * Scrapes the rows of a menu view into OrderedItem values; a missing container, or one that is
     * not a ViewGroup, yields an empty list.
     */
    public static ArrayList collectMenuItems(View view) {
        ArrayList items = new ArrayList<>();
        View container = view.findViewById(R.id.menu_container);

        // Only direct children of the container are examined; nested views are not searched.
        if (container instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) container;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                // A row must carry an Integer tag, which becomes the item's type; rows without one
                // are skipped.
                if (child.getTag() instanceof Integer) {
                    TextView textView = child.findViewById(R.id.item_text);
                    String text = "";
                    if (textView != null && textView.getText() != null) {
                        text = textView.getText().toString();
                    }
                    // Rows with no text view or empty text are skipped, so each returned item has
                    // a label.
                    if (!text.isEmpty()) {
                        View imageView = child.findViewById(R.id.item_image);
                        View arrow = child.findViewById(R.id.iv_right_arrow);
                        // The icon comes from the image view's background drawable, not its image
                        // content.
                        Drawable bg = (imageView != null) ? imageView.getBackground() : null;
                        // The arrow counts only when it is VISIBLE; GONE or INVISIBLE arrows give
                        // false.
                        boolean hasArrow = arrow != null && arrow.getVisibility() == View.VISIBLE;
                        items.add(new OrderedItem((Integer) child.getTag(), text, bg, hasArrow));
                    }
                }
            }
        }
        return items;
    }

    /**
     * Marks a page as having had its first landscape layout.
     */
    public static void setLandFirstTime(Context context, String pageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        // The placeholder is replaced by the page name, so page "3" gives the key
        // "isLandFirstTime3".
        edit.putBoolean("isLandFirstTimeappend_desktop_no".replace("append_desktop_no", pageName), true);
        edit.apply();
    }

    /**
     * Writes the transports and capabilities of the wrapped request as counts followed by int
     * lists; deserializeConstraints reads them back in the same order.
     */
    public static final byte[] serializeConstraints(NetworkRequestCompat constraints) {
        try {
            int[] capabilities;
            int[] transports;
            // Below API 28, and for a missing request, the result is empty bytes, which
            // deserializeConstraints maps back to a null request.
            if (Build.VERSION.SDK_INT < 28) {
                return new byte[0];
            }
            Object mRequest = constraints.getWrapped();
            if (((NetworkRequest) mRequest) == null) {
                return new byte[0];
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                try {
                    // From API 31 the request lists its transports directly; older versions probe
                    // a fixed list of ids one by one.
                    if (Build.VERSION.SDK_INT >= 31) {
                        NetworkRequest request = (NetworkRequest) mRequest;
                        transports = BlurUtils.transportTypesOf(request);
                    } else {
                        // Probing keeps matches in the order of this list, so the written order
                        // can differ from the API 31 path for the same request.
                        int[] typesToCheck = {2, 0, 3, 6, 10, 9, 8, 4, 1, 5};
                        ArrayList<Integer> matchedIds = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            int type = typesToCheck[i];
                            if (ExecutorFactory.hasTransport((NetworkRequest) mRequest, type)) {
                                matchedIds.add(type);
                            }
                        }
                        // An empty match list still gives a zero count, so the reader's layout
                        // stays intact.
                        transports = StructConverter.toIntArray(matchedIds);
                    }

                    if (Build.VERSION.SDK_INT >= 31) {
                        NetworkRequest request = (NetworkRequest) mRequest;
                        capabilities = BlurUtils.capabilitiesOf(request);
                    } else {
                        // Same probing approach for capabilities, over a fixed list of 30 ids
                        // checked one at a time.
                        int[] capabilitiesToCheck = {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9};
                        ArrayList<Integer> matchedIds = new ArrayList<>();
                        for (int i = 0; i < 30; i++) {
                            int cap = capabilitiesToCheck[i];
                            if (ExecutorFactory.hasCapability((NetworkRequest) mRequest, cap)) {
                                matchedIds.add(cap);
                            }
                        }
                        capabilities = StructConverter.toIntArray(matchedIds);
                    }

                    // Each list is written as its length followed by its elements, transports
                    // first.
                    oos.writeInt(transports.length);
                    for (int i = 0; i < transports.length; i++) {
                        int t = transports[i];
                        oos.writeInt(t);
                    }
                    oos.writeInt(capabilities.length);
                    for (int i = 0; i < capabilities.length; i++) {
                        int c = capabilities[i];
                        oos.writeInt(c);
                    }
                } catch (Throwable th) {
                    MiscUtils.closeQuietly(oos, th);
                    throw th;
                }
                oos.close();
            } catch (Throwable th) {
                MiscUtils.closeQuietly(baos, th);
                throw th;
            }
            baos.close();
            // Closing a ByteArrayOutputStream does not discard its data, so the bytes are still
            // available here.
            return baos.toByteArray();
        } catch (IOException e) {
            // The checked IOException is rethrown unchanged without being declared, so callers see
            // it as unchecked.
            throw sneakyThrow(e);
        }
    }

    public static void setLauncherParams(Context context, String launcherParams) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("launcher_params", launcherParams);
        edit.apply();
    }

    /**
     * Any stored value other than "number", including an unknown one, gives "dot".
     */
    public static String getAppIconBadgeStyle(Context context) {
        return "number".equals(PreferencesProvider.getPreferences(context.getApplicationContext()).getString("appIconBadgeStyle", "dot")) ? "number" : "dot";
    }

    public static void setLauncherShowsWallpaper(Context context, boolean show) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        prefs.edit().putBoolean("launcherShowsWallpaper", show).apply();
    }

    /**
     * Before any explicit icon size exists, the default is derived from the older drawer grid
     * setting; with neither key it is 2.
     */
    public static int getDefaultAppIconSize(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        if (!prefs.contains("appIconSize")) {
            if (!prefs.contains("app_drawer_grid_size_v5")) {
                return 2;
            }
            int v = prefs.getInt("app_drawer_grid_size_v5", 1);
            if (v == 0) {
                return 3;
            }
            // The legacy mapping: 0 gives 3, 2 gives 1, and 1 or any other value gives 2.
            return v == 2 ? 1 : 2;
        }
        // Once an explicit size exists it is read through PrefsHelper.getClampedInt.
        return PrefsHelper.getClampedInt(prefs, "appIconSize", 2, 4, 0);
    }

    public static void setLocalWallpaperPath(Context context, String path) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("local_wallpaper_path", path);
        edit.apply();
    }

    /**
     * Until the first explicit size change this matches getDefaultAppIconSize; afterwards it reads
     * the snapshot setAppIconSize stored at that first change.
     */
    public static int getHomeAppIconSize(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        if (!prefs.contains("appIconSize")) {
            return getDefaultAppIconSize(context);
        }
        // Later calls to setAppIconSize do not change this snapshot, so the home size stays at the
        // value taken at the first change.
        return PrefsHelper.getClampedInt(prefs, "appIconSizeHomeStop", 2, 4, 0);
    }

    public static void setMaterialNotesWidget(BaseActivity activity, String widgetType, String pageName, String jsonData) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        // The widget id placeholder is replaced before the page placeholder, matching the order
        // used by getMaterialNotesWidget.
        edit.putString("material_notes_widget_append_widget_id_append_page_no".replace("append_widget_id", widgetType).replace("append_page_no", pageName), jsonData);
        edit.apply();
    }

    public static String getHideAppPin(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getString("hideAppPin", "");
    }

    public static void setMotionEffectEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isMotionEffectEnabled", enabled);
        if (enabled) {
            edit.putBoolean("is_parallax_active", false);
            edit.putBoolean("is_video_active", false);
            edit.putBoolean("is_3d_active", false);
            DepthHelper.reset(context);
        }
        edit.apply();
    }

    /**
     * Read per size class; with no stored value it returns 0.
     */
    public static int getAppsGridColumns(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        // Unlike getGridColumns, no unsized legacy key is migrated here.
        return prefs.getInt(("appsGridColumns" + getScreenSizeSuffix(context, false)), 0);
    }

    public static void setMusicWidgetData(Context context, long trackId) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("music_widget_data", trackId);
        edit.apply();
    }

    public static boolean isDrawerCustomOrder(Context context) {
        return Interpolator3.getBoolean(context, "drawerCustomOrder", false);
    }

    public static void setStatusBarNavKeysEnabled(LauncherSettingsActivity activity, String value) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("StatusBarNavKeysEnabled", value);
        edit.apply();
    }

    /**
     * Default is 4 columns when the smallest width is at least 600 dp and 3 otherwise; a stored
     * value applies to both size classes.
     */
    public static int getFolderGridColumns(Context context) {
        int defaultValue = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 4 : 3;
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getInt("folderGridColumns", defaultValue);
    }

    /**
     * The key is "notes_widget_" followed by the given key, the same key getNotesWidget reads.
     */
    public static void setNotesWidget(BaseActivity activity, String windowkey, String jsonData) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("notes_widget_append_page_no".replace("append_page_no", windowkey), jsonData);
        edit.apply();
    }

    /**
     * Reads the home grid columns for the current size class, moving an older unsized value into
     * it first.
     */
    public static int getGridColumns(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        String sizedKey = "gridColumns" + getScreenSizeSuffix(context, false);

        // Migrate legacy value if new sized key is missing but old key exists
        if (!prefs.contains(sizedKey) && prefs.contains("gridColumns")) {
            // Example: "gridColumns" = 5 on a narrow screen becomes "gridColumns_narrow" = 5 and
            // the old key is removed, so the move happens only once.
            int legacyValue = prefs.getInt("gridColumns", 0);
            prefs.edit()
                    .putInt(sizedKey, legacyValue)
                    .remove("gridColumns")
                    .apply();
            // Because the legacy key is removed, the other size class later finds neither key and
            // reads 0.
            return legacyValue;
        }

        return prefs.getInt(sizedKey, 0);
    }

    public static void setNotificationAskDeclined(BaseActivity activity) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        prefs.edit().putBoolean("notification_ask_declined", true).apply();
    }

    /**
     * Returns the seven stored ints for the current size class, or null when the value is missing
     * or invalid.
     */
    public static int[] getHomeGridGeometry(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        String geometrySuffix = getScreenSizeSuffix(context, false);
        String stored = prefs.getString("homeGridGeometry" + geometrySuffix, null);

        // No stored value, or an empty one, gives null rather than an empty array.
        if (stored == null || stored.isEmpty()) return null;

        String[] tokens = stored.split(",");
        // Exactly seven comma-separated parts are required; "4,6" gives null.
        if (tokens.length != 7) return null;

        int[] parsed = new int[tokens.length];
        try {
            for (int i = 0; i < tokens.length; i++) {
                // Spaces around numbers are trimmed, so "4, 6, 10, 80, 12, 0, 0" parses; any
                // non-number makes the whole result null.
                parsed[i] = Integer.parseInt(tokens[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }

        // The first, second and fourth values must be positive; zero or negative there gives null,
        // while the others may be zero.
        if (parsed[0] <= 0 || parsed[1] <= 0 || parsed[3] <= 0) {
            return null;
        }

        return parsed;
    }

    /**
     * Layout: an int count, then for each entry the URI string in modified UTF-8 followed by its
     * flag. An empty set yields zero bytes, which deserializeUriSet maps straight back to an empty
     * set. Every element must be a Constraints.ContentUriTrigger, or the loop throws ClassCastException.
     */
    public static final byte[] serializeUriSet(Set set) {
        try {
            // An empty set is written as zero bytes rather than as a stream holding a zero count.
            if (set.isEmpty()) {
                return new byte[0];
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream dos = new ObjectOutputStream(bos);
                try {
                    // The count is written first so the reader knows how many URI and flag pairs
                    // follow.
                    dos.writeInt(set.size());
                    for (Constraints.ContentUriTrigger trigger : (Set<Constraints.ContentUriTrigger>) set) {
                        dos.writeUTF(trigger.getUri().toString());
                        dos.writeBoolean(trigger.isTriggeredForDescendants());
                    }
                } catch (Throwable th) {
                    MiscUtils.closeQuietly(dos, th);
                    throw th;
                }
                dos.close();
            } catch (Throwable th) {
                MiscUtils.closeQuietly(bos, th);
                throw th;
            }
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            // As in serializeConstraints, the checked exception escapes undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Purchased copies and TV devices never show ads; otherwise ads show while "isAdEnabled" is
     * true or missing.
     */
    public static boolean shouldShowAds(Context context) {
        if (PurchaseChecker.isPurchased(context) || ZipWorker.isTv(context)) {
            return false;
        }
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        // The pause logic below runs only after ads have been switched off.
        if (prefs.getBoolean("isAdEnabled", true)) {
            return true;
        }
        // Uses wall-clock time, so changing the device clock moves the end of the pause.
        long now = System.currentTimeMillis();
        long unlockTime = prefs.getLong("adsPausedUntil", 0L);
        // Example: ads switched off and first checked at time t store t + 86,400,000 ms; a check
        // at or after that re-enables ads, removes the pause key and returns true.
        if (unlockTime == 0) {
            // start 24-hour pause
            prefs.edit().putLong("adsPausedUntil", now + 86400000L).apply();
            return false;
        } else if (now >= unlockTime) {
            // unlock ads automatically
            SharedPreferences.Editor edit = PreferencesProvider.getPreferences(context.getApplicationContext()).edit();
            edit.putBoolean("isAdEnabled", true);
            edit.remove("adsPausedUntil");
            edit.apply();
            return true;
        }
        // still paused
        return false;
    }

    /**
     * The file name package + "_preferences" is the same one the default SharedPreferences use, so
     * this value lands in the default preferences file.
     */
    public static void setOpenAdMode(MainActivity activity, int value) {
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(activity.getPackageName() + "_preferences", 0);
        preferences.edit().putInt("openAdMode", value).apply();
    }

    /**
     * Reads the same file that Activity.getPreferences uses for MainActivity, so this works from
     * any Context.
     */
    public static boolean isAdRemoved(Context context) {
        if (PurchaseChecker.isPurchased(context)) {
            return true;
        }
        String packageName = context.getPackageName();
        String className = MainActivity.class.getName();
        // Strips the package prefix the way Activity.getLocalClassName does; for example class
        // "a.b.Main" in package "a.b" gives "Main", while a class outside the package keeps its
        // full name.
        String fileName = className.startsWith(packageName + ".") ? className.substring(packageName.length() + 1) : className;
        SharedPreferences preferences = context.getSharedPreferences(fileName, 0);
        // Either an ad-removal purchase or a premium subscription flag is enough.
        return preferences.getBoolean("isAdRemoved", false) || preferences.getBoolean("isPremiumSubscribed", false);
    }

    public static void setPageCount(Context context, int pageCount) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("page_count", pageCount);
        edit.apply();
    }

    /**
     * Same check as isAdRemoved, reading MainActivity's own preferences file directly.
     */
    public static boolean isAdRemovedForActivity(MainActivity activity) {
        if (PurchaseChecker.isPurchased(activity)) return true;

        // Activity.getPreferences opens the file named after the activity's local class name, the
        // same file isAdRemoved builds by hand.
        SharedPreferences preferences = activity.getPreferences(0);
        return preferences.getBoolean("isAdRemoved", false) || preferences.getBoolean("isPremiumSubscribed", false);
    }

    /**
     * Same mutual exclusion as the other wallpaper setters: enabling parallax turns off video, 3D
     * and motion and resets DepthHelper.
     */
    public static void setParallaxWallpaper(Context context, boolean enabled, String backUrl, String midUrl, String frontUrl, float backFactor, float midFactor, float frontFactor) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_parallax_active", enabled);
        if (enabled) {
            edit.putBoolean("is_video_active", false);
            edit.putBoolean("is_3d_active", false);
            edit.putBoolean("isMotionEffectEnabled", false);
            DepthHelper.reset(context);
        }
        // The front layer is stored under the "parallax_top_" keys; URLs and factors are written
        // whether parallax is enabled or not.
        edit.putString("parallax_back_url", backUrl);
        edit.putString("parallax_middle_url", midUrl);
        edit.putString("parallax_top_url", frontUrl);
        edit.putFloat("parallax_back_factor", backFactor);
        edit.putFloat("parallax_middle_factor", midFactor);
        edit.putFloat("parallax_top_factor", frontFactor);
        edit.apply();
    }

    /**
     * True until "isAppLoadingFirstTime" is stored as false.
     */
    public static boolean isAppLoadingFirstTime(Context context) {
        return Interpolator3.getBoolean(context, "isAppLoadingFirstTime", true);
    }

    /** The first launch, while the apps load for the first time, keeps the splash up longer. */
    public static boolean useLongSplash(Context context) {
        return isAppLoadingFirstTime(context);
    }

    /**
     * Uses the activity rather than the application context, but both open the same default file,
     * and the null put removes "PACKAGE_NAME".
     */
    public static void clearPackageName(ThemeDetailActivity context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PACKAGE_NAME", null).apply();
    }

    public static boolean isIntroPending(MainActivity activity) {
        return Interpolator3.getBoolean(activity, "isIntroPending", false);
    }

    /**
     * Portrait counterpart of setLandFirstTime; page "3" gives the key "isPortFirstTime3".
     */
    public static void setPortFirstTime(Context context, String pageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isPortFirstTimeappend_desktop_no".replace("append_desktop_no", pageName), true);
        edit.apply();
    }

    public static String getLocalWallpaperPath(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getString("local_wallpaper_path", "");
    }

    public static void setRefreshGrid(Context context, boolean refresh) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("refresh_grid2", refresh);
        edit.apply();
    }

    public static boolean isLockFileManager(BaseActivity context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getBoolean("isLockFileManager", false);
    }

    public static void setReloadApps(Context context, boolean reload) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isReloadApps", reload);
        edit.apply();
    }

    /**
     * Builds the same key as setMaterialNotesWidget; with nothing stored it returns an empty
     * string.
     */
    public static String getMaterialNotesWidget(Context context, String widgetType, String pageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getString("material_notes_widget_append_widget_id_append_page_no".replace("append_widget_id", widgetType).replace("append_page_no", pageName), "");
    }

    /**
     * Progress is tied to one item: the package name and the count are stored together under the
     * feature's keys.
     */
    public static void setRewardUnlockProgress(int count, Context context, String featureKey, String packageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        // Both keys go in one apply, so the count never belongs to a different package than the
        // one stored beside it.
        prefs.edit()
                .putString("reward_unlock_progress_id_" + featureKey, packageName)
                .putInt("reward_unlock_progress_count_" + featureKey, count)
                .apply();
    }

    /**
     * Reads the key setNotesWidget writes for that page; an empty string when nothing is stored.
     */
    public static String getNotesWidget(Context context, String pageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getString("notes_widget_append_page_no".replace("append_page_no", pageName), "");
    }

    /** Paid items may be unlocked with a rewarded ad (setting "reward_lock", on unless turned off). */
    public static boolean isRewardLockEnabled(Context context) {
        return PreferencesProvider.getPreferences(context.getApplicationContext()).getBoolean("reward_lock", true);
    }

    /**
     * Records which package a feature was unlocked for; a null or empty package name removes the
     * record.
     */
    public static void setRewardUnlocked(Context context, String featureKey, String packageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        if (packageName == null || packageName.isEmpty()) {
            edit.remove("reward_unlocked_id_" + featureKey);
        } else {
            edit.putString("reward_unlocked_id_" + featureKey, packageName);
        }
        edit.apply();
    }

    /**
     * Defaults to 1 page when no count has been stored.
     */
    public static int getPageCount(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        return prefs.getInt("page_count", 1);
    }

    public static void setShowHomeLabels(Context context, boolean show) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        prefs.edit().putBoolean("showHomeLabels", show).apply();
    }

    /**
     * Returns null when no package name is stored, including after clearPackageName.
     */
    public static String getPackageNameSetting(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("PACKAGE_NAME", null);
    }

    /**
     * Stores the discount together with the local midnight of the current day, so every call on
     * the same day records the same date value.
     */
    public static void setSpinWheelDiscount(Context context, int discountPercent) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        // Time fields are zeroed to get the day's midnight in the device's time zone.
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        prefs.edit()
                .putInt("spin_wheel_discount", discountPercent)
                .putLong("spin_wheel_discount_date", today.getTimeInMillis())
                .apply();
    }

    /**
     * Reads the flag setRefreshGrid writes; off by default.
     */
    public static boolean isRefreshGrid(Context context) {
        return Interpolator3.getBoolean(context, "refresh_grid2", false);
    }

    public static void setSwipeDownPanel(Context context, String panel) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        prefs.edit().putString("swipeDownPanel", panel).apply();
    }

    /**
     * Returns the stored count only when the given package matches the one saved with it;
     * otherwise 0.
     */
    public static int getRewardUnlockProgressCount(Context context, String featureKey, String packageName) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        // Example: after setRewardUnlockProgress(2, ctx, "theme", "pkgA"), asking for "pkgA" gives
        // 2, while "pkgB" or a null package gives 0.
        if (prefs != null && packageName != null && packageName.equals(prefs.getString("reward_unlock_progress_id_" + featureKey, ""))) {
            return prefs.getInt("reward_unlock_progress_count_" + featureKey, 0);
        }
        return 0;
    }

    public static void setThemeFolderName(BaseActivity context, String folderName) {
        SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("theme_folder_name", folderName);
        editor.apply();
    }

    /**
     * A failed interstitial load only clears the loading flag; any ad already held stays in place.
     */
    public void onError(NetworkRequestError error) {
        InterstitialAdState.loading = false;
    }

    /**
     * A successful load clears the loading flag, keeps the ad and stamps the time it arrived.
     */
    public void onSuccess(Object value) {
        // The value must be an InterstitialAdWrapper; any other object throws ClassCastException
        // at the casts.
        LoadedAd loadedAd = (LoadedAd) value;
        InterstitialAdState.loading = false;
        InterstitialAdState.ad = (InterstitialAdWrapper) loadedAd;
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so the ad's age is
        // not affected by wall-clock changes.
        InterstitialAdState.loadedAt = SystemClock.elapsedRealtime();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is not checked at runtime, so the original exception propagates as it
        // is; the RuntimeException return type lets callers write "throw sneakyThrow(e)", although
        // the method never returns normally.
        throw (T) thrown;
    }
}
