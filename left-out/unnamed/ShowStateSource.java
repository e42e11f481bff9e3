/*
 * Reports readiness by casting the held StateHolder to ModifierNode and reading its state's ready
 * flag; any other StateHolder type throws ClassCastException.
 */
package unnamed;

public final class ShowStateSource implements ReadyState {
    public static final TaskRouter sharedKey = new TaskRouter((byte) 14);

    public final StateHolder stateHolder;

    public ShowStateSource(StateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final boolean isReady() {
        return ((ModifierNode) stateHolder).state.ready;
    }
}
