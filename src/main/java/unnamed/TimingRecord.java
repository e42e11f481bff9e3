/*
 * Mutable record of a start time, a duration in milliseconds, an enabled flag and a label.
 */
package unnamed;

public final class TimingRecord {
   public long startTime;
   public boolean enabled;
   public long durationMs;
   public String label = "";
}
