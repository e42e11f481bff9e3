package unnamed;

import java.util.Set;

public final class ObservableSetAdapter extends ListenerSet implements UpdateListener {
    public ObservableSetAdapter(Set set) {
        super(set);
    }

    @Override
    public final void onUpdate(Event event) {
        // Forwards each update to every registered listener, wrapped as mode 6.
        dispatch(event); // EventNotifier exists nowhere: the event goes to each listener as is
    }

    public final void notifyFailure(AdError error) {
        dispatch(error);
    }
}
