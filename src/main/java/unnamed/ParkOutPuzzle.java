package unnamed;

/**
 * A park-out (sliding cars) puzzle: per piece whether it lies horizontally, its length, its fixed
 * row or column and its start position, and the fewest moves that solve it.
 */
public final class ParkOutPuzzle {
    public boolean[] horizontal;
    public int[] pieceLengths;
    public int[] fixedCoords;
    public int[] positions;
    public int moves;
}
