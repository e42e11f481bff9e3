package unnamed;

// Counts the solutions of a cell placement puzzle with per-row and per-column counts, stopping
// at two and giving up after a fixed number of steps so callers can abort hopeless searches.
// Cells are processed in row-major order.
public final class TilingCounter {
    public final int size;
    public boolean[] open;
    public boolean[] placed;
    public boolean[] cellOpen;
    public int[] rowCapacity;
    public int[] colCapacity;
    public int[] rowUsed;
    public int[] colUsed;
    public int[][] rowRemain;
    public int[][] colRemain;
    public int steps;

    public TilingCounter(int size) {
        this.size = size;
    }

    // Counts solutions starting at `pos`, stopping as soon as two are found.
    public int countFrom(int pos) {
        steps++;
        if (steps > 600000) return 2;

        int r = pos / size;
        int c = pos % size;

        if (c == 0 && r >= 2 && !isValidRow(r - 2)) return 0;

        int total = size * size;
        if (pos == total) {
            if (size >= 2 && !isValidRow(size - 2)) return 0;
            if (!isValidRow(size - 1)) return 0;
            return GameConstants.checkSolution(open, placed, size) ? 1 : 0;
        }

        int count = 0;
        if (cellOpen[pos] && rowUsed[r] < rowCapacity[r] && colUsed[c] < colCapacity[c]) {
            int idx = r * size + c;
            // A placed cell may not touch another one on the left or in the row above
            boolean leftFree = c <= 0 || !placed[idx - 1];
            boolean aboveFree = r <= 0
                    || !placed[idx - size]
                    && !(c > 0 && placed[idx - size - 1])
                    && !(c < size - 1 && placed[idx - size + 1]);

            if (leftFree && aboveFree) {
                placed[pos] = true;
                rowUsed[r]++;
                colUsed[c]++;
                count = countFrom(pos + 1);
                placed[pos] = false;
                rowUsed[r]--;
                colUsed[c]--;
                if (count >= 2) return 2;
            }
        }

        boolean canSkip = rowUsed[r] + rowRemain[r][c + 1] >= rowCapacity[r]
                && colUsed[c] + colRemain[c][r + 1] >= colCapacity[c];
        if (canSkip) {
            count += countFrom(pos + 1);
        }
        return Math.min(2, count);
    }

    // Every open cell in the row needs a placed neighbour; only the right one is left to check.
    public boolean isValidRow(int row) {
        for (int c = 0; c < size; c++) {
            int idx = row * size + c;
            if (!open[idx]) continue;
            boolean aboveFree = row <= 0 || !placed[idx - size];
            boolean belowFree = row >= size - 1 || !placed[idx + size];
            boolean leftFree = c <= 0 || !placed[idx - 1];
            if (aboveFree && belowFree && leftFree) {
                if (c >= size - 1) return false;
                if (!placed[idx + 1]) return false;
            }
        }
        return true;
    }
}
