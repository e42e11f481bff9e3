/*
 * One class has two roles, chosen by constructor, and its Object-typed fields are cast differently
 * in each. The no-arg form renders stroked paths: drawTrail smooths stored points into quadratic
 * curves and paints them in one of several styles, or scatters dots through drawDots. The
 * MainActivity form keeps a group's AppGroupEntry list, which indexOfMatch scans and updateCount
 * reports. Calling drawTrail, drawDots, indexOfMatch or updateCount on an instance built for the
 * other role fails with a ClassCastException.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Renders trail paths; also tracks the items of an app group.
 */
public final class TrailRenderer {
    public final Object strokePaint;
    public final Object glowPaint;
    public final Object dotPaint;
    public final Object path;
    /**
     * Starts at -1. In the group role it is the display density for scaleToPx. In the drawing role
     * it is the last blur radius given to glowPaint, so -1 forces the first glow to build its
     * filter.
     */
    public float density = -1;
    /**
     * In the drawing role this is the CLEAR transfer mode for erasing strokes. In the group role
     * it is null until a counter TextView is assigned.
     */
    public Object view;

    /**
     * Group role: strokePaint holds the activity, glowPaint a copy of the item list, dotPaint the
     * checklist's apps, path the host, and density the screen density.
     */
    public TrailRenderer(MainActivity mainActivity, ArrayList list, AppGroupHost sharedPref) {
        dotPaint = new ArrayList<>();
        strokePaint = mainActivity;
        // The list is copied, so later changes to the caller's list do not reach indexOfMatch or
        // updateCount.
        glowPaint = new ArrayList<>(list);
        path = sharedPref;
        density = mainActivity.getResources().getDisplayMetrics().density;
    }

