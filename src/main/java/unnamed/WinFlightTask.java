package unnamed;

/** Bursts the winner's seat colour from its badge at (x, y) when a dominoes round is won (kind 1 online). */
public final class WinFlightTask implements Runnable {
    public final DominoesView view;
    public final int token;
    public final float x;
    public final float y;
    public final int seat;
    public final byte kind;

    public WinFlightTask(DominoesView view, int token, float x, float y, int seat, byte kind) {
        this.view = view;
        this.token = token;
        this.x = x;
        this.y = y;
        this.seat = seat;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DominoesView v = this.view;
        if (this.token != v.animationToken) return;
        v.particles.burst(this.x, this.y, 220f, DiceGameSetup.seatColors[this.seat], 40);
        v.reportState(FeedbackType.WIN, 1f);
        v.invalidate();
    }
}
