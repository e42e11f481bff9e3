/*
 * Forwards system broadcasts to the one target object set at construction, casting it according to
 * the kind byte. Clock views (kinds 6 and 7) take a new time zone from TIMEZONE_CHANGED and then
 * refresh. Battery views (kinds 1 and 5) receive the raw intent. The depth wallpaper (kind 3)
 * resets its animation on screen-on, then redraws or drops its cached frame. Any other kind is
 * ignored. The receiver holds only its two final fields.
 */
package unnamed;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Handler;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthWallpaperView;

import desktop.widgets.SafeAnalogClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * Broadcast receiver that forwards received intents to its target; the kind
 * selects how the target is notified.
 */
public final class BroadcastDispatcher extends BroadcastReceiver {
    /**
     * The runtime type must match kind, or the cast in onReceive throws ClassCastException.
     */
    public final Object target;
    public final byte kind;


    public BroadcastDispatcher(Object lock, byte kind) {
        super();
        this.kind = kind;
        this.target = lock;
    }

    /**
     * Behaves like the other constructor; the boolean is not stored.
     */
    public BroadcastDispatcher(byte kind, Object value, boolean unused) {
        super();
        this.kind = kind;
        this.target = value;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 7: {
                StackedClockView clockView = (StackedClockView) target;
                if ("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
                    String id = intent.getStringExtra("time-zone");
                    // A missing time-zone extra stores null instead of a zone.
                    clockView.pendingZone = id != null ? TimeZone.getTimeZone(id) : null;
                }
                clockView.refreshTime();
                return;
            }

            case 6: {
                SafeAnalogClock clock = (SafeAnalogClock) target;
                String action = intent.getAction();
                if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                    String timeZone = intent.getStringExtra("time-zone");
                    // TimeZone.getTimeZone returns GMT for an id it does not recognise.
                    clock.calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                }
                clock.refresh();
                return;
            }

            case 1: {
                BatteryInfoView view = (BatteryInfoView) target;
                view.handleBatteryIntent(intent);
                return;
            }

            case 5: {
                BatteryView batteryView = (BatteryView) target;
                batteryView.updateBatteryLevel(intent);
                return;
            }

            case 3: {
                DepthWallpaperView depthWallpaperView = (DepthWallpaperView) target;
                boolean action = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                if (action) {
                    // The reset runs before the paused check, so a paused view is reset on
                    // screen-on too.
                    depthWallpaperView.resetAnimation();
                }
                if (!depthWallpaperView.paused) {
                    depthWallpaperView.invalidate();
                    return;
                }
                // Paused: the frame is rebuilt at the next draw.
                depthWallpaperView.cachedFrame = null;
                return;
            }

        }
    }
}
