package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The pending result of an asynchronous job: completes once with a result or an exception and
 * runs the listeners added for that outcome, before or after it completes, on their executors.
 */
public final class TextBuffer {

    /** Receives the result of a successful task. */
    public interface SuccessListener {
        void onSuccess(Object result);
    }

    /** Receives the exception of a failed task. */
    public interface FailureListener {
        void onFailure(Exception e);
    }

    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception exception;

    public final synchronized TextBuffer addOnSuccessListener(final Executor executor, final SuccessListener listener) {
        whenDone(() -> {
            if (exception == null) executor.execute(() -> listener.onSuccess(result));
        });
        return this;
    }

    public final synchronized TextBuffer addOnFailureListener(final Executor executor, final FailureListener listener) {
        whenDone(() -> {
            if (exception != null) executor.execute(() -> listener.onFailure(exception));
        });
        return this;
    }

    /** Runs the listener once the task completes, whatever the outcome. */
    public final synchronized TextBuffer addOnCompleteListener(final CompletionListener listener) {
        whenDone(() -> listener.onComplete(this));
        return this;
    }

    public final synchronized boolean isSuccessful() {
        return done && exception == null;
    }

    public final synchronized Object getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public final synchronized Exception getException() {
        return exception;
    }

    public final void complete(Object value) {
        finish(value, null);
    }

    public final void fail(Exception e) {
        finish(null, e);
    }

    private void whenDone(Runnable action) {
        if (done) action.run();
        else pending.add(action);
    }

    private void finish(Object value, Exception e) {
        ArrayList<Runnable> actions;
        synchronized (this) {
            if (done) throw new IllegalStateException("Task is already complete");
            done = true;
            result = value;
            exception = e;
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : actions) action.run();
    }

    /** Computes the next step from a finished task. */
    public interface Continuation {
        Object then(TextBuffer task) throws Exception;
    }

    /** A task completed, on executor, with what continuation makes of this task once it is done. */
    public final TextBuffer then(final Executor executor, final Continuation continuation) {
        final TextBuffer next = new TextBuffer();
        synchronized (this) {
            whenDone(() -> executor.execute(() -> {
                try {
                    next.complete(continuation.then(this));
                } catch (Exception e) {
                    next.fail(e);
                }
            }));
        }
        return next;
    }

    /** Like then, but the continuation answers a task, whose outcome the returned task takes. */
    public final TextBuffer thenTask(final Executor executor, final Continuation continuation) {
        final TextBuffer next = new TextBuffer();
        synchronized (this) {
            whenDone(() -> executor.execute(() -> {
                try {
                    TextBuffer inner = (TextBuffer) continuation.then(this);
                    inner.addOnCompleteListener(new CompletionListener() {
                        @Override
                        public void onComplete(TextBuffer done) {
                            if (done.isSuccessful()) {
                                next.complete(done.getResult());
                            } else {
                                next.fail(done.getException());
                            }
                        }
                    });
                } catch (Exception e) {
                    next.fail(e);
                }
            }));
        }
        return next;
    }
}
