package unnamed;

import java.util.ArrayDeque;

/** Keeps up to 20 released keys for reuse, so lookups need not allocate a new key each time. */
public abstract class KeyPool {
    public static final int MAX_SIZE = 20;
    public final ArrayDeque<Releasable> keys = new ArrayDeque<>(MAX_SIZE);

    /** A new key, made when the pool holds none. */
    public abstract Releasable create();

    public Releasable get() {
        Releasable key = keys.poll();
        return key != null ? key : create();
    }

    public void offer(Releasable key) {
        if (keys.size() < MAX_SIZE) {
            keys.offer(key);
        }
    }
}
