package unnamed;

/** A view's repeating step, by kind: 11 the bridges clock, redrawn each second while a puzzle is played. */
public final class ViewRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public ViewRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            BridgesView view = (BridgesView) target;
            if (view.playing && !view.solved && view.isAttachedToWindow()) {
                view.invalidate();
                view.postDelayed(this, 1000L);
            }
        }
    }
}
