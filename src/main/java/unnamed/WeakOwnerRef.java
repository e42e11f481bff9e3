/*
 * Keeps an Owner only weakly reachable, with a priority from the constructor and a dirty flag
 * starting false.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakOwnerRef {
    public final WeakReference ownerRef;
    public int priority;
    public boolean dirty;

    public WeakOwnerRef(int i, Owner owner) {
        this.ownerRef = new WeakReference<>(owner);
        this.priority = i;
    }
}
