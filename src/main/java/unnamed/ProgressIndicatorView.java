/*
 * Draws a rounded-corner animated panel whose figure depends on animationMode, showing the model's
 * remaining seconds in a corner while that count is positive. onSizeChanged prebuilds the clip
 * path, both wave paths and the gradient shaders for the current size and theme. onDraw only reads
 * those objects, changing paint alphas and the shared shader matrix on each frame. Animation time
 * comes from SystemClock.uptimeMillis, not stored state, and further frames are requested only
 * while model.suppressListeners is true.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

// Animated indicator view; the drawing depends on animationMode.
public final class ProgressIndicatorView extends View {

    public final ToolPanelView2 model;
    /**
     * Modes 0, 1 and 7 have their own drawing, 2 to 5 move a dot along a track, and any other
     * value pulses a dot in place. It is read on every onDraw, so a change shows on the next
     * redraw.
     */
    public int animationMode;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The alpha byte of its color still scales the back-wave gradient shader set in onSizeChanged,
     * which it paints over backPath in mode 0.
     */
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Reused scratch objects.
    public final Path spinPath = new Path();
    public final RectF ovalRect = new RectF();

    public final int accentColor = 0xFF26A69A;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint frontGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds a unit-radius gradient at the origin; each draw sizes and places it through
     * shaderMatrix, so one shader serves every glow.
     */
    public final Paint radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path backPath = new Path();
    public final Path frontPath = new Path();
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    /**
     * Set in onSizeChanged and zero until the first size change.
     */
    public float cornerRadius;

    public final Matrix shaderMatrix = new Matrix();

    public ProgressIndicatorView(ToolPanelView2 model, ToolActivity context) {
        super(context);
        this.model = model;

        Paint.Style stroke = Paint.Style.STROKE;
        ringPaint.setStyle(stroke);
        // Stroke widths are converted from dp once, at construction.
        ringPaint.setStrokeWidth(DisplayUtils.dpToPx(2f, context));
        ringPaint.setColor(accentColor);
        innerPaint.setColor(accentColor);

        trackPaint.setStyle(stroke);
        trackPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f, context));
        // Replaced in onSizeChanged by a theme-dependent color.
        trackPaint.setColor(context.getColor(R.color.tg_sheet_cell));

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(context.getColor(R.color.tg_text_primary));
        shadowPaint.setColor(0x3326A69A);

        barPaint.setStyle(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(DisplayUtils.dpToPx(3f, context));
        barPaint.setColor(accentColor);

        ringGlowPaint.setStyle(stroke);
        ringGlowPaint.setStrokeWidth(DisplayUtils.dpToPx(7f, context));
        ringGlowPaint.setColor(accentColor);

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {

        // The theme is read only here, so a theme change shows after the next size change.
        final boolean dark = ThemeUtils.isDarkTheme(getContext());

        cornerRadius = DisplayUtils.dpToPx(16f, getContext());

        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

        int[] bg = dark
                ? new int[]{0xFF0B1B33, 0xFF10324A, 0xFF0E2A3C}
                : new int[]{0xFFE4F1FB, 0xFFEAF7F5, 0xFFF4FBFA};
        // Three colors with no positions are spread evenly down the full height.
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, h, bg, null, Shader.TileMode.CLAMP));

        // Both waves are anchored at 62% of the height. Example: h 1000 puts yBase at 620 and the
        // front wave's left edge at 600.
        final float yBase = h * 0.62f;
        frontPath.reset();
        frontPath.moveTo(0, h);
        frontPath.lineTo(0, yBase - h * 0.02f);
        frontPath.quadTo(w * 0.30f, yBase - h * 0.14f, w * 0.62f, yBase - h * 0.03f);
        frontPath.quadTo(w * 0.85f, yBase + h * 0.02f, w, yBase - h * 0.08f);
        frontPath.lineTo(w, h);
        frontPath.close();

        // The dark theme uses higher alphas at the top of both waves.
        int frontTop = ColorUtils.withAlpha(accentColor, dark ? 64 : 46);
        int frontBot = ColorUtils.withAlpha(accentColor, 10);
        frontGradientPaint.setShader(
                new LinearGradient(0, yBase - h * 0.14f, 0, h, frontTop, frontBot, Shader.TileMode.CLAMP));

        // Back wave.
        backPath.reset();
        backPath.moveTo(0, h);
        backPath.lineTo(0, yBase + h * 0.08f);
        backPath.quadTo(w * 0.25f, yBase - h * 0.06f, w * 0.5f, yBase + h * 0.03f);
        backPath.quadTo(w * 0.75f, yBase + h * 0.10f, w, yBase - h * 0.02f);
        backPath.lineTo(w, h);
        backPath.close();

        int backTop = ColorUtils.withAlpha(accentColor, dark ? 140 : 102);
        int backBot = ColorUtils.withAlpha(accentColor, 20);
        shadowPaint.setShader(
                new LinearGradient(0, yBase - h * 0.06f, 0, h, backTop, backBot, Shader.TileMode.CLAMP));

        // ── Radial Gradient ──
        radialPaint.setShader(new RadialGradient(0, 0, 1,
                new int[]{ColorUtils.withAlpha(accentColor, 179), ColorUtils.withAlpha(accentColor, 64), accentColor & 0x00FFFFFF},
                new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP));
        // Replaces the constructor's track color with one chosen by theme.
        trackPaint.setColor(dark ? 0x40FFFFFF : 0x331A2A5A);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        float w = getWidth(), h = getHeight();
        float cx = w / 2f, cy = h / 2f;
        float size = Math.min(w, h) / 2f;

        final int remaining = model.remainingSeconds();
        final boolean running = remaining > 0;
        // t is seconds in [0, 120) and wraps every two minutes, so a mode whose period does not
        // divide 120 jumps at the wrap.
        float t = ((SystemClock.uptimeMillis() % 120_000L) / 1000f);

        // Clip every mode's drawing to rounded corners.
        canvas.save();
        canvas.clipPath(clipPath);
        // Drawn inside the clip, so the corners outside clipPath stay undrawn.
        canvas.drawRect(bounds, backgroundPaint);

        switch (animationMode) {

            case 0: {
                // Wavy background.
                canvas.drawPath(frontPath, frontGradientPaint);
                canvas.drawPath(backPath, shadowPaint);

                final float horizY = 0.62f * h;
                // The focus sits slightly above the wave line, centered horizontally.
                final float vpX = w * 0.5f, vpY = horizY + (-0.02f) * h;
                float sz = 0.7f * Math.max(w, h);

                // Rings expanding out of the center point.
                float sticks = 4f;
                float grow = 4f;
                // Running gives one ring cycle every 4 s; idle gives about 8.3 s.
                float speed = running ? 0.25f : 0.12f;
                for (int i = 0; i < (int) sticks; i++) {
                    // Rings are a quarter cycle apart. Each ring's radius is sz times (1 - phase),
                    // so it shrinks toward the focus and restarts large. Alpha is 480 times phase
                    // times (1 - phase), which is 0 at both ends and 120 at phase 0.5, with the
                    // halo at 24.
                    float phase = (i / sticks + t * speed) % 1f;
                    float depth = 1f - phase;

                    float lw = sz * depth;
                    int a = (int) (phase * 200f * depth * grow * 0.6f);
                    ringGlowPaint.setAlpha(a / 5);  // soft halo behind the ring
                    canvas.drawCircle(vpX, vpY, lw, ringGlowPaint);
                    ringPaint.setAlpha(a);  // bright core ring

                    canvas.drawCircle(vpX, vpY, lw, ringPaint);
                }

                // Glowing center core.
                innerPaint.setAlpha(255);
                float coreR = DisplayUtils.dpToPx(4f, getContext());

                // Radial bloom
                float rh = DisplayUtils.dpToPx(16f, getContext());
                // Scales the unit gradient up to rh and moves it to the focus; without this the
                // gradient would remain a one-pixel disc at the origin.
                shaderMatrix.setScale(rh, rh);
                shaderMatrix.postTranslate(vpX, vpY);
                radialPaint.getShader().setLocalMatrix(shaderMatrix);
                canvas.drawCircle(vpX, vpY, rh, radialPaint);

                // Bright core dot on top
                canvas.drawCircle(vpX, vpY, coreR, innerPaint);
                break;
            }
            case 1: {
                // A lens-shaped wave that stays open, then closes and reopens.
                float cycle = running ? 1.4f : 3f;
                float k = (t % cycle) / cycle;
                // Each cycle keeps the lens fully open for 80% of its length; then the absolute
                // cosine closes it at k 0.9 and reopens it by k 1. Example: cycle 3 s and t 2.7
                // give k 0.9, a flat line.
                float fill = k < 0.8f ? 1f : (float) Math.abs(Math.cos(((k - 0.8f) / 0.2f) * Math.PI));
                float fillAmp = 0.55f * size * fill;

                float waveHalf = size * 1.3f;
                spinPath.reset();
                spinPath.moveTo(cx - waveHalf, cy);
                // Control points at twice fillAmp put each curve's midpoint exactly fillAmp from
                // the center line, so the lens half-height is 0.55 times size times fill.
                spinPath.quadTo(cx, cy - fillAmp * 2f, cx + waveHalf, cy);
                spinPath.quadTo(cx, cy + fillAmp * 2f, cx - waveHalf, cy);
                canvas.drawPath(spinPath, barPaint);

                // The dot is left out while the lens is nearly closed.
                if (fill > 0.25f) {
                    // Center dot, clipped to the lens.
                    canvas.save();
                    canvas.clipPath(spinPath);
                    canvas.drawCircle(cx, cy, size * 0.32f, innerPaint);
                    canvas.restore();
                }
                break;
            }
            case 7: {
                // Breathing radial glow.
                float pulse = (float) Math.sin(t * 2f * Math.PI / 6.0) * 0.5f + 0.5f;
                radialPaint.setAlpha((int) (120f * pulse + 110f));
                float glowR = (pulse * 0.2f + 0.7f) * size;
                shaderMatrix.setScale(glowR, glowR);
                shaderMatrix.postTranslate(cx, cy);
                radialPaint.getShader().setLocalMatrix(shaderMatrix);
                canvas.drawCircle(cx, cy, glowR, radialPaint);
                // Restored because the other modes share radialPaint and never set its alpha.
                radialPaint.setAlpha(255);
                break;
            }
            default: {
                // A dot moving along a track (circle, figure-eight, horizontal or vertical line),
                // or pulsing in place.
                float rx = w * 0.36f;
                float ry = 0.36f * h;
                // One lap every 5 s while running and every 10 s when idle.
                double angle = t * (running ? 0.2f : 0.1f) * 2f * Math.PI;
                float dot = DisplayUtils.dpToPx(11f, getContext());
                spinPath.reset();
                switch (animationMode) {
                    case 2:
                        // The circle uses ry on both axes, so its radius follows the height alone.
                        ovalRect.set(cx - ry, cy - ry, cx + ry, cy + ry);
                        spinPath.addOval(ovalRect, Path.Direction.CW);
                        // cx and cy are moved to the dot's position, and the glow and dot below
                        // are drawn there.
                        cx += (float) Math.cos(angle) * ry;
                        cy += (float) Math.sin(angle) * ry;
                        break;
                    case 3:
                        // i runs from 0 through 64, giving 65 points; u reaches 2 pi at the end,
                        // so the last point meets the first.
                        for (int i = 0; i <= 64; i++) {
                            double u = i / 64.0 * 2.0 * Math.PI;
                            float px = (float) Math.sin(u) * rx + cx;
                            float py = MathUtil.scaleOffset((float) Math.sin(u * 2.0), ry, 0.6f, cy);
                            if (i == 0) spinPath.moveTo(px, py);
                            else spinPath.lineTo(px, py);
                        }
                        cx += (float) Math.sin(angle) * rx;
                        cy = MathUtil.scaleOffset((float) Math.sin(angle * 2.0), ry, 0.6f, cy);
                        break;
                    case 4:
                        spinPath.moveTo(cx - rx, cy);
                        spinPath.lineTo(cx + rx, cy);
                        cx += (float) Math.sin(angle) * rx;
                        break;
                    case 5:
                        spinPath.moveTo(cx, cy - ry);
                        spinPath.lineTo(cx, cy + ry);
                        cy += (float) Math.sin(angle) * ry;
                        break;
                    default:
                        // spinPath stays empty here, so no track shows and only the dot radius
                        // follows the sine.
                        dot = StringFormatter.lerpScale((float) (Math.sin(angle) * 0.5 + 0.5), 1.8f, 1.2f, dot);
                        break;
                }
                canvas.drawPath(spinPath, trackPaint);
                innerPaint.setAlpha(255);
                // The glow extends to 2.6 times the dot radius.
                float glow = 2.6f * dot;
                shaderMatrix.setScale(glow, glow);
                shaderMatrix.postTranslate(cx, cy);
                radialPaint.getShader().setLocalMatrix(shaderMatrix);
                canvas.drawCircle(cx, cy, glow, radialPaint);
                canvas.drawCircle(cx, cy, dot, innerPaint);
                break;
            }
        }
        // Remaining count in the top-right corner.
        float numSize = Math.min(w, h) * 0.16f;
        textPaint.setTextSize(numSize);
        if (running) {
            textPaint.setAlpha(230);
            // The text is center-aligned, so nx is its center, about one text size in from the
            // right edge.
            float nx = w - textPaint.getTextSize() * 0.9f;
            float ny = textPaint.getTextSize() * 1.05f;
            canvas.drawText(String.valueOf(remaining), nx, ny, textPaint);
        }
        // Pairs with the save at the top and removes the rounded clip.
        canvas.restore();

        // Keep animating while the model flag is set.
        if (model.suppressListeners) {
            postInvalidateOnAnimation();
        }
    }

}
