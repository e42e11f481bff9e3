/*
 * Runs ParcelableTask objects from a shared queue on a named thread owned by an AppInstance, and
 * stops once the queue stays empty. Before its loop it takes a permit from the owner's
 * threadPermits. quit returns that permit, wakes waiters on threadLock and clears the owner's
 * worker or network slot. Idle waits happen on lock for at most 30 seconds each, and the queue is
 * checked again under threadLock before quitting.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;

public final class SchedulerWorkerThread extends Thread {

    /**
     * Monitor the loop waits on while the queue is empty; a notify on it wakes the thread early.
     */
    public final Object lock;

    public final AppInstance owner;

    public final BlockingQueue queue;

    /**
     * Makes quit run once, even though run's empty-queue exit and its finally block both call it.
     */
    public boolean quitRequested = false;

    public SchedulerWorkerThread(AppInstance owner, String name, BlockingQueue queue) {
        super();
        this.owner = owner;
        ArgumentChecks.checkNotNull(queue);
        this.lock = new Object();
        this.queue = queue;
        setName(name);
    }

    /**
     * Runs under the owner's threadLock so the permit release, the slot clearing and the flag
     * change happen as one step.
     */
    public final void quit() {

        AppInstance owner = this.owner;
        synchronized (owner.threadLock) {
            if (!quitRequested) {
                owner.threadPermits.release();
                owner.threadLock.notifyAll();
                // Clears whichever owner slot points at this thread. If neither does, an error is
                // logged but the permit is still returned.
                if (this == owner.workerThread) {
                    owner.workerThread = null;
                } else if (this == owner.networkThread) {
                    owner.networkThread = null;
                } else {
                    var a = ((AppCore) owner.core).logger;
                    AppCore.ensureActive(a);
                    a.errorLog.log("Current scheduler thread is neither worker nor network");
                }
                quitRequested = true;
            }
        }
    }

    @Override
    public final void run() {
        // Keeps retrying acquire until it succeeds; an interruption is only logged and does not
        // end the thread.
        boolean b = false;
        while (true) {
            if (b) break;
            try {
                owner.threadPermits.acquire();
                b = true;
            } catch (InterruptedException e) {
                var a = ((AppCore) owner.core).logger;
                AppCore.ensureActive(a);
                a.warningLog.logWithCause(e, String.valueOf(getName()).concat(" was interrupted"));
            }
        }
        try {
            // The starting priority is saved so tasks that keep priority can go back to it after a
            // background task.
            int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            while (true) {
                Queue q = queue;
                ParcelableTask task = (ParcelableTask) q.poll();
                if (task != null) {
                    // Tasks with keepsPriority run at the saved priority, and all others run at
                    // 10, Android's background level.
                    android.os.Process.setThreadPriority(true != task.keepsPriority ? 10 : priority);
                    task.run();
                } else {
                    synchronized (lock) {
                        // Checks the queue again under lock before waiting, so a task added after
                        // the failed poll is not delayed by the 30 second wait.
                        if (q.peek() == null) {
                            try {
                                lock.wait(30000L);
                            } catch (InterruptedException e) {
                                var a = ((AppCore) owner.core).logger;
                                AppCore.ensureActive(a);
                                a.warningLog.logWithCause(e, String.valueOf(getName()).concat(" was interrupted"));
                            }
                        }
                    }
                    // Quit while still holding the owner's lock so no task slips in unnoticed.
                    synchronized (owner.threadLock) {
                        if (queue.peek() == null) {
                            quit();
                            return;
                        }
                    }
                }
            }
        } finally {
            // Makes sure the permit is returned and the slot cleared even if a task throws.
            quit();
        }
    }
}
