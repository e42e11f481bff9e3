package unnamed;

/** A task that does nothing when run; posted where only the posting itself matters, or as a placeholder. */
public final class NoopRunnable implements Runnable {
    public final byte kind;

    public NoopRunnable(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
