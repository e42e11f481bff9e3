/*
 * Keeps one map of system states read by load and writes them to the "system_watcher" preferences
 * in sync, which can then run SystemWatcher's listeners on its handler. load and the map copy
 * inside sync both lock the instance, so a read does not change the map while it is being copied.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The system's states as the watcher last read them (load), kept in the preferences "system_watcher"
 * (sync); sync(true) also tells SystemWatcher's listeners.
 */
public final class ContextStore {
    public static final String PREFS = "system_watcher";
    public static volatile boolean torchOn;
    /** The camera whose torch is followed (TorchStateListener); null: any camera. */
    public static volatile String torchCameraId;
    /**
     * Only one store exists at a time, handed out by getInstance.
     */
    private static ContextStore instance;

    public final Context context;
    public final Map<String, Object> values = new LinkedHashMap<>();

    private ContextStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContextStore getInstance(Context context) {
        // A different application context replaces the store, and the states read so far are lost
        // with it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ContextStore(context);
        }
        return instance;
    }

    /** Reads the watched states. */
    public synchronized void load() {
        android.content.ContentResolver resolver = this.context.getContentResolver();
        this.values.put("brightness", Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        this.values.put("brightness_mode", Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        // Rotation, airplane mode and mobile data are stored as booleans, while brightness and its
        // mode stay ints.
        this.values.put("rotation", Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        this.values.put("airplane", Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        this.values.put("mobile_data", Settings.Global.getInt(resolver, "mobile_data", 0) == 1);
        this.values.put("torch", torchOn);
        // A SecurityException stops the reads that come after it; entries already put, and values
        // kept from an earlier load, stay in the map.
        try {
            if (ContextCache.wifi != null) this.values.put("wifi", ContextCache.wifi.isWifiEnabled());
            BluetoothAdapter adapter = ContextCache.bluetooth != null ? ContextCache.bluetooth.getAdapter() : null;
            this.values.put("bluetooth", adapter != null && adapter.isEnabled());
            if (ContextCache.location != null) this.values.put("location", ContextCache.location.isLocationEnabled());
            // "dnd" holds the interruption filter number, not a boolean.
            if (ContextCache.notifications != null) this.values.put("dnd", ContextCache.notifications.getCurrentInterruptionFilter());
            if (ContextCache.audio != null) {
                this.values.put("ringer", ContextCache.audio.getRingerMode());
                this.values.put("volume", ContextCache.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            if (ContextCache.nfc != null) this.values.put("nfc", ContextCache.nfc.isEnabled());
            if (ContextCache.power != null) {
                this.values.put("power_save", ContextCache.power.isPowerSaveMode());
                this.values.put("screen", ContextCache.power.isInteractive());
            }
        } catch (SecurityException e) {
            ErrorReporter.logHandled("SystemWatcher", e);
        }
    }

    /** Keeps the states read; notify: the listeners are told. */
    public void sync(boolean notify) {
        // Every value is written as text through String.valueOf, so true becomes "true" and a
        // ringer mode of 2 becomes "2".
        SharedPreferences.Editor editor = this.context.getSharedPreferences(PREFS, 0).edit();
        synchronized (this) {
            for (Map.Entry<String, Object> entry : this.values.entrySet()) {
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        editor.apply();
        if (notify) {
            // The listeners run on SystemWatcher's handler, after the in-memory preferences
            // already hold the new values.
            SystemWatcher.handler.post(() -> {
                for (Runnable listener : SystemWatcher.listeners) {
                    listener.run();
                }
            });
        }
    }
}
