/*
 * Tracks receivers in two sets guarded by lock: receivers holds every receiver that
 * registerReceiver accepted, and registered holds those that close unregisters from the context.
 * registerReceiver hands the actual registration to the executor through ReceiverRegistration,
 * outside the lock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.concurrent.Executor;

/**
 * Registers an activity's receivers off the main thread (ReceiverRegistration, under lock) and unregisters them all
 * when closed. flags are ContextCompat's RECEIVER_EXPORTED (2) / RECEIVER_NOT_EXPORTED (4).
 */
public final class ReceiverRegistry {
    public final Object lock = new Object();
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Executor executor;
    public final HashSet<BroadcastReceiver> receivers = new HashSet<>();
    public final HashSet<BroadcastReceiver> registered = new HashSet<>();
    public boolean closed;

    public ReceiverRegistry(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        synchronized (lock) {
            // A receiver that was already added, or any call after close, returns without
            // scheduling a second registration.
            if (closed || !receivers.add(receiver)) {
                return;
            }
        }
        executor.execute(new ReceiverRegistration(this, receiver, filter, flags));
    }

    /** Unregisters every receiver; later registrations are ignored. */
    public void close() {
        synchronized (lock) {
            closed = true;
            for (BroadcastReceiver receiver : registered) {
                // Each unregister is tried on its own, so a failure is logged and the rest are
                // still unregistered.
                try {
                    context.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    ErrorReporter.logHandled("BackgroundReceivers", e);
                }
            }
            // Both sets are cleared under the lock; once closed is set, later calls add nothing.
            registered.clear();
            receivers.clear();
        }
    }
}
