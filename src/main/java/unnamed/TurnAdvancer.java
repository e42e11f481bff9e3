package unnamed;

/**
 * Brings the five dice board up to date once a turn changed: kind 1 after a new game (the score
 * table is laid out again for the seat count), kind 0 when the turn passed to a person.
 */
public final class TurnAdvancer implements Runnable {
    public final FiveDiceView view;
    public final byte kind;

    public TurnAdvancer(FiveDiceView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) view.layoutBoard();
        view.invalidate();
    }
}
