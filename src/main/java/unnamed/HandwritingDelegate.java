/*
 * Input connection wrapper that forwards the two handwriting gesture calls to the
 * InputConnectionTarget held by DelegatingInputConnection, and does nothing when no target is set.
 */
package unnamed;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

public final class HandwritingDelegate extends DelegatingInputConnection {

    public HandwritingDelegate(InputConnectionTarget delegate, PermissionCallback handler) {
        super(delegate, handler);
    }

    @Override
    public void performHandwritingGesture(HandwritingGesture gesture, Executor executor, IntConsumer consumer) {
        // The field is read once into a local, so the null check and the forwarded call use the
        // same reference; with no target the consumer is never called.
        InputConnectionTarget delegate = this.delegate;
        if (delegate != null) {
            delegate.performHandwritingGesture(gesture, executor, consumer);
        }
    }

    @Override
    public boolean previewHandwritingGesture(PreviewableHandwritingGesture previewableGesture, CancellationSignal cancellationSignal) {
        InputConnectionTarget delegate = this.delegate;
        // With no target the preview is reported as not handled.
        return delegate != null && delegate.previewHandwritingGesture(previewableGesture, cancellationSignal);
    }
}
