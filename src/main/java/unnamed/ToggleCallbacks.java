/*
 * Ties show and hide callbacks to two holders: showing sets the flag true and stores a true
 * BooleanValue, while hiding only resets the holder to EmptyValue and leaves the flag as it is.
 */
package unnamed;

public final class ToggleCallbacks extends ActionCallbacks {
    public final MutableFlag state;
    public final StateHolder2 holder;

    @Override // unnamed.ActionCallbacks
    public final void onHide() {
        this.holder.value = EmptyValue.INSTANCE;
    }

    @Override // unnamed.ActionCallbacks
    public final void onShow() {
        this.state.setValue(Boolean.TRUE);
        this.holder.value = new BooleanValue(true);
    }

    public ToggleCallbacks(MutableFlag state, StateHolder2 holder) {
        this.state = state;
        this.holder = holder;
    }
}
