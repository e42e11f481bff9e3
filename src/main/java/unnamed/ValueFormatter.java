/*
 * Bundles several unrelated callback roles in one class: a no-op consumer and settings listener, a
 * page-title provider, a percentage formatter, a percentage-to-color mapper, and a compute method
 * that returns a constant chosen by the kind byte. Each static helper builds one exception from
 * its arguments and throws it, so none of them returns normally.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class ValueFormatter implements WaveFunction, ChatResultHandler, ResultConsumer, PageTitleProvider, DoubleToIntFunction, DoubleFormatter {
    public final byte kind;

    public ValueFormatter(byte kind) {
        this.kind = kind;
    }

    /**
     * Kind 17 has no case in compute, so INSTANCE gets the default value there.
     */
    public static final ValueFormatter INSTANCE = new ValueFormatter((byte) 17);

    @Override
    public void accept(Object dataSource) {
    }

    /** Kind 13: the answer to leaving an online match, which nothing waits for. */
    @Override
    public void onSettingsChanged(KeyList result) {
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwNegativeSize(int requestedSize) {
        throw new IllegalArgumentException("negative size: " + requestedSize);
    }

    public static void throwIllegalStateWithInt(int value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void throwIllegalState(Object message) {
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalStateWithCause(Object arg1, Object arg2, Object arg3, Throwable error) {
        // The leading empty string forces string concatenation, so null arguments appear as "null"
        // in the message.
        throw new IllegalStateException("" + arg1 + arg2 + arg3, error);
    }

    public static void throwIllegalStateWithObjects(Object arg1, Object arg2, String message) {
        throw new IllegalStateException(message + arg1 + arg2);
    }

    public static void throwIllegalStatePrefixed(Object arg1, String message) {
        throw new IllegalStateException(message + arg1);
    }

    public static void throwIllegalArgumentFloats(String message, float arg2, Object arg3, float arg4, Object arg5) {
        throw new IllegalArgumentException(message + arg2 + arg3 + arg4 + arg5);
    }

    public static void throwIllegalStateFour(String message, Object arg1, Object arg2, Object arg3, Object arg4) {
        throw new IllegalStateException(message + arg1 + arg2 + arg3 + arg4);
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /**
     * The caller's builder is changed before the throw and keeps the appended label and value.
     */
    public static void appendAndThrowIllegalArgument(StringBuilder builder, Object label, Object value) {
        builder.append(label);
        builder.append(value);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void throwIllegalArgumentWithObjects(Object arg1, Object arg2, String message) {
        throw new IllegalArgumentException(message + arg1 + arg2);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Ordinals 0 to 3 select the first four labels; any other ordinal falls through to "Move
        // later".
        return switch (MathUtils3.ordinalOf(position)) {
            case 0 -> "Remove";
            case 1 -> "Change size";
            case 2 -> "Turn";
            case 3 -> "Move earlier";
            default -> "Move later";
        };
    }

    @Override
    public String format(double v) {
        // Rounds to no decimals using the default locale; for example, 42.6 becomes "43%".
        return String.format(Locale.getDefault(), "%.0f%%", v);
    }

    @Override
    public int of(double fraction) {
        // Percent input is scaled to a fraction and capped only at the top. For example, 50 blends
        // halfway, 250 gives the second color, and a negative value is passed on unchanged.
        fraction = Math.min(1.0, fraction / 100.0);
        return androidx.core.graphics.ColorUtils.blendARGB(0xFF90CAF9, 0xFF1565C0, (float) fraction);
    }

    @Override
    public double compute(double[] argument) {
        // The argument array is ignored. Kind 1 returns pi, and every other kind, including 0,
        // returns e.
        return switch (this.kind) {
            case 0 -> 2.718281828459045;
            case 1 -> 3.141592653589793;
            default -> 2.718281828459045;
        };
    }

}
