/*
 * Circular tempo dial with a 270-degree arc that runs clockwise from bottom-left to bottom-right
 * and fills in proportion to the BPM, which is kept within 30–250. A thumb sits at the end of the
 * arc and the label is drawn in the centre. Touch events go to updateFromTouch, which turns the
 * angle into a BPM, stores it through setBpm and tells the listener only when the value changes.
 * onSizeChanged builds the size-dependent shaders and the thumb indicator that onDraw later uses,
 * so the radius formulas in both methods must stay matched. onMeasure keeps the view square.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class MetronomeDialView extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();

    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Range the dial can show; setBpm clamps every value into it.
     */
    private static final int MIN_BPM = 30;
    private static final int MAX_BPM = 250;
    /**
     * In screen coordinates with y pointing down, 135 degrees is bottom-left and 135+270 = 405,
     * i.e. 45 degrees, is bottom-right, leaving a 90-degree gap at the bottom.
     */
    private static final float ARC_START = 135f;
    private static final float ARC_SWEEP = 270f;

    public int bpm = 100;
    /**
     * Fades by 14% on each drawn frame while above 0.01; the glow alpha scales with it.
     */
    public float glowLevel;
    public boolean pressed;

    public final MetronomeIntConsumer listener;
    public final String bpmLabel;
    
    // Thumb drawn at the end of the progress arc
    public GradientCircleIndicator indicator;

    public MetronomeDialView(ToolActivity context, MetronomeIntConsumer listener) {
        super(context);
        this.listener = listener;
        bpmLabel = context.getString(R.string.tl_metronome_bpm);

        final int accent = context.getColor(R.color.tg_accent);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        final int textColor = context.getColor(R.color.tg_text_primary);
        trackPaint.setColor(textColor);
        
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        
        ringPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);

        glowPaint.setColor(accent);

        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (ThemeUtils.isDarkTheme(context)) {
            textPaint.setShadowLayer(ViewFactory2.dp(10f, context), 0, 0,
                ColorUtils.withAlpha(accent, 140));
        }

        Typeface numeric = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        textPaint.setTypeface(numeric);
        textPaint.setFontFeatureSettings("");

        labelPaint.setColor(context.getColor(R.color.tg_text_secondary));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        setContentDescription(context.getString(R.string.tl_metronome_bpm));
    }

    public void setBpm(int bpm) {
        // Clamps before storing, so setBpm(10) stores 30 and setBpm(400) stores 250. The
        // accessibility text is updated to match.
        this.bpm = Math.max(MIN_BPM, Math.min(MAX_BPM, bpm));
        setContentDescription(this.bpm + " " + bpmLabel);
        invalidate();
    }

    public final void updateFromTouch(float x, float y) {
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        // atan2 with screen y growing downward gives angles that grow clockwise, the same
        // direction as the arc.
        double angle = Math.toDegrees(Math.atan2(y - cy, x - cx));
        // normalize so the arc starts at bottom-left (135deg) and sweeps clockwise
        angle = (angle - ARC_START + 720.0) % 360.0;
        if (angle > ARC_SWEEP) {
            // Angles in the 90-degree gap snap to the nearer arc end. At 300, 300 - 270 = 30 is
            // less than 45, so it becomes 270 (max BPM). At 330 it becomes 0 (min BPM).
            angle = angle - ARC_SWEEP < (360 - ARC_SWEEP) / 2f ? ARC_SWEEP : 0;
        }
        // Linear map from arc angle to BPM: an angle of 135 gives 30 + 0.5 × 220 = 140.
        int newBpm = (int) Math.round(MIN_BPM + (angle / ARC_SWEEP) * (MAX_BPM - MIN_BPM));
        // Repeated move events at the same BPM cause no redraw and no listener call.
        if (newBpm != bpm) {
            setBpm(newBpm);
            listener.accept(bpm);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Geometry here uses the same formulas as onSizeChanged, so the shaders built there line
        // up with the arcs drawn here.
        final float size = Math.min(getWidth(), getHeight());
        final float padding = size * 0.06f;
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        final float radius = size / 2f - padding;

        trackPaint.setStrokeWidth(padding);
        progressPaint.setStrokeWidth(padding * 0.78f);
        shadowPaint.setStrokeWidth(padding * 1.5f);
        
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        
        // 1. Draw Track
        canvas.drawArc(arcRect, ARC_START, ARC_SWEEP, false, trackPaint);

        // For example, bpm 100 gives 70 / 220 ≈ 0.318, so the sweep is about 85.9 degrees.
        final float progress = (bpm - MIN_BPM) / (float) (MAX_BPM - MIN_BPM);
        final float sweep = progress * ARC_SWEEP;
        // At the minimum BPM the sweep is 0. A 0.5-degree stub with round caps still shows a dot
        // where the arc starts.
        final float radialFactor = Math.max(0.5f, sweep); // Ensure at least a tiny bit is drawn

        // 2. Draw Progress Shadow (Bottom Layer)
        canvas.drawArc(arcRect, ARC_START, radialFactor, false, shadowPaint);

        // 3. Draw Progress Color (Top Layer)
        canvas.drawArc(arcRect, ARC_START, radialFactor, false, progressPaint);

        // Inner sphere & ring
        final float innerRadius = radius - padding * 1.6f;
        
        // Outer ring
        canvas.drawCircle(cx, cy, innerRadius + outerPaint.getStrokeWidth(), outerPaint);
        
        // Inner sphere and its ring
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        // The ring is inset by half its stroke so that its outer edge lies on innerRadius.
        canvas.drawCircle(cx, cy, innerRadius - ringPaint.getStrokeWidth() / 2f, ringPaint);

        // Draw Thumb on the edge
        final double angleRad = Math.toRadians(ARC_START + sweep);
        // The thumb centre sits on the arc's centre line at the sweep's end angle.
        float tx = cx + (float) Math.cos(angleRad) * radius;
        float ty = cy + (float) Math.sin(angleRad) * radius;
        
        // The indicator is only created in onSizeChanged, so it is null until the view has a
        // nonzero size.
        if (indicator != null) {
            indicator.drawIndicator(canvas, tx, ty, padding * 0.85f);
        }

        // Each frame multiplies the level by 0.86 and schedules another frame. Starting from 1, it
        // drops below 0.01 after 31 frames and the animation stops.
        if (glowLevel > 0.01f) {
            int glowAlpha = Math.round((pressed ? 110 : 60) * glowLevel);
            glowPaint.setAlpha(glowAlpha);
            canvas.drawCircle(cx, cy, innerRadius, glowPaint);
            glowLevel *= 0.86f;
            postInvalidateOnAnimation();
        }

        textPaint.setTextSize(size * 0.22f);
        canvas.drawText(
            String.format(Locale.getDefault(), "", bpm), cx, cy + padding, textPaint);

        labelPaint.setTextSize(size * 0.07f);
        canvas.drawText(bpmLabel, cx, cy + size * 0.18f, labelPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is capped at 300dp. On tablets the cap is further limited to 36% of the screen
        // height.
        int max = ViewFactory2.dp(300.0f, getContext());
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        
        if (TaskUtils.isTablet(getContext())) {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int tabletMax = Math.round(screenHeight * 0.36f);
            if (max > tabletMax) {
                max = tabletMax;
            }
        }
        
        int width = Math.min(max, availableWidth);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Available height limits the size only when the parent actually constrains it;
        // UNSPECIFIED heights are ignored.
        if (heightMode != View.MeasureSpec.UNSPECIFIED && availableHeight > 0) {
            width = Math.min(width, availableHeight);
        }
        
        // Both dimensions use the same value, so the dial is always square.
        this.setMeasuredDimension(width, width);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gradients depend on the centre and radius, so they are rebuilt on every size change. A
        // zero size skips the rebuild and leaves the previous shaders in place.
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        if (size <= 0) return;

        boolean darkMode = ThemeUtils.isDarkTheme(getContext());
        final int accent = getContext().getColor(R.color.tg_accent);
        final int accentDark = ThemeStyler.getAccentColor(getContext());
        
        final float padding = size * 0.06f;
        final float cx = w / 2f;
        final float cy = h / 2f;
        final float radius = size / 2f - padding;

        // SweepGradient positions count clockwise from 3 o'clock as fractions of a turn. Here
        // 0.375 is 135 degrees, where the arc starts, and 0.9305556 is 335 degrees.
        SweepGradient sweep = new SweepGradient(cx, cy,
            darkMode
                ? new int[] {0xFF2F6BFF, 0xFF2F6BFF, accentDark, accentDark}
                : new int[] {accent,     accent,     accentDark, accentDark},
            new float[] {0f, 0.375f, 0.9305556f, 1f});
        progressPaint.setShader(sweep);
        
        shadowPaint.setShader(sweep);
        // Set after the shader so the shared sweep is drawn fainter under the progress stroke.
        shadowPaint.setAlpha(darkMode ? 70 : 40);

        trackPaint.setShader(new LinearGradient(0, cy - radius, 0, cy + radius,
            darkMode
                ? new int[] {0x40FFFFFF, 0x14FFFFFF}
                : new int[] {0x241A2A5A, 0x141A2A5A},
            null, Shader.TileMode.CLAMP));

        // Must match innerRadius in onDraw; the radial highlight is placed up and left of the
        // centre.
        final float innerRadius = radius - padding * 1.6f;
        final float lx = cx - innerRadius * 0.2f;
        final float ly = cy - innerRadius * 0.35f;
        final float lr = innerRadius * 1.4f;
        innerPaint.setShader(new RadialGradient(lx, ly, lr,
            darkMode
                ? new int[] {0xFF2E3758, 0xFF181E38, 0xFF0D1126}
                : new int[] {0xFFFFFFFF, 0xFFF3F6FC, 0xFFE2E8F4},
            new float[] {0f, 0.55f, 1f}, Shader.TileMode.CLAMP));
            
        // At least 2 pixels, so the ring stays visible on small dials.
        float ringWidth = Math.max(2f, size * 0.012f);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setShader(new LinearGradient(0, cy - innerRadius, 0, cy + innerRadius,
            darkMode
                ? new int[] {0xE6FFFFFF, 0x66B9C6FF, 0x33FFFFFF}
                : new int[] {0xFFFFFFFF, 0xFFC8D2E8, 0xFFFFFFFF},
            null, Shader.TileMode.CLAMP));
            
        outerPaint.setStrokeWidth(size * 0.02f);
        outerPaint.setColor(ColorUtils.withAlpha(accentDark, darkMode ? 64 : 38));
        
        // A new indicator is created on every size change, in the colour for the current theme.
        this.indicator = new GradientCircleIndicator(getContext(), darkMode ? 0xFF7FD8FF : accent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag; the request is released on up
                // or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateFromTouch(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

}
