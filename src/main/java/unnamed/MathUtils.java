package unnamed;

/** Small number helpers. */
public final class MathUtils {

    private MathUtils() {
    }

    /** value kept within min..max. */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** (a - b) * factor + offset: a step from b towards a, or a dot product term. */
    public static float diffMulAdd(float a, float b, float factor, float offset) {
        return (a - b) * factor + offset;
    }

    /** A position within range less margin, at fraction (0 to 1) of the way, moved by offset. */
    public static float randomInRange(float range, float margin, float fraction, float offset) {
        return (range - margin) * fraction + offset;
    }

    /** A wave value (-1 to 1) mapped to a pulse: (wave * scale + shift) * amount + base. */
    public static float wobble(float wave, float scale, float shift, float amount, float base) {
        return (wave * scale + shift) * amount + base;
    }

    /** Sets the paint's stroke width to factor of the radius, at least min. */
    public static void setStrokeFromRadius(float radius, float factor, float min, android.graphics.Paint paint) {
        paint.setStrokeWidth(Math.max(min, radius * factor));
    }
}
