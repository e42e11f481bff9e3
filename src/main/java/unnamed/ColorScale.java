/*
 * Serves as several small function objects, with the kind byte chosen at construction selecting
 * the behavior. of maps a value to a color int, format turns a double into text, and create
 * delegates to AbtRegistrar.a.
 */
package unnamed;

import com.google.firebase.abt.component.AbtRegistrar;

import java.util.Locale;

public final class ColorScale implements ValueConverter, DoubleToIntFunction, DoubleFormatter {
    public final byte kind;

    public ColorScale(byte b) {
        this.kind = b;
    }

    public static void throwIllegalChar(int i, String str) {
        // Appends the code i as a char to the message; for example i = 65 with "Bad char: " gives
        // "Bad char: A".
        throw new IllegalArgumentException(new StringBuilder(str).append((char) i).toString());
    }

    public static void throwOutOfBounds(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    @Override
    public int of(double value) {
        // Kind 16 returns a fixed color and kind 18 indexes RAIN_COLORS by uvCategory. Kind 17 and
        // every other kind index AQI_COLORS by aqiCategory, so the category must lie within that
        // array.
        switch (this.kind) {
            case 16:
                return -14776091;
            case 17:
            default:
                return WeatherToolCard.AQI_COLORS[WeatherToolCard.aqiCategory(value)];
            case 18:
                return WeatherToolCard.RAIN_COLORS[WeatherToolCard.uvCategory(value)];
        }
    }

    @Override
    public String format(double d) {
        switch (this.kind) {
            case 17:
                // The cast truncates toward zero, so 3.9 prints as "3" and -3.9 as "-3".
                return String.valueOf((int) d);
            case 18:
            default:
                return String.format(Locale.getDefault(), "", Double.valueOf(d));
            case 19:
                return String.format(Locale.getDefault(), "", Double.valueOf(d));
        }
    }

    @Override
    public Object create(Container value) {
        return AbtRegistrar.a(value);
    }
}
