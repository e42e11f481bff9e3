package unnamed;

/**
 * One mini golf hole (MiniGolfView) on the 1 x 1.6 field: tee, cup and par, with its obstacles as
 * rectangles {x0, y0, x1, y1}; boosts add {ax, ay}, bumpers are {cx, cy, radius}. Holes without an
 * obstacle kind keep an empty list; movingBar is null unless the hole has one.
 */
public final class HoleSpec {
    public final float teeX;
    public final float teeY;
    public final float cupX;
    public final float cupY;
    public final int par;
    public float[][] walls = new float[0][];
    public float[][] sandPits = new float[0][];
    public float[][] waterPits = new float[0][];
    public float[][] boosts = new float[0][];
    public float[][] bumpers = new float[0][];
    public float[] movingBar;

    public HoleSpec(float teeX, float teeY, float cupX, float cupY, int par) {
        this.teeX = teeX;
        this.teeY = teeY;
        this.cupX = cupX;
        this.cupY = cupY;
        this.par = par;
    }
}
