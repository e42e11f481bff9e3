package unnamed;

/** Makes settable states (the same as StateFactory.of, under the names other code uses). */
public final class MutableStateFactory {

    private MutableStateFactory() {
    }

    public static MutableFlag create(Object initialValue) {
        return StateFactory.of(initialValue);
    }

    public static MutableFlag mutableStateOf(Object initialValue) {
        return StateFactory.of(initialValue);
    }
}
