/*
 * Sets up a canvas and the track measurements for drawing a ring indicator: draw maps the
 * indicator's inset square onto the rect, then stores thickness, corner radius, gap, radius and
 * track length in the drawer. Subclasses build the shape through updatePath.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Build;

public abstract class IndicatorDrawer {
    public final IndicatorSpec style;
    public final Path path = new Path();
    public final Path clipPath = new Path();
    public final Matrix matrix;
    public final PathMeasure pathMeasure = new PathMeasure(path, false);

    public IndicatorDrawer(IndicatorSpec style) {
        this.style = style;
        matrix = new Matrix();
    }

    public abstract void updatePath();

    /**
     * Works only when this instance is a CircularIndicatorDrawer, since it casts itself;
     * fractionVisible scales every stored size, so at 0 the thickness, radius and gap are all 0.
     */
    public final void draw(Canvas canvas, Rect rect, float fractionVisible, boolean isShowing, boolean isHiding) {
        IndicatorSpec indicatorSpec = this.style;
        indicatorSpec.validate();
        CircularIndicatorDrawer drawer = (CircularIndicatorDrawer) this;
        float scaleX = (float) rect.width() / drawer.getSize();
        float scaleY = (float) rect.height() / drawer.getSize();
        IndicatorSpec spec = drawer.style;
        float halfExtent = spec.indicatorSize / 2.0f + spec.indicatorInset;
        // Moves the origin to the indicator's center so the rotation and mirroring turn around it;
        // rotating by -90 puts angle zero at the top.
        canvas.translate(halfExtent * scaleX + rect.left, halfExtent * scaleY + rect.top);
        canvas.rotate(-90.0f);
        canvas.scale(scaleX, scaleY);
        // A nonzero direction mirrors the vertical axis, which reverses the sweep.
        if (spec.indicatorDirection != 0) {
            canvas.scale(1.0f, -1.0f);
            if (Build.VERSION.SDK_INT == 29) {
                canvas.rotate(0.1f);
            }
        }
        float negativeExtent = -halfExtent;
        canvas.clipRect(negativeExtent, negativeExtent, halfExtent, halfExtent);
        int thickness = spec.trackThickness;
        float thicknessF = thickness;
        drawer.displayedThickness = thicknessF * fractionVisible;
        // The radius never exceeds half the thickness, halved as an integer: thickness 9 with
        // fraction 0.5 gives min(4, (int) 4.5 = 4) = 4, then times fractionVisible.
        drawer.displayedCornerRadius = Math.min(thickness / 2, spec.useRelativeCornerRadius ? (int) (thicknessF * spec.trackCornerRadiusFraction) : spec.trackCornerRadius) * fractionVisible;
        drawer.displayedTrackGap = spec.trackGap * fractionVisible;
        float size = (spec.indicatorSize - spec.trackThickness) / 2.0f;
        drawer.adjustedRadius = size;
        // With indicatorSize 40, thickness 4 and fractionVisible 0.5, shrink is 1, so radius 18
        // becomes 19 (show behavior 2 or hide behavior 1), 17 (show behavior 1 or hide behavior
        // 2), or stays 18.
        if (isShowing || isHiding) {
            float shrink = (1.0f - fractionVisible) * spec.trackThickness / 2.0f;
            if ((!isShowing || spec.showBehavior != 2) && (!isHiding || spec.hideBehavior != 1)) {
                if ((!isShowing || spec.showBehavior != 1) && (!isHiding || spec.hideBehavior != 2)) {
                    drawer.adjustedRadius = size;
                } else {
                    drawer.adjustedRadius = size - shrink;
                }
            } else {
                drawer.adjustedRadius = size + shrink;
            }
        }
        // Only hiding with hide behavior 3 shortens the track, to fractionVisible of its length.
        if (!isHiding || spec.hideBehavior != 3) {
            drawer.trackLengthFraction = 1.0f;
        } else {
            drawer.trackLengthFraction = fractionVisible;
        }
    }
}
