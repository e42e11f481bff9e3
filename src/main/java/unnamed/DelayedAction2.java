package unnamed;

/** A dice board's next turn, posted guarded: kind 0 the same player rolls again, kind 1 the next player's turn. */
public final class DelayedAction2 implements Runnable {
    public final Board2DiceGameView view;
    public final byte kind;

    public DelayedAction2(Board2DiceGameView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            view.startTurn();
        } else {
            view.advanceTurn();
        }
        view.invalidate();
    }
}
