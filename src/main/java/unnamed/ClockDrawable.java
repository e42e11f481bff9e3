/*
 * Paints a rounded dark card with the current time and date. Both strings are formatted anew on
 * each draw call, so the text is only as current as the last redraw; nothing here schedules a
 * redraw. Every size is derived from the bounds, so the preview scales to any box it is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import java.util.Date;

/** A live preview of the digital clock widget: the current time and date on a dark card. */
public final class ClockDrawable extends Drawable {
    public final Context context;
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockDrawable(Context context) {
        this.context = context;
        cardPaint.setColor(0xFF1C1C1E);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setFakeBoldText(true);
        datePaint.setColor(0xFFAEAEB2);
        datePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The corner radius is 18 % of the shorter side; for example, a 400 by 500 px card gets 72
        // px corners.
        float radius = Math.min(b.width(), b.height()) * 0.18f;
        canvas.drawRoundRect(new RectF(b), radius, radius, cardPaint);
        Date now = new Date();
        // The time follows the device's 12/24-hour setting. The date always uses a fixed
        // abbreviated weekday, day and month pattern.
        String time = DateFormat.getTimeFormat(context).format(now);
        String date = DateFormat.format("EEE d MMM", now).toString();
        // Text sizes scale with the height. At 400 px high the time is 120 px and the date 48 px,
        // with their baselines 32 px and 112 px below the centre.
        timePaint.setTextSize(b.height() * 0.3f);
        datePaint.setTextSize(b.height() * 0.12f);
        canvas.drawText(time, b.exactCenterX(), b.exactCenterY() + b.height() * 0.08f, timePaint);
        canvas.drawText(date, b.exactCenterX(), b.exactCenterY() + b.height() * 0.28f, datePaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is 160 dp square in pixels, for example 480 px at density 3.
        return Math.round(160 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(160 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAlpha(int alpha) {
        cardPaint.setAlpha(alpha);
        timePaint.setAlpha(alpha);
        datePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the time text takes the colour filter; the card and the date keep their own
        // colours.
        timePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
