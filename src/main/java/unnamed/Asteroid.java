package unnamed;

/**
 * A SpaceDrift rock: size 0 (small) to 2 (large), position and velocity in px and px/s, its turn
 * angle (rad) and spin (rad/s), and the radius of each of its 10 outline points as a fraction of
 * the size's radius.
 */
public final class Asteroid {
    public float x;
    public float y;
    public int size;
    public float velX;
    public float velY;
    public float angle;
    public float spin;
    public final float[] shape = new float[10];
}
