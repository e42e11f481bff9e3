package unnamed;

/**
 * A dice board's delayed roll (posted guarded, so a restart drops it): kind 0 the automatic
 * roll of a human turn, still only while a roll is allowed; kind 1 a bot's roll.
 */
public final class DelayedTurn implements Runnable {
    public final Board2DiceGameView view;
    public final byte kind;

    public DelayedTurn(Board2DiceGameView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && !view.canRoll()) return;
        view.tryRoll();
        view.invalidate();
    }
}
