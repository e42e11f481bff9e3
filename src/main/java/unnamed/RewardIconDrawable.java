/*
 * Paints a badge in its bounds as a rim and a coloured disc with the badge's tag centred on it. A
 * locked badge uses fixed greys instead of its own colour, and alpha and colour filter apply to
 * the single shared paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A badge: a disc in the badge's colour with its tag on it; grey when still locked.
 */
public final class RewardIconDrawable extends Drawable {
    public final RewardItem badge;
    public final boolean locked;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RewardIconDrawable(RewardItem badge, boolean locked) {
        this.badge = badge;
        this.locked = locked;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // The rim is the chosen colour blended with black at 0.35. The disc over it is drawn at
        // 86% of the radius, so a rim 14% of the radius wide shows around it.
        int color = locked ? 0xFFB0B4BC : badge.color;
        paint.setColor(ColorUtil.blend(color, 0.35f, 0xFF000000));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r * 0.86f, paint);
        if (badge.tag != null && !badge.tag.isEmpty()) {
            paint.setColor(locked ? 0xFFEEEFF2 : 0xFFFFFFFF);
            // Tags longer than three characters get a smaller size, 0.55 of the radius instead of
            // 0.75, so they fit across the disc.
            paint.setTextSize(r * (badge.tag.length() > 3 ? 0.55f : 0.75f));
            // Ascent is negative, so subtracting half of ascent plus descent puts the text's
            // visual middle on the centre.
            canvas.drawText(badge.tag, cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return 96;
    }

    @Override
    public int getIntrinsicHeight() {
        return 96;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // The discs leave the square's corners bare, so the drawable is not opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
