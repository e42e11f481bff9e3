/*
 * Mutable timer fields: reset returns the timer to state 0, and schedule moves it to state 1 with
 * a new deadline.
 */
package unnamed;

public final class TimerState
{
    public String label = "";
    public long baseTime;
    public int state = 0;
    public long deadline;
    public long pausedElapsed;
    public int sequence;

    public final void reset() {
        this.state = 0;
        this.deadline = 0L;
        this.pausedElapsed = 0L;
    }

    public final void schedule(long realtime) {
        // From state 2 pausedElapsed is added, otherwise baseTime is; for example, realtime 1000
        // with baseTime 500 gives a deadline of 1500.
        this.deadline = realtime + (this.state == 2 ? pausedElapsed : baseTime);
        this.state = 1;
    }
}
