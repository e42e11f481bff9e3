package unnamed;

/**
 * Mancala's sound of one sown seed landing in its pit (the last seed of a move a little louder).
 * Dropped when the game has been reset since (run no longer matches generation).
 */
public final class SeedDropTask implements Runnable {
    public final MancalaView view;
    public final int run;
    public final int pit;
    public final boolean last;

    public SeedDropTask(MancalaView view, int run, int pit, boolean last) {
        this.view = view;
        this.run = run;
        this.pit = pit;
        this.last = last;
    }

    @Override
    public final void run() {
        MancalaView v = this.view;
        if (this.run != v.generation) {
            return;
        }
        v.reportState(FeedbackType.WOOD_MOVE, this.last ? 0.8f : 0.5f);
        v.invalidate();
    }
}
