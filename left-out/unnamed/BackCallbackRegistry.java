/*
 * Registers back-press triggers, built from OverlayControl callbacks, with a dispatcher reached
 * through a lazily created holder. bindLifecycle ties a trigger to the node's lifecycle and stores
 * a closeable on the callback that detaches the observer. addCallback registers one with no
 * lifecycle. registerCallbacks schedules two DispatchCallback entries on the same dispatcher.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackCallbackRegistry {
    public final Runnable runnable;
    public final AnimationSequence lazyDispatcherHolder;

    public BackCallbackRegistry(Runnable runnable) {
        this.runnable = runnable;
        CallbackDispatch controlImpl = new CallbackDispatch(this, (byte) 8);
        // The holder comes from getValue on this wrapper, so getDispatcherHolder reads it through
        // this field rather than building it here.
        this.lazyDispatcherHolder = new AnimationSequence(controlImpl);
    }

    public final void bindLifecycle(NodeProvider viewStateHolder, OverlayControl normalBackCallback) {
        ActionTarget lifecycle = viewStateHolder.getNode();
        // A destroyed lifecycle gets nothing: no trigger, no observer and no closeable.
        if (lifecycle.state == LifecycleState.DESTROYED) {
            return;
        }
        StateProxy proxy = new StateProxy(viewStateHolder, normalBackCallback);
        BackTrigger trigger = new BackTrigger(normalBackCallback, proxy);
        normalBackCallback.callbacks.add(trigger);
        // Registered disabled; this method never enables it.
        trigger.setEnabled(false);
        ModuleInfo.register(getDispatcherHolder().dispatcher, trigger);
        LifecycleObserverAdapter lifecycleObserverAdapter = new LifecycleObserverAdapter(trigger, this, lifecycle);
        lifecycle.addObserver(lifecycleObserverAdapter);
        // Closing the callback through its closeables removes the observer, so the lifecycle stops
        // holding the trigger.
        AutoCloseable autoCloseable = () -> lifecycle.removeObserver(lifecycleObserverAdapter);
        normalBackCallback.closeables.add(autoCloseable);
    }

    public final void addCallback(OverlayControl normalBackCallback) {
        StateProxy proxy = new StateProxy(null, normalBackCallback);
        BackTrigger trigger = new BackTrigger(normalBackCallback, proxy);
        normalBackCallback.callbacks.add(trigger);
        ModuleInfo.register(getDispatcherHolder().dispatcher, trigger);
    }

    public final DispatcherHolder getDispatcherHolder() {
        return (DispatcherHolder) this.lazyDispatcherHolder.getValue();
    }

    public final void registerCallbacks(OnBackInvokedDispatcher dispatcher) {
        // Both entries go to one dispatcher, with the arguments paired as written: 0 with 1, then
        // 1000000 with 0.
        getDispatcherHolder().dispatcher.schedule(new DispatchCallback(dispatcher, 0), 1);
        getDispatcherHolder().dispatcher.schedule(new DispatchCallback(dispatcher, 1000000), 0);
    }
}
