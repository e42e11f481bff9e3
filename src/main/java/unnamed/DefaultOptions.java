/*
 * Holds one shared OptionSet, built once with the byte value 15.
 */
package unnamed;

public abstract class DefaultOptions {
    public static final OptionSet defaultOptions;

    static {
        defaultOptions = new OptionSet((byte) 15);
    }
}
