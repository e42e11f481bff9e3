package unnamed;

import com.system.launcher.ios14.R;

/**
 * Reports an end-of-game outcome to a SolitaireView, chosen by mode. Mode 0 ends the game with a
 * won message and the move count. Any other value shows a no-moves title and detail through
 * setMessage instead of endGame.
 */
public final class GameResultRunnable implements Runnable {
    public final byte mode;
    public final SolitaireView presenter;

    public GameResultRunnable(SolitaireView blackjack2Presenter, byte mode) {
        this.mode = mode;
        this.presenter = blackjack2Presenter;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        SolitaireView tablayout = this.presenter;
        switch (mode) {
            case 0:
                String wonText = tablayout.getLocalizedString(new Object[0], R.string.game_won);
                // moveCount is read from the view when this runs. It fills the moves string and is
                // also passed to endGame.
                String movesText = tablayout.getLocalizedString(new Object[]{tablayout.moveCount}, R.string.game_moves);
                tablayout.endGame(tablayout.moveCount, wonText, movesText, FeedbackType.WIN);
                return;

            default:
                String title = tablayout.getLocalizedString(new Object[0], R.string.g_cards_no_moves);
                String message = tablayout.getLocalizedString(new Object[0], R.string.g_cards_no_moves_detail);
                tablayout.setMessage(title, message);
                return;
        }
    }
}
