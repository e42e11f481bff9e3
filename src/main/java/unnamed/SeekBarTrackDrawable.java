package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.system.launcher.ios14.R;

/** A slider track: a thin rounded bar, filled in the accent colour up to the level (0..10000). */
public final class SeekBarTrackDrawable extends Drawable {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final float height;

    public SeekBarTrackDrawable(Context context) {
        height = 4f * context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x33888888);
        fillPaint.setColor(ViewStyleUtils.getAccentColor(context));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float top = bounds.exactCenterY() - height / 2f;
        rect.set(bounds.left, top, bounds.right, top + height);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, trackPaint);
        rect.right = bounds.left + bounds.width() * (getLevel() / 10000f);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, fillPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        fillPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
