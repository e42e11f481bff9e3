package unnamed;

/**
 * A result waiting to be delivered on another thread: pending holds it (EMPTY when none) under
 * lock, and deliver hands it on.
 */
public abstract class ResultHolder {

    public static final Object EMPTY = new Object();

    public final Object lock = new Object();
    public Object pending = EMPTY;

    public abstract void deliver(Object result);
}
