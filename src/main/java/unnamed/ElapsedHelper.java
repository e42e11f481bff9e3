package unnamed;

import android.os.SystemClock;

/** Times of the duel boards' animations, from uptime millisecond stamps. */
public final class ElapsedHelper {
    private ElapsedHelper() {
    }

    /** Seconds since the given uptime in ms. */
    public static float elapsedSeconds(long sinceMillis) {
        return (SystemClock.uptimeMillis() - sinceMillis) / 1000f;
    }

    /** How far (0..1) an animation of the given length in seconds has got. */
    public static float progressFraction(float elapsedSeconds, float duration) {
        return ColorUtil.clamp01(elapsedSeconds / duration);
    }
}
