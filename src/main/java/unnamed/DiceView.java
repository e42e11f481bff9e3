/*
 * Custom view that paints one of two pictures from a shared DiceState. When mode is 0 it draws a
 * round gradient coin labelled heads or tails; otherwise it draws a centered row of square dice,
 * one per entry in values, each with pips for its value. Every gradient is built in coordinates
 * local to a translated canvas, so a shader depends only on the computed size. Shaders are rebuilt
 * only when that size changes, which the three last* fields track.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class DiceView extends View {
    /**
     * Supplies mode, heads, values and dpToPx; it is read on every draw, so changes show on the
     * next draw.
     */
    public final DiceState state;
    public final Paint barFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint diceStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint diceRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint diceShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle reused for every layer of every die face.
     */
    public final RectF tempRect = new RectF();
    public final boolean isDarkTheme;
    /**
     * Sizes the cached shaders were built for. They start at 0, and a size of 0 or less returns
     * before drawing, so the first real draw always builds the shaders.
     */
    public float lastBarSize;
    public float lastDiceSize;
    public float lastRingSize;

    public DiceView(DiceState diceState, ToolActivity toolActivity) {
        super(toolActivity);
        state = diceState;
        // The theme is read once here, so the colors follow the theme the view was created under.
        isDarkTheme = ThemeUtils.isDarkTheme(toolActivity);
        barStrokePaint.setStyle(Paint.Style.STROKE);
        diceRimPaint.setStyle(Paint.Style.STROKE);
        diceStrokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(-10730752);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        // The coin label's shadow has a 1 dp blur and sits 1 dp below the text.
        textPaint.setShadowLayer(diceState.dpToPx(1.0f), 0.0f, diceState.dpToPx(1.0f), -2130709564);
    }

    /**
     * Moves the origin to the pip center, where ringPaint's radial gradient is anchored, so every
     * pip gets the same highlight.
     */
    public final void drawDot(Canvas canvas, float x, float y, float radius) {
        canvas.save();
        canvas.translate(x, y);
        canvas.drawCircle(0.0f, 0.0f, radius, ringPaint);
        canvas.restore();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        if (this.state.mode == 0) {
            // Coin radius is 30% of the shorter side, e.g. 0.3 × 300 = 90 for a 400×300 view; the
            // halo then reaches 1.45 × 90 = 130.5.
            float radius = Math.min(viewWidth, viewHeight) * 0.3f;
            if (radius <= 0.0f) {
                return;
            }
            // Coin shaders are built around the origin because the canvas is translated to the
            // view center before drawing; the fill's highlight sits up and to the left of center.
            if (radius != this.lastDiceSize) {
                this.lastDiceSize = radius;
                float negRadius = -radius;
                this.dicePaint.setShader(new RadialGradient(negRadius * 0.35f, 0.4f * negRadius, radius * 1.6f, new int[]{-3656, -14034, -2518502, -7382520}, new float[]{0.0f, 0.35f, 0.75f, 1.0f}, Shader.TileMode.CLAMP));
                this.diceStrokePaint.setStrokeWidth(radius * 0.06f);
                this.diceStrokePaint.setShader(new LinearGradient(0.0f, negRadius, 0.0f, radius, -2871, -6659064, Shader.TileMode.CLAMP));
                this.diceRimPaint.setStrokeWidth(Math.max(1.0f, radius * 0.025f));
                Paint paint = this.diceRimPaint;
                float shadeRadius = 1.45f * radius;
                paint.setColor(-2130710088);
                int shadeColor;
                if (this.isDarkTheme) {
                    shadeColor = 1728037632;
                } else {
                    shadeColor = 872394752;
                }
                // The halo keeps its theme color out to 68% of its radius, then blends into the
                // last color by its edge.
                this.diceShadePaint.setShader(new RadialGradient(0.0f, 0.0f, shadeRadius, new int[]{shadeColor, shadeColor, 16761600}, new float[]{0.0f, 0.68f, 1.0f}, Shader.TileMode.CLAMP));
                // The font is applied only in this block, so it is set on the first draw and again
                // whenever the radius changes.
                AppFont.applyToPaint(getContext(), this.textPaint);
            }
            canvas.save();
            float centerX = viewWidth / 2.0f;
            float centerY = viewHeight / 2.0f;
            canvas.translate(centerX, centerY);
            canvas.drawCircle(0.0f, 0.0f, radius * 1.45f, this.diceShadePaint);
            canvas.drawCircle(0.0f, 0.0f, radius, this.dicePaint);
            canvas.drawCircle(0.0f, 0.0f, radius * 0.97f, this.diceStrokePaint);
            canvas.drawCircle(0.0f, 0.0f, radius * 0.8f, this.diceRimPaint);
            canvas.restore();
            // Label size follows the radius, e.g. 0.45 × 90 = 40.5 px, and the baseline drops by a
            // third of that size so the text sits near the vertical center.
            this.textPaint.setTextSize(radius * 0.45f);
            canvas.drawText(getContext().getString(this.state.heads ? R.string.tool_dice_heads : R.string.tool_dice_tails), centerX, centerY + (this.textPaint.getTextSize() / 3.0f), this.textPaint);
            return;
        }
        int length = this.state.values.length;
        // Die size fits length dice plus spacing across the width, but is at most half the height;
        // e.g. two dice in a 1000×600 view give min(1000 / 2.6 ≈ 384.6, 300) = 300.
        float size = Math.min(viewWidth / (((float) length) + 0.6f), viewHeight * 0.5f);
        if (size <= 0.0f) {
            return;
        }
        // The same caching rule as the coin: shaders are in each die's local coordinates, so they
        // depend only on size.
        if (size != this.lastBarSize) {
            this.lastBarSize = size;
            int[] fillColors;
            float[] fillPositions;
            if (this.isDarkTheme) {
                fillColors = new int[]{-11905928, -14275256, -15459792};
                fillPositions = new float[]{0.0f, 0.55f, 1.0f};
            } else {
                fillColors = new int[]{-1, -788998, -2301202};
                fillPositions = new float[]{0.0f, 0.55f, 1.0f};
            }
            this.barFillPaint.setShader(new LinearGradient(0.0f, 0.0f, size * 0.35f, size, fillColors, fillPositions, Shader.TileMode.CLAMP));
            this.barColorPaint.setColor(this.isDarkTheme ? -16052450 : -4603181);
            float shadowHeight = 0.5f * size;
            this.barShadowPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, shadowHeight, this.isDarkTheme ? 1308622847 : -1711276033, 16777215, Shader.TileMode.CLAMP));
            this.barStrokePaint.setStrokeWidth(Math.max(1.0f, size * 0.012f));
            Paint strokePaint = this.barStrokePaint;
            strokePaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, size, this.isDarkTheme ? -1929379841 : -1, this.isDarkTheme ? 452984831 : 1293560410, Shader.TileMode.CLAMP));
            this.barGlowPaint.setShader(new RadialGradient(0.0f, 0.0f, size * 0.55f, new int[]{this.isDarkTheme ? -2147483648 : 1075456602, 0}, null, Shader.TileMode.CLAMP));
        }
        // With size 300 the gap is 60, corners round by 54, the base shows 21 px below the face,
        // and the floor glow has radius 165.
        float gap = 0.2f * size;
        // The start x comes from MathUtil.centerStart, given the length − 1 gaps, the width left
        // after the dice, and a divisor of 2.
        float startX = MathUtil.centerStart(length - 1, gap, viewWidth - (((float) length) * size), 2.0f);
        float top = (viewHeight - size) / 2.0f;
        float corner = 0.18f * size;
        float glowRadius = 0.55f * size;
        float depth = 0.07f * size;
        // Each die is drawn back to front: floor glow, base, face, gloss, outline, then pips.
        for (int index = 0; index < length; index++) {
            float left = startX + ((size + gap) * ((float) index));
            canvas.save();
            // The glow is centered under the die, 1.6 × depth below its face, and squashed to 22%
            // of its height into a flat ellipse.
            canvas.translate(left + (size / 2.0f), top + size + (depth * 1.6f));
            canvas.scale(1.0f, 0.22f);
            canvas.drawCircle(0.0f, 0.0f, glowRadius, this.barGlowPaint);
            canvas.restore();
            canvas.save();
            canvas.translate(left, top);
            RectF rectF = this.tempRect;
            // This copy is shifted down by depth, so its lower edge shows below the face as the
            // side of the die.
            rectF.set(0.0f, depth, size, depth + size);
            canvas.drawRoundRect(rectF, corner, corner, this.barColorPaint);
            rectF.set(0.0f, 0.0f, size, size);
            canvas.drawRoundRect(rectF, corner, corner, this.barFillPaint);
            // The gloss spans from 4% to 55% of the face height; glowRadius (0.55 × size) is
            // reused as its bottom edge.
            rectF.set(size * 0.06f, size * 0.04f, size * 0.94f, glowRadius);
            canvas.drawRoundRect(rectF, corner * 0.8f, corner * 0.8f, this.barShadowPaint);
            rectF.set(0.0f, 0.0f, size, size);
            canvas.drawRoundRect(rectF, corner, corner, this.barStrokePaint);
            int value = this.state.values[index];
            // Pips are 9% of the face width, e.g. 27 px for size 300; the pip shader has its own
            // cache in lastRingSize.
            float dotRadius = rectF.width() * 0.09f;
            if (dotRadius != this.lastRingSize) {
                this.lastRingSize = dotRadius;
                float negDotRadius = -dotRadius;
                this.ringPaint.setShader(new RadialGradient(negDotRadius * 0.3f, 0.35f * negDotRadius, dotRadius * 1.3f, this.isDarkTheme ? new int[]{-1, -1446152, -5655348} : new int[]{-11116422, -15064256, -16117982}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
            }
            float dotLeft = MathUtils3.fractionOfWidth(rectF, 0.25f, rectF.left);
            float centerX = rectF.centerX();
            // The right and bottom pip lines sit a quarter of the side in from the far edge, e.g.
            // 225 for size 300, mirroring the left and top ones.
            float dotRight = rectF.right - (rectF.width() * 0.25f);
            float dotTop = MathUtils3.heightFraction(rectF, 0.25f, rectF.top);
            float centerY = rectF.centerY();
            float dotBottom = rectF.bottom - (rectF.height() * 0.25f);
            // pip layout: odd values get the center pip, higher values add corner and side pips
            if (value % 2 == 1) {
                drawDot(canvas, centerX, centerY, dotRadius);
            }
            if (value >= 2) {
                drawDot(canvas, dotLeft, dotTop, dotRadius);
                drawDot(canvas, dotRight, dotBottom, dotRadius);
            }
            if (value >= 4) {
                drawDot(canvas, dotRight, dotTop, dotRadius);
                drawDot(canvas, dotLeft, dotBottom, dotRadius);
            }
            // Worked counts: 5 draws the center pip plus four corners; 6 draws four corners plus
            // two side pips; 0 draws none.
            if (value == 6) {
                drawDot(canvas, dotLeft, centerY, dotRadius);
                drawDot(canvas, dotRight, centerY, dotRadius);
            }
            canvas.restore();
        }
    }
}
