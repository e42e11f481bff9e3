/*
 * Draws a pill-shaped progress bar. Each frame draws a faint grey track over the full width, then
 * a fill of the same height in the colour held by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** The expenses budget bar: a rounded track filled to progress (0..1, capped) in colour position. */
public final class BudgetProgressView extends View {
    public float progress;
    /** Fill colour. */
    public int position = 0xFF43A047;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BudgetProgressView(Context context) {
        super(context);
        setMinimumHeight(ViewFactory2.dp(8f, context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully round ends at any bar height.
        float h = getHeight(), r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(0x22888888);
        canvas.drawRoundRect(rect, r, r, paint);
        // progress is clamped only when drawing. With a width of 200 px, progress 0.4 fills 80 px,
        // and 1.3 fills the whole 200 px.
        rect.right = getWidth() * Math.max(0f, Math.min(1f, progress));
        paint.setColor(position);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
