package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Play-time statistics behind the games tip, from the "game_times" preferences: one weight for
 * each hour of the week (0 = Sunday 00:00 .. 167), and four six-hour buckets of the day.
 */
public final class GameTipHelper {
    public static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private GameTipHelper() {
    }

    /** The 168 hour-of-week weights, stored as "w0".."w167"; missing ones read as 0. */
    public static float[] loadHourlyWeights(SharedPreferences prefs) {
        float[] weights = new float[168];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = prefs.getFloat("w" + i, 0.0f);
        }
        return weights;
    }

    public static float weightAt(int hourOfWeek, float[] weights) {
        int n = weights.length;
        return weights[((hourOfWeek % n) + n) % n];
    }

    /** 0: 00-05, 1: 06-11, 2: 12-17, 3: 18-23. */
    public static int hourBucket(int hour) {
        return Math.max(0, Math.min(23, hour)) / 6;
    }
}
