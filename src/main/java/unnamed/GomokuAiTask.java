package unnamed;

import android.os.SystemClock;

/**
 * The phone's gomoku move, searched off the main thread: a winning cell, else a cell that blocks
 * the player's win, else the cell whose own and blocking runs score best (the hard level weighs
 * blocking more and looks at every empty cell next to a stone). Played no sooner than 400 ms
 * after the request, and only if the game is still the one it was asked for.
 */
public final class GomokuAiTask implements Runnable {
    public final GomokuView view;
    public final int[] board;
    public final int piece;
    public final boolean hard;
    public final long startedAt;
    public final int requested;

    public GomokuAiTask(GomokuView view, int[] board, int piece, boolean hard, long startedAt, int requested) {
        this.view = view;
        this.board = board;
        this.piece = piece;
        this.hard = hard;
        this.startedAt = startedAt;
        this.requested = requested;
    }

    @Override
    public void run() {
        final int move = chooseMove(board, piece, hard);
        long wait = startedAt + 400L - SystemClock.uptimeMillis();
        view.postDelayed(() -> {
            if (view.gameId != requested) return;
            view.aiThinking = false;
            if (move >= 0) view.placeStone(move);
            view.invalidate();
        }, Math.max(0L, wait));
    }

    public static int chooseMove(int[] board, int piece, boolean hard) {
        int n = WinChecker.SIZE;
        int other = 3 - piece;
        int best = -1;
        long bestScore = Long.MIN_VALUE;
        boolean empty = true;
        for (int v : board) {
            if (v != 0) {
                empty = false;
                break;
            }
        }
        if (empty) return (n / 2) * n + n / 2;
        for (int i = 0; i < board.length; i++) {
            if (board[i] != 0 || !nearStone(board, i, hard ? 2 : 1)) continue;
            board[i] = piece;
            int own = WinChecker.longestRun(board, piece, i);
            board[i] = other;
            int block = WinChecker.longestRun(board, other, i);
            board[i] = 0;
            if (own >= 5) return i;
            long score = block >= 5 ? 1_000_000L : 0L;
            score += weight(own) * (hard ? 2 : 3) + weight(block) * (hard ? 3 : 2);
            // Cells nearer the centre break ties.
            score = score * 100 - Math.abs(i / n - n / 2) - Math.abs(i % n - n / 2);
            if (score > bestScore) {
                bestScore = score;
                best = i;
            }
        }
        return best;
    }

    private static long weight(int run) {
        switch (run) {
            case 4: return 5000;
            case 3: return 400;
            case 2: return 30;
            default: return 1;
        }
    }

    private static boolean nearStone(int[] board, int index, int reach) {
        int n = WinChecker.SIZE;
        int row = index / n, col = index % n;
        for (int r = Math.max(0, row - reach); r <= Math.min(n - 1, row + reach); r++) {
            for (int c = Math.max(0, col - reach); c <= Math.min(n - 1, col + reach); c++) {
                if (board[r * n + c] != 0) return true;
            }
        }
        return false;
    }
}
