/*
 * Draws one of two tilt indicators chosen by metrics.circularMode: a round dial whose knob moves
 * with tiltX and tiltY, or a pill-shaped track whose oval thumb slides with tiltHorizontal. The
 * constructor fixes stroke styles, widths and colors that do not depend on size. onSizeChanged
 * computes every dimension and rebuilds the size-dependent gradient shaders. onDraw only positions
 * and paints with the prepared paints, and returns early until dialRadius has been set.
 * metrics.isLevel picks the "on" paints built from accentColor over the "off" paints built from
 * baseColor, or from white for the thumb. Paints and rectangles are reused, so onDraw itself
 * creates no objects.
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

public final class ToggleView extends View {
    /**
     * Read on every frame for tilt values, isLevel, circularMode and dp sizes, so a change takes
     * effect on the next draw.
     */
    public final ToggleStyle metrics;
    public final boolean dark;
    /**
     * accentColor comes from R.color.tg_tool_good and feeds the level ("on") paints. baseColor
     * comes from ViewStyleUtils.getAccentColor and feeds the "off" knob and the outer target ring.
     */
    public final int accentColor;
    public final int baseColor;

    // Dial face
    public final Paint faceFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bezelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Dial-specific
    public final Paint knobFillOn = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobFillOff = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobGlowOn = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobGlowOff = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 0 until onSizeChanged runs, and onDraw uses that 0 as its "not laid out yet" guard.
     */
    public float dialRadius;
    public float knobRadius;

    // Toggle-specific
    public final Paint pillTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pillHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pillShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pillEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pillEdgeGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbFillOn = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbFillOff = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float pillHalfWidth;
    public float pillHeight;
    /**
     * A scratch rectangle that onDraw sets again before each shape it draws, for the track,
     * highlight, outline and both caps.
     */
    public final RectF pillRect = new RectF();
    /**
     * Centered on the origin, so its right edge equals half the thumb width, which onDraw uses as
     * thumbW.
     */
    public final RectF thumbBounds = new RectF();

    public ToggleView(ToggleStyle metrics, ToolActivity context) {
        super(context);
        this.metrics = metrics;
        this.dark = ThemeUtils.isDarkTheme(context);
        accentColor = context.getColor(R.color.tg_tool_good);
        baseColor = ViewStyleUtils.getAccentColor(context);

        Paint[] outlinePaints = {ringPaint, bezelPaint, outerRingPaint, tickPaint, pillShadowPaint, pillEdgeGlowPaint};
        // These six paints draw outlines. The others keep Paint's default FILL style.
        for (Paint paint : outlinePaints) {
            paint.setStyle(Paint.Style.STROKE);
        }

        outerRingPaint.setStrokeWidth(metrics.dp(2.0f));
        outerRingPaint.setColor(ColorUtils.withAlpha(baseColor, dark ? 153 : 128));
        tickPaint.setStrokeWidth(metrics.dp(1.0f));
        tickPaint.setColor(dark ? 0x2EFFFFFF : 0x291A2A5A);
        crossPaint.setStrokeWidth(metrics.dp(1.0f));
        crossPaint.setColor(dark ? 0x26FFFFFF : 0x241A2A5A);
        indicatorPaint.setStrokeWidth(metrics.dp(2.0f));
        indicatorPaint.setColor(dark ? 0xB3FFFFFF : 0x99FFFFFF);

        // ringPaint gets only its width here; its color comes from the gradient built in
        // onSizeChanged.
        ringPaint.setStrokeWidth(metrics.dp(1.5f));
        pillShadowPaint.setStrokeWidth(metrics.dp(1.5f));
        pillEdgeGlowPaint.setStrokeWidth(metrics.dp(1.0f));
        pillEdgeGlowPaint.setColor(dark ? 0x40FFFFFF : 0x4D1A2A5A);
    }

    /**
     * The gradient is placed relative to the origin, so the thumb must be drawn after a canvas
     * translate. For half sizes 22 × 12, the center sits at (-4.4, -5.4) with radius 24.2, so the
     * bright spot lies up and to the left.
     */
    public static void applyGlow(Paint paint, int color, float halfWidth, float halfHeight) {
        // Off-center highlight fading from near-white through a lightened tint to the color.
        paint.setShader(new RadialGradient(-halfWidth * 0.20f,
                -halfHeight * 0.45f,
                halfWidth * 1.10f,
                new int[]{
                        0xF2FFFFFF,
                        ColorUtils.withAlpha(ColorUtil.blend(color, 0.5f, 0xFFFFFFFF), 204),
                        ColorUtils.withAlpha(color, 102)},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP));
    }

    /**
     * Both gradients are centered on the origin to match the translated knob drawing in onDraw.
     * The glow radius of 1.9 × radius equals the glow circle drawn there, so the fade ends exactly
     * at that circle's edge.
     */
    public final void applyKnobShaders(Paint fill, Paint glow, int baseColor, float radius) {
        fill.setShader(new RadialGradient(-radius * 0.35f,
                -radius * 0.40f,
                radius * 1.5f,
                new int[]{
                        ColorUtil.blend(baseColor, 0.65f, 0xFFFFFFFF),
                        baseColor,
                        ColorUtil.blend(baseColor, 0.45f, 0xFF050A20)},
                new float[]{0f, 0.45f, 1f},
                Shader.TileMode.CLAMP));

        int glowInner = ColorUtils.withAlpha(baseColor, dark ? 115 : 64);
        // baseColor & 0x00FFFFFF keeps the RGB and clears alpha, so the glow fades to a fully
        // transparent version of its own color.
        glow.setShader(new RadialGradient(0f, 0f, radius * 1.9f,
                new int[]{glowInner, glowInner, baseColor & 0x00FFFFFF},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (dialRadius <= 0f) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        if (metrics.circularMode) {
            // Base fill
            canvas.drawCircle(cx, cy, dialRadius, faceFill);

            // Inner bezel
            canvas.drawCircle(cx, cy, dialRadius - metrics.dp(5.0f), bezelPaint);
            canvas.drawCircle(cx, cy, dialRadius, ringPaint);

            // Graduation rings + cardinal ticks
            canvas.drawCircle(cx, cy, dialRadius * 0.66f, tickPaint);
            canvas.drawCircle(cx, cy, dialRadius * 0.33f, tickPaint);
            float crossLen = dialRadius;
            canvas.drawLine(cx - crossLen, cy, cx + crossLen, cy, crossPaint);
            canvas.drawLine(cx, cy - crossLen, cx, cy + crossLen, crossPaint);

            // Center target ring
            canvas.drawCircle(cx, cy, knobRadius * 1.25f, outerRingPaint);

            // Position the knob based on the current tilt, kept inside the dial
            float dialMax = dialRadius - knobRadius;
            // tiltX / 30 is clamped to [-1, 1] and scaled by dialMax, so a tiltX of 15 moves the
            // knob half way and 45 pins it at the rim. The Y value from MathUtil.fitHeight is
            // negated so that screen y grows downward.
            float knobX = Math.max(-1f, Math.min(1f, metrics.tiltX / 30f)) * dialMax;
            float knobY = -MathUtil.fitHeight(metrics.tiltY, 30f, 1f, -1f) * dialMax;
            double len = Math.hypot(knobX, knobY);
            // The clamp is per axis, so a corner value can leave the dial. For example, with
            // dialMax 100, knobX and knobY of 100 give len 141.4; scaling by 0.707 pulls the knob
            // back to (70.7, 70.7) on the circle.
            if (len > dialMax) {
                double scale = dialMax / len;
                knobX = (float) (knobX * scale);
                knobY = (float) (knobY * scale);
            }
            // The translate lines the knob up with its origin-centered shaders, and restore undoes
            // it for later drawing.
            canvas.save();
            canvas.translate(cx + knobX, cy + knobY);
            canvas.drawCircle(0, 0, knobRadius * 1.9f, metrics.isLevel ? knobGlowOn : knobGlowOff);
            canvas.drawCircle(0, 0, knobRadius, metrics.isLevel ? knobFillOn : knobFillOff);
            // Small specular highlight on the knob
            canvas.drawCircle(-knobRadius * 0.38f, -knobRadius * 0.42f, knobRadius * 0.20f, knobCenterPaint);
            canvas.restore();
        } else {
            float pillTop = cy - pillHeight / 2f;
            float pillBottom = cy + pillHeight / 2f;

            // Track base
            pillRect.set(cx - pillHalfWidth, pillTop, cx + pillHalfWidth, pillBottom);
            canvas.drawRoundRect(pillRect, pillHeight / 2f, pillHeight / 2f, pillTrackPaint);

            // Thumb slides left <-> right with the tilt
            float thumbW = thumbBounds.right;
            float dir = MathUtil.fitHeight(metrics.tiltHorizontal, 30f, 1f, -1f);
            float thumbMax = Math.max(0f, pillHalfWidth - pillHeight * 0.45f - thumbW);
            float thumbShift = dir * thumbMax;
            canvas.save();
            // The thumb is raised by 12% of the track height above center.
            canvas.translate(cx + thumbShift, cy - pillHeight * 0.12f);
            canvas.drawOval(thumbBounds, metrics.isLevel ? thumbFillOn : thumbFillOff);
            canvas.restore();

            // Vertical separator notches
            canvas.drawLine(cx - pillHeight * 0.7f, pillTop + metrics.dp(6.0f), cx - pillHeight * 0.7f, pillBottom - metrics.dp(6.0f), indicatorPaint);
            canvas.drawLine(cx + pillHeight * 0.7f, pillTop + metrics.dp(6.0f), cx + pillHeight * 0.7f, pillBottom - metrics.dp(6.0f), indicatorPaint);

            // Top highlight band
            pillRect.set(cx - pillHalfWidth + pillHeight * 0.2f,
                    pillTop + metrics.dp(5.0f),
                    cx + pillHalfWidth - pillHeight * 0.2f,
                    pillTop + pillHeight * 0.38f);
            canvas.drawRoundRect(pillRect, pillHeight * 0.2f, pillHeight * 0.2f, pillHighlightPaint);
            pillRect.set(cx - pillHalfWidth, pillTop, cx + pillHalfWidth, pillBottom);
            canvas.drawRoundRect(pillRect, pillHeight / 2f, pillHeight / 2f, pillShadowPaint);

            // End caps on both sides of the track
            pillRect.set(cx - pillHalfWidth - metrics.dp(4.0f),
                    pillTop - metrics.dp(6.0f),
                    cx - pillHalfWidth + pillHeight * 0.45f,
                    pillBottom + metrics.dp(6.0f));
            canvas.drawRoundRect(pillRect, metrics.dp(10.0f), metrics.dp(10.0f), pillEdgePaint);
            // The same cap shape is filled with the edge gradient first, then outlined with the
            // glow stroke.
            canvas.drawRoundRect(pillRect, metrics.dp(10.0f), metrics.dp(10.0f), pillEdgeGlowPaint);

            pillRect.set(cx + pillHalfWidth - pillHeight * 0.45f,
                    pillTop - metrics.dp(6.0f),
                    cx + pillHalfWidth + metrics.dp(4.0f),
                    pillBottom + metrics.dp(6.0f));
            canvas.drawRoundRect(pillRect, metrics.dp(10.0f), metrics.dp(10.0f), pillEdgePaint);
            canvas.drawRoundRect(pillRect, metrics.dp(10.0f), metrics.dp(10.0f), pillEdgeGlowPaint);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        float cx = width / 2f;
        float cy = height / 2f;

        // dialRadius is the smaller half-dimension less metrics.dp(12), never below
        // metrics.dp(24). The knob is 16% of it, so a dialRadius of 80 gives a knobRadius of 12.8.
        dialRadius = Math.max(metrics.dp(24.0f), Math.min(cx, cy) - metrics.dp(12.0f));
        knobRadius = dialRadius * 0.16f;

        // Dial's body: lifted center with a subtle highlight-to-shadow falloff.
        faceFill.setShader(new RadialGradient(cx,
                cy - dialRadius * 0.35f,
                dialRadius * 1.45f,
                new int[]{
                        dark ? 0x4D2E4A8F : 0xFFFFFFFF,
                        dark ? 0x33121A3A : 0xF2F3F6FC,
                        dark ? 0x59060A18 : 0xE6DCE3F0},
                new float[]{0f, 0.60f, 1f},
                Shader.TileMode.CLAMP));

        // Both the ring and bezel gradients run vertically from the dial's top to its bottom. They
        // must be rebuilt here because they depend on cy and dialRadius.
        ringPaint.setShader(new LinearGradient(0, cy - dialRadius, 0, cy + dialRadius,
                dark ? 0x80FFFFFF : 0xFFFFFFFF,
                dark ? 0x14FFFFFF : 0x401A2A5A,
                Shader.TileMode.CLAMP));

        // Inner rim shade, fading out towards the bottom
        bezelPaint.setStrokeWidth(metrics.dp(10.0f));
        bezelPaint.setShader(new LinearGradient(0, cy - dialRadius, 0, cy + dialRadius,
                new int[]{
                        dark ? 0x59000000 : 0x1F1A2A5A,
                        0x00000000,
                        0x00000000},
                new float[]{0f, 0.35f, 1f},
                Shader.TileMode.CLAMP));

        // Shaded knob so it reads like a physical puck.
        applyKnobShaders(knobFillOn, knobGlowOn, accentColor, knobRadius);
        applyKnobShaders(knobFillOff, knobGlowOff, baseColor, knobRadius);
        knobCenterPaint.setColor(0xB3FFFFFF);

        // The inner max asks for at least metrics.dp(150) even on a short view. The min then caps
        // that at cx − metrics.dp(16) so the track fits the width, and the outer max keeps it from
        // dropping below metrics.dp(40).
        pillHalfWidth = Math.max(metrics.dp(40.0f), Math.min(cx - metrics.dp(16.0f), Math.max(Math.min(width, height) / 2f - metrics.dp(16.0f), metrics.dp(150.0f))));
        // pillHeight is height − metrics.dp(24), held between metrics.dp(24) and metrics.dp(56).
        pillHeight = Math.max(metrics.dp(24.0f), Math.min(metrics.dp(56.0f), height - metrics.dp(24.0f)));

        // Track gradients: base, top highlight, outline and end caps.
        float pillTop = cy - pillHeight / 2f;
        float pillBottom = cy + pillHeight / 2f;
        int[] trackColors = dark
                ? new int[]{0xFF2B6FA8, 0xFF1A9BDB, 0xFF0F4E8A, 0xFF0A2A55}
                : new int[]{0xFFD8F0FF, 0xFF9AD6FF, 0xFF6CB8F0, 0xFFA9D8F8};
        // x stays fixed at 0, so every track gradient runs vertically, from pillTop to pillBottom
        // in view coordinates.
        pillTrackPaint.setShader(new LinearGradient(0, pillTop, 0, pillBottom, trackColors,
                new float[]{0f, 0.35f, 0.75f, 1f}, Shader.TileMode.CLAMP));
        pillHighlightPaint.setShader(new LinearGradient(0, pillTop, 0, pillTop + pillHeight * 0.4f,
                0xB3FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        pillShadowPaint.setShader(new LinearGradient(0, pillTop, 0, pillBottom,
                0xCCFFFFFF, dark ? 0x334FD8FF : 0x661A2A5A, Shader.TileMode.CLAMP));
        // This gradient spans the caps' full height, metrics.dp(6) beyond the track at each end.
        pillEdgePaint.setShader(new LinearGradient(0, pillTop - metrics.dp(6.0f), 0, pillBottom + metrics.dp(6.0f),
                new int[]{
                        0xFFEEF2F8,
                        0xFF9AA4B6,
                        0xFFD9DFE9,
                        0xFF6E788C,
                        0xFFB8C0CE},
                new float[]{0f, 0.3f, 0.5f, 0.8f, 1f},
                Shader.TileMode.CLAMP));

        // Thumb is an oval centered on the origin.
        thumbBounds.set(-pillHeight * 0.55f, -pillHeight * 0.30f, pillHeight * 0.55f, pillHeight * 0.30f);
        applyGlow(thumbFillOn, accentColor, pillHeight * 0.55f, pillHeight * 0.30f);
        applyGlow(thumbFillOff, 0xFFFFFFFF, pillHeight * 0.55f, pillHeight * 0.30f);
    }
}
