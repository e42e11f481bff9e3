/*
 * Calls update on a ToggleSwitch when an action starts and when it ends. The switch is held only
 * through a WeakReference, so this callback does not keep it alive.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakCallbackAdapter extends ActionCallbacks {
    public final WeakReference ref;

    public WeakCallbackAdapter(ToggleSwitch toggleSwitch) {
        this.ref = new WeakReference(toggleSwitch);
    }

    @Override // unnamed.ActionCallbacks
    public final void onStart() {
        // Once the switch has been collected, get returns null and both callbacks do nothing.
        ToggleSwitch toggleSwitch = (ToggleSwitch) this.ref.get();
        if (toggleSwitch != null) {
            toggleSwitch.update();
        }
    }

    @Override // unnamed.ActionCallbacks
    public final void onEnd() {
        ToggleSwitch toggleSwitch = (ToggleSwitch) this.ref.get();
        if (toggleSwitch != null) {
            toggleSwitch.update();
        }
    }
}
