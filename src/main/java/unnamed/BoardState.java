package unnamed;

/**
 * A generated ShadeOut (Hitori) board: size x size numbers, row by row, and the shading that
 * solves it (true = shaded).
 */
public final class BoardState {
    public int size;
    public int[] values;
    public boolean[] shaded;
}
