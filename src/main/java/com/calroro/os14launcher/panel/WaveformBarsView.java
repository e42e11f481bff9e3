/*
 * Draws five vertically centered rounded bars whose heights are view height times barScales times
 * a level. Idle bars sit at level 0.6; while playing, the level comes from two time-based waves
 * and onDraw schedules its own next frame, so animation runs only while playing and shown.
 * setPlaying restarts the time origin on each change.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.MathUtils3;

/** Audio meter of five rounded bars; it animates only while playing. */
public class WaveformBarsView extends View {
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF barRect = new RectF();
    public boolean playing;
    public long startTime;

    /**
     * Height fraction per bar, indexed by bar; needs at least five entries.
     */
    public static final float[] barScales = {.45f,.78f,1f,.7f,.5f};

    public WaveformBarsView(Context c) { this(c, null); }
    public WaveformBarsView(Context c, android.util.AttributeSet a) {
        super(c, a);
        barPaint.setColor(0xFF3C82F6);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setPlaying(boolean p) {
        if (playing == p) return;
        playing = p;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        if (width <= 0 || height <= 0) return;
        int count = 5;
        // Five bars plus four gaps of 0.8 bar width make 8.2 bar widths, so width 82 gives 10px
        // bars and 8px gaps.
        float barWidth = width / 8.2f;
        float gap = barWidth * 0.8f;
        float centerY = height / 2f;
        // Bars never shrink below bar width or 20% of height, whichever is larger.
        float minHeight = Math.max(barWidth, height * .2f);
        // Seconds since the last setPlaying change.
        float time = (SystemClock.uptimeMillis() - startTime) / 1000f;

        for (int index = 0; index < count; index++) {
            float level = 0.6f;
            if (playing) {
                // Both waves map to 0..1, with bar-specific phases so bars move out of step.
                float wave = (float) Math.sin(time * 6.6f + index * .95f) * .5f + .5f;
                float overlap = (float) Math.cos(time * 9.9f - index * .6f) * .5f + .5f;
                level = MathUtils3.chainedMulAdd(overlap, 0.4f, wave * 0.6f, 0.65f, 0.35f);
            }
            float barHeight = Math.max(minHeight, height * barScales[index] * level);
            float left = index * (barWidth + gap);
            barRect.set(left, centerY - barHeight / 2f,
                    left + barWidth, centerY + barHeight / 2f);
            canvas.drawRoundRect(barRect, barWidth / 2f, barWidth / 2f, barPaint);
        }
        // Stops rescheduling once hidden or stopped; a later invalidate restarts drawing.
        if (playing && isShown()) postInvalidateOnAnimation();
    }
}
