/*
 * Wraps the androidx SimplePool so that acquire and release both run under one private lock,
 * letting several threads share it.
 */
package unnamed;

public final class SynchronizedPool extends androidx.core.util.Pools.SimplePool {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final boolean release(Object instance) {
        // getClass throws NullPointerException for null before the lock is taken.
        instance.getClass();
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
