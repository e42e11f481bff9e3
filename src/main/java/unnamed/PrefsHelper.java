package unnamed;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Clamped int settings, cell positions of the games' grids, random sizes, string builders,
 * label layout parameters and hash steps.
 */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    /** The int setting key (defaultValue when unset), kept between min and max. */
    public static int getClampedInt(SharedPreferences prefs, String key, int defaultValue, int max, int min) {
        return Math.max(min, Math.min(prefs.getInt(key, defaultValue), max));
    }

    // ---- positions ----

    /** (a + b) * c + d: for example the centre (b = 0.5) of cell a of size c from d. */
    public static float cellCenter(float a, float b, float c, float d) {
        return (a + b) * c + d;
    }

    /** d - a * b / c: the start that centres a items of size b on d. */
    public static float centeredStart(float a, float b, float c, float d) {
        return d - a * b / c;
    }

    /** The baseline that centres text of the given ascent and descent on y (c is 2). */
    public static float baseline(float ascent, float descent, float c, float y) {
        return y - (ascent + descent) / c;
    }

    /** c - a * b + d. */
    public static float rotatedX(float a, float b, float c, float d) {
        return c - a * b + d;
    }

    /** d - a * b * c: lifted by a * b * c above d. */
    public static float arc(float a, float b, float c, float d) {
        return d - a * b * c;
    }

    /** d - a * b - c: what is left of d. */
    public static float netSpan(float a, float b, float c, float d) {
        return d - a * b - c;
    }

    /** a * b * c, at most d. */
    public static float horizonY(float a, float b, float c, float d) {
        return Math.min(a * b * c, d);
    }

    /** d + a * b - c: one step of the shoelace area sum. */
    public static float shoelaceStep(float a, float b, float c, float d) {
        return d + a * b - c;
    }

    /** round(a * b), at least min. */
    public static int scaledSize(float a, float b, int min) {
        return Math.max(min, Math.round(a * b));
    }

    // ---- random ----

    /** A random value from b to a + b. */
    public static float randomFloat(Random random, float a, float b) {
        return random.nextFloat() * a + b;
    }

    /** A random value from b to a + b, times scale. */
    public static float randomScaled(Random random, float a, float b, float scale) {
        return (random.nextFloat() * a + b) * scale;
    }

    // ---- text ----

    /** A builder holding the parts, for more to be appended. */
    public static StringBuilder concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Sets the label's text and returns layout parameters of the given size and weight. */
    public static LinearLayout.LayoutParams labelParams(TextView label, int textRes, int width, int height, float weight) {
        label.setText(textRes);
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /** One step of a hash: (hash + the value's hash) * multiplier. */
    public static int mixFloat(int hash, float value, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }
}
