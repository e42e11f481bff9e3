/*
 * A future tied to an input future and a scheduled timer. pendingToString reports both while they
 * are set. afterDone forwards cancellation to the input, cancels the timer without interrupting
 * it, and then drops both references.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutFuture extends BaseFuture {
  public ObservableFuture inputFuture;
  public ScheduledFuture timer;

  @Override
  public final String pendingToString() {
    ObservableFuture superFuture = inputFuture;
    ScheduledFuture timer = this.timer;
    if (superFuture != null) {
      String message = "inputFuture=[" + superFuture + "]";
      if (timer != null) {
        long delay = timer.getDelay(TimeUnit.MILLISECONDS);
        // A delay of zero or less means the timer's time has already passed, so it is left out of
        // the message.
        if (delay > 0) {
          message += ", remaining delay=[" + delay + " ms]";
        }
      }
      return message;
    }
    return null;
  }

  @Override
  public final void afterDone() {
    propagateCancellation(inputFuture);
    Future<?> timer = this.timer;
    if (timer != null) {
      timer.cancel(false);
    }
    this.inputFuture = null;
    this.timer = null;
  }
}
