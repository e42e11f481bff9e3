/*
 * Plots up to three expression curves on a pannable, zoomable grid, with marked points and an
 * optional selected point on one curve. The mapping is set by originX and originY, the world point
 * shown at the view center, and scale, pixels per world unit; the toScreen and toWorld methods
 * convert between the two. onDraw draws, in order, the grid with number labels, the axes, each
 * curve, the marked points and the selection marker. The gesture helpers made in the constructor
 * receive this view, and onTouchEvent feeds them every event. findRoots is a standalone search for
 * zeros of a function over a range.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.function.DoubleUnaryOperator;

public final class GraphView extends View {

    /**
     * One curve color per function slot, indexed by slot in onDraw and for the selection marker,
     * so it must have at least as many entries as functions.
     */
    public static final int[] SERIES_COLORS = new int[]{
            0xFF1C7CF4,
            0xFFE5484D,
            0xFF00A884
    };

    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path curvePath = new Path();
    /**
     * A null slot is skipped when drawing and evaluates to NaN in evaluateSeries.
     */
    public final ExpressionEvaluator[] functions = new ExpressionEvaluator[3];
    /**
     * Drawn as rings; only the first eight that fall inside the view get a coordinate label.
     */
    public final ArrayList<PointData> points = new ArrayList<>();
    public final boolean darkMode;
    /**
     * A comma only when the default locale uses one, otherwise a period; formatPoint also picks
     * the coordinate separator from it.
     */
    public final char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',' ? ',' : '.';

    public ActionListener listener;
    /**
     * World x at the view center; originY is the same for y. scale stays 0 until resetView runs,
     * and onDraw draws nothing while it is 0 or less.
     */
    public double originX;
    public double originY;
    public double scale;
    /**
     * The marker is drawn only when this is true and selectedIndex is a slot; -1 means no slot.
     */
    public boolean hasSelection;
    public int selectedIndex = -1;
    public double selectedX;

    public GraphView(ToolActivity context) {
        super(context);
        this.darkMode = ThemeUtils.isDarkTheme(context);
        setBackground(ThemeUtils.cellBackground(DisplayUtils.dpToPx(20f, context), context));
        setClipToOutline(true);

        // The secondary text color serves grid lines and labels; drawLabel sets labelPaint back to
        // it after each call.
        int grid = context.getColor(R.color.tg_text_secondary);
        int axis = context.getColor(R.color.tg_text_primary);
        gridPaint.setColor(grid);
        gridPaint.setAlpha(40);
        gridPaint.setStrokeWidth(DisplayUtils.dpToPx(1f, context));

        axisPaint.setColor(axis);
        axisPaint.setAlpha(170);
        axisPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f, context));

        labelPaint.setColor(grid);
        labelPaint.setTextSize(DisplayUtils.dpToPx(11f, context));

        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DisplayUtils.dpToPx(2.5f, context));
        curvePaint.setStrokeJoin(Paint.Join.ROUND);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);

        labelBackgroundPaint.setColor(context.getColor(R.color.tg_sheet_cell));

        // Each helper gets this view and a byte tag.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureHandler(this, (byte) 1));
        gestureDetector = new GestureDetector(context, new GestureRouter(this, (byte) 0));
    }

    /**
     * Drops value if any stored root lies within step of it, so one root is not listed twice from
     * neighboring intervals. For roots [1.0] and step 0.01, the value 1.005 is dropped. Values
     * within 1e-12 of zero are stored as exactly 0.0.
     */
    public static void addIfDistinct(ArrayList<Double> roots, double value, double step) {
        for (double root : roots) {
            if (Math.abs(root - value) < step) {
                return;
            }
        }
        roots.add(Math.abs(value) < 1e-12 ? 0.0 : value);
    }

    /**
     * False for NaN and both infinities.
     */
    public static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * Samples the function at 1201 evenly spaced x from min to max and checks each of the 1200
     * intervals between them. For min -10 and max 10 the step is 1/60. A crossing is found by
     * bisection; a zero the curve only touches is found by golden-section search. Roots closer
     * than one step to a stored root are dropped.
     */
    public static ArrayList<Double> findRoots(DoubleUnaryOperator function, double min, double max) {
        int samples = 1200;
        double step = (max - min) / samples;
        double[] xValues = new double[samples + 1];
        double[] yValues = new double[samples + 1];
        for (int i = 0; i <= samples; i++) {
            double x = min + step * i;
            xValues[i] = x;
            yValues[i] = function.applyAsDouble(x);
        }

        ArrayList<Double> roots = new ArrayList<>();
        for (int i = 0; i < samples; i++) {
            double y0 = yValues[i];
            double y1 = yValues[i + 1];
            // An interval with a NaN or infinite end is skipped.
            if (!isFinite(y0) || !isFinite(y1)) {
                continue;
            }

            // Needed because the sign test below treats 0 as positive. It also requires y1 != 0,
            // so a zero at the right sample is left to the next interval's y0 branch and not found
            // twice.
            if (y0 == 0) {
                addIfDistinct(roots, xValues[i], step);
                continue;
            }

            // sign change: bisect
            if ((y0 < 0) != (y1 < 0) && y1 != 0) {
                double left = xValues[i];
                double right = xValues[i + 1];
                double leftY = y0;
                // Eighty halvings shrink the bracket below double precision. An undefined midpoint
                // stops the loop and keeps the current bracket. leftY holds the sign at the left
                // end, so the bracket always straddles the change.
                for (int iteration = 0; iteration < 80; iteration++) {
                    double mid = (left + right) / 2;
                    double midY = function.applyAsDouble(mid);
                    if (!isFinite(midY)) {
                        break;
                    }
                    if ((midY < 0) == (leftY < 0)) {
                        left = mid;
                        leftY = midY;
                    } else {
                        right = mid;
                    }
                }
                double root = (left + right) / 2;
                double rootY = function.applyAsDouble(root);
                // The tolerance scales with the end values. A sign change across a pole such as
                // 1/x narrows toward the pole, where |f| grows, so it fails this test and is
                // dropped.
                if (isFinite(rootY) && Math.abs(rootY) <= (Math.abs(y1) + (Math.abs(y0) + 1)) * 1e-6) {
                    addIfDistinct(roots, root, step);
                }
                continue;
            }

            // local minimum of |f| without a sign change: golden-section search for a touching root
            if (i > 0 && isFinite(yValues[i - 1]) && Math.abs(y0) <= Math.abs(yValues[i - 1]) && Math.abs(y0) <= Math.abs(y1) && (yValues[i - 1] < 0) == (y0 < 0) && (y1 < 0) == (y0 < 0)) {
                double left = xValues[i - 1];
                double right = xValues[i + 1];
                // About 0.618; each iteration keeps that share of the range, which starts two
                // sample steps wide.
                double phi = (Math.sqrt(5) - 1) / 2;
                for (int iteration = 0; iteration < 100; iteration++) {
                    double first = right - phi * (right - left);
                    double second = left + phi * (right - left);
                    if (Math.abs(function.applyAsDouble(first)) < Math.abs(function.applyAsDouble(second))) {
                        right = second;
                    } else {
                        left = first;
                    }
                }
                double minimum = (left + right) / 2;
                double minimumY = function.applyAsDouble(minimum);
                // Only a minimum within 1e-9 of zero counts, so a dip that stays clear of zero,
                // such as x*x + 1, adds nothing.
                if (isFinite(minimumY) && Math.abs(minimumY) < 1e-9) {
                    addIfDistinct(roots, minimum, step);
                }
            }
        }

        return roots;
    }

    /**
     * Draws text in a rounded box centered on pointX, above the point when topAnchor is set and
     * below it otherwise, kept inside the view.
     */
    public final void drawLabel(Canvas canvas, String text, float pointX, float pointY, boolean topAnchor, int color) {
        float padding = DisplayUtils.dpToPx(6f, getContext());
        Paint paint = labelPaint;
        paint.setColor(color);
        paint.setFakeBoldText(true);
        float width = paint.measureText(text);
        float height = paint.getTextSize();
        // The box is text width plus two paddings wide; the clamp keeps its right edge at least
        // one padding from the view edge.
        float left = Math.max(padding, Math.min(getWidth() - width - padding * 3f, pointX - width / 2f - padding));
        // Above adds a further 6 dp gap; below starts 10 dp under the point.
        float top = topAnchor ? pointY - height - padding * 3f - DisplayUtils.dpToPx(6f, getContext()) : pointY + DisplayUtils.dpToPx(10f, getContext());
        top = Math.max(padding, Math.min(getHeight() - height - padding * 3f, top));
        canvas.drawRoundRect(new RectF(left, top, left + width + padding * 2f, top + height + padding * 2f), padding, padding, labelBackgroundPaint);
        // A baseline at 0.85 of the text size places the glyphs roughly in the middle of the box.
        canvas.drawText(text, left + padding, top + padding + height * 0.85f, paint);
        // labelPaint also draws the grid numbers in onDraw, so bold and color are reset here.
        paint.setFakeBoldText(false);
        paint.setColor(getContext().getColor(R.color.tg_text_secondary));
    }

    /**
     * With no slot selected it reports (0, 0, -1). Otherwise y is computed again from the series,
     * so it may be NaN if that slot is empty.
     */
    public final void notifySelection() {
        ActionListener currentListener = listener;
        if (currentListener == null) {
            return;
        }
        if (selectedIndex < 0) {
            currentListener.onSelectionChanged(0, 0, -1);
            return;
        }
        currentListener.onSelectionChanged(selectedX, evaluateSeries(selectedX, selectedIndex), selectedIndex);
    }

    public final String formatPoint(double x, double y) {
        // Near-zero values are snapped so they print as 0 and not in exponent form or with a minus
        // sign.
        if (Math.abs(x) < 1e-12) {
            x = 0.0;
        }
        if (Math.abs(y) < 1e-12) {
            y = 0;
        }
        // With a decimal comma the coordinates are split by "; ", so "(1,5; 2)" cannot be misread.
        return MathUtil.appendAll(new StringBuilder("(").append(ExpressionEvaluator.format(x, 6, decimalSeparator)).append(decimalSeparator == ',' ? "; " : ", "),
                ExpressionEvaluator.format(y, 6, decimalSeparator), ")");
    }

    /**
     * Centers the world origin and fits 16 units across the shorter side. For an 800 by 1200 view
     * the scale is 50 pixels per unit, about plus or minus 8 units across the width.
     */
    public final void resetView() {
        originX = 0;
        originY = 0;
        scale = Math.min(getWidth(), getHeight()) / 16.0;
        invalidate();
    }

    public final float toScreenX(double x) {
        return (float) (getWidth() / 2.0 + (x - originX) * scale);
    }

    public final float toScreenY(double y) {
        // Screen y grows downward, so world y is subtracted.
        double screenY = getHeight() / 2.0 - (y - originY) * scale;
        // Clamping to between four heights above the top and four below the bottom keeps
        // off-screen curve points at finite coordinates the Path can draw.
        return (float) Math.max(-getHeight() * 4.0, Math.min(getHeight() * 5.0, screenY));
    }

    public final double toWorldX(float x) {
        // Inverse of toScreenX; toWorldY likewise inverts toScreenY, but without its clamp.
        return originX + (x - getWidth() / 2.0) / scale;
    }

    public final double toWorldY(float y) {
        return originY - (y - getHeight() / 2.0) / scale;
    }

    public final double evaluateSeries(double x, int index) {
        ExpressionEvaluator function = functions[index];
        if (function == null) {
            return Double.NaN;
        }
        double[] input = new double[]{x};
        return function.root.evaluate(input);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Skips drawing before layout, and while scale is unset, since the grid step divides by
        // scale.
        if (width == 0 || height == 0 || scale <= 0) {
            return;
        }

        // Aims for grid lines about 64 dp apart and rounds the spacing to 1, 2 or 5 times a power
        // of ten. At 50 pixels per unit and 2 pixels per dp, the target is 128 px, or 2.56 units,
        // so normalized is 2.56 and the step is 2.
        double targetSpacing = DisplayUtils.dpToPx(64f, getContext()) / scale;
        double magnitude = Math.pow(10, Math.floor(Math.log10(targetSpacing)));
        double normalized = targetSpacing / magnitude;
        double step = normalized < 1.5 ? magnitude : normalized < 3.5 ? 2 * magnitude : normalized < 7.5 ? 5 * magnitude : 10 * magnitude;
        double leftWorld = toWorldX(0);
        double rightWorld = toWorldX(width);
        double topWorld = toWorldY(0);
        double bottomWorld = toWorldY(height);
        float originScreenX = toScreenX(0);
        // Computed directly rather than with toScreenY, whose clamp would hide whether the x-axis
        // is off-screen.
        float originScreenY = (float) (height / 2.0 + originY * scale);
        Paint paint = labelPaint;
        float labelHeight = paint.getTextSize();
        float horizontalInset = DisplayUtils.dpToPx(4f, getContext());
        // Numbers on vertical lines sit just under the x-axis but stay inside the view when the
        // axis scrolls away; originLabelX does the same for the y-axis.
        float axisLabelY = Math.max(labelHeight + horizontalInset, Math.min(height - horizontalInset, originScreenY + labelHeight + horizontalInset));
        float originLabelX = Math.max(horizontalInset, Math.min(width - horizontalInset, originScreenX + horizontalInset));

        // Each line is computed from an integer index times step, so rounding error does not build
        // up across lines.
        for (long index = (long) Math.ceil(leftWorld / step); index * step <= rightWorld; index++) {
            double world = index * step;
            float screenX = toScreenX(world);
            canvas.drawLine(screenX, 0, screenX, height, gridPaint);
            // Index 0 gets no number here; a single "0" is drawn at the origin below.
            if (index != 0) {
                String numberLabel = ExpressionEvaluator.format(world, 6, decimalSeparator);
                float labelWidth = paint.measureText(numberLabel);
                canvas.drawText(numberLabel, Math.min(width - labelWidth - horizontalInset, Math.max(horizontalInset, screenX - labelWidth / 2f)), axisLabelY, paint);
            }
        }
        for (long index = (long) Math.ceil(bottomWorld / step); index * step <= topWorld; index++) {
            double world = index * step;
            float screenY = toScreenY(world);
            canvas.drawLine(0, screenY, width, screenY, gridPaint);
            if (index != 0) {
                String numberLabel = ExpressionEvaluator.format(world, 6, decimalSeparator);
                float labelWidth = paint.measureText(numberLabel);
                // A label that would cross the right edge is right-aligned to it.
                float labelX = originScreenX + horizontalInset + labelWidth > width ? width - labelWidth - horizontalInset : originLabelX;
                canvas.drawText(numberLabel, labelX, screenY - horizontalInset, paint);
            }
        }

        if (originScreenY >= 0 && originScreenY <= height) {
            canvas.drawLine(0, originScreenY, width, originScreenY, axisPaint);
        }
        if (originScreenX >= 0 && originScreenX <= width) {
            canvas.drawLine(originScreenX, 0, originScreenX, height, axisPaint);
        }
        if (originScreenX >= 0 && originScreenX <= width && originScreenY >= 0 && originScreenY <= height) {
            canvas.drawText("0", originScreenX + horizontalInset, originScreenY + labelHeight + horizontalInset, paint);
        }

        for (int index = 0; index < functions.length; index++) {
            ExpressionEvaluator function = functions[index];
            if (function == null) {
                continue;
            }
            Path path = curvePath;
            path.reset();
            boolean started = false;
            double previousY = 0;
            float previousScreenY = 0;
            // Samples every 2 px from just outside both edges, so the curve reaches the borders;
            // an undefined value ends the current stroke.
            for (int x = -2; x <= width + 2; x += 2) {
                double worldX = toWorldX(x);
                double value = function.root.evaluate(new double[]{worldX});
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                    started = false;
                    continue;
                }
                float screenY = toScreenY(value);
                // large jump: break the path unless the midpoint lies between the two values
                if (started && Math.abs(screenY - previousScreenY) > height / 2f) {
                    // For tan(x) across a pole the value at x - 1 falls outside the two ends, so
                    // the stroke breaks; a steep but continuous curve keeps its line.
                    double midpointY = function.root.evaluate(new double[]{toWorldX(x - 1)});
                    double min = Math.min(previousY, value);
                    double max = Math.max(previousY, value);
                    if (Double.isNaN(midpointY) || midpointY < min || midpointY > max) {
                        started = false;
                    }
                }
                if (started) {
                    path.lineTo(x, screenY);
                } else {
                    path.moveTo(x, screenY);
                    started = true;
                }
                previousY = value;
                previousScreenY = screenY;
            }
            Paint curvePaint = this.curvePaint;
            curvePaint.setColor(SERIES_COLORS[index]);
            ViewUtils.drawGlowPath(canvas, path, curvePaint, shadowPaint, darkMode);
        }

        float pointRadius = DisplayUtils.dpToPx(5f, getContext());
        ArrayList<PointData> pointList = points;
        int labelsDrawn = 0;
        for (PointData point : pointList) {
            float x = toScreenX(point.x);
            float y = toScreenY(point.y);
            // Points more than one radius outside the view are skipped; they neither draw nor use
            // up the label limit.
            if (x < -pointRadius || x > width + pointRadius || y < -pointRadius || y > height + pointRadius) {
                continue;
            }
            Paint paint2 = pointPaint;
            // The fill in the sheet color covers whatever lies beneath, then the ring is stroked
            // in the point's color.
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(getContext().getColor(R.color.tg_sheet_group));
            canvas.drawCircle(x, y, pointRadius, paint2);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(DisplayUtils.dpToPx(2.5f, getContext()));
            paint2.setColor(point.color);
            canvas.drawCircle(x, y, pointRadius, paint2);
            if (labelsDrawn < 8) {
                // Labels alternate above and below the point to cut down on overlap between
                // neighbors.
                drawLabel(canvas, formatPoint(point.x, point.y), x, y, labelsDrawn % 2 == 0, point.color);
                labelsDrawn++;
            }
        }

        if (!hasSelection || selectedIndex < 0) {
            return;
        }
        double selectedY = evaluateSeries(selectedX, selectedIndex);
        float selectedScreenX = toScreenX(selectedX);
        // The vertical guide is drawn even where the selected curve is undefined; the dot and
        // label are not.
        canvas.drawLine(selectedScreenX, 0, selectedScreenX, height, gridPaint);
        if (Double.isNaN(selectedY) || Double.isInfinite(selectedY)) {
            return;
        }
        float selectedScreenY = toScreenY(selectedY);
        Paint selectedPaint = pointPaint;
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(SERIES_COLORS[selectedIndex]);
        canvas.drawCircle(selectedScreenX, selectedScreenY, pointRadius * 1.4f, selectedPaint);
        drawLabel(canvas, formatPoint(selectedX, selectedY), selectedScreenX, selectedScreenY, true, SERIES_COLORS[selectedIndex]);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Resets only before the first valid scale or on the first layout; later resizes keep the
        // user's pan and zoom.
        if (scale <= 0 || oldWidth == 0) {
            resetView();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over drags; both detectors see every event, and
        // returning true keeps the whole gesture here.
        getParent().requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
