package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Glass background of the custom panel's views: shape 1 is a circle (glyph buttons, compact tiles),
 * shapes 2 and 3 a rounded rectangle whose corner radius the owner sets (wide tiles and sliders;
 * modules, music card). The path is rebuilt
 * on the next draw after needsRebuild is set or the bounds change.
 */
public final class PanelBackgroundDrawable extends Drawable {
    public int shape;
    public float radius;
    public boolean needsRebuild = true;
    public boolean on;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public PanelBackgroundDrawable(Context context, int shape) {
        this.shape = shape;
        this.radius = 16f * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x30FFFFFF);
    }

    public void setFill(int color, boolean on) {
        this.on = on;
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        needsRebuild = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (needsRebuild) {
            rect.set(getBounds());
            path.reset();
            float r = shape == 1 ? Math.min(rect.width(), rect.height()) / 2f : radius;
            path.addRoundRect(rect, r, r, Path.Direction.CW);
            needsRebuild = false;
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
