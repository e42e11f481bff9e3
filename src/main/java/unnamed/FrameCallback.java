package unnamed;

/** Asks a view for its next frame, by kind: 6 the five dice board (its setup panel animates). */
public final class FrameCallback implements Runnable {
    public final Object target;
    public final byte kind;

    public FrameCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) ((android.view.View) target).postInvalidateOnAnimation();
    }
}
