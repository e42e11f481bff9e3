/*
 * Subscribes a source by dispatching a kind-7 listener action, built around that source, through
 * the set-backed dispatcher.
 */
package unnamed;

import java.util.Set;

public final class SetBackedSubscriber extends ListenerSetDispatcher implements EventSubscriber {
    public SetBackedSubscriber(Set set) {
        super(set);
    }

    @Override
    public final void subscribeActual(EventSource source) {
        dispatch(new ListenerAction(source, (byte) 7));
    }
}
