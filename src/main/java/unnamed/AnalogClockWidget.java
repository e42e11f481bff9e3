/*
 * Inflates an analog clock layout and paints its dial and three hands from image files whose paths
 * are kept in the "theme_prefs" preferences. Any part whose file is missing or fails to load falls
 * back to a bundled drawable. The constructor registers the widget with a luminance tracker and a
 * weak-keyed set, then themes the view once. Each later call to onChanged repeats the whole
 * theming pass: applyTheme finds the clock, sets all four faces through applyAllFaces and
 * applyFaceDrawable, then applies the look stored in AnalogClockPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import desktop.widgets.SafeAnalogClock;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class AnalogClockWidget implements BooleanCallback {
    /**
     * WeakHashMap keys are held weakly, so a widget drops out of this set once nothing else
     * references it.
     */
    public static final Set<AnalogClockWidget> instances = Collections.newSetFromMap(new WeakHashMap());
    public static void applyTheme(Context context, View view) {
        try {
            SafeAnalogClock clock = (SafeAnalogClock) view.findViewById(R.id.analog_clock);
            // A view without the clock child is left untouched.
            if (clock == null) {
                return;
            }
            applyAllFaces(context, clock);
            clock.setLook(AnalogClockPrefs.getLook(context));
        } catch (Exception e11) {
            ErrorReporter.logHandled("AnalogClockWidget", e11);
        }
    }

    public static void applyFaceDrawable(Context context, SafeAnalogClock safeAnalogClock, String path, String face) {
        File file;
        Drawable drawable;
        // The File is built only when path is non-null, and a stored path that no longer exists is
        // treated the same as having no custom image.
        if (path != null && (file = new File(path)).exists()) {
            drawable = DrawableLoader.fromFile(context, file);
        } else {
            drawable = null;
        }
        // Fall back to the bundled face when no custom image could be loaded
        if (drawable == null) {
            try {
                // face doubles as the selector for the setter below; a name outside these four
                // leaves drawable null, so nothing is set.
                switch (face) {
                    case "dial":
                        drawable = context.getDrawable(R.drawable.clock_face);
                        break;
                    case "second":
                        drawable = context.getDrawable(R.drawable.second_face);
                        break;
                    case "hour":
                        drawable = context.getDrawable(R.drawable.hour_face);
                        break;
                    case "minute":
                        drawable = context.getDrawable(R.drawable.minute_face);
                        break;
                    default:
                        break;
                }
            } catch (Exception e11) {
                ErrorReporter.logHandled("AnalogClockWidget", e11);
            }
        }
        // When neither source yields a drawable, that part of the clock keeps whatever it showed
        // before.
        if (drawable != null) {
            switch (face) {
                case "dial":
                    safeAnalogClock.setDial(drawable);
                    break;
                case "second":
                    safeAnalogClock.setSecondHand(drawable);
                    break;
                case "hour":
                    safeAnalogClock.setHourHand(drawable);
                    break;
                case "minute":
                    safeAnalogClock.setMinuteHand(drawable);
                    break;
                default:
                    break;
            }
        }
    }

    public static void applyAllFaces(Context context, SafeAnalogClock safeAnalogClock) {
        // Each key maps to one clock part, and a missing key yields null, which selects the
        // bundled default in applyFaceDrawable.
        SharedPreferences sharedPreferences = context.getSharedPreferences("theme_prefs", 0);
        applyFaceDrawable(context, safeAnalogClock, sharedPreferences.getString("local_clock_bg", (String) null), "dial");
        applyFaceDrawable(context, safeAnalogClock, sharedPreferences.getString("local_clock_hour", (String) null), "hour");
        applyFaceDrawable(context, safeAnalogClock, sharedPreferences.getString("local_clock_minute", (String) null), "minute");
        applyFaceDrawable(context, safeAnalogClock, sharedPreferences.getString("local_clock_second", (String) null), "second");
    }

    public final View rootView;

    public AnalogClockWidget(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.analog_clock_layout, null, false);
        // Re-themed whenever the wallpaper colours behind it change.
        ViewLuminanceTracker.register(this.rootView, this);
        instances.add(this);
        applyTheme(context, this.rootView);
    }

    @Override
    public void onChanged(boolean lightBehind) {
        // The light/dark flag is not used; every change reapplies everything from the stored
        // preferences.
        applyTheme(rootView.getContext(), rootView);
    }
}
