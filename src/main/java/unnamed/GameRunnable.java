package unnamed;

import java.util.Arrays;
import java.util.Random;

/**
 * A game's background job; kind 0 makes a sudoku: a random full grid, then holes cells emptied in
 * random order as long as the puzzle keeps one solution. The result reaches the view on its
 * thread, and only if no newer game (serial) has started meanwhile.
 */
public final class GameRunnable implements Runnable {
    public final SudokuView view;
    public final Random random;
    public final int holes;
    public final int serial;
    public final byte kind;

    public GameRunnable(SudokuView view, Random random, int holes, int serial, byte kind) {
        this.view = view;
        this.random = random;
        this.holes = holes;
        this.serial = serial;
        this.kind = kind;
    }

    @Override
    public void run() {
        int[] solution = new int[81];
        SudokuView.fillSolution(solution, 0, random);
        int[] puzzle = solution.clone();
        Integer[] order = new Integer[81];
        for (int i = 0; i < 81; i++) {
            order[i] = i;
        }
        java.util.Collections.shuffle(Arrays.asList(order), random);
        int removed = 0;
        for (int i = 0; i < 81 && removed < holes; i++) {
            int cell = order[i];
            int value = puzzle[cell];
            puzzle[cell] = 0;
            if (SudokuView.countSolutions(0, 0, puzzle) == 1) {
                removed++;
            } else {
                puzzle[cell] = value;
            }
        }
        view.post(() -> {
            if (serial != view.gameSerial) {
                return;
            }
            System.arraycopy(solution, 0, view.solution, 0, 81);
            System.arraycopy(puzzle, 0, view.givenCells, 0, 81);
            System.arraycopy(puzzle, 0, view.cellValues, 0, 81);
            Arrays.fill(view.cellNotes, 0);
            view.startMillis = view.getElapsedMillis();
            view.started = true;
            view.invalidate();
        });
    }
}
