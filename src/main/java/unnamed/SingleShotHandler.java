/*
 * A cancellable handler that passes only the first cancel on to the callback's onError. A
 * compare-and-swap on the volatile flag, reached through Unsafe at a field offset found once,
 * makes every later cancel do nothing.
 */
package unnamed;

public final class SingleShotHandler extends CancellableHandler
{
    public static final long invokedOffset;
    private volatile int _invoked$volatile;
    public final Callback2 callback;
    
    static {
        try {
            invokedOffset = UnsafeAccess.unsafe.objectFieldOffset(SingleShotHandler.class.getDeclaredField("_invoked$volatile"));
        }
        catch (Throwable x) {
            // A failed field lookup is rethrown unchecked, so class initialisation fails right
            // away.
            throw rethrow(x);
        }
    }
    
    public SingleShotHandler(final Callback2 callback) {
        this.callback = callback;
    }
    
    @Override
    public final boolean isCancellable() {
        return true;
    }
    
    @Override
    public final void cancel(final Throwable t) {
        // Only one caller can change the flag from 0 to 1, even across threads, so onError fires
        // at most once.
        if (UnsafeAccess.unsafe.compareAndSwapInt(this, invokedOffset, 0, 1)) {
            this.callback.onError(t);
        }
    }
    
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
