package unnamed;

/** Told the current value of a state it observes. */
public interface StateObserver {
    void onState(StateValue state);
}
