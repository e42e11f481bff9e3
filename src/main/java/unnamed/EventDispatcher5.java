package unnamed;

/**
 * A game's delayed step, by kind: 10 is the phone's move in four in a row, the column its
 * minimax search rates best (centre columns first on a tie), then the turn goes back.
 */
public final class EventDispatcher5 implements Runnable {
    public static final int SEARCH_DEPTH = 5;
    private static final int[] ORDER = {3, 2, 4, 1, 5, 0, 6};

    public final Object target;
    public final byte kind;

    public EventDispatcher5(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ConnectFourView view = (ConnectFourView) target;
        // A reset or a finished game in the meantime leaves nothing to play.
        if (!view.phoneThinking || view.gameOver) return;
        int[][] b = view.board;
        int bestCol = -1;
        int bestScore = Integer.MIN_VALUE;
        for (int c : ORDER) {
            if (b[0][c] != 0) continue;
            int row = ConnectFourView.dropDisc(b, c, 2);
            int score = view.minimax(SEARCH_DEPTH, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
            b[row][c] = 0;
            if (score > bestScore) {
                bestScore = score;
                bestCol = c;
            }
        }
        view.phoneThinking = false;
        if (bestCol < 0) return;
        int row = ConnectFourView.dropDisc(b, bestCol, 2);
        view.discDropTimes[row][bestCol] = android.os.SystemClock.uptimeMillis();
        view.notifyState(FeedbackType.DISC_DROP);
        if (!view.resolveTurnEnd(2)) {
            view.currentPlayer = 1;
        }
        view.invalidate();
    }
}
