package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** CustomizePanel's dim-wallpaper button icon: a ring, filled half when dimming is on. */
public final class DimDrawable extends Drawable {
    public final int size;
    public final boolean dim;
    public final boolean dark;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DimDrawable(int size, boolean dim, boolean dark) {
        this.size = size;
        this.dim = dim;
        this.dark = dark;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float r = size * 0.4f;
        int color = dark ? 0xFFFFFFFF : 0xFF202020;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 12f);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
        if (dim) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 90f, 180f, true, paint);
        }
    }

    @Override public int getIntrinsicWidth() { return size; }
    @Override public int getIntrinsicHeight() { return size; }
    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
