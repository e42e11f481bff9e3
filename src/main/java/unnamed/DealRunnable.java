package unnamed;

/**
 * A card game's follow-up, by kind: 0 and 2 end the deal once its cards have landed and start
 * the turn (dropped when the game was reset since, i.e. the generation changed); 1 gives the turn
 * to the seat in value.
 */
public final class DealRunnable implements Runnable {
    public final CardGameView view;
    public final int value;
    public final byte kind;

    public DealRunnable(CardGameView view, int value, byte kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            view.currentSeat = value;
            view.startAiTurn();
            return;
        }
        if (value != view.generation) return;
        view.isDealing = false;
        view.startAiTurn();
    }
}
