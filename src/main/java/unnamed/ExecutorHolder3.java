/*
 * Holds one Executor, set once in the constructor and read directly from the public field.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorHolder3 {
    public final Executor executor;

    public ExecutorHolder3(Executor executor) {
        this.executor = executor;
    }
}
