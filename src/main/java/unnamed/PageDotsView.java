/*
 * Draws a horizontal row of pageCount page dots centered in the view, the first at full radius and
 * the others at three quarters. The dot at selectedIndex is drawn with the accent color from
 * DisplayUtils, the rest with a light or dark gray chosen by the theme.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

public final class PageDotsView extends View {
    public int pageCount = 4;
    /**
     * −1 matches no index, so no dot is drawn as active until a page is selected.
     */
    public int selectedIndex = -1;
    public final GradientCircleIndicator dotNormal;
    public final GradientCircleIndicator dotFirstNormal;
    public final GradientCircleIndicator dotActive;
    public final GradientCircleIndicator dotFirstActive;

    public PageDotsView(ToolActivity ctx) {
        super(ctx);
        int dayNormal = 0xFFC3CCE0;
        int nightNormal = 0xFF4A5478;
        // The unselected color is fixed at construction from the theme at that moment.
        boolean dark = ThemeUtils.isDarkTheme(ctx);
        int normal = dark ? nightNormal : dayNormal;
        int activeDot = DisplayUtils.accentColor(ctx);
        dotNormal = new GradientCircleIndicator(ctx, normal);
        dotFirstNormal = new GradientCircleIndicator(ctx, normal);
        dotActive = new GradientCircleIndicator(ctx, activeDot);
        dotFirstActive = new GradientCircleIndicator(ctx, activeDot);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // draw dots with the first dot larger
        float h = getHeight();
        float gap = h * 1.3f;
        // Spacing is 1.3 × height unless that would overflow the width; Math.max(1, pageCount)
        // keeps a zero page count from dividing by zero. A 100×20 view with 4 pages gets a gap of
        // min(26, 25) = 25 and r of min(6.4, 9) = 6.4.
        gap = Math.min(gap, (float) getWidth() / Math.max(1, pageCount));
        float r = h * 0.32f;
        r = Math.min(r, gap * 0.36f);
        float left = LayoutMath.scaledSum(gap, (pageCount - 1) / 2f, getWidth() / 2f, 0f);
        for (int i = 0; i < pageCount; i++) {
            float radius = (i == 0) ? r : (r * 0.75f);
            GradientCircleIndicator dot;
            if (i == selectedIndex) {
                dot = (i == 0) ? dotFirstActive : dotActive;
            } else {
                dot = (i == 0) ? dotFirstNormal : dotNormal;
            }
            dot.drawIndicator(canvas, left + i * gap, h / 2f, radius);
        }
    }
}
