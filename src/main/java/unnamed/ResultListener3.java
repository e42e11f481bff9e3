/*
 * A callback that receives a state object and an Event in one call.
 */
package unnamed;

public interface ResultListener3 {
    void onResult(Object focusedKnobsState, Event downEvent);
}
