package unnamed;

/** Holds a task; kind picks the job. Kind 0: a handle whose dispose runs the target. Kind 22: stores the pending ping arg in the PingStore target. */
public final class TaskHolder implements Handle, Runnable {
    public final Object target;
    public final Object arg;
    public final byte kind;

    public TaskHolder(Runnable target) {
        this(target, null, (byte) 0);
    }

    public TaskHolder(Object target, Object arg, byte kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void dispose() {
        if (kind == 0) {
            ((Runnable) target).run();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
                ((PingStore) target).add((PendingPing) arg);
                return;
            default:
                dispose();
        }
    }
}
