package unnamed;

/** A domino laid in the chain: its two pip values (left, right), where it is drawn now and where it settles. */
public final class PlacedTile {
    public final int left;
    public final int right;
    public float x;
    public float y;
    public float angle;
    public float scale = 1f;
    public float targetX;
    public float targetY;
    public float targetAngle;
    public int targetLeft;
    public int targetRight;
    public boolean settled;

    public PlacedTile(int left, int right) {
        this.left = left;
        this.right = right;
        this.targetLeft = left;
        this.targetRight = right;
    }
}
