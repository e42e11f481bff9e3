package unnamed;

/**
 * A game view's deferred step, by kind: 1 redraws (the pending layout redraw is then done),
 * 0 and 2 start the game over once the result has been left.
 */
public final class InvalidateRunnable implements Runnable {
    public final BaseGameView view;
    public final byte kind;

    public InvalidateRunnable(BaseGameView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                view.redrawPending = false;
                view.invalidate();
                return;
            default:
                view.resetState();
        }
    }
}
