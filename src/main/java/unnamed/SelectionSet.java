/*
 * Listener set over selected ids whose change notification dispatches Scheduler.NOTIFY.
 */
package unnamed;

import java.util.Set;

public final class SelectionSet extends ListenerSet implements ChangeNotifier {
    public SelectionSet(Set selectedIds) {
        super(selectedIds);
    }

    @Override
    public final void notifyChanged() {
        dispatch(Scheduler.NOTIFY);
    }
}
