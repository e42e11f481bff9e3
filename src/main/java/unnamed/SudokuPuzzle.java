package unnamed;

/**
 * A sum-cross (kakuro) puzzle on a size x size grid: open cells and block cells, the solution
 * digit of each open cell, the cells shown from the start (fixed), the row and column run of each
 * open cell (runs share one numbering), each run's cells and sum, and the clues placed in the block
 * cell before each run.
 */
public final class SudokuPuzzle {
    public final int size;
    public final boolean[] open;
    public final int[] solution;
    public final boolean[] fixed;
    public final int[] rowRun;
    public final int[] columnRun;
    public int[][] runCells;
    public int[] runSums;
    public int[] rowClues;
    public int[] columnClues;

    public SudokuPuzzle(int size) {
        this.size = size;
        int cells = size * size;
        this.open = new boolean[cells];
        this.solution = new int[cells];
        this.fixed = new boolean[cells];
        this.rowRun = new int[cells];
        this.columnRun = new int[cells];
    }
}
