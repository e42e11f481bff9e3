package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Hairline separator drawn along the bottom edge of a list row (set by ViewStyleUtils.setDividers on every
 * row but the last). The line starts 14 dp in from the left, like the rows' content, and its colour follows
 * the light/dark theme.
 */
public final class DividerDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int inset;

    public DividerDrawable(Context context) {
        paint.setColor(ThemeUtils.isDarkTheme(context) ? 0x33FFFFFF : 0x1F000000);
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density * 0.5f));
        inset = ViewStyleUtils.dpToPx(14.0f, context);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float y = b.bottom - paint.getStrokeWidth() / 2f;
        canvas.drawLine(b.left + inset, y, b.right, y, paint);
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
