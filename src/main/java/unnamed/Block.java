package unnamed;

/** One obstacle of DashGame: a building (x, width, roof top, colour, window seed) or, when crate is set, a square crate of side width resting on a roof. */
public final class Block {
    public float x;
    public float width;
    public float top;
    public int color;
    public int seed;
    public boolean crate;
}
