/*
 * Adapts an IndexedHandler to the IndexedCallback interface by forwarding every invoke(target, i)
 * call, unchanged, to the handler's call method.
 */
package unnamed;

public final class DelegatingCallback implements IndexedCallback {
    public final IndexedHandler delegate;

    public DelegatingCallback(IndexedHandler handler) {
        this.delegate = handler;
    }

    @Override
    public final void invoke(CallbackTarget target, int i) {
        this.delegate.call(target, i);
    }
}
