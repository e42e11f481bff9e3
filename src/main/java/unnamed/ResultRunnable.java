package unnamed;

/**
 * Shows a card game's result once the last play has been seen (kind 0 a local round with its
 * session score, kind 1 an online match, which records no score); nothing when the game was reset
 * since, i.e. the generation changed.
 */
public final class ResultRunnable implements Runnable {
    public final CardGameView view;
    public final int generation;
    public final String headline;
    public final String subtitle;
    public final FeedbackType result;
    public final byte kind;

    public ResultRunnable(CardGameView view, int generation, String headline, String subtitle, FeedbackType result, byte kind) {
        this.view = view;
        this.generation = generation;
        this.headline = headline;
        this.subtitle = subtitle;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (generation != view.generation) return;
        view.endGame(kind == 0 ? view.sessionWins : -1, headline, subtitle, result);
    }
}
