package unnamed;

/**
 * Mancala's capture feedback, run when the captured seeds start flying to the store: a burst in
 * the capturing side's colour at the landing pit, the captured count floating up, and the capture
 * sound. Dropped when the game has been reset since (run no longer matches generation).
 */
public final class CaptureTask implements Runnable {
    public final MancalaView view;
    public final int run;
    public final int pit;
    public final int player;
    public final int count;
    public final byte kind;

    public CaptureTask(MancalaView view, int run, int pit, int player, int count, byte kind) {
        this.view = view;
        this.run = run;
        this.pit = pit;
        this.player = player;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MancalaView v = this.view;
        if (this.run != v.generation) {
            return;
        }
        v.computePitPosition(this.pit);
        v.particles.burst(v.seedPos[0], v.seedPos[1], 200, MancalaView.sideColors[this.player], 18);
        v.particles.floatText(v.seedPos[0], v.seedPos[1], "+" + this.count, MancalaView.sideColors[this.player]);
        v.notifyState(FeedbackType.WOOD_CAPTURE);
        v.invalidate();
    }
}
