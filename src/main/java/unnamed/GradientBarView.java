/*
 * Rounded horizontal bar that draws a full-width track and then a fill whose width follows
 * progress, both through RoundedGradientPainter with the gradient picked by colorIndex.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class GradientBarView extends View {
    public static final int[] GRADIENT_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFF7CB342, 0xFF2E7D32};
    public final Paint fillPaint;
    public final RoundedGradientPainter gradientRenderer;
    public final RectF clipRect = new RectF();
    public float progress;
    public int colorIndex;

    public GradientBarView(ToolActivity activity) {
        super(activity);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(ColorUtils.withAlpha(
            activity.getColor(R.color.tg_text_secondary), 0x33));
        gradientRenderer = new RoundedGradientPainter(activity);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both ends fully round.
        float cornerRadius = (float) getHeight() / 2;
        gradientRenderer.updateGradients(0f, getWidth(), colorIndex, false);
        clipRect.set(0f, 0f, getWidth(), getHeight());
        gradientRenderer.drawHighlight(canvas, clipRect, cornerRadius);
        // The fill is never narrower than the height, which keeps a round cap at low progress:
        // width 200, height 20, progress 0.05 gives right 20, not 10.
        clipRect.right = Math.max((float) getHeight(), getWidth() * progress);
        gradientRenderer.draw(canvas, clipRect, cornerRadius);
    }
}
