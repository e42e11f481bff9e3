package unnamed;

import java.util.Random;

/**
 * The phone's chess reply: an alpha-beta search of the given position, two to four half moves
 * deep by level (0 easy, 1 medium, 2 hard), scoring material and central squares. A move that
 * repeats an earlier position scores as a draw. Easy play sometimes takes a random legal move.
 */
public final class AiSearchTask implements AiSearch {
    private static final int[] VALUE = {0, 100, 320, 330, 500, 900, 0};
    private static final int MATE = 100000;

    public final ChessBoard board;
    public final int level;
    public final long[] historyHashes;
    public final Random random;

    public AiSearchTask(ChessBoard board, int level, long[] historyHashes, long seed) {
        this.board = board;
        this.level = level;
        this.historyHashes = historyHashes;
        this.random = new Random(seed);
    }

    /** The chosen move, or 0 when the side to move has none. */
    @Override
    public int run() {
        int[] moves = new int[256];
        int count = board.generateLegalMoves(moves);
        if (count == 0) return 0;
        if (level <= 0 && random.nextInt(4) == 0) return moves[random.nextInt(count)];
        int depth = level <= 0 ? 1 : level == 1 ? 2 : 3;
        int best = moves[0];
        int bestScore = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            ChessBoard next = board.copy();
            next.playMove(moves[i]);
            int score = isRepeat(next.positionHash) ? 0 : -search(next, depth, -MATE - 1, MATE + 1);
            // Small noise so equal moves are not always played the same way.
            score += random.nextInt(level >= 2 ? 3 : 12);
            if (score > bestScore) {
                bestScore = score;
                best = moves[i];
            }
        }
        return best;
    }

    private boolean isRepeat(long hash) {
        for (long h : historyHashes) {
            if (h == hash) return true;
        }
        return false;
    }

    private int search(ChessBoard b, int depth, int alpha, int beta) {
        int[] moves = new int[256];
        int count = b.generateLegalMoves(moves);
        if (count == 0) return b.isInCheck() ? -MATE - depth : 0;
        if (depth == 0) return evaluate(b);
        for (int i = 0; i < count; i++) {
            ChessBoard next = b.copy();
            next.playMove(moves[i]);
            int score = -search(next, depth - 1, -beta, -alpha);
            if (score >= beta) return beta;
            if (score > alpha) alpha = score;
        }
        return alpha;
    }

    /** Material plus a bonus for pieces near the centre, from the side to move's view. */
    private static int evaluate(ChessBoard b) {
        int score = 0;
        for (int sq = 0; sq < 64; sq++) {
            int p = b.pieces[sq];
            if (p == 0) continue;
            int type = Math.abs(p);
            int row = sq >> 3, col = sq & 7;
            int centre = 6 - (Math.abs(2 * row - 7) + Math.abs(2 * col - 7)) / 2;
            int value = VALUE[type] + (type == 6 ? 0 : centre * 4);
            score += p > 0 ? value : -value;
        }
        return score * b.sideToMove;
    }
}
