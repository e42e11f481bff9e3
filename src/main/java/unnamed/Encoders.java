/*
 * Holds one shared ProvidedValue, built once when the class is loaded.
 */
package unnamed;

public abstract class Encoders {

    public static final ProvidedValue DEFAULT_ENCODER;

    static {
        DefaultValueSupplier supplier = new DefaultValueSupplier((byte) 14);
        // Wraps a DefaultValueSupplier of kind 14 in a ProvidedValue of kind 1. Every reader of
        // DEFAULT_ENCODER gets this same instance.
        DEFAULT_ENCODER = new ProvidedValue(supplier, (byte) 1);
    }
}
