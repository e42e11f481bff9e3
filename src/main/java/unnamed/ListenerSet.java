package unnamed;

import java.util.Set;

/**
 * A set of listeners that each hear every event dispatched to the set; an ad's session also keeps
 * its ad, app-open and extra listeners here.
 */
public class ListenerSet {
    public final Set listeners;
    public AdListenerProxy adListener;
    public AppOpenListener appOpenListener;
    public Object extraListener;

    public ListenerSet(Set listeners) {
        this.listeners = listeners;
    }

    /** Hands the event to each listener: a Runnable event runs once per listener's turn, a listener that consumes events gets it. */
    public void dispatch(Object event) {
        Object[] current;
        synchronized (this.listeners) {
            current = this.listeners.toArray();
        }
        for (Object listener : current) {
            if (listener instanceof java.util.function.Consumer) {
                ((java.util.function.Consumer) listener).accept(event);
            } else if (event instanceof Runnable) {
                ((Runnable) event).run();
            }
        }
    }
}
