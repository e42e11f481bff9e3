/*
 * Defines a stateless context element, found through a shared static key, whose instances all
 * compare equal and print as the refresh coroutine's name.
 */
package unnamed;

/**
 * {@link ContextElement} naming the Room invalidation-tracker refresh coroutine.
 */
public final class InvalidationRefreshName extends ContextElement {
    public static final ContextKey KEY = new ContextKey((byte) 22);

    // -----------------------------------------------------------------------
    // ContextElement overrides
    // -----------------------------------------------------------------------

    @Override
    public final boolean equals(Object other) {
        // Every instance equals every other, ignoring the key passed to the constructor, since the
        // class has no state of its own.
        return this == other || other instanceof InvalidationRefreshName;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return 1115242006;
    }

    @Override
    public final String toString() {
        return "CoroutineName(Room Invalidation Tracker Refresh)";
    }

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public InvalidationRefreshName(ElementKey key) {
        super(key);
    }
}
