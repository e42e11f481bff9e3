/*
 * immediate wraps a value that is already known. transform waits for the input, runs an
 * asynchronous step on the executor, and completes its own result with whatever that step's result
 * completes with.
 */
package unnamed;

import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

/** Makes and chains FutureResults. */
public final class FutureOps {
    private FutureOps() {
    }

    public static FutureResult immediate(Object value) {
        FutureResult result = new FutureResult();
        result.complete(value);
        return result;
    }

    /** The result of transform applied, on executor, to input's value; a failure of either fails it. */
    public static FutureResult transform(FutureResult input, AsyncTransform transform, Executor executor) {
        FutureResult output = new FutureResult();
        // The callback runs on the executor once input completes, whether it succeeded or failed.
        input.whenCompleteAsync((value, failure) -> {
            if (failure != null) {
                // Unwraps a CompletionException, so the output fails with the underlying cause.
                output.completeExceptionally(failure instanceof CompletionException && failure.getCause() != null ? failure.getCause() : failure);
                return;
            }
            try {
                // The step returns another FutureResult, and its outcome is forwarded to output.
                transform.apply(value).whenComplete((next, nextFailure) -> {
                    if (nextFailure != null) {
                        output.completeExceptionally(nextFailure);
                    } else {
                        output.complete(next);
                    }
                });
            } catch (Exception e) {
                // A throw from apply itself fails the output, instead of being lost on the
                // executor thread.
                output.completeExceptionally(e);
            }
        }, executor);
        return output;
    }
}
