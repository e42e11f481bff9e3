package unnamed;

/** Makes settable states. */
public final class StateFactory {

    private StateFactory() {
    }

    public static StateCell of(Object initialValue) {
        return new StateCell(initialValue);
    }
}
