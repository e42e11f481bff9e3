/*
 * Static helpers that throw an IllegalArgumentException or an IllegalStateException carrying the
 * given message.
 */
package unnamed;

public abstract class Preconditions2 {
    public static final void failIllegalArgument(String string) {
        throw new IllegalArgumentException(string);
    }

    public static final void failIllegalState(String string) {
        throw new IllegalStateException(string);
    }
}
