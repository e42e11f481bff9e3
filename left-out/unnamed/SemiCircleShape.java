/*
 * Builds a rounded corner on an OutlinePath. It resets the path, appends a 180°-to-270° arc in a
 * square whose side is twice the scaled radius, and adds the arc's shadow. It then stores the
 * arc's end angle and end point.
 */
package unnamed;

import java.util.ArrayList;

/** Rounded corner: a quarter arc sweeping from 180° to 270°. */
public final class SemiCircleShape extends Shapes2 {
    @Override
    public final void buildCorner(OutlinePath path, float interpolation, float radius) {
        float scaled = radius * interpolation;
        path.reset(scaled, 180f, 90f);
        float dim = scaled * 2.0f;
        ArcOperation next = new ArcOperation(0f, 0f, dim, dim);
        next.startAngle = 180.0f;
        next.sweepAngle = 90.0f;
        ((ArrayList) path.operations).add(next);
        ArcShadow op = new ArcShadow(next);
        path.addCornerShadow(180f);
        ((ArrayList) path.shadowOperations).add(op);
        path.currentAngle = 270.0f;
        float d2 = (0.0f + dim) * 0.5f;
        float tempR = (dim - 0.0f) / 2.0f;
        // The end point is the box center plus the radius at 270°: a scaled radius of 5 gives
        // center 5 and end (5, 0).
        path.endX = (float) Math.cos(Math.toRadians(270.0)) * tempR + d2;
        path.endY = tempR * (float) Math.sin(Math.toRadians(270.0)) + d2;
    }
}
