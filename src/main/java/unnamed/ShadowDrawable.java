package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A white rounded card with a soft drop shadow: the card is inset by inset on every side, the
 * shadow is blurred by shadowRadius, moved down by offsetY and widened by spread. Needs a software
 * layer to show the shadow.
 */
public final class ShadowDrawable extends Drawable {
    private final float spread;
    private final float shadowRadius;
    private final float offsetY;
    private final float cornerRadius;
    private final float inset;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShadowDrawable(float spread, float shadowRadius, float offsetY, float cornerRadius, int shadowColor, float inset) {
        this.spread = spread;
        this.shadowRadius = shadowRadius;
        this.offsetY = offsetY;
        this.cornerRadius = cornerRadius;
        this.inset = inset;
        shadowPaint.setColor(0xFFFFFFFF);
        shadowPaint.setShadowLayer(shadowRadius, 0f, offsetY, shadowColor);
        cardPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        rect.inset(inset, inset);
        RectF shadowRect = new RectF(rect);
        shadowRect.inset(-spread, -spread);
        canvas.drawRoundRect(shadowRect, cornerRadius + spread, cornerRadius + spread, shadowPaint);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, cardPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        cardPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        cardPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
