package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

/** Typefaces, paints and text/ring drawing shared by the clock, calendar, battery and weather widgets. */
public final class ClockPaints {

    public static final Typeface regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);

    public static final Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public static final Typeface boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);

    private static final RectF arcRect = new RectF();

    private ClockPaints() {
    }

    /** An anti-aliased text paint with the typeface and colour. */
    public static Paint createPaint(Typeface typeface, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        return paint;
    }

    /**
     * Draws the text at (x, baseline y) with the alignment, at [textSize] or smaller so that it is
     * no wider than [maxWidth].
     */
    public static void drawText(Canvas canvas, CharSequence text, float x, float y, Paint paint, float textSize,
            float maxWidth, Paint.Align align) {
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        float width = paint.measureText(text, 0, text.length());
        if (maxWidth > 0 && width > maxWidth) {
            paint.setTextSize(textSize * maxWidth / width);
        }
        canvas.drawText(text, 0, text.length(), x, y, paint);
    }

    /**
     * A ring of the stroke width around (cx, cy): a faint full track, then [fraction] (0..1) of it in
     * the colour, clockwise from the top.
     */
    public static void drawRing(Canvas canvas, float cx, float cy, float radius, float stroke, float fraction,
            int color, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ColorUtil.withAlpha(0.25f, color));
        canvas.drawCircle(cx, cy, radius, paint);
        float sweep = 360.0f * ColorUtil.clamp01(fraction);
        if (sweep > 0) {
            paint.setColor(color);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcRect, -90.0f, sweep, false, paint);
        }
    }

    /** Runs [action] each time the view is attached to a window, and now if it already is. */
    public static void attach(View view, Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (view.isAttachedToWindow()) {
            action.run();
        }
    }
}
