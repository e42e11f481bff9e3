package unnamed;

import android.os.SystemClock;

public final class OneShotLatch {

    public boolean opened;

    /**
     * Opens the latch and wakes up any blocked threads.
     *
     * @return {@code true} if the latch was opened. False if the latch was already open.
     */
    public final boolean open() {
        synchronized (this) {
            if (!opened) {
                opened = true;
                notifyAll();
                return true;
            }
            return false;
        }
    }

    /**
     * Blocks the current thread until the latch is opened.
     */
    public final synchronized void block() {
        boolean interrupted = false;
        while (!opened) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            // Restore the interrupted status.
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Blocks the current thread until the latch is opened or the timeout elapses.
     *
     * @param timeoutMs The maximum time to wait for the latch to open, in milliseconds.
     * @return True if the latch was opened, false if the operation timed out.
     */
    public final synchronized boolean blockWithTimeout(long timeoutMs) {
        if (timeoutMs <= 0) {
            return opened;
        }

        // Get current time and calculate the absolute end time.
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long endTime = elapsedRealTime + timeoutMs;

        // On long overflow, wait without a timeout.
        if (endTime < elapsedRealTime) {
            block();
            return opened;
        }

        // Variable to store any interruption
        boolean interrupted = false;

        while (!opened && elapsedRealTime < endTime) {
            long remainingTimeMs = endTime - elapsedRealTime;
            try {
                wait(remainingTimeMs);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            elapsedRealTime = SystemClock.elapsedRealtime();
        }
        if (interrupted) {
            // Restore the interrupted status.
            Thread.currentThread().interrupt();
        }
        return opened;
    }

}
