package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lifecycle of an owner: its current state and its observers. Moving to a new state sends
 * each observer the events between its state and the new one, in order (up for every observer in
 * the order added, down in the reverse order); an observer added late is brought up to date at
 * once.
 */
public final class ActionTarget {
    public final NodeProvider owner;
    public final boolean enforceMainThread;
    public LifecycleState state = LifecycleState.INITIALIZED;
    private LinkedHashMap<Object, ObserverEntry> observers = new LinkedHashMap<>();

    public ActionTarget(NodeProvider owner, boolean enforceMainThread) {
        this.owner = owner;
        this.enforceMainThread = enforceMainThread;
    }

    public void addObserver(Object observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverEntry entry = new ObserverEntry(adapt(observer),
                state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        observers.put(observer, entry);
        while (entry.state.compareTo(state) < 0 && observers.containsKey(observer)) {
            ActionArgument event = upFrom(entry.state);
            if (event == null) {
                break;
            }
            entry.dispatch(owner, event);
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    public int getObserverCount() {
        return observers.size();
    }

    /** Moves to the state the event leads to and tells the observers. */
    public void handleLifecycleEvent(ActionArgument event) {
        moveToState(targetState(event));
    }

    public void dispatch(ActionArgument event) {
        handleLifecycleEvent(event);
    }

    public void moveToState(LifecycleState next) {
        if (state == next) {
            return;
        }
        if (state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED) {
            throw new IllegalStateException("State must be at least CREATED to move to DESTROYED, but was INITIALIZED in component " + owner);
        }
        boolean down = next.compareTo(state) < 0;
        state = next;
        List<Object> keys = new ArrayList<>(observers.keySet());
        if (down) {
            Collections.reverse(keys);
        }
        for (Object key : keys) {
            ObserverEntry entry = observers.get(key);
            while (entry != null && entry.state.compareTo(state) > 0 && observers.containsKey(key)) {
                entry.dispatch(owner, downFrom(entry.state));
            }
            while (entry != null && entry.state.compareTo(state) < 0 && observers.containsKey(key)) {
                ActionArgument event = upFrom(entry.state);
                if (event == null) {
                    break;
                }
                entry.dispatch(owner, event);
            }
        }
        if (state == LifecycleState.DESTROYED) {
            observers = new LinkedHashMap<>();
        }
    }

    /** The state an event leads to. */
    public static LifecycleState targetState(ActionArgument event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return LifecycleState.CREATED;
            case ON_START:
            case ON_PAUSE:
                return LifecycleState.STARTED;
            case ON_RESUME:
                return LifecycleState.RESUMED;
            case ON_DESTROY:
                return LifecycleState.DESTROYED;
            default:
                throw new IllegalArgumentException(event + " has no target state");
        }
    }

    /** The event that moves up from a state, or null from RESUMED and DESTROYED. */
    public static ActionArgument upFrom(LifecycleState state) {
        switch (state) {
            case INITIALIZED:
                return ActionArgument.ON_CREATE;
            case CREATED:
                return ActionArgument.ON_START;
            case STARTED:
                return ActionArgument.ON_RESUME;
            default:
                return null;
        }
    }

    /** The event that moves down from a state, or null from INITIALIZED and DESTROYED. */
    public static ActionArgument downFrom(LifecycleState state) {
        switch (state) {
            case CREATED:
                return ActionArgument.ON_DESTROY;
            case STARTED:
                return ActionArgument.ON_STOP;
            case RESUMED:
                return ActionArgument.ON_PAUSE;
            default:
                return null;
        }
    }

    /** The event listener for an observer: itself, or an adapter for the kinds that need one. */
    private static CardGameListener adapt(Object observer) {
        boolean typed = observer instanceof LifecycleListener;
        boolean listener = observer instanceof CardGameListener;
        if (typed) {
            return new LifecycleObserverAdapter(observer, listener ? observer : null, (byte) 0);
        }
        if (listener) {
            return (CardGameListener) observer;
        }
        return new LifecycleObserverAdapter((EventListener) observer);
    }

    private static final class ObserverEntry {
        final CardGameListener listener;
        LifecycleState state;

        ObserverEntry(CardGameListener listener, LifecycleState state) {
            this.listener = listener;
            this.state = state;
        }

        void dispatch(NodeProvider owner, ActionArgument event) {
            LifecycleState next = targetState(event);
            if (next.compareTo(state) < 0) {
                state = next;
            }
            listener.onEvent(owner, event);
            state = next;
        }
    }
}
