/*
 * When run, registers a broadcast receiver with the registry's context and handler. It does so
 * only if the registry is open, still lists the receiver as wanted and has not registered it yet.
 * The checks and the registration happen together under the registry lock, so concurrent runs for
 * the same receiver register it at most once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRegistration implements Runnable {
   public final ReceiverRegistry registry;
   public final BroadcastReceiver receiver;
   public final IntentFilter filter;
   public final byte flags;

   public ReceiverRegistration(ReceiverRegistry registry, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      this.registry = registry;
      this.receiver = receiver;
      this.filter = filter;
      this.flags = (byte)flags;
   }

   @Override
   public final void run() {
      ReceiverRegistry registry = this.registry;
      BroadcastReceiver receiver = this.receiver;
      IntentFilter filter = this.filter;
      byte flags = this.flags;
      synchronized (registry.lock) {
         // Skip when shut down, no longer wanted, or already registered
         if (registry.closed || !registry.receivers.contains(receiver) || registry.registered.contains(receiver)) {
            return;
         }

         try {
            androidx.core.content.ContextCompat.registerReceiver(registry.context, receiver, filter, null, registry.handler, flags);
            registry.registered.add(receiver);
         } catch (RuntimeException e) {
            // A failed registration is logged and leaves the receiver out of registered, so a
            // later run passes the checks and can try again.
            ErrorReporter.logHandled("BackgroundReceivers", e);
         }
      }
   }
}
