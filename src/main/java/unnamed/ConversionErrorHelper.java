package unnamed;

/** Reports a value that a converter cannot convert: prefix, the value, then suffix. */
public final class ConversionErrorHelper {

    public static void throwConversionError(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }
}
