package unnamed;

import com.system.launcher.ios14.R;

public final class GameResultRunnable implements Runnable {
    public final byte mode;
    public final TabletLayout presenter;

    public GameResultRunnable(TabletLayout blackjack2Presenter, byte mode) {
        this.mode = mode;
        this.presenter = blackjack2Presenter;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        TabletLayout tablayout = this.presenter;
        switch (mode) {
            case 0:
                String wonText = tablayout.getFormattedString(new Object[0], R.string.game_won);
                String movesText = tablayout.getFormattedString(new Object[]{tablayout.moveCount}, R.string.game_moves);
                tablayout.showResult(tablayout.moveCount, wonText, movesText, FeedbackType.WIN);
                return;

            default:
                String title = tablayout.getFormattedString(new Object[0], R.string.g_cards_no_moves);
                String message = tablayout.getFormattedString(new Object[0], R.string.g_cards_no_moves_detail);
                tablayout.showMessage(title, message);
                return;
        }
    }
}
