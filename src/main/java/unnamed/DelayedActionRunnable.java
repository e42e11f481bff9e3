package unnamed;

/** The main-thread delivery of a DelayedActionOwner: runs its callback unless the owner was cancelled meanwhile. */
public final class DelayedActionRunnable implements Runnable {
    public final DelayedActionOwner owner;

    public DelayedActionRunnable(DelayedActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DelayedActionOwner o = owner;
        o.pending = null;
        if (!o.cancelled && o.callback instanceof Runnable) ((Runnable) o.callback).run();
    }
}
