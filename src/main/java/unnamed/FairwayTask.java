package unnamed;

import com.system.launcher.ios14.R;

/** Deferred steps of FairwaySolitaireView: kind 0 after the deal, kind 1 once the tableau is cleared. */
public final class FairwayTask implements Runnable {
    public final byte kind;
    public final FairwaySolitaireView board;

    public FairwayTask(FairwaySolitaireView board, byte kind) {
        this.kind = kind;
        this.board = board;
    }

    @Override
    public final void run() {
        FairwaySolitaireView board = this.board;
        switch (kind) {
            case 0:
                // The new deal's score is the tableau count; resetState has just set it to 0.
                board.updateScore(board.countTableauCards());
                return;
            default:
                // No tableau card left: the best score, 0.
                board.endGame(0, board.getLocalizedString(new Object[0], R.string.game_won),
                        board.getLocalizedString(new Object[]{board.moveCount}, R.string.game_moves), FeedbackType.WIN);
                return;
        }
    }
}
