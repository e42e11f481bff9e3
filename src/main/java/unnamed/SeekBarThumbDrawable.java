package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A slider thumb: a white knob with an accent ring, size pixels across. */
public final class SeekBarThumbDrawable extends Drawable {

    public final int size;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBarThumbDrawable(Context context, int size) {
        this.size = size;
        fillPaint.setColor(0xFFFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(ViewStyleUtils.getAccentColor(context));
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - ringPaint.getStrokeWidth();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, fillPaint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, ringPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        ringPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
