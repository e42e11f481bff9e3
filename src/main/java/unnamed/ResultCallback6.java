/*
 * Adapts three result events to a single ResultListener.onResult(int, long, Exception, String)
 * call, passing null in the slots an event does not fill.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class ResultCallback6 extends RequestCallbackBase {
    public final ResultListener listener;

    public ResultCallback6(Context context, ExecutorService executorService, ResultListener resultListener) {
        super(context, executorService, new TextBuffer(), false);
        this.listener = resultListener;
    }

    @Override
    public final void onSuccess(int i, long j) {
        this.listener.onResult(i, j, null, null);
        // A fresh TextBuffer is completed here, not the one handed to the superclass constructor.
        new TextBuffer().complete(Boolean.TRUE);
    }

    @Override
    public final void onFailure(int i, long j, Exception exc) {
        this.listener.onResult(i, j, exc, null);
        new TextBuffer().complete(Boolean.TRUE);
    }

    @Override
    public final void onMessage(int i, String str) {
        // Message events carry no long value, so -1 is passed in its place.
        this.listener.onResult(i, -1L, null, str);
        new TextBuffer().complete(Boolean.TRUE);
    }
}
