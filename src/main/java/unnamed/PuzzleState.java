package unnamed;

/** A generated TwinStarsGame puzzle: region id per cell and the intended star cells. */
public final class PuzzleState {
    public int size;
    public int starsPerUnit;
    public int[] regions;
    public boolean[] fixedCells;
}
