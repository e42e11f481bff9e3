package unnamed;

/**
 * Mancala's end of a turn. Kind 0 settles the move once its animation is done (token is the
 * turnToken it was posted with); kind 1 plays the computer's move (token is the generation).
 * A task whose token no longer matches belongs to an older move or game and does nothing.
 */
public final class TurnTask implements Runnable {
    public final MancalaView view;
    public final int token;
    public final byte kind;

    public TurnTask(MancalaView view, int token, byte kind) {
        this.view = view;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MancalaView v = this.view;
        if (this.kind == 0) {
            if (this.token == v.turnToken) {
                v.finishTurn();
            }
            return;
        }
        if (this.token != v.generation || v.gameOver || v.currentPlayer != 2) {
            return;
        }
        v.aiPending = false;
        // Easy looks two moves ahead, hard six; both take the pit with the best minimax score.
        int depth = v.mode == MancalaView.MODE_VS_EASY ? 2 : 6;
        int[] child = new int[14];
        int bestPit = -1;
        int best = Integer.MIN_VALUE;
        for (int pit = 7; pit < 13; pit++) {
            if (v.pitSeeds[pit] == 0) continue;
            System.arraycopy(v.pitSeeds, 0, child, 0, 14);
            int next = MancalaView.sowFrom(pit, 2, child) ? 2 : 1;
            int score = MancalaView.minimax(next, depth - 1, Integer.MIN_VALUE, Integer.MAX_VALUE, child);
            if (score > best) {
                best = score;
                bestPit = pit;
            }
        }
        if (bestPit >= 0) {
            v.playPit(bestPit);
        }
    }
}
