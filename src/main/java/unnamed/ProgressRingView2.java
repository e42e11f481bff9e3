/*
 * Circular progress indicator with a centred text label. setProgress stores the value and colour,
 * rebuilds the label and content description, and requests a redraw. onDraw then sizes the ring
 * and text from the smaller view side and hands the arc to RingProgressPainter. The compact flag
 * gives a thinner ring and smaller text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.Locale;

public final class ProgressRingView2 extends View {
    public final boolean compact;
    public float progress;
    public int color;
    public final Paint ringPaint;
    public final Paint textPaint;
    public final RingProgressPainter ringDrawer;
    public final RectF ringBounds;
    public String label;

    public ProgressRingView2(Context context, boolean compact) {
        super(context);
        Paint bol = new Paint(1);
        Paint tmp = new Paint(1);
        Paint tab = new Paint(1);
        RectF rad = new RectF();
        this.ringBounds = rad;
        this.label = "";
        this.compact = compact;
        Paint.Style style = Paint.Style.STROKE;
        bol.setStyle(style);
        bol.setColor(context.getColor(R.color.tg_sheet_cell));
        tmp.setStyle(style);
        tmp.setStrokeCap(Paint.Cap.ROUND);
        tab.setTextAlign(Paint.Align.CENTER);
        tab.setColor(context.getColor(R.color.tg_text_primary));
        Typeface typeface = Typeface.create("sans-serif-medium", 0);
        tab.setTypeface(typeface);
        this.ringPaint = tmp;
        this.textPaint = tab;
        this.ringDrawer = new RingProgressPainter(context);
    }

    public final void setProgress(float value, int color) {
        // Negative values are stored as 0; values above 1 are kept here and only capped when
        // drawing.
        this.progress = Math.max(0f, value);
        this.color = color;
        this.ringPaint.setColor(color);
        // The label percentage is capped at 9.99, so 0.5 gives 50 and 12 gives 999.
        int percent = Math.round(Math.min(value, 9.99f) * 100f);
        String format = String.format(Locale.getDefault(), "", Integer.valueOf(percent));
        this.label = format;
        this.setContentDescription(format);
        this.invalidate();
    }

    @Override public final void onDraw(Canvas canvas) {
        float size = Math.min(this.getWidth(), this.getHeight());
        boolean cmpc = this.compact;
        float strokeWidth = size * (cmpc ? 0.09f : 0.13f);
        // The radius is pulled in by half the stroke plus one pixel so the stroke stays inside the
        // view. For a 200 px side, non-compact, the stroke is 26 and the radius 86.
        float radius = size / 2f - (strokeWidth / 2f) - 1f;
        float cx = (float)this.getWidth() / 2f;
        float cy = (float)this.getHeight() / 2f;
        RectF bounds;
        bounds = this.ringBounds;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        RingProgressPainter arc = this.ringDrawer;
        arc.setRing(cx, cy, radius, strokeWidth, this.color);
        float adv = Math.min(1f, this.progress);
        arc.drawProgress(canvas, adv);
        float textSize = size * (cmpc ? 0.2f : 0.26f);
        Paint mp = this.textPaint;
        mp.setTextSize(textSize);
        // Shifting the baseline down by 0.36 of the text size roughly centres the glyphs
        // vertically on the ring centre.
        float baseline = mp.getTextSize() * 0.36f + cy;
        String text = this.label;
        canvas.drawText(text, cx, baseline, mp);
    }
}
