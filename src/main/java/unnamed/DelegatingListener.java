/*
 * A Listener that forwards each onEvent call to handleEvent on the holder's target, reading target
 * at call time.
 */
package unnamed;

public final class DelegatingListener implements Listener
{
    public final ListenerHolder delegate;

    public DelegatingListener(final ListenerHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onEvent() {
        delegate.target.handleEvent();
    }
}
