package unnamed;

import android.os.Build;

/** Facts about the device for media playback logs. */
public final class MediaUtil {

    /** Device, model, maker and SDK level, e.g. "generic_x86, sdk_gphone_x86, Google, 30". */
    public static final String buildInfo = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private MediaUtil() {
    }
}
