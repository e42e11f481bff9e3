/*
 * Base class for brain-game views: it draws pill-shaped answer buttons with fitted, outlined text,
 * draws large glowing labels, and places four answer cells in one or two centred columns.
 * drawButton picks colours from colorType and dark mode, scales and shifts the canvas by the press
 * amount, draws the pill through backgroundRenderer, fits the label with a TextFitter and hands
 * the fitted lines to drawLines. calculateGridRects fills caller-owned rectangles that later serve
 * as the button bounds. resetGame is an empty hook that subclasses override.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

public abstract class GameButtonRenderer extends BrainGameView {
    /**
     * Centre-aligned paint used only by drawLabel; button text goes through the inherited
     * textPaint.
     */
    public final Paint textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameButtonRenderer(GameActivity activity) {
        super(activity);
        textPaint2.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * colorType 1, 2 and 3 pick fixed palettes and any other value uses the default palette. With
     * pressAmount 1 the button shrinks to 95% around its centre and moves down dp(2); with 0 it is
     * drawn unchanged.
     */
    public final void drawButton(Canvas canvas, RectF rect, TextFitter textFitter, String label,
                                 int colorType, float pressAmount, float maxTextSize) {
        boolean mode = isDarkMode();

        int base, textColor;
        switch (colorType) {
            case 1:
                base = -13912461;
                textColor = -1;
                break;
            case 2:
                base = -1750963;
                textColor = -1;
                break;
            case 3:
                base = isDarkMode() ? -13290630 : -1382657;
                textColor = ColorUtil.scaleAlpha(0.7f, getColorCompat(R.color.tg_text_secondary));
                break;
            default:
                base = isDarkMode() ? -14734749 : -1;
                textColor = mode ? -3148033 : getColorCompat(R.color.tg_text_primary);
                break;
        }

        // Capping the radius at half the height turns short buttons into full capsules: a
        // 24dp-tall button gets a 12dp radius instead of 16dp.
        float radius = Math.min(dp(16f), rect.height() / 2f);

        // Saved so that the press scale and translation stay confined to this button; the matching
        // restore is the last step.
        canvas.save();
        float scale = 1f - 0.05f * pressAmount;
        canvas.scale(scale, scale, rect.centerX(), rect.centerY());
        canvas.translate(0, dp(2f) * pressAmount);

        // Glow stays 0 for type 3, and for the default type in light mode.
        int glow = 0;
        if (colorType == 1) {
            glow = ColorUtil.blend(-13912461, 0.4f, -1);
        } else if (colorType == 2) {
            glow = ColorUtil.blend(-1750963, 0.4f, -1);
        } else if (mode && colorType == 0) {
            glow = -13052161;
        }

        backgroundRenderer.drawGlassPill(canvas, rect, radius, base, 0, glow, mode);

        // Text is centred a quarter of the pill's corner radius above the rect's centre.
        float shadowDy = 0.25f * backgroundRenderer.cornerRadius(rect);
        applyTypeface(true);
        // Leaves 10dp of padding on each side and 6dp above and below; the label is fitted to at
        // most 3 lines no larger than maxTextSize.
        float maxW = rect.width() - dp(20f);
        float maxH = rect.height() - dp(12f);
        textFitter.fitText(textPaint, label, maxW, maxH, maxTextSize, 3);
        drawLines(canvas, textFitter, rect.centerX(), rect.centerY() - shadowDy,
                textColor, (mode && colorType == 0) ? textColor : 0);
        applyTypeface(false);
        canvas.restore();
    }

    public final void drawLabel(Canvas canvas, String label, float cx, float cy, float size) {
        // Sizes above 230 are capped, and the glow is drawn 10% larger than the text behind it.
        float actualSize = Math.min(size, 230f);
        float glowSize = actualSize * 1.1f;

        int glowColor = isDarkMode() ? -10492929 : -1;
        float alpha = isDarkMode() ? 0.18f : 0.5f;
        Shapes.drawGlow(cx, cy, glowSize, alpha, glowColor, canvas);

        Paint p = textPaint2;
        p.setTextSize(actualSize);
        p.setColor(-16777216);
        canvas.drawText(label, cx, MathUtils3.baseline(p.descent(), 2.0f, cy, p), p);
    }

    public final void drawLines(Canvas canvas, TextFitter textFitter, float cx, float cy,
                                int strokeColor, int shadowColor) {
        int lineCount = textFitter.lines.size();
        // Lines sit 1.22 times the fitted text size apart, and the starting y places the lineCount
        // - 1 gaps around cy.
        float lineSpacing = textFitter.fittedTextSize * 1.22f;
        float startY = PrefsHelper.centeredStart(lineSpacing, lineCount - 1, 2.0f, cy);

        for (int i = 0; i < lineCount; i++) {
            String line = (String) textFitter.lines.get(i);
            float lineY = i * lineSpacing;
            float textSize = textFitter.fittedTextSize;
            WeatherPage.drawOutlinedText(canvas, textPaint, line, cx, lineY + startY, textSize, strokeColor, shadowColor);
        }
    }

    /** A brain game's full reset (scores, streaks, first round), run from resetBoard; none by default. */
    public void resetGame() {
    }

    /**
     * Always fills exactly four rects, so rects must hold at least four non-null entries. dense
     * gives a 2x2 grid; otherwise the four cells stack in a single column.
     */
    public final void calculateGridRects(RectF bounds, RectF[] rects, boolean dense, float maxCellHeight) {
        float gap = dp(10f);
        int columns = dense ? 2 : 1;
        int rows = (4 + columns - 1) / columns;

        float availableW = (bounds.width() - (columns - 1) * gap) / columns;
        float maxCellWidth = columns == 1 ? dp(560f) : dp(280f);
        float cellWidth = Math.min(availableW, maxCellWidth);

        float minH = dp(44f);
        float availableH = (bounds.height() - (rows - 1) * gap) / rows;
        // The 44dp minimum wins over both the available height and maxCellHeight, so on short
        // bounds the grid can extend past them.
        float cellHeight = Math.max(minH, Math.min(availableH, maxCellHeight));

        float totalW = columns * cellWidth + (columns - 1) * gap;
        float totalH = rows * cellHeight + (rows - 1) * gap;
        // The grid block is centred in bounds, whatever cell size the clamps produce.
        float startX = bounds.centerX() - totalW / 2f;
        float startY = bounds.centerY() - totalH / 2f;

        for (int i = 0; i < 4; i++) {
            float x = PrefsHelper.cellCenter(cellWidth, gap, i % columns, startX);
            float y = PrefsHelper.cellCenter(cellHeight, gap, i / columns, startY);
            rects[i].set(x, y, x + cellWidth, y + cellHeight);
        }
    }
}
