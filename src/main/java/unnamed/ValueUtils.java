/*
 * Static helpers: restoring Bundle contents into SavedValues, building a saturating Timestamp from
 * seconds plus nanoseconds, appending a composed modifier, wrapping numbers, text and booleans as
 * WidgetValue, and checking arrays for nulls.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class ValueUtils {
    
    public static SavedValues restore(Bundle src, Bundle dst) {

        // The first bundle wins and the second is only a fallback; with neither, the result holds
        // an empty map.
        if (src == null) {
            src = dst;
        }

        if (src == null) {

            SavedValues saved = new SavedValues();
            new LinkedHashMap<>();
            saved.values = new TaggedPayload(EmptyMap.INSTANCE);

            return saved;
        }

        ClassLoader loader = SavedValues.class.getClassLoader();
        // Set before reading so parcelable values are unmarshalled with this code's class loader.
        src.setClassLoader(loader);

        HashStore map = new HashStore(src.size());

        for (String key : src.keySet()) {

            Object value = src.get(key);
            map.put(key, value);
        }

        HashStore attrs = map.build();

        SavedValues saved = new SavedValues();
        new LinkedHashMap<>();
        saved.values = new TaggedPayload(attrs);

        return saved;
    }

    /** Adds the nanoseconds to the seconds, saturating at the supported range. */
    public static Timestamp timestampOf(int nanoAdjustment, long epochSeconds) {
        long nanoLong = (long) nanoAdjustment;
        long secondsFromNanos = nanoLong / 1000000000L;
        // Floor division: a negative, non-exact adjustment lowers the truncated quotient by one,
        // e.g. -1 ns gives -1 s instead of 0.
        long floorSeconds = ((nanoLong ^ 1000000000L) < 0 && secondsFromNanos * 1000000000L != nanoLong) ? secondsFromNanos - 1 : secondsFromNanos;
        long totalSeconds = epochSeconds + floorSeconds;
        // Two same-sign operands giving a sum of the other sign means the long overflowed, so the
        // result saturates toward the sign of epochSeconds.
        if (((epochSeconds ^ totalSeconds) < 0 && (epochSeconds ^ floorSeconds) >= 0)) {
            return epochSeconds > 0 ? Timestamp.MAX : Timestamp.MIN;
        }
        if (totalSeconds < -31557014167219200L) {
            return Timestamp.MIN;
        }
        if (totalSeconds > 31556889864403199L) {
            return Timestamp.MAX;
        }
        long nanoRemainder = nanoLong % 1000000000L;
        // Floor modulo: a negative remainder is lifted by one billion, so (-1 ns, 10 s) becomes 9
        // s plus 999,999,999 ns.
        return new Timestamp((int) (((long) ((int) (nanoRemainder + ((((nanoRemainder ^ 1000000000L) & (-nanoRemainder | nanoRemainder)) >> 63) & 1000000000L))))), totalSeconds);
    }

    public static final ComposeModifier composed(ComposeModifier composeModifier, ModifierInspector inspector, ModifierFactory factory) {
        return composeModifier.then(new ComposedElement(inspector, factory));
    }

    public static WidgetValue ofFloat(float f) {
        // Values within 0.005 of an integer print as that integer (2.004 gives "2"); others print
        // one decimal in US locale (2.46 gives "2.5").
        boolean whole = ((float) Math.abs(f - MathUtils2.roundToInt(f))) < 0.005f;
        String str;
        if (whole) {
            str = String.valueOf(MathUtils2.roundToInt(f));
        } else {
            str = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
        }
        Float valueOf = Float.valueOf(f);
        return new WidgetValue(str, valueOf, null, null, null, null, 60);
    }

    public static WidgetValue ofInt(int i) {
        Float valueOf = Float.valueOf((float) i);
        return new WidgetValue(String.valueOf(i), valueOf, null, null, null, null, 60);
    }

    public static WidgetValue ofString(String str) {
        str.getClass();
        return new WidgetValue(str, null, null, null, null, null, 62);
    }

    public static WidgetValue ofBoolean(boolean z) {
        // True is text "1", number 1 and boolean true; false is empty text, 0 and false.
        return new WidgetValue(z ? "1" : "", Float.valueOf(z ? 1.0f : 0.0f), Boolean.valueOf(z), null, null, null, 56);
    }

    /**
     * Reports only the first null among the first count entries, then stops; count must not exceed
     * the array length.
     */
    public static void checkElementsNotNull(Object[] array, int count) {
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            } else if (array[index] == null) {
                ErrorLog2.error(Strings.concat("at index ", index));
                break;
            } else {
                index++;
            }
        }
    }
}
