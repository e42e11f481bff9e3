/*
 * Holds three mutable state cells: an enabled flag that starts false, and left and right values
 * that both start at the same initial value.
 */
package unnamed;

public final class ToggleState {

    public final MutableFlag leftState;
    public final MutableFlag rightState;
    public final MutableFlag enabledState;

    public ToggleState(Object initialValue) {
        MutableFlag enabled = MutableStateFactory.create(Boolean.FALSE);
        this.enabledState = enabled;
        this.leftState = MutableStateFactory.create(initialValue);
        this.rightState = MutableStateFactory.create(initialValue);
    }
}
