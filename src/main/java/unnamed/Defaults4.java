/*
 * Holds one SharedDefaults instance, created at class load and shared by all readers.
 */
package unnamed;

public abstract class Defaults4 {
    public static final SharedDefaults defaultInstance = new SharedDefaults();
}
