/*
 * Wraps an optional cancellation cause and keeps two shared instances whose cause is null. When
 * Platform.STACKLESS is set, both shared fields are left null instead, so reading them then yields
 * null.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationHolder {
   public static CancellationHolder CANCELLED_FUTURE;
   public static CancellationHolder CANCELLED_FUTURE_NO_STACK;
   public final Throwable cause;

   static {
      if (Platform.STACKLESS) {
         CANCELLED_FUTURE = null;
         CANCELLED_FUTURE_NO_STACK = null;
      } else {
         CANCELLED_FUTURE = new CancellationHolder(null);
         CANCELLED_FUTURE_NO_STACK = new CancellationHolder(null);
      }

   }

   public CancellationHolder(CancellationException cause) {
      this.cause = cause;
   }
}
