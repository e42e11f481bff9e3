/*
 * Performs one of two follow-up actions on a solitaire board, chosen by kind. Kind 0 ends the game
 * and reports the value, as a draw when it is 5 or less and a loss otherwise. Any other kind
 * clears the hint highlight if it still equals the value.
 */
package unnamed;

import com.system.launcher.ios14.R;

public final class GameResultTask implements Runnable {
    public final byte kind;
    public final FairwaySolitaireView board;
    public final int value;

    public GameResultTask(FairwaySolitaireView board, int value, byte kind) {
        this.kind = kind;
        this.board = board;
        this.value = value;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        int value = this.value;
        FairwaySolitaireView board = this.board;
        switch (kind) {
            case 0:
                // For example, value 3 reports a draw and value 6 a loss; the value is also the
                // first argument to endGame.
                board.endGame(value, board.getLocalizedString(new Object[0], R.string.game_over),
                        board.getLocalizedString(new Object[]{value}, R.string.g_fairway_left),
                        value <= 5 ? FeedbackType.DRAW : FeedbackType.LOSE);
                return;
            default:
                // Clears the hint highlight only if it still points at this card, so a newer one
                // survives.
                if (board.highlightIndex == value) {
                    board.highlightIndex = -1;
                }
                return;
        }
    }
}
