/*
 * Forwards each callback of five listener interfaces to the matching target field, and does
 * nothing when that field is null. All lifecycle-style callbacks go to lifecycleListener, onAction
 * goes to firstListener, onKeyValue to keyValueListener, onBundleEvent to bundleListener and
 * onSignal to simpleListener. Some forwarders are synchronized on this delegate and some are not:
 * onStopped, onResumed, onCompleted, onPaused and onStarted run without the lock.
 */
package unnamed;

import android.os.Bundle;

public class ListenerDelegate implements Listener, BundleListener, LifecycleListener, KeyValueListener, SimpleListener {
    public Listener firstListener;
    /**
     * A null field mutes its callbacks; this class never assigns these fields, so callers set them
     * directly.
     */
    public BundleListener bundleListener;
    /**
     * Receives the eleven callbacks forwarded here, from onStarted through onClicked and onFailed.
     */
    public LifecycleListener lifecycleListener;
    public KeyValueListener keyValueListener;
    public SimpleListener simpleListener;

    @Override
    public final void onStopped() {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if another thread reassigns the field in between.
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public final void onResumed() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public final void onCompleted() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public final synchronized void onClosed() {
        // Synchronized forwarders hold this delegate's monitor during the target call, so they run
        // one at a time against each other but not against unsynchronized ones such as onPaused.
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onClosed();
            return;
        }
    }

    @Override
    public final synchronized void onKeyValue(String string, String string2) {
        KeyValueListener listener = keyValueListener;
        if (listener != null) {
            // Both strings are passed on in the same order, with no checks for null or empty
            // values.
            listener.onKeyValue(string, string2);
            return;
        }
    }

    @Override
    public final synchronized void onBundleEvent(Bundle bundle, String string) {
        BundleListener listener = bundleListener;
        if (listener != null) {
            listener.onBundleEvent(bundle, string);
            return;
        }
    }

    @Override
    public final synchronized void onFailed(int n) {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onFailed(n);
            return;
        }
    }

    @Override
    public final void onPaused() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onPaused();
        }
    }

    @Override
    public final void onStarted() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public final synchronized void onSignal() {
        SimpleListener listener = simpleListener;
        if (listener != null) {
            listener.onSignal();
            return;
        }
    }

    @Override
    public final synchronized void onLoaded() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onLoaded();
            return;
        }
    }

    @Override
    public final synchronized void onOpened() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onOpened();
            return;
        }
    }

    @Override
    public final synchronized void onAction() {
        Listener listener = firstListener;
        if (listener != null) {
            listener.onAction();
            return;
        }
    }

    @Override
    public final synchronized void onShown() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onShown();
            return;
        }
    }

    @Override
    public final synchronized void onClicked() {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onClicked();
            return;
        }
    }
}