    public TrailRenderer() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        view = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        ((Paint)strokePaint).setStyle(Paint.Style.STROKE);
        ((Paint)strokePaint).setStrokeJoin(Paint.Join.ROUND);
        ((Paint)glowPaint).setStyle(Paint.Style.STROKE);
        ((Paint)glowPaint).setStrokeJoin(Paint.Join.ROUND);
        ((Paint)glowPaint).setStrokeCap(Paint.Cap.ROUND);
    }

    public int scaleToPx(float value) {
        // For example, 16 at density 2.75 gives 44.
        return Math.round(value * density);
    }

    public void drawTrail(Canvas canvas, PathData pathData, float scale) {
        Paint strokePaint = (Paint) this.strokePaint;
        Paint glowPaint = (Paint) this.glowPaint;
        Path path = (Path) this.path;
        // pointCount counts floats in interleaved x,y order, so a value under 2 means there is no
        // full point.
        if (pathData.pointCount < 2) {
            return;
        }
        float strokePx = pathData.strokeWidth * scale;
        float safeStrokePx = Math.max(1f, strokePx);

        if (pathData.lineCap == 3) {
            // Seeding Random with the timestamp gives the same dot pattern on every redraw.
            drawDots(canvas, pathData, 0, pathData.pointCount, scale, new Random(pathData.timestamp));
            return;
        }

        path.reset();
        float[] pT = pathData.points;
        path.moveTo(pT[0] * scale, pT[1] * scale);

    if (pathData.pointCount != 2) {
        // Each interior point is a control point, and the midpoint to the next point is the
        // curve's end. With pointCount 6 (three points), one curve ends midway between points 2
        // and 3, then lineTo reaches point 3.
        for (int i = 2; i + 3 < pathData.pointCount; i += 2) {
            path.quadTo(
                pT[i] * scale,
                pT[i + 1] * scale,
                (pT[i] + pT[i + 2]) / 2f * scale,
                (pT[i + 1] + pT[i + 3]) / 2f * scale);
        }
        path.lineTo(pT[pathData.pointCount - 2] * scale, pT[pathData.pointCount - 1] * scale);
    } else {
        // A single point gets a 0.1 px segment so the path is not empty for the square and glow
        // styles; the other styles draw a circle instead.
        float dotOffset = 0.1f;
        path.lineTo(pT[0] * scale + dotOffset, pT[1] * scale);
    }

        // CLEAR (lineCap 4) erases pixels. The mode is reset at the end because the same paint is
        // used across calls.
        strokePaint.setXfermode(pathData.lineCap == 4 ? (PorterDuffXfermode)view : null);
        strokePaint.setMaskFilter(null);

        if (pathData.lineCap == 1) {
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            strokePaint.setStrokeWidth(safeStrokePx * 1.8f);
            strokePaint.setColor(pathData.color);
            strokePaint.setAlpha(120);
            canvas.drawPath(path, strokePaint);

        } else if (pathData.lineCap == 2) {
            float blurRadius = Math.max(1f, safeStrokePx * 1.2f);
            // A BlurMaskFilter is built only when the radius changes. For example, strokeWidth 5
            // at scale 2 gives safe width 10, radius 12, glow width 22 and inner width 5.5.
            if (blurRadius != density) {
                glowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                density = blurRadius;
            }
            glowPaint.setStrokeWidth(safeStrokePx * 2.2f);
            glowPaint.setColor(pathData.color);
            glowPaint.setAlpha(200);
            canvas.drawPath(path, glowPaint);

            // Lighter inner stroke
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(Math.max(1f, safeStrokePx * 0.55f));
            int color = pathData.color;
            float red = Color.red(color);
            int innerRed = MathUtils3.lerpChannel(255 - Color.red(color), 0.7f, red);
            float green = Color.green(color);
            int innerGreen = MathUtils3.lerpChannel(255 - Color.green(color), 0.7f, green);
            float blue = Color.blue(color);
            // Blue moves 70% of the way to 255: 100 becomes round(155 × 0.7 + 100) = 209. Red and
            // green go through lerpChannel with the same arguments.
            strokePaint.setColor(Color.rgb(innerRed, innerGreen, Math.round((255 - Color.blue(color)) * 0.7f + blue)));
            canvas.drawPath(path, strokePaint);

        } else {
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(safeStrokePx);
            if (pathData.lineCap == 4) { // Erasing stroke
                strokePaint.setColor(Color.BLACK); // Color is ignored by CLEAR
            } else {
                strokePaint.setColor(pathData.color);
            }
        
            if (pathData.pointCount == 2) {
                strokePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pT[0] * scale, pT[1] * scale, safeStrokePx / 2f, strokePaint);
                // The style goes back to STROKE because the same paint draws later paths.
                strokePaint.setStyle(Paint.Style.STROKE);
            } else {
                canvas.drawPath(path, strokePaint);
            }
        }
        strokePaint.setXfermode(null);
    }

    /**
     * Finds the index of the first {@link AppGroupEntry} matching {@code search}.
     *
     * @param search app to match
     * @return index of the matching item, or -1 if none matches.
     */
    public int indexOfMatch(AppDetail search) {
        // In the group role glowPaint holds the AppGroupEntry list.
        ArrayList<AppGroupEntry> items = (ArrayList<AppGroupEntry>) glowPaint;
        int i = 0;
        // A linear scan, where the first matching entry wins when several match.
        for (; i < items.size(); i++) {
            AppGroupEntry item = items.get(i);
            if (item.matches(search)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws random dots along the segments [start..end-1] of the processed points.
     */
    public void drawDots(Canvas canvas, PathData data, int start, int end, float scale, Random rnd) {
        // Each x,y pair from start to end gets its own cluster of dots, centred on the raw point
        // and scaled afterwards.
        Paint paint = (Paint) dotPaint;
        paint.setColor(data.color);

        // Spread radius and count scale with stroke width
        float radius = Math.max(2f, data.strokeWidth * 1.6f);
        // strokeWidth 5 gives radius 8, 14 dots per point and a dot radius of 1.4 × scale.
        int dotsPerSegment = 10 + (int) (data.strokeWidth * 0.8f);

        for (int i = start; i + 1 < end; i = i + 2) {
            float cx = data.points[i];
            float cy = data.points[i + 1];
            for (int d = 0; d < dotsPerSegment; d++) {
                double angle = rnd.nextDouble() * Math.PI * 2.0;
                // Use sqrt for uniform distribution in a disk
                double dist = Math.sqrt(rnd.nextDouble()) * radius;
                double dx = Math.cos(angle) * dist;
                double dy = Math.sin(angle) * dist;
                float dotSizePx = Math.max(1f, (0.8f + data.strokeWidth * 0.12f) * scale);
                canvas.drawCircle(
                    (float) (cx + dx) * scale,
                    (float) (dy + cy) * scale,
                    dotSizePx,
                    paint);
            }
        }
    }

    /**
     * Updates the counter if available.
     */
    public void updateCount() {
        TextView counter = (TextView) view;
        if (counter != null) {
            // Shows the current list size together with 8 through the app_group_count string;
            // nothing happens while view is null.
            counter.setText(((MainActivity) strokePaint)
                .getString(R.string.app_group_count,
                ((ArrayList<AppGroupEntry>) glowPaint).size(), 8));
        }
    }
}
