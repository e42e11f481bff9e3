/*
 * Lifecycle observer that ties one UI object to its owner's lifecycle, with the object's type
 * chosen by the kind byte. Kinds 0 to 2 close a ClickDelegate, SearchDialog or PageEditorOverlay
 * on ON_STOP. They do so only when that object is still the class's static current instance. Any
 * other kind flips the started flag of a DelayedActionOwner on start and stop.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleEventDispatcher implements LifecycleEventObserver {

    public final byte kind;
    /**
     * Cast in onStateChanged to the type that kind implies; a mismatch throws ClassCastException.
     */
    public final Object target;

    public LifecycleEventDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (kind) {

            // ----------------------------------------------------------
            // Case 0: ClickDelegate lifecycle binder
            // ----------------------------------------------------------
            case 0: {
                ClickDelegate delegate = (ClickDelegate) target;
                if (event == Lifecycle.Event.ON_STOP) {
                    // The identity check stops an observer left over from an older instance from
                    // dismissing a newer one that replaced it.
                    if (ClickDelegate.instance == delegate) {
                        ClickDelegate.dismiss();
                    }
                }
                return;
            }

            // ----------------------------------------------------------
            // Case 1: SearchDialog lifecycle binder
            // ----------------------------------------------------------
            case 1: {
                SearchDialog dialog = (SearchDialog) target;
                if (event == Lifecycle.Event.ON_STOP) {
                    // Only the registered instance is closed; if another dialog has since become
                    // the current instance, this stop event does nothing.
                    if (SearchDialog.instance == dialog) {
                        dialog.dismissImmediately();
                    }
                }
                return;
            }

            // ----------------------------------------------------------
            // Case 2: PageEditorOverlay lifecycle binder
            // ----------------------------------------------------------
            case 2: {
                PageEditorOverlay overlay = (PageEditorOverlay) target;
                if (event == Lifecycle.Event.ON_STOP) {
                    if (PageEditorOverlay.current == overlay) {
                        overlay.cleanup();
                    }
                }
                return;
            }

            // ----------------------------------------------------------
            // Default: DelayedActionOwner lifecycle binder
            // ----------------------------------------------------------
            default: {
                DelayedActionOwner owner2 = (DelayedActionOwner) target;
                // Events other than ON_START and ON_STOP leave started unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    owner2.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    owner2.started = false;
                }
                return;
            }
        }
    }
}
