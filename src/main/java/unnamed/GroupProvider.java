package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shape helpers for the patterns, which are drawn on a 1000 x 1000 canvas centred on (500, 500).
 * Angles are in radians, counted clockwise from the positive x axis as on the canvas.
 */
public class GroupProvider {
    public static final float CENTER = 500.0f;

    public static Path circle(float cx, float cy, float radius) {
        Path path = new Path();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        return path;
    }

    public static float polarX(double radius, double angle) {
        return (float) (Math.cos(angle) * radius) + CENTER;
    }

    public static float polarY(double radius, double angle) {
        return (float) (Math.sin(angle) * radius) + CENTER;
    }

    /** The part of the ring between the two radii that lies between the two angles. */
    public static Path ringSegment(float inner, float outer, double start, double end) {
        float startDeg = (float) Math.toDegrees(start);
        float sweepDeg = (float) Math.toDegrees(end - start);
        Path path = new Path();
        path.arcTo(new RectF(CENTER - outer, CENTER - outer, CENTER + outer, CENTER + outer), startDeg, sweepDeg, true);
        path.arcTo(new RectF(CENTER - inner, CENTER - inner, CENTER + inner, CENTER + inner), startDeg + sweepDeg, -sweepDeg, false);
        path.close();
        return path;
    }

    /** A radial bar from inner to outer, centred on angle and width radians wide. */
    public static Path spoke(float inner, float outer, double angle, double width) {
        return ringSegment(inner, outer, angle - width / 2.0d, angle + width / 2.0d);
    }
}
