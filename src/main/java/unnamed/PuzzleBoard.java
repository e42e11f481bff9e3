package unnamed;

/**
 * ShadeOut's uniqueness check: counts the shadings of values (size x size, row by row) that solve
 * the board, stopping at 2. Cell states: 0 unknown, 1 shaded, 2 unshaded. A solution has no number
 * twice among the unshaded cells of a row or column, no two shaded cells side by side, and all
 * unshaded cells in one connected region.
 */
public final class PuzzleBoard {
    public int size;
    public int[] values;
    public int solutionCount;

    public int countSolutions(byte[] state) {
        search(state.clone());
        return solutionCount;
    }

    private void search(byte[] s) {
        if (solutionCount >= 2) return;
        int n = size, cell = -1;
        for (int i = 0; i < s.length; i++) if (s[i] == 0) { cell = i; break; }
        if (cell < 0) {
            if (connected(s)) solutionCount++;
            return;
        }
        int r = cell / n, c = cell % n;
        // Shade: no shaded neighbour, and the cells not shaded stay connected.
        if (!shadedNeighbour(s, r, c)) {
            s[cell] = 1;
            if (connected(s)) search(s);
            s[cell] = 0;
        }
        // Keep unshaded: no unshaded cell of the same number in its row or column.
        if (!unshadedTwin(s, r, c)) {
            s[cell] = 2;
            search(s);
            s[cell] = 0;
        }
    }

    private boolean shadedNeighbour(byte[] s, int r, int c) {
        int n = size;
        return (r > 0 && s[(r - 1) * n + c] == 1) || (r < n - 1 && s[(r + 1) * n + c] == 1)
                || (c > 0 && s[r * n + c - 1] == 1) || (c < n - 1 && s[r * n + c + 1] == 1);
    }

    private boolean unshadedTwin(byte[] s, int r, int c) {
        int n = size, v = values[r * n + c];
        for (int k = 0; k < n; k++) {
            if (k != c && s[r * n + k] == 2 && values[r * n + k] == v) return true;
            if (k != r && s[k * n + c] == 2 && values[k * n + c] == v) return true;
        }
        return false;
    }

    // True when every cell that is not shaded can reach every other through cells not shaded.
    private boolean connected(byte[] s) {
        int n = size, total = 0, start = -1;
        for (int i = 0; i < s.length; i++) if (s[i] != 1) { total++; if (start < 0) start = i; }
        if (start < 0) return true;
        int[] queue = new int[s.length];
        boolean[] seen = new boolean[s.length];
        int head = 0, tail = 0;
        queue[tail++] = start; seen[start] = true;
        while (head < tail) {
            int i = queue[head++], r = i / n, c = i % n;
            int[] next = {r > 0 ? i - n : -1, r < n - 1 ? i + n : -1, c > 0 ? i - 1 : -1, c < n - 1 ? i + 1 : -1};
            for (int j : next) if (j >= 0 && !seen[j] && s[j] != 1) { seen[j] = true; queue[tail++] = j; }
        }
        return tail == total;
    }
}
