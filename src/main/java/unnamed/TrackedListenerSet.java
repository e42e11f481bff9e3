/*
 * Listener registry that forwards each add, remove and send to a delegate and records the
 * registered (name, sink) pairs. Pairs are stored as AbstractMap.SimpleEntry, whose equality
 * compares key and value. A remove built from an equal name and sink thus finds the entry added
 * earlier, and adding one pair twice leaves one entry.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.HashSet;

public final class TrackedListenerSet implements ListenerRegistry, MessageTarget {
    public final EventDispatcher delegate;
    public final HashSet registeredListeners;

    public TrackedListenerSet(EventDispatcher delegate) {
        this.delegate = delegate;
        this.registeredListeners = new HashSet();
    }

    @Override
    public void removeListener(String str, EventSink eventSink) {
        // The delegate is called whether or not the pair was recorded here.
        this.delegate.removeListener(str, eventSink);
        AbstractMap.SimpleEntry simpleEntry = new AbstractMap.SimpleEntry(str, eventSink);
        this.registeredListeners.remove(simpleEntry);
    }

    @Override
    public void addListener(String str, EventSink eventSink) {
        this.delegate.addListener(str, eventSink);
        AbstractMap.SimpleEntry simpleEntry = new AbstractMap.SimpleEntry(str, eventSink);
        this.registeredListeners.add(simpleEntry);
    }

    @Override
    public void send(String str) {
        this.delegate.send(str);
    }
}
