package unnamed;

/**
 * Frame loop of a game's short animations (kind 22, dots and boxes): moves every edge's value
 * to 1 over 0.2 s and every box's over 0.35 s, redrawing each frame until all have finished.
 */
public final class AnimationRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public AnimationRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        DotsBoxesView view = (DotsBoxesView) target;
        long now = System.nanoTime();
        float dt = Math.max(0f, (now - view.animStartNanos) / 1e9f);
        view.animStartNanos = now;
        boolean pending = false;
        for (int i = 0; i < view.edgeAnim.length; i++) {
            if (view.edgeAnim[i] < 1f) {
                view.edgeAnim[i] = Math.min(1f, view.edgeAnim[i] + dt / 0.2f);
                pending |= view.edgeAnim[i] < 1f;
            }
        }
        for (int i = 0; i < view.boxAnim.length; i++) {
            if (view.boxAnim[i] < 1f) {
                view.boxAnim[i] = Math.min(1f, view.boxAnim[i] + dt / 0.35f);
                pending |= view.boxAnim[i] < 1f;
            }
        }
        view.invalidate();
        if (pending) {
            view.postOnAnimation(this);
        } else {
            view.animating = false;
        }
    }
}
