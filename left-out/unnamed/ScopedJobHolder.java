/*
 * Owns a coroutine scope built from the parent context plus itself, and runs the stored task in
 * it, keeping a reference to the current job. relaunch cancels any job still running before
 * launching a new one and storing it. cancel and cancelAll cancel the job with a CancelReason and
 * clear the reference. As the scope's handler element, it passes each failure first to any
 * ErrorReporter in the failing context, then to the parent's handler, and rethrows it when the
 * parent has none.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ScopedJobHolder implements LifecycleHolder,
    CoroutineErrorHandler {
  public final ChainStep parentContext;
  public final BinaryFunction scopeTask;
  public final JobScope scope;
  public LaunchedJob currentJob;

  public ScopedJobHolder(ChainStep chainStep, BinaryFunction binaryFunction) {
    this.parentContext = chainStep;
    this.scopeTask = binaryFunction;
    // Adding this to the parent context makes the holder the scope's element under
    // HandlerKeys.KEY, so scope failures reach handleException.
    this.scope = ScopeFactory.create(this.parentContext.plus(this));
  }

  @Override
  public final void cancel() {
    CancellableJob job = this.currentJob;
    if (job != null) {
      job.cancelWith(new CancelReason((byte) 1));
    }
    this.currentJob = null;
  }

  @Override
  public final void cancelAll() {
    CancellableJob job = this.currentJob;
    if (job != null) {
      job.cancelWith(new CancelReason((byte) 1));
    }
    this.currentJob = null;
  }

  @Override
  public final void relaunch() {
    CancellableJob job = this.currentJob;
    if (job != null) {
      CancellationException cancellationException = new CancellationException("Old job was still running!");
      cancellationException.initCause(null);
      job.cancel(cancellationException);
    }
    BinaryFunction binaryFunction = this.scopeTask;
    // The launched job is stored so later cancel or relaunch calls can reach it.
    this.currentJob = ColorPalette2.launch(this.scope, null, null, binaryFunction, 3);
  }

  @Override
  public final ContextKey getKey() {
    return HandlerKeys.KEY;
  }

  @Override
  public final void handleException(ChainStep context, Throwable exception) throws Throwable {
    ErrorReporter reporter = (ErrorReporter) context.get(ErrorReporter.KEY);
    if (reporter != null) {
      ErrorHandling.deliver(exception, new ExceptionRelay(reporter, this, (byte) 12));
    }
    // Looks for a handler under the same key in the parent context only; without one, the
    // exception escapes to the caller.
    CoroutineErrorHandler parentHandler = (CoroutineErrorHandler) this.parentContext.get(HandlerKeys.KEY);
    if (parentHandler == null) {
      throw exception;
    }
    parentHandler.handleException(context, exception);
  }

  @Override
  public final Object fold(BinaryFunction operation, Object initial) {
    return operation.invoke(initial, this);
  }

  @Override
  public final ContextElement get(ContextKey key) {
    return ContextElements.get(this, key);
  }

  @Override
  public final ChainStep plus(ChainStep context) {
    return ContextElements.plus(this, context);
  }

  @Override
  public final ChainStep minusKey(ContextKey key) {
    return ContextElements.minusKey(this, key);
  }
}
