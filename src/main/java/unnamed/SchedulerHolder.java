/*
 * Holds one shared ParcelableIntState, created at class load from the argument 0.
 */
package unnamed;

public abstract class SchedulerHolder {
    public static final ParcelableIntState SCHEDULER;

    static {
        SCHEDULER = new ParcelableIntState(0);
    }
}
