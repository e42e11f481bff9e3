package unnamed;

/** Floats as text with one decimal, for toString of geometry values: 2.25f gives "2.3", 3f gives "3.0". */
public final class FloatFormatter {

    private FloatFormatter() {
    }

    public static String format(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        float rounded = Math.round(value * 10.0f) / 10.0f;
        return String.valueOf(rounded);
    }
}
