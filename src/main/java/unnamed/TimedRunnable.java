/*
 * Base for Runnables that carry a timeout and a flag for periodic running.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {

    public long timeout;
    public boolean periodic;

    public TimedRunnable(boolean periodic, long timeout) {
        this.timeout = timeout;
        this.periodic = periodic;
    }
}
