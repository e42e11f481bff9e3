package unnamed;

/**
 * A generated bridges puzzle (kind 0): the grid size, each island's row, column and required
 * bridge count, and the candidate links between island pairs (their ends, orientation and the
 * links each one would cross).
 */
public final class Puzzle {
    public final byte kind;
    public int gridSize;
    public int[] rows;
    public int[] cols;
    public int[] weights;
    public int[] pairA;
    public int[] pairB;
    public boolean[] horizontal;
    public int[][] neighbors;

    public Puzzle(byte kind) {
        this.kind = kind;
    }
}
