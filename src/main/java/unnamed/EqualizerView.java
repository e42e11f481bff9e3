/*
 * Draws 64 vertical bars whose heights follow the peaks of an audio waveform. setWaveform splits
 * the samples into 64 buckets, stores each bucket's peak scaled to the range 0 to 1 and requests a
 * redraw; onDraw spreads the bars across the width, centred vertically, with gradients chosen by
 * the owner's playing state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Draws audio levels as rounded vertical bars.
 */
public final class EqualizerView extends View {

    public final boolean darkMode;
    public final float[] levels = new float[64];
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int barCount = 0;
    /**
     * Starts at -1 so the first onDraw builds the gradients.
     */
    public int lastWidth = -1;
    public LinearGradient accentGradient;
    public LinearGradient alertGradient;
    public LinearGradient glowGradient;
    public LinearGradient fadeGradient;

    public final VoiceChangerView owner;

    public EqualizerView(VoiceChangerView voiceChangerView, ToolActivity activity) {
        super(activity);
        owner = voiceChangerView;
        this.darkMode = ThemeUtils.isDarkTheme(activity);
        activePaint.setColor(activity.getColor(R.color.tg_accent));
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        inactivePaint.setColor(darkMode ? 0x332E8BFF : 0x332A4A9A);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setWaveform(short[] waveform, int length) {
        // Each bucket spans length / 64 samples, at least one: for 6400 samples the step is 100,
        // and bar 3 takes the peak of samples 300 to 399. With fewer than 64 samples, the later
        // bars stay at 0.
        int step = Math.max(1, length / levels.length);
        // max starts at 1 so silence divides by 1 rather than by 0.
        float max = 1f;
        for (int b = 0; b < levels.length; b++) {
            int peak = 0;
            for (int i = b * step; i < Math.min(length, (b + 1) * step); i++) {
                peak = Math.max(peak, Math.abs(waveform[i]));
            }
            levels[b] = peak;
            max = Math.max(max, peak);
        }
        for (int b = 0; b < levels.length; b++) levels[b] /= max;
        barCount = levels.length;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final float barWidth = ((float) getWidth() / levels.length);
        final float centerY = getHeight() / 2f;
        // The four gradients span the full width, so they are rebuilt only when the width changes.
        if (lastWidth != getWidth()) {
            lastWidth = getWidth();
            final int accentColor = getContext().getColor(R.color.tg_accent);
            int[] gradientColors = new int[]{0xFF4FC3F7, accentColor, 0xFFA66BFF};
            accentGradient = new LinearGradient(0, 0, getWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP);
            gradientColors = new int[]{0xFFFF6E8A, 0xFFE53935, 0xFFFF8A65};
            alertGradient = new LinearGradient(0, 0, getWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP);
            gradientColors = new int[]{0x554FC3F7, ColorUtils.withAlpha(accentColor, 0x55), 0x55A66BFF};
            glowGradient = new LinearGradient(0, 0, getWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP);
            gradientColors = new int[]{0x55FF6E8A, 0x55E53935, 0x55FF8A65};
            fadeGradient = new LinearGradient(0, 0, getWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP);
        }
        activePaint.setStrokeWidth(barWidth * 0.6f);
        inactivePaint.setStrokeWidth(barWidth * 0.6f);
        // The glow line is 4 dp wider than the bar, so it stays visible around the bar that is
        // drawn over it.
        glowPaint.setStrokeWidth(barWidth * 0.6f + owner.dp(4.0f));
        // While the owner is playing, bars use the red gradients instead of the accent ones.
        activePaint.setShader(owner.playing ? alertGradient : accentGradient);
        glowPaint.setShader(owner.playing ? fadeGradient : glowGradient);
        for (int b = 0; b < levels.length; b++) {
            final float x = (b * barWidth) + (barWidth / 2f);
            // The square root lifts quiet levels: a level of 0.25 gives a ratio of 0.5, so on a
            // 200 px tall view the half-length is 0.5 × 100 × 0.95 = 47.5 px, and it never drops
            // below 2 dp.
            final float levelRatio = (float) Math.sqrt(levels[b]);
            final float maxRadius = Math.max(owner.dp(2.0f), levelRatio * centerY * 0.95f);
            final boolean hasActive = (barCount > 0 && levels[b] > 0);
            // The glow is drawn first and only in dark mode, so the bar is painted over it.
            if (hasActive && darkMode) {
                canvas.drawLine(x, centerY - maxRadius, x, centerY + maxRadius, glowPaint);
            }
            canvas.drawLine(x, centerY - maxRadius, x, centerY + maxRadius, hasActive ? activePaint : inactivePaint);
        }
    }
}
