/*
 * Tracks a point and a heading vector in 2D. rotate turns both about the origin, advance moves the
 * point at right angles to the heading, and reset returns to the origin facing +x.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.Arrays;

public final class MotionState {
    public final float[] position = new float[2];
    public final float[] direction;
    public final Matrix matrix;

    {

        direction = new float[2];


        direction[0] = 1.0f;
        matrix = new Matrix();
    }

    public final void advance(float distance) {
        float[] deltas = direction;
        // Adding 90 degrees moves sideways: with the starting heading (1, 0), advance(5) moves the
        // point to about (0, 5).
        float angle = (float) (Math.atan2(deltas[1], deltas[0]) + Math.PI / 2);
        position[0] = (float) (position[0] + distance * Math.cos(angle));
        position[1] = (float) (position[1] + distance * Math.sin(angle));
    }

    public final void reset() {
        Arrays.fill(position, 0.0f);
        float[] deltas = direction;
        Arrays.fill(deltas, 0.0f);
        deltas[0] = 1.0f;
        matrix.reset();
    }

    public final void rotate(float angle) {
        this.matrix.reset();
        this.matrix.setRotate(angle);
        this.matrix.mapPoints(this.position);
        this.matrix.mapPoints(this.direction);
    }
}
