/*
 * Exposes one shared zero-length int array; the static initializer first builds an
 * IntCollection(0) and discards it.
 */
package unnamed;

public abstract class EmptyArrays {
    public static final int[] emptyIntArray;

    static {
        new IntCollection(0);
        emptyIntArray = new int[0];
    }
}
