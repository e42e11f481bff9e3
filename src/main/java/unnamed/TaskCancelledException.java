/*
 * A CancellationException that carries the cancelled task handle, which is transient and so is not
 * serialized.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException extends CancellationException {
    public final transient TaskHandle reason;

    public TaskCancelledException(String str, TaskHandleImpl task) {
        super(str);
        reason = task;
    }
}
