/*
 * Adapts a KeyEventHandler to KeyEventCallback: each key event goes to the owner's handleKeyEvent,
 * and its result is returned unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventListenerAdapter implements KeyEventCallback {

    public final KeyEventHandler owner;

    public KeyEventListenerAdapter(KeyEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        return owner.handleKeyEvent(keyEvent);
    }
}
