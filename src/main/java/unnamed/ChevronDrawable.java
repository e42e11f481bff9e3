/*
 * Draws a rounded background inset 2dp from its bounds, with a downward-pointing, accent-colored
 * stroked chevron near the right edge. The chevron path is rebuilt only in onBoundsChange, so
 * bounds must be set before draw shows anything, and draw skips empty bounds. Alpha reaches both
 * the background and the chevron, while the color filter and state changes reach only the
 * background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.system.launcher.ios14.R;

public final class ChevronDrawable extends Drawable {

    public final RoundedButtonDrawable2 background;
    public final float density;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public ChevronDrawable(float radius, Context context) {
        background = ThemeUtils.createBackground(radius, context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 1.8dp, so at density 2 it is 3.6px.
        paint.setStrokeWidth(density * 1.8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(context.getColor(R.color.tg_accent));
    }

    @Override
    public void draw(Canvas canvas) {
        if (getBounds().isEmpty()) return;
        background.draw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean onStateChange(int[] state) {
        // The background's result decides whether this drawable reports a change that needs a
        // redraw.
        return background.setState(state);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The inset is truncated to whole pixels: density 2.5 gives 5px and density 1.5 gives 3px.
        int padding = (int) (density * 2f);
        background.setBounds(
                bounds.left + padding,
                bounds.top + padding,
                bounds.right - padding,
                bounds.bottom - padding);

        float chevronWidth = 4f * density;
        float chevronHeight = 4f * density;
        // The chevron tip sits 18dp left of the right edge. At density 2 that is 36px in, with the
        // arms reaching 8px to each side and 8px tall.
        float cx = bounds.right - (18f * density);
        float cy = bounds.exactCenterY();

        path.reset();
        // Top-left, then bottom tip, then top-right forms a V, which is a downward chevron.
        path.moveTo(cx - chevronWidth, cy - (chevronHeight / 2f));
        path.lineTo(cx, cy + (chevronHeight / 2f));
        path.lineTo(cx + chevronWidth, cy - (chevronHeight / 2f));
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Reports no padding for this drawable.
        return false;
    }
}
