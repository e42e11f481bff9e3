package unnamed;

/**
 * A game's delayed step, by kind: 25 the minesweeper long press, which plants or lifts a flag on
 * the pressed cell; in the five dice game, 0 ends a roll's animation and lets the computer go on,
 * 1 starts the computer's turn. Dice steps are dropped when the session token changed since.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int token;
    public final byte kind;

    public DelayedAction(Object target, byte kind) {
        this(target, 0, kind);
    }

    public DelayedAction(Object target, int token, byte kind) {
        this.target = target;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 15) {
            // The zoom camera's focus ring (GestureRouter kind 3) fades once its pulse ended.
            ((ScaleTarget) target).focusIndicator.animate().alpha(0f).setStartDelay(500L).setDuration(300L);
            return;
        }
        if (kind == 25) {
            MinesweeperView view = (MinesweeperView) target;
            int index = view.pressedIndex;
            // The press is used up, so lifting the finger opens nothing.
            view.pressedIndex = -1;
            if (index < 0 || view.gameOver || view.revealed[index]) return;
            view.flagged[index] = !view.flagged[index];
            view.flagTimes[index] = android.os.SystemClock.uptimeMillis();
            view.reportState(FeedbackType.TAP, 0.6f);
            view.invalidate();
            return;
        }
        FiveDiceView view = (FiveDiceView) target;
        if (token != view.sessionToken || view.gameOver) return;
        if (kind == 1) {
            view.rollDice();
            return;
        }
        view.rollEndTime = 0L;
        view.invalidate();
        if (view.solo || !view.rules.isComputer(view.currentPlayer)) return;
        playComputer(view);
    }

    /**
     * The computer keeps the dice of its most common face (the higher face on a tie) and rolls
     * again while it may; after the third roll it scores the free category worth most.
     */
    public static void playComputer(FiveDiceView view) {
        int[] counts = FiveDiceView.countFaces(view.dice);
        int bestNow = bestCategory(view, counts);
        boolean strong = bestNow >= 0 && FiveDiceView.scoreCategory(counts, bestNow) >= 25;
        if (view.rollCount < 3 && !strong) {
            int keep = 1;
            for (int face = 1; face <= 6; face++) {
                if (counts[face] >= counts[keep]) keep = face;
            }
            for (int i = 0; i < 5; i++) view.held[i] = view.dice[i] == keep;
            view.postDelayed(new DelayedAction(view, view.sessionToken, (byte) 1), 450L);
            return;
        }
        view.placeScore(bestNow);
    }

    private static int bestCategory(FiveDiceView view, int[] counts) {
        int[] own = view.scores[view.currentPlayer];
        int best = -1;
        int bestPoints = -1;
        for (int c = 0; c < own.length; c++) {
            if (own[c] >= 0) continue;
            int points = FiveDiceView.scoreCategory(counts, c);
            if (points > bestPoints) {
                bestPoints = points;
                best = c;
            }
        }
        return best;
    }
}
