/*
 * Deferred game-over step for a DominoesView. It does anything only while the view's
 * animationToken still equals the token captured at creation, so a callback scheduled before the
 * token changed does nothing. When it fires, it clears roundOver and calls endGame with the stored
 * tag, label and listener.
 */
package unnamed;

public final class PendingCallback implements Runnable {
    public final byte mode;
    public final DominoesView owner;
    public final int expectedId;
    public final String tag;
    public final String label;
    public final FeedbackType listener;

    public PendingCallback(final DominoesView dominoesView, final int expectedId, final String text, final String label, final FeedbackType listener, final byte mode) {
        this.mode = mode;
        this.owner = dominoesView;
        this.expectedId = expectedId;
        this.tag = text;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Mode 0 passes the view's current sessionWins to endGame.
                if (this.expectedId == this.owner.animationToken) {
                    this.owner.roundOver = false;
                    this.owner.endGame(this.owner.sessionWins, this.tag, this.label, this.listener);
                    break;
                }
                break;
            }
            default: {
                if (this.expectedId == this.owner.animationToken) {
                    this.owner.roundOver = false;
                    // Every other mode passes -1 in place of the win count.
                    this.owner.endGame(-1, this.tag, this.label, this.listener);
                    break;
                }
                break;
            }
        }
    }
}
