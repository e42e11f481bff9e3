package unnamed;

/**
 * One pooled pipe pair of BirdGameView: its left edge (x, or the -1_000_000 sentinel while the
 * slot is free), its gap, whether it has scored, its coin and a random phase for the animations.
 */
public final class Obstacle {
    public float x;
    public float centerY;
    public float gapHeight;
    public boolean scored;
    public boolean hasCoin;
    public int phase;
}
