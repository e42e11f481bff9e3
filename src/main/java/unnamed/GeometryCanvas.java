/*
 * Plots a small 2D figure: a closed polygon built from flattened points and/or an ellipse, plus
 * vectors, dashed lines, segment labels and free labels added as items. Each add call or setPoints
 * stores data and invalidates, and onDraw then works out one scale that fits the polygon, ellipse,
 * vector and dashed-line extents inside a 44 dp margin, keeping the aspect ratio and flipping y
 * upward. onSizeChanged must run before drawing to set up the centered radial glow. Drawing
 * returns at once while neither points nor ellipse is set, even if items exist.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class GeometryCanvas extends View {

    /**
     * Each ChartItem carries one of these kinds, which decides both whether it widens the bounds
     * and how it is drawn in onDraw.
     */
    private static final byte KIND_VECTOR = 0;
    private static final byte KIND_LINE = 1;
    private static final byte KIND_SEGMENT = 2;
    private static final byte KIND_LABEL = 3;
    /**
     * Raw list of ChartItem entries in insertion order; entries are only appended here, and onDraw
     * casts each one back.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Flag value 1 is Paint.ANTI_ALIAS_FLAG, used by every paint here.
     */
    public final Paint solidPaint = new Paint(1);
    public final Paint accentPaint = new Paint(1);
    public final Paint dashPaint = new Paint(1);
    public final Paint labelPaint = new Paint(1);
    public final Path path = new Path();
    public final RectF ovalBounds = new RectF();
    public final Paint fillPaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final boolean darkTheme;
    /**
     * Flattened x,y pairs in data units, read two at a time and closed into a polygon.
     */
    public double[] points;
    /**
     * Read as center x, center y, x radius, y radius; nothing in this class assigns it, so the
     * ellipse is drawn only when it is set from outside.
     */
    public double[] ellipse;
    /**
     * Glow geometry in pixels, set by onSizeChanged.
     */
    public float centerX;
    public float centerY;
    public float radius;

    public GeometryCanvas(final ToolActivity activity) {
        super(activity);
        darkTheme = ThemeUtils.isDarkTheme(activity);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 5 dp with 4 dp gaps, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(
                new float[]{DisplayUtils.dpToPx(5f, activity), DisplayUtils.dpToPx(4f, activity)}, 0f));
        // 13 sp is converted to pixels so the label text follows the user's font scale.
        labelPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                13f,
                getResources().getDisplayMetrics()));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void addVector(final double x, final double y, final String label) {
        // Vectors always start at the data origin, so the origin is pulled into the fitted bounds
        // as well.
        items.add(new ChartItem(KIND_VECTOR, new double[]{0d, 0d, x, y}, label));
        invalidate();
    }

    public final void addDashedLine(final double x, final double y, final double endX, final double endY, final String label) {
        items.add(new ChartItem(KIND_LINE, new double[]{x, y, endX, endY}, label));
        invalidate();
    }

    public final void addSegment(final double x, final double y, final double endX, final double endY, final String label) {
        items.add(new ChartItem(KIND_SEGMENT, new double[]{x, y, endX, endY}, label));
        invalidate();
    }

    public final void addLabel(final double x, final double y, final String label) {
        items.add(new ChartItem(KIND_LABEL, new double[]{x, y}, label));
        invalidate();
    }

    /**
     * The array is kept as passed; onDraw reads it in x,y pairs, so it needs an even length.
     */
    public final void setPoints(final double... values) {
        points = values;
        invalidate();
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int suggestedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is three quarters of the width, raised to at least 200 dp and capped at 260 dp,
        // and the height spec is not consulted. If 200 dp came to 600 px and 260 dp to 780 px, a
        // 1080 px width gives 810, which is capped to 780.
        final int height = Math.min(
                DisplayUtils.dpToPx(260f, getContext()),
                Math.max(suggestedWidth * 3 / 4, DisplayUtils.dpToPx(200f, getContext())));
        setMeasuredDimension(suggestedWidth, height);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int accent = getContext().getColor(R.color.tg_accent);
        centerX = w / 2f;
        centerY = h / 2f;
        // 62% of the shorter side, floored at 1 px because RadialGradient rejects a radius of zero
        // or less.
        radius = Math.max(1f, Math.min(w, h) * 0.62f);
        // Fades from the accent at alpha 64 (dark) or 28 (light) to the same color with its alpha
        // cleared; CLAMP keeps it transparent beyond the radius.
        glowPaint.setShader(new RadialGradient(
                centerX,
                centerY,
                radius,
                ColorUtils.withAlpha(accent, darkTheme ? 64 : 28),
                accent & 0x00FFFFFF,
                Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (points == null && ellipse == null) {
            return;
        }
        // Bounds start inverted so that the first value seen sets both min and max.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        if (points != null) {
            for (int i = 0; i < points.length; i += 2) {
                minX = Math.min(minX, points[i]);
                maxX = Math.max(maxX, points[i]);
                minY = Math.min(minY, points[i + 1]);
                maxY = Math.max(maxY, points[i + 1]);
            }
        }
        if (ellipse != null) {
            minX = Math.min(minX, ellipse[0] - ellipse[2]);
            maxX = Math.max(maxX, ellipse[0] + ellipse[2]);
            minY = Math.min(minY, ellipse[1] - ellipse[3]);
            maxY = Math.max(maxY, ellipse[1] + ellipse[3]);
        }
        final ArrayList localItems = items;
        // Only dashed lines and vectors widen the bounds; segments and free labels are placed
        // within whatever the other shapes span.
        for (final Object entry : localItems) {
            final ChartItem item = (ChartItem) entry;
            if (item.kind == KIND_LINE || item.kind == KIND_VECTOR) {
                minX = Math.min(minX, Math.min(item.values[0], item.values[2]));
                maxX = Math.max(maxX, Math.max(item.values[0], item.values[2]));
                minY = Math.min(minY, Math.min(item.values[1], item.values[3]));
                maxY = Math.max(maxY, Math.max(item.values[1], item.values[3]));
            }
        }
        // The floor keeps the scale finite when every point shares one x or one y.
        final double rangeX = Math.max(maxX - minX, 1e-12);
        final double rangeY = Math.max(maxY - minY, 1e-12);
        final float pad = DisplayUtils.dpToPx(44f, getContext());
        // One scale for both axes keeps shapes undistorted, and the tighter axis wins. For
        // example, points (0,0),(4,0),(0,3) in a 1000x700 px view with a 100 px pad give
        // min(800/4, 500/3) ≈ 166.7 px per unit.
        final double scale = Math.min(
                (getWidth() - pad * 2f) / rangeX,
                (getHeight() - pad * 2f) / rangeY);
        // ox and oy center the scaled box and shift the data minimum onto it, with y flipped so
        // that screen y = oy − y·scale. In the example ox ≈ 166.7 and oy = 600, which sends y=0 to
        // 600 and y=3 to 100.
        final double ox = (getWidth() - rangeX * scale) / 2d - minX * scale;
        final double oy = (getHeight() + rangeY * scale) / 2d + minY * scale;
        // Center of the fitted data box, used to push labels outward.
        final double cx = (minX + maxX) / 2d;
        final double cy = (minY + maxY) / 2d;
        final int pinkAccent = getContext().getColor(R.color.tg_accent);
        final int textPrimary = getContext().getColor(R.color.tg_text_primary);
        final int textSecondary = getContext().getColor(R.color.tg_text_secondary);
        final int themeAccent = ViewUtils.getAccentColor(getContext());

        // Background glow
        canvas.drawCircle(centerX, centerY, radius, glowPaint);

        // Base paints
        final float strokePx = DisplayUtils.dpToPx(2.5f, getContext());
        // Reset on each frame because vector drawing below changes solidPaint's width and color;
        // the polygon and ellipse are drawn before that change.
        solidPaint.setStrokeWidth(strokePx);
        solidPaint.setColor(themeAccent);
        accentPaint.setColor(pinkAccent);
        accentPaint.setAlpha(darkTheme ? 46 : 32);

        if (points != null) {
            path.reset();
            for (int i = 0; i < points.length; i += 2) {
                final float x = (float) (ox + points[i] * scale);
                final float y = (float) (oy - points[i + 1] * scale);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Closing joins the last point back to the first.
            path.close();
            // The faint accent fill goes down first, then drawGlowPath draws the outline on top.
            canvas.drawPath(path, accentPaint);
            ViewUtils.drawGlowPath(canvas, path, solidPaint, fillPaint, darkTheme);
        }

        if (ellipse != null) {
            final double workingCenterX = ellipse[0];
            final double workingCenterY = ellipse[1];
            final double radiusX = ellipse[2];
            final double radiusY = ellipse[3];
            // Because y is flipped, the top edge uses center y + radius and the bottom edge uses
            // center y − radius.
            ovalBounds.set(
                    (float) (ox + (workingCenterX - radiusX) * scale),
                    (float) (oy - (workingCenterY + radiusY) * scale),
                    (float) (ox + (workingCenterX + radiusX) * scale),
                    (float) (oy - (workingCenterY - radiusY) * scale));
            canvas.drawOval(ovalBounds, accentPaint);
            path.reset();
            path.addOval(ovalBounds, Path.Direction.CW);
            ViewUtils.drawGlowPath(canvas, path, solidPaint, fillPaint, darkTheme);
        }

        final float distance = DisplayUtils.dpToPx(14f, getContext());
        // Ascent is negative, so subtracting this midpoint centers the text vertically on its
        // anchor.
        final float textOffset = (labelPaint.ascent() + labelPaint.descent()) / 2f;
        dashPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f, getContext()));
        dashPaint.setColor(textSecondary);

        for (final Object entry : localItems) {
            final ChartItem item = (ChartItem) entry;
            if (item.kind == KIND_LABEL) {
                final double workingX = item.values[0];
                final double workingY = item.values[1];
                float labelX = (float) (ox + workingX * scale);
                float labelY = (float) (oy - workingY * scale);
                // Direction from the box center to the label in screen orientation (y negated);
                // the label is pushed 14 dp along it. A label exactly at the center stays put,
                // which avoids dividing by zero.
                final float directionX = (float) (workingX - cx);
                final float directionY = (float) -(workingY - cy);
                final float directionLength = (float) Math.hypot(directionX, directionY);
                if (directionLength > 0f) {
                    labelX += distance * (directionX / directionLength);
                    labelY += distance * (directionY / directionLength);
                }
                labelPaint.setColor(textPrimary);
                canvas.drawText(item.label, labelX, labelY - textOffset, labelPaint);
                continue;
            }

            // Segments get no line in this loop; only their label is placed.
            final float startX = (float) (ox + item.values[0] * scale);
            final float startY = (float) (oy - item.values[1] * scale);
            final float endX = (float) (ox + item.values[2] * scale);
            final float endY = (float) (oy - item.values[3] * scale);
            if (item.kind == KIND_LINE) {
                canvas.drawLine(startX, startY, endX, endY, dashPaint);
            } else if (item.kind == KIND_VECTOR) {
                // Vectors are drawn thin in the primary text color; this overwrites solidPaint
                // until the next frame resets it.
                solidPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f, getContext()));
                solidPaint.setColor(textPrimary);
                canvas.drawLine(startX, startY, endX, endY, solidPaint);
            }

            if (item.label.isEmpty()) {
                continue;
            }

            // Labels sit off the midpoint along the unit normal (−dy, dx); a zero-length line
            // keeps a zero normal, so its label lands on the midpoint.
            final float middleX = (startX + endX) / 2f;
            final float middleY = (startY + endY) / 2f;
            float normalX = -(endY - startY);
            float normalY = endX - startX;
            final float normalLength = (float) Math.hypot(normalX, normalY);
            if (normalLength > 0f) {
                normalX /= normalLength;
                normalY /= normalLength;
            }
            // The sign of this result picks the side: the normal is flipped for segments when it
            // is negative and for dashed lines when it is positive.
            final float crossProduct = MathUtils3.blend(
                    middleY,
                    (float) (oy - cy * scale),
                    normalY,
                    (middleX - (float) (ox + cx * scale)) * normalX);
            if ((item.kind == KIND_SEGMENT && crossProduct < 0f)
                    || (item.kind == KIND_LINE && crossProduct > 0f)) {
                normalX = -normalX;
                normalY = -normalY;
            }
            // The base offset is 14 dp for segments and 10 dp otherwise, plus half the text width
            // scaled by |normalX|, so a horizontal normal clears the full half-width of the text.
            final float labelDistance = item.kind == KIND_SEGMENT
                    ? distance + Math.abs(normalX) * labelPaint.measureText(item.label) / 2f
                    : DisplayUtils.dpToPx(10f, getContext()) + Math.abs(normalX) * labelPaint.measureText(item.label) / 2f;
            // Segment labels are passed the primary text color and all others the secondary; the
            // helpers build the anchor from the normal, the distance, the midpoint and the
            // vertical text offset.
            canvas.drawText(item.label,
                    MathUtil.setColorAndOffset(labelPaint, item.kind == KIND_SEGMENT ? textPrimary : textSecondary, normalX, labelDistance, middleX),
                    MathUtil.labelY(normalY, labelDistance, middleY, textOffset),
                    labelPaint);
        }
    }
}
