/*
 * Draws a rounded horizontal bar whose filled share is fixed when the view is made.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A thin bar filled to fraction (0..1) in the accent colour over a faint track. */
public final class DayBarView extends View {

    public final float fraction;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public DayBarView(float fraction, Context context) {
        super(context);
        // Clamped so out-of-range input draws as empty or full: 1.4 becomes 1.
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        trackPaint.setColor(0x22888888);
        fillPaint.setColor(context.getColor(com.system.launcher.ios14.R.color.tg_accent));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (fraction > 0f) {
            // The fill is at least one height wide, so a tiny share still shows a round cap: width
            // 200, height 8 and fraction 0.01 draw 8 pixels, not 2.
            rect.right = Math.max(getHeight(), getWidth() * fraction);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
