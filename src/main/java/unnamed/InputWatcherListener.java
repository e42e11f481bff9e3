package unnamed;

/** A step run later by kind; 28: a home page finished loading, its requester is told (target: a TouchListener). */
public final class InputWatcherListener implements Runnable {
    public final Object target;
    public final byte kind;

    public InputWatcherListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 28:
                ((TouchListener) this.target).onReady();
                return;
            default:
                return;
        }
    }
}
