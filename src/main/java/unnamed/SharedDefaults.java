/*
 * Shared constant IntTag built with the value 0.
 */
package unnamed;

public abstract class SharedDefaults {
    public static final IntTag defaultTag = new IntTag(0);
}
