/*
 * Wraps a drawable and clips its drawing to a rectangle with rounded top corners; the path is
 * rebuilt on each bounds change and used by every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** Draws another background clipped to the top-rounded shape of a sheet (corner radius in pixels). */
public final class RoundedBackgroundDrawable extends DrawableWrapper {
    public final int radius;
    public final Path clip = new Path();
    public final RectF rect = new RectF();

    public RoundedBackgroundDrawable(Drawable drawable, int radius) {
        super(drawable);
        this.radius = radius;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        clip.reset();
        // Radii come as x,y pairs for top-left, top-right, bottom-right, bottom-left, so radius 24
        // rounds only the top corners by 24 pixels.
        clip.addRoundRect(rect, new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f}, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the clip from reaching whatever is drawn on the canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
