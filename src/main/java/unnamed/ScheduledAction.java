package unnamed;

/** A card game's step run later: kind 0 passes the turn (after a drawn card can't be played), kind 1 lets a bot seat play. */
public final class ScheduledAction implements Runnable {
    public final CardGameView game;
    public final byte kind;

    public ScheduledAction(CardGameView game, byte kind) {
        this.game = game;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            game.tryPlay("pass");
        } else {
            game.playAiMove();
        }
    }
}
