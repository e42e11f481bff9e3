/*
 * Horizontal bar split into equal-width coloured segments, one per colour, clipped to a pill shape
 * and drawn with a round cursor. The cursor's segment is found from the sorted stops array. Its x
 * position is interpolated within that segment, and it is filled with that segment's colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

public final class SegmentedSliderView extends View {

    public final double[] stops;
    public final int[] colors;
    public final double position; // cursor position value

    public final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentedSliderView(Context context, double[] stops, int[] colors, double position) {
        super(context);
        this.stops = stops;
        this.colors = colors;
        this.position = position;

        ringPaint.setColor(context.getColor(R.color.tg_text_primary));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ViewFactory2.dp(3.0f, context));

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float barH = ViewFactory2.dp(8.0f, getContext());
        float barTop = (h - barH) / 2.0f;
        float barBottom = barTop + barH;
        int n = colors.length;
        // Each colour gets the same width, whatever the spacing of its stops.
        float segW = w / n;
        float radius = barH / 2.0f;

        // Draw segments clipped to rounded rect
        canvas.save();
        RectF bgRect = clipRect;
        bgRect.set(0, barTop, w, barBottom);
        Path clipPath = new Path();
        clipPath.addRoundRect(bgRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        for (int i = 0; i < n; i++) {
            segmentPaint.setColor(colors[i]);
            canvas.drawRect(i * segW, barTop, (i + 1) * segW, barBottom, segmentPaint);
        }
        canvas.restore();

        // Locate the segment under the cursor
        int seg = 0;
        // Picks the last segment whose start stop is at or below position. The stops must be
        // ascending and there must be at least as many stops as colours. For stops {0,10,20},
        // three colours and position 15, seg is 1.
        for (int i = 0; i < n - 1; i++) {
            if (position >= stops[i + 1]) seg = i + 1; else break;
        }
        double lo = stops[seg];
        double hi = stops[Math.min(seg + 1, stops.length - 1)];
        // In that example, lo 10 and hi 20 give t = 0.5, so cx = 1.5 × segW. An empty range
        // centres the cursor in its segment.
        double t = (hi > lo) ? Math.min(1.0, Math.max(0.0, (position - lo) / (hi - lo))) : 0.5;
        float cx = (float) ((seg + t) * segW);
        float cy = h / 2.0f;
        float r = cy - ringPaint.getStrokeWidth();

        // Keeps the whole circle, including its stroke, inside the view near either end.
        float cxClamped = Math.max(r + ringPaint.getStrokeWidth(), Math.min(w - r - ringPaint.getStrokeWidth(), cx));
        segmentPaint.setColor(colors[seg]);
        canvas.drawCircle(cxClamped, cy, r, segmentPaint);
        canvas.drawCircle(cxClamped, cy, r, ringPaint);
    }

    public final RectF clipRect = new RectF();

}
