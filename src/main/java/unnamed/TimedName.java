/*
 * Pairs a name with the elapsed-realtime timestamp taken at construction.
 */
package unnamed;

import android.os.SystemClock;

public final class TimedName {
   public final long startTime;
   public final String name;

   public TimedName(final AppContext host, final String name) {
      this.name = name;
      // getClass throws NullPointerException if the host has no clock, but the time itself comes
      // from SystemClock.
      host.getClock().getClass();
      this.startTime = SystemClock.elapsedRealtime();
   }
}
