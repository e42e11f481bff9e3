package unnamed;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** Haptic answer to a home-screen touch. */
public final class TouchFeedback {
    private TouchFeedback() {
    }

    /** A short tick (20 ms) when the device can vibrate. */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /** Vibrates in the pattern (ms off, on, off, on...) when the device can vibrate. */
    public static void vibratePattern(Context context, long... pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        }
    }
}
