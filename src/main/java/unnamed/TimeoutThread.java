/*
 * Starts itself when constructed and waits up to timeoutMillis on a single-count latch. If the
 * latch is not counted down in time, or the wait is interrupted, it calls onTimeout on the
 * callback if the callback is still reachable, then sets timedOut.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutThread extends Thread {

    /**
     * Held weakly so the waiting thread does not keep the callback alive; a callback already
     * collected gets no call.
     */
    public final WeakReference<Callback> targetRef;

    public final long timeoutMillis;

    /**
     * Counting this down before the timeout ends the wait with no call.
     */
    public final CountDownLatch latch;

    public boolean timedOut;

    public TimeoutThread(Callback callback, long timeoutMillis) {
        this.targetRef = new WeakReference<>(callback);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        start();
    }

    @Override
    public final void run() {
        WeakReference<Callback> weakRef = this.targetRef;
        try {
            if (!latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                Callback callback = weakRef.get();
                if (callback != null) {
                    callback.onTimeout();
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException e) {
            Callback callback = weakRef.get();
            if (callback != null) {
                callback.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
