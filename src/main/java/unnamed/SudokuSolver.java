/*
 * Counts the solutions of a grid puzzle in which each open cell belongs to one row group and one
 * column group, and each group's digits must match one of the bit-mask combinations listed for its
 * length and target sum. The constructor fills values and the per-group used-digit masks from the
 * given cells and lists the cells still to fill. countSolutions resets the counters and runs
 * search, which places digits while keeping usedMasks in step with values and undoes each
 * placement on return. The first two complete grids found are copied into firstSolution and
 * secondSolution.
 */
package unnamed;

public final class SudokuSolver {
    /** Step limit after which the search stops and reports the maximum count. */
    private static final int MAX_STEPS = 150_000;

    public final SudokuPuzzle puzzle;
    public final int[] values;
    public final int[] usedMasks;
    public final int[] emptyCells;
    /**
     * Caps how many solutions are counted: search stops once solutionCount reaches it, and
     * countSolutions clamps its result to it.
     */
    public short maxSolutions;
    public int solutionCount;
    public int steps;
    public int[] firstSolution;
    public int[] secondSolution;

    public SudokuSolver(SudokuPuzzle puzzle) {
        maxSolutions = 2;
        this.puzzle = puzzle;
        int cellCount = puzzle.size * puzzle.size;
        values = new int[cellCount];
        usedMasks = new int[puzzle.runCells.length];

        int emptyCount = 0;
        for (int i = 0; i < cellCount; i++) {
            // Only open cells that are not given need filling; block cells
            // are ignored entirely.
            if (puzzle.open[i] && !puzzle.fixed[i]) {
                emptyCount++;
            }
        }

        emptyCells = new int[emptyCount];
        int emptyIndex = 0;
        for (int i = 0; i < cellCount; i++) {
            if (!puzzle.open[i]) continue;

            if (puzzle.fixed[i]) {
                values[i] = puzzle.solution[i];
                // Digit d maps to bit d-1, so a given 5 sets bit 4 (value 16) in both of the
                // cell's groups.
                int bit = 1 << (values[i] - 1);
                usedMasks[puzzle.rowRun[i]] |= bit;
                usedMasks[puzzle.columnRun[i]] |= bit;
            } else {
                emptyCells[emptyIndex++] = i;
            }
        }
    }

    /** Digits still possible in the given group, taken from the sum combinations that fit its used digits. */
    public final int candidates(int cell) {
        int used = usedMasks[cell];
        int filledCount = Integer.bitCount(used);
        int possible = 0;

        int[][][] sumCombos = SumCrossView.SUM_COMBOS;
        int[] combos = sumCombos[puzzle.runCells[cell].length][puzzle.runSums[cell]];
        for (int comboMask : combos) {
            // A combination is kept only if it holds every digit already used; for example, used
            // 0b101 keeps combo 0b111 but drops 0b110.
            if ((comboMask & used) == used) {
                possible |= comboMask;
            }
        }

        // A group whose cells all hold digits offers no candidates, whatever the combinations
        // allow.
        if (filledCount == puzzle.runCells[cell].length) {
            return 0;
        }
        return possible & ~used;
    }

    public final int countSolutions(int max) {
        maxSolutions = (short) max;
        solutionCount = 0;
        steps = 0;
        search(emptyCells.length);
        // Hitting the step limit also reports maxSolutions, so a result equal to max can mean that
        // many solutions or a search that was cut short.
        return Math.min(solutionCount, maxSolutions);
    }

    /** Backtracking search that always fills the empty cell with the fewest candidates first. */
    public final void search(int remaining) {
        if (solutionCount >= maxSolutions) {
            return;
        }

        if (++steps > MAX_STEPS) {
            solutionCount = maxSolutions;
            return;
        }

        if (remaining == 0) {
            if (solutionCount == 0) {
                firstSolution = values.clone();
            } else if (solutionCount == 1) {
                secondSolution = values.clone();
            }
            solutionCount++;
            return;
        }

        int selectedCell = -1;
        int selectedMask = 0;
        // Any candidate count below 10 replaces this, and a count of 1 ends the scan early because
        // only a dead end could score lower.
        int bestScore = 10;

        for (int cellIndex : emptyCells) {
            if (values[cellIndex] != 0) continue;

            int mask = candidates(puzzle.rowRun[cellIndex])
                    & candidates(puzzle.columnRun[cellIndex]);
            int score = Integer.bitCount(mask);

            // An unfilled cell with no candidates makes this whole branch a dead end, so no digit
            // is tried anywhere.
            if (score == 0) {
                return;
            }

            if (score < bestScore) {
                bestScore = score;
                selectedCell = cellIndex;
                selectedMask = mask;
                if (score == 1) break;
            }
        }

        int[] g1 = puzzle.rowRun;
        int[] g2 = puzzle.columnRun;
        // The loop also stops once deeper calls have found enough solutions.
        for (int value = 1; value <= 9 && solutionCount < maxSolutions; value++) {
            int bit = 1 << (value - 1);
            if ((selectedMask & bit) == 0) continue;

            values[selectedCell] = value;
            usedMasks[g1[selectedCell]] |= bit;
            usedMasks[g2[selectedCell]] |= bit;
            search(remaining - 1);
            // Clearing the bits after the recursive call leaves the masks as they were for the
            // next digit and for the caller.
            usedMasks[g1[selectedCell]] &= ~bit;
            usedMasks[g2[selectedCell]] &= ~bit;
            values[selectedCell] = 0;
        }
    }
}
