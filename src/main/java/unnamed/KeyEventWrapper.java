/*
 * Wraps a KeyEvent so that wrappers compare equal when Equality.areEqual holds for their events
 * and hash as the event does; hashCode dereferences the event, so it requires a non-null event.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventWrapper {
    public final KeyEvent nativeEvent;

    public KeyEventWrapper(KeyEvent keyEvent) {
        this.nativeEvent = keyEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof KeyEventWrapper) {
            return Equality.areEqual(this.nativeEvent, ((KeyEventWrapper) obj).nativeEvent);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.nativeEvent.hashCode();
    }

    @Override
    public final String toString() {
        return "KeyEvent(nativeKeyEvent=" + this.nativeEvent + ")";
    }
}
