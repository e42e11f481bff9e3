/*
 * Runnable base that calls execute and catches any Exception, reporting it to the tracker when one
 * was given. The no-argument constructor leaves the tracker null, so failures are then dropped.
 * Errors that are not Exceptions still propagate.
 */
package unnamed;

public abstract class SafeRunnable implements Runnable {

    public final Tracker tracker;

    public SafeRunnable(Tracker statsTracker) {
        this.tracker = statsTracker;
    }

    public SafeRunnable() {
        this.tracker = null;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            Tracker statsTracker = this.tracker;
            if (statsTracker != null) {
                statsTracker.record(e);
            }
        }
    }
}
