package unnamed;

/** Five in a row on the 15×15 gomoku board (cells row-major, 0 empty, 1 and 2 the players). */
public final class WinChecker {
    public static final int SIZE = 15;
    private static final int[][] DIRS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};

    private WinChecker() {
    }

    /**
     * The cells of a line of five or more through index held by its owner, in order along the
     * line, or null when the stone at index makes none.
     */
    public static int[] findWinningLine(int[] board, int index) {
        int owner = board[index];
        if (owner == 0) return null;
        int row = index / SIZE, col = index % SIZE;
        for (int[] d : DIRS) {
            int back = 0;
            while (owns(board, owner, row - (back + 1) * d[0], col - (back + 1) * d[1])) back++;
            int ahead = 0;
            while (owns(board, owner, row + (ahead + 1) * d[0], col + (ahead + 1) * d[1])) ahead++;
            int length = back + ahead + 1;
            if (length >= 5) {
                int[] line = new int[length];
                for (int i = 0; i < length; i++) {
                    int k = i - back;
                    line[i] = (row + k * d[0]) * SIZE + col + k * d[1];
                }
                return line;
            }
        }
        return null;
    }

    /** The longest run of owner's stones through index along any direction, counting index. */
    public static int longestRun(int[] board, int owner, int index) {
        int row = index / SIZE, col = index % SIZE;
        int best = 0;
        for (int[] d : DIRS) {
            int run = 1;
            for (int s = 1; owns(board, owner, row + s * d[0], col + s * d[1]); s++) run++;
            for (int s = 1; owns(board, owner, row - s * d[0], col - s * d[1]); s++) run++;
            best = Math.max(best, run);
        }
        return best;
    }

    private static boolean owns(int[] board, int owner, int r, int c) {
        return r >= 0 && r < SIZE && c >= 0 && c < SIZE && board[r * SIZE + c] == owner;
    }
}
