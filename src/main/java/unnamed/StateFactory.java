/*
 * Creates each settable state as a new MutableFlag holding the given initial value.
 */
package unnamed;

/** Makes settable states. */
public final class StateFactory {

    private StateFactory() {
    }

    public static MutableFlag of(Object initialValue) {
        return new MutableFlag(initialValue);
    }
}
