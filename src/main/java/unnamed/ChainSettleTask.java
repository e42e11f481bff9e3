package unnamed;

/** Lands the tiles that drifted into the dominoes chain (kind 0 after a local move, 1 after a server sync). */
public final class ChainSettleTask implements Runnable {
    public final DominoesView view;
    public final int token;
    public final byte kind;

    public ChainSettleTask(DominoesView view, int token, byte kind) {
        this.view = view;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DominoesView v = this.view;
        if (this.token != v.animationToken) return;
        v.reportState(FeedbackType.PLACE, this.kind == 0 ? 0.7f : 0.5f);
        v.invalidate();
    }
}
