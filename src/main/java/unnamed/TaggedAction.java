package unnamed;

/**
 * A small job handed to the home screen's folder code: kind 17 tells a folder drag (BandCountListener kind 9)
 * that its item was placed; kind 28 runs a folder item menu's follow-up (a FolderAction).
 */
public final class TaggedAction implements Runnable {
    public final Object target;
    public final byte kind;

    public TaggedAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 17:
                ((BandCountListener) this.target).onComplete(true);
                return;
            default:
                ((Runnable) this.target).run();
        }
    }
}
