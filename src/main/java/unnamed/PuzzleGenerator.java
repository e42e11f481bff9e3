package unnamed;

import java.util.Random;

/**
 * Search steps of TwinStarsGame.generatePuzzle: every row, column and region holds starsPerUnit
 * stars and no two stars touch, diagonals included. Each search gives up (false / -1) after
 * MAX_STEPS calls since stepCount was last reset.
 */
public final class PuzzleGenerator {
    public static final int MAX_STEPS = 200000;
    public final int size;
    public final int starsPerUnit;
    public int stepCount;
    public int[] regions;
    public boolean[] fixedCells;
    public boolean[] solution;
    public int[] rowCounts;
    public int[] colCounts;
    public int[] regionCounts;
    public int[][] regionCellsBelow;

    public PuzzleGenerator(int size, int starsPerUnit) {
        this.size = size;
        this.starsPerUnit = starsPerUnit;
    }

    /** Row masks holding starsPerUnit columns, none side by side, none touching prevMask, in columns not yet full. */
    public final int[] rowOptions(int prevMask, int[] columnCounts) {
        int[] options = new int[1 << size];
        int count = 0;
        for (int mask = 0; mask < (1 << size); mask++) {
            if (Integer.bitCount(mask) != starsPerUnit || (mask & (mask << 1)) != 0) continue;
            if ((mask & (prevMask | (prevMask << 1) | (prevMask >> 1))) != 0) continue;
            boolean fits = true;
            for (int c = 0; c < size && fits; c++) fits = (mask >> c & 1) == 0 || columnCounts[c] < starsPerUnit;
            if (fits) options[count++] = mask;
        }
        return java.util.Arrays.copyOf(options, count);
    }

    /** True when every column can still get its stars in the rows after row (stars in a column never sit in adjacent rows). */
    public final boolean columnsReachable(int row, int[] columnCounts) {
        int rowsLeft = size - row - 1;
        for (int c = 0; c < size; c++) if (starsPerUnit - columnCounts[c] > (rowsLeft + 1) / 2) return false;
        return true;
    }

    /** Places random stars from row down; rowMasks[r] gets the bitmask of row r's star columns. */
    public final boolean placeStars(int row, int prevMask, int[] rowMasks, int[] columnCounts, Random rng) {
        if (row == size) return true;
        if (++stepCount > MAX_STEPS) return false;
        int[] options = rowOptions(prevMask, columnCounts);
        for (int i = options.length - 1; i > 0; i--) {
            int j = rng.nextInt(i + 1);
            int t = options[i]; options[i] = options[j]; options[j] = t;
        }
        for (int mask : options) {
            for (int c = 0; c < size; c++) if ((mask >> c & 1) != 0) columnCounts[c]++;
            rowMasks[row] = mask;
            if (columnsReachable(row, columnCounts) && placeStars(row + 1, mask, rowMasks, columnCounts, rng)) return true;
            for (int c = 0; c < size; c++) if ((mask >> c & 1) != 0) columnCounts[c]--;
            rowMasks[row] = 0;
            if (stepCount > MAX_STEPS) return false;
        }
        return false;
    }

    /** A random region of cell's orthogonal neighbours other than exclude (unassigned ones skipped), or -1. */
    public final int pickNeighborRegion(int[] regions, int cell, int exclude, Random rng) {
        int row = cell / size, col = cell % size;
        int[] found = new int[4];
        int count = 0;
        int[] around = {row > 0 ? cell - size : -1, row < size - 1 ? cell + size : -1,
                col > 0 ? cell - 1 : -1, col < size - 1 ? cell + 1 : -1};
        for (int n : around) if (n >= 0 && regions[n] >= 0 && regions[n] != exclude) found[count++] = regions[n];
        return count == 0 ? -1 : found[rng.nextInt(count)];
    }

    /** Pairs every region with an adjacent one (partner[r] = its partner, -1 = unpaired) in random order. */
    public final boolean pairRegions(boolean[][] adjacency, int[] partner, Random rng) {
        int first = -1;
        for (int r = 0; r < partner.length; r++) if (partner[r] < 0) { first = r; break; }
        if (first < 0) return true;
        if (++stepCount > MAX_STEPS) return false;
        int[] options = new int[partner.length];
        int count = 0;
        for (int r = first + 1; r < partner.length; r++) if (partner[r] < 0 && adjacency[first][r]) options[count++] = r;
        for (int i = count - 1; i > 0; i--) {
            int j = rng.nextInt(i + 1);
            int t = options[i]; options[i] = options[j]; options[j] = t;
        }
        for (int i = 0; i < count; i++) {
            int other = options[i];
            partner[first] = other;
            partner[other] = first;
            if (pairRegions(adjacency, partner, rng)) return true;
            partner[first] = -1;
            partner[other] = -1;
            if (stepCount > MAX_STEPS) return false;
        }
        return false;
    }

    /**
     * Solves from row down, with rowCounts[r] the mask placed in row r. Returns 1 as soon as a
     * solution other than fixedCells is found (left in solution), 0 when there is none, -1 when
     * the step budget runs out.
     */
    public final int checkUniqueness(int row, int prevMask) {
        if (row == size) {
            for (int i = 0; i < size * size; i++) if (solution[i] != fixedCells[i]) return 1;
            return 0;
        }
        if (++stepCount > MAX_STEPS) return -1;
        // The caller passes the same solution array on every pass.
        if (row == 0) java.util.Arrays.fill(solution, false);
        for (int mask : rowOptions(prevMask, colCounts)) {
            boolean fits = true;
            for (int c = 0; c < size; c++) {
                if ((mask >> c & 1) == 0) continue;
                int cell = row * size + c;
                solution[cell] = true;
                colCounts[c]++;
                if (++regionCounts[regions[cell]] > starsPerUnit) fits = false;
            }
            // Every region must still be able to reach its stars in the rows below.
            for (int r = 0; r < size && fits; r++) fits = regionCounts[r] + regionCellsBelow[r][row] >= starsPerUnit;
            rowCounts[row] = mask;
            int result = fits && columnsReachable(row, colCounts) ? checkUniqueness(row + 1, mask) : 0;
            if (result != 0) return result;
            for (int c = 0; c < size; c++) {
                if ((mask >> c & 1) == 0) continue;
                int cell = row * size + c;
                solution[cell] = false;
                colCounts[c]--;
                regionCounts[regions[cell]]--;
            }
            rowCounts[row] = 0;
        }
        return 0;
    }
}
