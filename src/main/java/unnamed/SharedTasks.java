/*
 * Holds one shared StatelessAction, built with code 5, for reuse.
 */
package unnamed;

public final class SharedTasks {
    public static final StatelessAction SHARED_TASK = new StatelessAction((byte) 5);
}
