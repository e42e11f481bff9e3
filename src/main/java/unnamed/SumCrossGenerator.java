package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Makes a sum-cross puzzle off the UI thread: the top row and left column are clue blocks, about
 * ratio of the other cells become blocks too, every open cell sits in a row run and a column run of
 * two or more, and the runs are filled with digits that do not repeat within a run, and cells are given until the
 * solution is unique (SudokuSolver). The view takes
 * the puzzle only if no newer game (requestId) was asked for meanwhile.
 */
public final class SumCrossGenerator implements Runnable {
    public final SumCrossView view;
    public final int size;
    public final float ratio;
    public final Random random;
    public final int requestId;

    public SumCrossGenerator(SumCrossView view, int size, float ratio, Random random, int requestId) {
        this.view = view;
        this.size = size;
        this.ratio = ratio;
        this.random = random;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        SudokuPuzzle puzzle = null;
        while (puzzle == null) {
            puzzle = build(size, ratio, random);
        }
        SudokuPuzzle made = puzzle;
        view.post(() -> {
            if (requestId != view.generation) {
                return;
            }
            int cells = size * size;
            view.puzzle = made;
            view.gridSize = size;
            view.values = new int[cells];
            view.noteMasks = new int[cells];
            view.placedTimes = new long[cells];
            view.conflictTimes = new long[made.runSums.length];
            for (int i = 0; i < cells; i++) {
                if (made.fixed[i]) {
                    view.values[i] = made.solution[i];
                }
            }
            view.startTime = view.getElapsedMillis();
            view.playing = true;
            view.removeCallbacks(view.tickRunnable);
            view.post(view.tickRunnable);
            view.invalidate();
        });
    }

    /** One try at a puzzle; null when the pattern or the digits do not work out. */
    public static SudokuPuzzle build(int size, float ratio, Random random) {
        SudokuPuzzle p = new SudokuPuzzle(size);
        List<Integer> interior = new ArrayList<>();
        for (int row = 1; row < size; row++) {
            for (int column = 1; column < size; column++) {
                p.open[row * size + column] = true;
                interior.add(row * size + column);
            }
        }
        Collections.shuffle(interior, random);
        int blocks = Math.round(interior.size() * ratio);
        for (int i = 0; i < blocks; i++) {
            p.open[interior.get(i)] = false;
        }
        // Open cells in a run of one get blocked until every run is two or longer.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int cell = 0; cell < size * size; cell++) {
                if (p.open[cell]) {
                    int row = cell / size;
                    int column = cell % size;
                    if (SumCrossView.runLength(p.open, size, row, column, 0, 1) < 2
                            || SumCrossView.runLength(p.open, size, row, column, 1, 0) < 2) {
                        p.open[cell] = false;
                        changed = true;
                    }
                }
            }
        }
        int openCount = 0;
        for (boolean o : p.open) {
            if (o) {
                openCount++;
            }
        }
        if (openCount < interior.size() / 2) {
            return null;
        }
        // Runs: row runs first, then column runs, in one numbering.
        List<int[]> runs = new ArrayList<>();
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                int cell = row * size + column;
                if (p.open[cell] && (column == 0 || !p.open[cell - 1])) {
                    int end = column;
                    while (end + 1 < size && p.open[row * size + end + 1]) {
                        end++;
                    }
                    int[] run = new int[end - column + 1];
                    for (int i = 0; i < run.length; i++) {
                        run[i] = cell + i;
                        p.rowRun[cell + i] = runs.size();
                    }
                    runs.add(run);
                }
            }
        }
        for (int column = 0; column < size; column++) {
            for (int row = 0; row < size; row++) {
                int cell = row * size + column;
                if (p.open[cell] && (row == 0 || !p.open[cell - size])) {
                    int end = row;
                    while (end + 1 < size && p.open[(end + 1) * size + column]) {
                        end++;
                    }
                    int[] run = new int[end - row + 1];
                    for (int i = 0; i < run.length; i++) {
                        run[i] = cell + i * size;
                        p.columnRun[cell + i * size] = runs.size();
                    }
                    runs.add(run);
                }
            }
        }
        p.runCells = runs.toArray(new int[0][]);
        p.runSums = new int[p.runCells.length];
        int[] used = new int[p.runCells.length];
        if (!fill(p, used, 0, random, new int[]{0})) {
            return null;
        }
        SumCrossView.computeSums(p);
        SumCrossView.placeClues(p);
        // Cells are given (fixed) until the clues leave one solution: SudokuSolver finds up to two,
        // and a cell where they differ is given.
        while (true) {
            SudokuSolver solver = new SudokuSolver(p);
            if (solver.countSolutions(2) < 2) {
                return p;
            }
            List<Integer> differing = new ArrayList<>();
            for (int cell : solver.emptyCells) {
                if (solver.secondSolution == null || solver.firstSolution[cell] != solver.secondSolution[cell]) {
                    differing.add(cell);
                }
            }
            p.fixed[differing.get(random.nextInt(differing.size()))] = true;
        }
    }

    /** Backtracking over the cells in order; used holds each run's digit bits. Gives up after many steps. */
    private static boolean fill(SudokuPuzzle p, int[] used, int cell, Random random, int[] steps) {
        int cells = p.size * p.size;
        while (cell < cells && !p.open[cell]) {
            cell++;
        }
        if (cell == cells) {
            return true;
        }
        if (++steps[0] > 200000) {
            return false;
        }
        Integer[] digits = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        Collections.shuffle(Arrays.asList(digits), random);
        int row = p.rowRun[cell];
        int column = p.columnRun[cell];
        for (int digit : digits) {
            int bit = 1 << digit;
            if ((used[row] & bit) == 0 && (used[column] & bit) == 0) {
                used[row] |= bit;
                used[column] |= bit;
                p.solution[cell] = digit;
                if (fill(p, used, cell + 1, random, steps)) {
                    return true;
                }
                used[row] &= ~bit;
                used[column] &= ~bit;
            }
        }
        p.solution[cell] = 0;
        return false;
    }
}
