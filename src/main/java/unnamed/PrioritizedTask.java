package unnamed;

/**
 * A task for ResizableThreadPool's queue (PriorityFutureTask): the higher priority runs first, and
 * tasks of equal priority run in sequence order.
 */
public abstract class PrioritizedTask implements Runnable {
    public int priority;
    public int sequence;
}
