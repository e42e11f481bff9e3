package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job handle: start, cancel with a cause, await a result, register completion handlers and
 * attach children.
 */
public interface ScheduledJob extends ContextElement {
    DisposableRegistration addCompletionHandler(CauseHandler completionHandler);

    void cancelWith(CancellationException cause);

    Object awaitResult(ContinuationBase continuationBase);

    CancellationException getCancellationCause();

    DisposableRegistration invokeHandler(boolean onCancelling, boolean invokeImmediately, JobCallback handler);

    ChildAttachment attachChild(AttachableChild child);

    boolean isCancelled();

    boolean isActive();

    boolean start();
}
