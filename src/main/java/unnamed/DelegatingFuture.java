/*
 * Wraps an ApiResult as a Task by passing each shown call unchanged to the delegate: cancellation,
 * listeners, both get forms, state checks and toString. The Task therefore reports exactly the
 * delegate's completion and result.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingFuture extends Task {
   public final ApiResult delegate;

   public DelegatingFuture(ApiResult delegate) {
      // A null delegate fails here, at construction, rather than on the first forwarded call.
      Objects.requireNonNull(delegate);
      this.delegate = delegate;
   }

   @Override
   public final boolean cancel(boolean mayInterruptIfRunning) {
      // Cancelling the wrapper cancels the delegate itself, so any other holder of the delegate
      // sees it cancelled too.
      return this.delegate.cancel(mayInterruptIfRunning);
   }

   @Override
   public final void addListener(Runnable listener, Executor executor) {
      this.delegate.addListener(listener, executor);
   }

   @Override
   public final Object get() throws InterruptedException, ExecutionException {
      return this.delegate.get();
   }

   @Override
   public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.delegate.get(timeout, unit);
   }

   @Override
   public final boolean isCancelled() {
      return this.delegate.isCancelled();
   }

   @Override
   public final boolean isDone() {
      return this.delegate.isDone();
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }
}
