/*
 * Builds one shared TaskPool when the class loads and keeps it in pool.
 */
package unnamed;

public abstract class ThreadPoolHolder {
    public static final TaskPool pool;

    static {
        TaskFactory factory = new TaskFactory((byte) 6);
        pool = new TaskPool(factory, (byte) 1);
    }
}
