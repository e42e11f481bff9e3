/*
 * Holds a path command letter with its float parameters, and turns an elliptical arc between two
 * endpoints into cubic Bézier curves appended to an android Path. addArc maps the endpoints onto a
 * unit circle, picks the centre that fits the flags, measures start and sweep angles, then emits
 * one cubic per slice of at most π/4.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

/**
 * A path command and its parameters.
 */
public
        final
        class PathSegment2
{
    public char command;
    public final float[] points;

    public PathSegment2(char type, float[] points) {
        this.command = type;
        this.points = points;
    }

    public PathSegment2(PathSegment2 copy) {
        command = copy.command;
        float[] source = copy.points;
        points = ArrayUtils.copyOf(source.length, source);
    }

    /**
     * Approximates the elliptical arc between two points with cubic bezier
     * segments and adds them to the path.
     */
    public static void addArc(
            Path p,
            float x0, float y0, float x1, float y1, float a, float b,
            float theta,
            boolean largeArc, boolean sweep) {
        double thetaD = Math.toRadians(theta);
        double cosTheta = Math.cos(thetaD);
        double sinTheta = Math.sin(thetaD);
        // Rotating by -theta and dividing by the radii maps the ellipse onto a unit circle, so the
        // centre can be found with circle geometry.
        double x0p = (x0 * cosTheta + y0 * sinTheta) / a;
        double y0p = (-x0 * sinTheta + y0 * cosTheta) / b;
        double x1p = (x1 * cosTheta + y1 * sinTheta) / a;
        double y1p = (-x1 * sinTheta + y1 * cosTheta) / b;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2;
        double ym = (y0p + y1p) / 2;
        double dsq = dx * dx + dy * dy;
        // Coincident endpoints define no arc, so nothing is added to the path.
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return; // Points are coincident
        }
        // disc times dsq is the squared distance from the chord midpoint to the centre on the unit
        // circle; it is negative when the chord is longer than the diameter 2.
        double disc = 1.0 / dsq - 1.0 / 4.0;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart "
                    + dsq);
            // Scaling both radii by chord length over 1.99999 brings the rescaled chord just under
            // 2 before retrying: chord 3 gives adjust of about 1.500008.
            float adjust = (float) (Math.sqrt(dsq) / 1.99999);
            addArc(p, x0, y0, x1, y1, a * adjust,
                    b * adjust, theta, largeArc, sweep);
            return; // Points are too far apart
        }
        double s = Math.sqrt(disc);
        double sdx = s * dx;
        double sdy = s * dy;
        double cx;
        double cy;
        // Two circles pass through both points; equal flags take the centre on one side of the
        // chord and unequal flags take it on the other.
        if (largeArc == sweep) {
            cx = xm - sdy;
            cy = ym + sdx;
        } else {
            cx = xm + sdy;
            cy = ym - sdx;
        }

        double eta0 = Math.atan2((y0p - cy), (x0p - cx));

        double eta1 = Math.atan2((y1p - cy), (x1p - cx));

        double sweepDiff = eta1 - eta0;
        // The angle difference is wrapped by a full turn when its sign disagrees with sweep: eta0
        // 0 and eta1 -π/2 with sweep true become 3π/2.
        if (sweep != (sweepDiff >= 0)) {
            if (sweepDiff > 0) {
                sweepDiff -= 2 * Math.PI;
            } else {
                sweepDiff += 2 * Math.PI;
            }
        }
        cx *= a;
        cy *= b;
        double tcx = cx;
        cx = cx * cosTheta - cy * sinTheta;
        cy = tcx * sinTheta + cy * cosTheta;

        // One cubic per started eighth turn: a sweep of 3π/2 gives 6 segments, and π/2 gives 2.
        int segments = (int) Math.ceil(Math.abs(sweepDiff * 4 / Math.PI));

        double eta = eta0;
        double cosTheta2 = Math.cos(thetaD);
        double sinTheta2 = Math.sin(thetaD);
        double cosEta1 = Math.cos(eta0);
        double sinEta1 = Math.sin(eta0);
        double e1x = x0;
        double e1y = y0;
        // Derivative of the ellipse point with respect to eta at eta0; it sets the direction of
        // the first control point.
        double ep1x = (-a * cosTheta2 * sinEta1) - (b * sinTheta2 * cosEta1);
        double ep1y = (-a * sinTheta2 * sinEta1) + (b * cosTheta2 * cosEta1);

        double anglePerSegment = sweepDiff / segments;
        for (int i = 0; i < segments; i++) {
            double eta2 = eta + anglePerSegment;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            double e2x = cx + (a * cosTheta2 * cosEta2) - (b * sinTheta2 * sinEta2);
            double e2y = cy + (a * sinTheta2 * cosEta2) + (b * cosTheta2 * sinEta2);
            double ep2x = -a * cosTheta2 * sinEta2 - b * sinTheta2 * cosEta2;
            double ep2y = -a * sinTheta2 * sinEta2 + b * cosTheta2 * cosEta2;
            double tanDiff2 = Math.tan((eta2 - eta) / 2);
            // alpha turns the end tangents into control-point offsets so the cubic follows the arc
            // over the slice eta to eta2.
            double alpha =
                    Math.sin(eta2 - eta) * (Math.sqrt(4 + (3 * tanDiff2 * tanDiff2)) - 1) / 3;
            double q1x = e1x + alpha * ep1x;
            double q1y = e1y + alpha * ep1y;
            double q2x = e2x - alpha * ep2x;
            double q2y = e2y - alpha * ep2y;

            p.rLineTo(0, 0);

            p.cubicTo((float) q1x,
                    (float) q1y,
                    (float) q2x,
                    (float) q2y,
                    (float) e2x,
                    (float) e2y);
            // Each segment's end point and tangent become the next one's start, so consecutive
            // curves join.
            eta = eta2;
            e1x = e2x;
            e1y = e2y;
            ep1x = ep2x;
            ep1y = ep2y;
        }
    }
}
