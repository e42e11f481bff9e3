/*
 * Declares two shared static lazy holders, one for each scheduler factory's singleton instance.
 */
package unnamed;

public abstract class LazyHolders {
    public static final StaticLazy FAST_SCHEDULER = new StaticLazy(FastSchedulerFactory.INSTANCE);
    public static final StaticLazy IO_SCHEDULER = new StaticLazy(IoSchedulerFactory.INSTANCE);
}
