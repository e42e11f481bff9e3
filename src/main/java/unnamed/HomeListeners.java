package unnamed;

import java.util.ArrayList;

/** Listeners registered with the home screen, found by the type they implement. */
public final class HomeListeners {
    public final ArrayList<Object> listeners = new ArrayList<>();

    public synchronized void register(Object listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void unregister(Object listener) {
        this.listeners.remove(listener);
    }

    /** The registered listeners that are of type, in registration order (a copy). */
    public synchronized ArrayList getListeners(Class<?> type) {
        ArrayList found = new ArrayList();
        for (Object listener : this.listeners) {
            if (type.isInstance(listener)) {
                found.add(listener);
            }
        }
        return found;
    }
}
