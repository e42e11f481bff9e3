/*
 * Reads two blur switches from shared preferences and uses them to pick translucent or opaque
 * colours for settings windows, cards and row dividers. An older single switch is migrated into
 * the two switches. Live blur needs API 31 (S), while static blur has no API check. The class also
 * keeps the tools' place in its own preferences file and refreshes it from the last known location
 * when set to automatic. It also holds small helpers for network request ids, text fields and
 * widget resizing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

/** Blur settings and the frosted-glass styling of the settings screens. */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * An unset key reads as enabled, unless the older "blurEffectsEnabled" was stored as false:
     * that choice is then copied into both per-kind keys.
     */
    private static boolean isEnabled(Context context, String key) {
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        // Migration runs only while the asked key is unset and the legacy flag is stored as false.
        // Once both keys are written, later calls skip this branch and read the stored value.
        if (!prefs.contains(key) && prefs.contains("blurEffectsEnabled") && !prefs.getBoolean("blurEffectsEnabled", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            // Each per-kind key is written only if it is missing, so a choice already stored for
            // one kind survives the migration.
            if (!prefs.contains("liveBlurEnabled")) {
                editor.putBoolean("liveBlurEnabled", false);
            }
            if (!prefs.contains("staticBlurEnabled")) {
                editor.putBoolean("staticBlurEnabled", false);
            }
            editor.apply();
            // The asked key was unset, so it has just been written as false, and false is returned
            // to match.
            return false;
        }
        // Defaults to true: with neither the key nor a false legacy flag, blur counts as on.
        return prefs.getBoolean(key, true);
    }

    public static boolean isLiveBlurEnabled(Context context) {
        // Below API 31 the preference is never read, so no migration happens through this call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isEnabled(context, "liveBlurEnabled");
    }

    public static boolean isStaticBlurEnabled(Context context) {
        return isEnabled(context, "staticBlurEnabled");
    }

    public static boolean isBlurEnabled(Context context) {
        return isLiveBlurEnabled(context);
    }

    /** Live blur is on and the window manager currently draws cross-window blur. */
    public static boolean isCrossWindowBlurActive(Context context) {
        if (!isLiveBlurEnabled(context)) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The setting and the window manager's current answer must both be true. A stored true
        // alone is not enough.
        return wm != null && wm.isCrossWindowBlurEnabled();
    }

    public static boolean supportsBlur(Context context) {
        return isCrossWindowBlurActive(context);
    }

    public static void setViewBlur(View view, float radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        // A positive radius applies the same blur on both axes with clamped edges. Zero or a
        // negative radius removes any render effect.
        view.setRenderEffect(radius > 0f ? RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) : null);
    }

    private static boolean isNight(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * With cross-window blur the home screen shows blurred behind a translucent root; without it
     * the root gets an opaque grouped-list background.
     */
    public static void applyWindowBlur(Activity activity, View root) {
        boolean night = isNight(activity);
        if (isCrossWindowBlurActive(activity)) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            float density = activity.getResources().getDisplayMetrics().density;
            // The radius is 40 dp in pixels, for example 40 × 2.75 density = 110 px.
            window.getAttributes().setBlurBehindRadius(Math.round(40 * density));
            // Passing the attributes back through setAttributes is what makes the changed radius
            // take effect on the window.
            window.setAttributes(window.getAttributes());
            // An alpha of 0x99 (about 60%) lets the blurred content behind show through. The
            // colour is black at night and light grey by day.
            root.setBackgroundColor(night ? 0x99000000 : 0x99F2F2F7);
        } else {
            root.setBackgroundColor(night ? 0xFF000000 : 0xFFF2F2F7);
        }
    }

    public static void applyGlassCard(View card) {
        float density = card.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        boolean live = isLiveBlurEnabled(card.getContext());
        boolean night = isNight(card.getContext());
        // With live blur the card is about 70% opaque (0xB3). Without it the card is fully opaque.
        // Night mode picks the dark or the light base.
        background.setColor(night ? (live ? 0xB31C1C1E : 0xFF1C1C1E) : (live ? 0xB3FFFFFF : 0xFFFFFFFF));
        card.setBackground(background);
        // Clipping to the outline makes child views follow the rounded corners of the background.
        card.setClipToOutline(true);
    }

    public static void applyGlassCardWithMargins(ViewGroup card, float density) {
        applyGlassCard(card);
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        // Margins are set only when the parent supplied margin-capable params. Otherwise only the
        // background changes.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // For example, density 3 gives 48 px at the sides and 24 px at the top and bottom.
            int side = Math.round(16 * density);
            int vertical = Math.round(8 * density);
            mlp.setMargins(side, vertical, side, vertical);
            card.setLayoutParams(mlp);
        }
    }

    /** A plain View at most 2 px high: the divider between rows. */
    public static boolean isHairlineView(View view) {
        // The exact class test rejects every View subclass, so only bare View instances can count
        // as dividers.
        if (view == null || view.getClass() != View.class) {
            return false;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The >= 0 test excludes the negative MATCH_PARENT and WRAP_CONTENT values, so only fixed
        // heights of 0 to 2 px match.
        return lp != null && lp.height >= 0 && lp.height <= 2;
    }

    public static void styleSeparatorOrRow(Context context, View child, float density) {
        if (isHairlineView(child)) {
            child.setBackgroundColor(isNight(context) ? 0x33FFFFFF : 0x22000000);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = Math.round(16 * density);
                child.setLayoutParams(lp);
            }
        } else if (child != null) {
            // Rows that are not dividers lose their own background, so the card behind them shows
            // through.
            child.setBackgroundColor(0);
        }
    }

    /** The small title shows once the list has scrolled by more than 40dp. */
    public static void addTitleOnScroll(Activity activity, ScrollView scrollView, final TextView title, float density) {
        if (scrollView == null || title == null) {
            return;
        }
        // Alpha rises linearly with scroll. At density 2 the threshold is 80 px, so scrollY 40
        // gives alpha 0.5, and anything from 80 up stays at 1.
        final int threshold = Math.round(40 * density);
        // The title starts hidden and changes only when a scroll event arrives.
        title.setAlpha(0f);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                title.setAlpha(Math.min(1f, Math.max(0f, scrollY / (float) threshold))));
    }

    /** The request's transport ids (API 31). */
    public static int[] transportTypesOf(android.net.NetworkRequest request) {
        return request.getTransportTypes();
    }

    /** The request's capability ids (API 31). */
    public static int[] capabilitiesOf(android.net.NetworkRequest request) {
        return request.getCapabilities();
    }

    // ---- the tools' place (prayer times, sun and moon) ----

    private static SharedPreferences placePrefs(Context context) {
        return context.getSharedPreferences("tool_prayer_place", Context.MODE_PRIVATE);
    }

    /** Stores a chosen place; automatic means it follows the device location. */
    public static void savePrayerPlace(Context context, String name, double latitude, double longitude, boolean automatic) {
        // SharedPreferences has no double type, so coordinates are stored as raw long bits. This
        // makes them read back exactly.
        placePrefs(context).edit().putString("name", name)
                .putLong("lat", Double.doubleToRawLongBits(latitude))
                .putLong("lon", Double.doubleToRawLongBits(longitude))
                .putBoolean("auto", automatic).apply();
    }

    /** From now on the place follows the device's last known location (coarse permission granted). */
    public static void useDeviceLocation(Context context) {
        SharedPreferences prefs = placePrefs(context);
        android.location.Location fix = lastKnownLocation(context);
        if (fix != null) {
            // With a fix, the name is cleared because the place is now the device position.
            // Without a fix, only the automatic flag is set and any stored coordinates stay.
            savePrayerPlace(context, "", fix.getLatitude(), fix.getLongitude(), true);
        } else {
            prefs.edit().putBoolean("auto", true).apply();
        }
    }

    /** The stored place, refreshed from the device when automatic; null when none is known. */
    public static GeoPlace loadPrayerPlace(Context context) {
        SharedPreferences prefs = placePrefs(context);
        boolean automatic = prefs.getBoolean("auto", false);
        // When automatic, a fresh fix overwrites the stored place before it is read. With no fix,
        // the last stored coordinates are used.
        if (automatic) {
            android.location.Location fix = lastKnownLocation(context);
            if (fix != null) {
                savePrayerPlace(context, "", fix.getLatitude(), fix.getLongitude(), true);
            }
        }
        // If no latitude was ever stored, there is no place yet, even when the automatic flag is
        // set.
        if (!prefs.contains("lat")) {
            return null;
        }
        // Reading from the same prefs object sees the save above at once, because apply updates
        // the in-memory values immediately.
        return new GeoPlace(prefs.getString("name", ""), Double.longBitsToDouble(prefs.getLong("lat", 0L)),
                Double.longBitsToDouble(prefs.getLong("lon", 0L)), automatic);
    }

    /** Same as loadPrayerPlace. */
    public static GeoPlace savedLocation(Context context) {
        return loadPrayerPlace(context);
    }

    /** The newer of the network and passive last fixes, or null (also without permission). */
    private static android.location.Location lastKnownLocation(Context context) {
        // A result of 0 means PERMISSION_GRANTED.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return null;
        }
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        android.location.Location best = null;
        // Only the network and passive providers are asked. The fix with the later timestamp wins.
        for (String provider : new String[]{"network", "passive"}) {
            try {
                android.location.Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        return best;
    }

    /** Adds a labelled text field with text to layout and returns it. */
    public static com.google.android.material.textfield.TextInputLayout addField(Context context, ViewGroup layout,
            int hintRes, int inputType, String text) {
        com.google.android.material.textfield.TextInputLayout field =
                new com.google.android.material.textfield.TextInputLayout(context);
        field.setHint(context.getString(hintRes));
        // The edit text is built with the field's context, so it picks up the field's theme.
        // Callers reach it through the returned layout.
        com.google.android.material.textfield.TextInputEditText edit =
                new com.google.android.material.textfield.TextInputEditText(field.getContext());
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        edit.setText(text);
        field.addView(edit);
        layout.addView(field);
        return field;
    }

    /** The widget data on page takes cellSize (columns, rows); the page lays it out again and the change is stored. */
    public static void placeWidgetInGrid(com.calroro.os14launcher.home.HomeScreenView page, HomeItem data, int[] cellSize) {
        // cellSize must hold at least two entries, columns first. data is changed in place before
        // the host update, the relayout and the posted change, so all three see the new span.
        data.cellSpanX = cellSize[0];
        data.cellSpanY = cellSize[1];
        page.widgetHost.update(data);
        page.requestLayout();
        DesktopUtils.postWidgetChange(page, data);
    }
}
