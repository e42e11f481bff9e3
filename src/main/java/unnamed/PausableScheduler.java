/*
 * Pauses and resumes one scheduled task as the app state changes. When the state goes false, a
 * pending run is cancelled and its time left is stored. When it goes true, the task is scheduled
 * again with that delay. Both transitions synchronize on this, and scheduledAt, task and
 * scheduledTask must be set elsewhere for anything to resume.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PausableScheduler implements Schedulable {
    public ScheduledFuture scheduledTask;
    /**
     * scheduledAt is on the elapsedRealtime clock in milliseconds; -1 means unset, and
     * remainingDelay -1 means nothing is waiting to resume.
     */
    public long scheduledAt = -1L;
    public long remainingDelay = -1L;
    public ScheduledRunnable task = null;
    public boolean paused = false;
    public final ScheduledExecutorService executor;

    public PausableScheduler(ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
        // Registers with the app-state monitor as soon as it is built.
        ServiceRegistry.INSTANCE.appStateMonitor.addListener(this);
    }

    @Override // unnamed.Schedulable
    public final void onAppStateChanged(boolean z) {
        long j;
        if (z) {
            synchronized (this) {
                if (this.paused) {
                    j = this.remainingDelay;
                    if (j > 0) {
                        ScheduledFuture scheduledFuture = this.scheduledTask;
                        // Reschedules only a future that was cancelled, which is what the pause
                        // branch does. Example: due at 5000, paused at 3000, so the resume
                        // schedules it 2000 ms later.
                        if (scheduledFuture != null && scheduledFuture.isCancelled()) {
                            this.scheduledTask = this.executor.schedule(this.task, j, TimeUnit.MILLISECONDS);
                        }
                    }
                    this.paused = false;
                }
            }
        } else {
            synchronized (this) {
                if (!this.paused) {
                    ScheduledFuture scheduledFuture2 = this.scheduledTask;
                    if (scheduledFuture2 != null && !scheduledFuture2.isDone()
                            && (j = this.scheduledAt - SystemClock.elapsedRealtime()) > 0) {
                        // Passing false lets a run already under way finish without interruption.
                        this.scheduledTask.cancel(false);
                        // Remaining delay is the planned run time minus now; a task whose time has
                        // already passed is left to run.
                        this.remainingDelay = j;
                    } else {
                        this.remainingDelay = -1L;
                    }
                    this.paused = true;
                }
            }
        }
    }
}
