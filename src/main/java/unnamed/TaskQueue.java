/*
 * Schedules tasks from named queues onto worker threads taken from a thread pool, running at most
 * one task per queue at a time. A queue with pending work and no running task sits in readyQueues;
 * awaitNextTask moves it to executingQueues while its first due task runs, and finishTask moves it
 * back if tasks remain. When nothing is due, one calling thread waits until the earliest due time
 * while other callers return null. Every method that calls wait or notify needs the caller to hold
 * this object's monitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class TaskQueue {

    public static final TaskQueue INSTANCE;
    public static final Logger LOGGER;

    /**
     * Its target must be a ThreadPoolExecutor, because startThread casts it to one.
     */
    public final ComponentHolder backend;
    public final ArrayList executingQueues;
    public int nextQueueId;
    public final Logger logger;
    /**
     * True while one thread is blocked in awaitNextTask's wait, so only that thread waits and the
     * others return.
     */
    public boolean coordinatorWaiting;
    /**
     * Holds only queues with no active task and at least one task, so awaitNextTask can read
     * tasks.get(0) without a check.
     */
    public final ArrayList readyQueues;
    /**
     * Absolute System.nanoTime deadline of the waiting thread, compared against new delays to
     * decide whether to wake it early.
     */
    public long coordinatorWaitUntil;
    public final ClockTask runnable;

    public int runningThreads;

    public int maxThreads;

    static {
        Logger logger = Logger.getLogger(TaskQueue.class.getName());
        LOGGER = logger;
        String name = InternalDefaults.libraryName + " TaskRunner";

        ComponentHolder backend = new ComponentHolder(new NamedThreadFactory(name, true));

        INSTANCE = new TaskQueue(backend);
    }

    public TaskQueue(ComponentHolder backend) {
        Logger logger = LOGGER;
        this.backend = backend;
        this.logger = logger;
        this.nextQueueId = 10000;
        this.executingQueues = new ArrayList();
        this.readyQueues = new ArrayList();
        this.runnable = new ClockTask(this, (byte) 29);
    }

    /**
     * Throws through Failures.illegalState when the task is not its queue's active one; otherwise
     * frees the queue and may reschedule the task and requeue it.
     */
    public final void finishTask(QueuedTask task, long previousElapsedNs, boolean now) {
        TaskRunState queue = task.queue;
        if (queue.activeTask != task) {
            Failures.illegalState();
            return;
        }
        // Read before it is cleared, so a cancel requested during the run stops the reschedule
        // below.
        boolean oldCancelActive = queue.cancelRequested;
        queue.cancelRequested = false;
        queue.activeTask = null;
        this.executingQueues.remove(queue);

        // An elapsed value of -1 means no repeat, so the task is only scheduled again when it
        // repeats, was not cancelled and its queue is not shut down.
        if (previousElapsedNs != -1L && !oldCancelActive && !queue.shutdown) {
            queue.schedule(task, previousElapsedNs, true);
        }

        if (!queue.tasks.isEmpty()) {
            this.readyQueues.add(queue);
            // When now is true the queue is requeued without starting another worker.
            if (!now) {
                startThread();
            }
        }
    }

    /**
     * Returns the next due task and marks its queue as executing, or null when no queue is ready
     * or another thread is already waiting.
     */
    public final QueuedTask awaitNextTask() {
        QueuedTask result;
        ArrayList queues;
        ArrayList executing;
        boolean multipleReady;
        while (true) {
            queues = this.readyQueues;
            if (queues.isEmpty()) {
                return null;
            }
            long now = System.nanoTime();
            Iterator it = queues.iterator();
            result = null;
            long delayNanos = Long.MAX_VALUE;
            multipleReady = false;
            while (it.hasNext()) {
                TaskRunState queue = (TaskRunState) it.next();
                QueuedTask candidate = (QueuedTask) queue.tasks.get(0);
                // Queues with first tasks due at now+5ms, now-1ms and now give delays of 5ms, 0
                // and 0: the second becomes the result and the third sets multipleReady.
                long delay = Math.max(0L, candidate.nextExecuteNanos - now);
                if (delay > 0) {
                    delayNanos = Math.min(delay, delayNanos);
                } else if (result != null) {
                    multipleReady = true;
                    break;
                } else {
                    result = candidate;
                }
            }

            executing = this.executingQueues;
            if (result != null) {
                break;
            }

            if (this.coordinatorWaiting) {
                // Wakes the waiting thread only when a task here is due before that thread's
                // deadline, so it can recompute its wait.
                if (delayNanos < this.coordinatorWaitUntil - now) {
                    notify();
                }
                return null;
            }

            this.coordinatorWaiting = true;
            this.coordinatorWaitUntil = now + delayNanos;
            try {
                if (delayNanos > 0) {
                    // A delay of 2,500,000ns splits into 2ms and 500,000ns for wait(long, int).
                    long millis = delayNanos / 1000000L;
                    int remainingNanos = (int) (delayNanos - (1000000 * millis));
                    if (millis > 0 || delayNanos > 0) {
                        wait(millis, remainingNanos);
                    }
                }
            } catch (InterruptedException ignored) {
                // On interrupt, all executing and ready queues are cancelled, and ready queues
                // that end up empty are dropped to keep the readyQueues rule.
                for (int n = executing.size() - 1; -1 < n; n--) {
                    ((TaskRunState) executing.get(n)).cancelAll();
                }
                for (int i = queues.size() - 1; -1 < i; i--) {
                    TaskRunState queue = (TaskRunState) queues.get(i);
                    queue.cancelAll();
                    if (queue.tasks.isEmpty()) {
                        queues.remove(i);
                    }
                }
            } finally {
                // Cleared on every exit, so the loop re-checks the queues and a later caller can
                // become the waiter.
                this.coordinatorWaiting = false;
            }
        }

        result.nextExecuteNanos = -1L;
        TaskRunState owner = result.queue;
        owner.tasks.remove(result);
        queues.remove(owner);
        owner.activeTask = result;
        executing.add(owner);
        // Another worker is started when a second task was due, or when ready queues remain and
        // nobody is waiting on them.
        if (multipleReady || (!this.coordinatorWaiting && !queues.isEmpty())) {
            startThread();
        }
        return result;
    }

    /**
     * Adds or removes an idle queue from readyQueues to match whether it has tasks, then wakes the
     * waiter or starts a worker.
     */
    public final void updateQueue(TaskRunState queue) {
        if (queue.activeTask == null) {
            boolean hasTasks = !queue.tasks.isEmpty();
            ArrayList queues = this.readyQueues;
            if (hasTasks) {
                if (!queues.contains(queue)) {
                    queues.add(queue);
                }
            } else {
                queues.remove(queue);
            }
        }
        if (this.coordinatorWaiting) {
            notify();
        } else {
            startThread();
        }
    }

    /**
     * Ids start at 10000 and grow by one per queue; only the counter is updated under the lock.
     */
    public final TaskRunState newQueue() {
        int id;
        synchronized (this) {
            id = this.nextQueueId;
            this.nextQueueId = id + 1;
        }
        return new TaskRunState(this, NameFormat.append("Q", id));
    }

    /**
     * Each start adds one to runningThreads and submits the shared runnable to the pool; nothing
     * is started while runningThreads exceeds maxThreads.
     */
    public final void startThread() {
        if (this.runningThreads > this.maxThreads) {
            return;
        }
        this.runningThreads++;
        ((ThreadPoolExecutor) this.backend.target).execute(this.runnable);
    }

    /** How many times a worker thread has started taking tasks from this runner. */
    public int workerCount;
}
