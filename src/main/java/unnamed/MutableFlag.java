package unnamed;

/** A settable state as the state factories make it (MutableStateFactory, StateFactory). */
public class MutableFlag extends StateCell {

    public MutableFlag(Object value) {
        super(value);
    }
}
