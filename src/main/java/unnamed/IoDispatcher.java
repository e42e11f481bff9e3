/*
 * Single shared dispatcher that reports itself as Dispatchers.IO and hands each block to the
 * Threads pool; P and Q differ only in the third flag passed to enqueue.
 */
package unnamed;

public final class IoDispatcher extends AbstractFilter {
    public static final IoDispatcher instance;

    static {
        instance = new IoDispatcher();
    }

    @Override
    public final void P(ChainStep context, Runnable block) {
        Threads.INSTANCE.pool.enqueue(block, true, false);
    }

    @Override
    public final void Q(ChainStep context, Runnable block) {
        Threads.INSTANCE.pool.enqueue(block, true, true);
    }

    @Override
    public final AbstractFilter S(int parallelism) {
        AdSizeUtils.checkParallelism(parallelism);
        // A request at or above Limits.MAX_PARALLELISM reuses this instance; after
        // checkParallelism, smaller ones are handled by the base class.
        return parallelism >= Limits.MAX_PARALLELISM ? this : super.S(parallelism);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
