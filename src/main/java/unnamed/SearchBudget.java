package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Alpha-beta (negamax) searches for the board games, bounded by a deadline on the uptime clock.
 * Once the deadline passes, timedOut is set and the searches unwind at once; their scores are then
 * not to be used. Scores are from the view of the side to move.
 */
public final class SearchBudget {
    public final long deadline;
    public boolean timedOut;
    private int nodes;

    public SearchBudget(long deadline) {
        this.deadline = deadline;
    }

    private boolean outOfTime() {
        // The clock is read every 256 nodes.
        if (!timedOut && (++nodes & 255) == 0 && SystemClock.uptimeMillis() > deadline) {
            timedOut = true;
        }
        return timedOut;
    }

    /**
     * Checkers: side (1 or -1) is to move on board (men ±1, kings ±2). A side without moves has
     * lost; a win found sooner (smaller ply) scores higher, above 99000.
     */
    public int searchCheckers(int[] board, int side, int depth, int alpha, int beta, int ply) {
        if (outOfTime()) {
            return 0;
        }
        ArrayList<int[]> moves = CheckersGame.generateMoves(board, side);
        if (moves.isEmpty()) {
            return -100000 + ply;
        }
        if (depth <= 0) {
            return evaluateCheckers(board, side);
        }
        int best = -100001;
        for (int[] move : moves) {
            int[] next = board.clone();
            CheckersGame.applyMove(next, move);
            int score = -searchCheckers(next, -side, depth - 1, -beta, -alpha, ply + 1);
            if (timedOut) {
                return 0;
            }
            if (score > best) {
                best = score;
            }
            if (best > alpha) {
                alpha = best;
            }
            if (alpha >= beta) {
                break;
            }
        }
        return best;
    }

    /** Material (man 100, king 160) plus a small bonus for men that have advanced, for side. */
    private static int evaluateCheckers(int[] board, int side) {
        int score = 0;
        for (int sq = 0; sq < 64; sq++) {
            int piece = board[sq];
            if (piece == 0) {
                continue;
            }
            int value;
            if (Math.abs(piece) == 2) {
                value = 160;
            } else {
                // Men of side 1 move towards row 0, men of side -1 towards row 7.
                int row = sq >> 3;
                value = 100 + 2 * (piece > 0 ? 7 - row : row);
            }
            score += piece > 0 ? value : -value;
        }
        return score * side;
    }

    /**
     * Flip-discs: side (1 or -1) is to move. A side without moves passes; two passes in a row end
     * the game, scored from the final disc count (a won game above 99000).
     */
    public int searchFlipDiscs(int side, int depth, int alpha, int beta, boolean passed, int[] board) {
        if (outOfTime()) {
            return 0;
        }
        ArrayList moves = FlipDiscsGame.findLegalMoves(board, side);
        if (moves.isEmpty()) {
            if (passed) {
                int diff = FlipDiscsGame.countDiscs(board, side) - FlipDiscsGame.countDiscs(board, -side);
                if (diff > 0) {
                    return 100000 + diff;
                }
                if (diff < 0) {
                    return -100000 + diff;
                }
                return 0;
            }
            return -searchFlipDiscs(-side, depth, -beta, -alpha, true, board);
        }
        if (depth <= 0) {
            return evaluateFlipDiscs(board, side, moves.size());
        }
        int best = -100100;
        for (Object move : moves) {
            int[] next = board.clone();
            FlipDiscsGame.flipDiscs(next, (Integer) move, side, true);
            int score = -searchFlipDiscs(-side, depth - 1, -beta, -alpha, false, next);
            if (timedOut) {
                return 0;
            }
            if (score > best) {
                best = score;
            }
            if (best > alpha) {
                alpha = best;
            }
            if (alpha >= beta) {
                break;
            }
        }
        return best;
    }

    /** Square weights of the discs plus mobility (the mover's number of moves), for side. */
    private static int evaluateFlipDiscs(int[] board, int side, int mobility) {
        int score = 0;
        for (int sq = 0; sq < 64; sq++) {
            score += board[sq] * FlipDiscsGame.SQUARE_WEIGHTS[sq];
        }
        return score * side + 4 * mobility;
    }
}
