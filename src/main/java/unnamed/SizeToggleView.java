/*
 * Draws the icon-size toggle as an n by n grid of white rounded squares inside a 20 dp box centred
 * in the view. owner converts dp to pixels, and large picks the grid. A change to large shows at
 * the next draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** CustomizePanel's icon-size button: a 2x2 grid when large icons are on, a 3x3 grid when off. */
public final class SizeToggleView extends View {
    public final CustomizePanel owner;
    public boolean large;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();

    public SizeToggleView(CustomizePanel owner, Context context) {
        super(context);
        this.owner = owner;
        setClickable(true);
        setFocusable(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = large ? 2 : 3;
        float size = owner.dp(20);
        float gap = owner.dp(large ? 3 : 2);
        // step is one cell plus one gap. Each cell spans step minus gap, so the grid fills exactly
        // size. Example: n 3, size 60 px, gap 6 px gives step 22 and cells of 16 px, with the last
        // cell ending at 66 - 6 = 60.
        float step = (size + gap) / n;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        float r = step / 4f;
        for (int row = 0; row < n; row++) {
            for (int col = 0; col < n; col++) {
                cell.set(left + col * step, top + row * step, left + col * step + step - gap, top + row * step + step - gap);
                canvas.drawRoundRect(cell, r, r, paint);
            }
        }
    }
}
