package unnamed;

public final class ToggleState {

    public final StateCell leftState;
    public final StateCell rightState;
    public final StateCell enabledState;

    /**
     * enabledState always starts false; leftState and rightState both start from initialValue.
     */
    public ToggleState(Object initialValue) {
        StateCell enabled = MutableStateFactory.create(Boolean.FALSE);
        this.enabledState = enabled;
        this.leftState = MutableStateFactory.create(initialValue);
        this.rightState = MutableStateFactory.create(initialValue);
    }
}
