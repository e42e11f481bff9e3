package unnamed;

/** Small number helpers. */
public final class MathUtils {

    private MathUtils() {
    }

    /** value kept within min..max. */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}
