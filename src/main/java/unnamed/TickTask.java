package unnamed;

import desktop.CustomViews.TopViewDrawing;

/** A posted frame step; kind 5 advances the home screen's icon-removal effect by one frame. */
public final class TickTask implements Runnable {
    public final Object target;
    public final byte kind;

    public TickTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 5:
                ((TopViewDrawing) this.target).tick();
                return;
            default:
                return;
        }
    }
}
