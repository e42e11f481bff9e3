package unnamed;

/**
 * A table for Physics: width (height is 1), deceleration per second, the speed kept off a
 * cushion and in a hit between pieces, linear drag per second, the top shot speed, and the pockets
 * (centre and radius, as table fractions).
 */
public final class PoolLayout {
    public final float width;
    public final float friction;
    public final float cushionBounce;
    public final float pieceBounce;
    public final float drag;
    public final float maxSpeed;
    public final float[] pocketX;
    public final float[] pocketY;
    public final float[] pocketR;

    public PoolLayout(float width, float friction, float cushionBounce, float pieceBounce, float drag, float maxSpeed,
                      float[] pocketX, float[] pocketY, float[] pocketR) {
        this.width = width;
        this.friction = friction;
        this.cushionBounce = cushionBounce;
        this.pieceBounce = pieceBounce;
        this.drag = drag;
        this.maxSpeed = maxSpeed;
        this.pocketX = pocketX;
        this.pocketY = pocketY;
        this.pocketR = pocketR;
    }
}
