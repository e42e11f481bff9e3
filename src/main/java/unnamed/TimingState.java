/*
 * Plain mutable holder of timing flags, a timestamp, a counter and a state code.
 */
package unnamed;

public final class TimingState {
    public boolean enabled;
    public long timestamp;
    public int count;
    public boolean paused;
    public int state;
    public boolean finished;
}
