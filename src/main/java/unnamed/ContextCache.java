/*
 * Holds the system services that ContextStore.load reads, fetched in one call to prime; until
 * prime runs, every field is null, and load skips the services that are null.
 */
package unnamed;

import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.PowerManager;

/** The system services the watcher reads (SystemWatcher, ContextStore.load), fetched once from the application context. */
public final class ContextCache {
    public static AudioManager audio;
    public static WifiManager wifi;
    public static BluetoothManager bluetooth;
    public static PowerManager power;
    public static LocationManager location;
    public static NotificationManager notifications;
    public static CameraManager cameras;
    public static NfcAdapter nfc;

    public static void prime(Context context) {
        // The services are taken from the application context, so these static fields do not hold
        // on to an activity.
        Context app = context.getApplicationContext();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // NfcAdapter.getDefaultAdapter returns null on a device without NFC, so nfc can stay null
        // after prime.
        nfc = NfcAdapter.getDefaultAdapter(app);
    }
}
