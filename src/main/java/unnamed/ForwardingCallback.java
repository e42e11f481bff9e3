/*
 * Passes each lifecycle callback straight to a delegate. onComplete and onItemChanged also record
 * an event with the tracker, after the delegate call returns.
 */
package unnamed;

public final class ForwardingCallback implements LifecycleCallback {
    public final CallbackDelegate delegate;
    public final EventTracker tracker;

    public ForwardingCallback(final CallbackDelegate delegate, final EventTracker tracker) {
        this.delegate = delegate;
        this.tracker = tracker;
    }

    @Override
    public final void onAttach() {
        this.delegate.onAttach();
    }

    @Override
    public final void onDetach() {
        this.delegate.onDetach();
    }

    @Override
    public final void onRefresh() {
        this.delegate.onRefresh();
    }

    @Override
    public final void onClear() {
        this.delegate.onClear();
    }

    @Override
    public final void onStart() {
        this.delegate.onStart();
    }

    @Override
    public final void onStop() {
        this.delegate.onStop();
    }

    @Override
    public final void onResume() {
        this.delegate.onResume();
    }

    @Override
    public final void onPause() {
        this.delegate.onPause();
    }

    @Override
    public final void onFinish() {
        this.delegate.onFinish();
    }

    @Override
    public final void onComplete() {
        // The event is tracked only after the delegate returns, so an exception from the delegate
        // means nothing is recorded.
        this.delegate.onComplete();
        this.tracker.track(ColorSchemeB.COMPLETE);
    }

    @Override
    public final void onItemChanged(final int n) {
        // The item index goes to the delegate only; the tracked event carries no index.
        this.delegate.onItemChanged(n);
        this.tracker.track(ColorSchemeA.ITEM_CHANGED);
    }
}
