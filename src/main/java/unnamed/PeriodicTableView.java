package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The periodic table drawn as a grid of cells: 18 columns after a 0.55-cell margin that holds the
 * period numbers, the inner-transition rows below a half-row gap. Pans with a drag, zooms with a
 * pinch or a double tap (GestureRouter / ScaleGestureHandler); a tap on a cell opens that
 * element through elementListener's host.
 */
public class PeriodicTableView extends View {
    /** Holds the ElementDetailHost (CalculatorsView) as its target. */
    public CallbackAdapter2 elementListener;
    /** Indexed by atomic number; cells whose slot is false are dimmed. Null dims nothing. */
    public boolean[] highlighted;
    /** Atomic number drawn with a selection frame, 0 for none. */
    public int selectedElement;
    /** Current cell edge in pixels, and its base, limit and the smallest size whose text reads well. */
    public float cellSize;
    public float baseCellSize;
    public float zoomLimit;
    public float readableSize;
    /** cellSize / baseCellSize. */
    public float scale = 1f;
    /** Where the table's top-left corner sits in the view. */
    public float panX;
    public float panY;

    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private final float density;
    private ValueAnimator zoomAnim;

    public PeriodicTableView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        baseCellSize = 40 * density;
        readableSize = 30 * density;
        zoomLimit = 160 * density;
        cellSize = baseCellSize;
        text.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureRouter(this, (byte) 5));
        pinch = new ScaleGestureDetector(context, new ScaleGestureHandler(this, (byte) 6));
    }

    /** Row of an element's cell: period - 1, or 7.5 / 8.5 for the lanthanide and actinide rows. */
    public static float rowOf(int z) {
        if (PeriodicTable.isInnerTransition(z)) return z <= 71 ? 7.5f : 8.5f;
        return PeriodicTable.period(z) - 1;
    }

    private float tableWidth() {
        return (18 + 0.55f) * cellSize;
    }

    private float tableHeight() {
        return 9.5f * cellSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Start with the whole table's width on screen when it fits the readable size.
        if (oldw == 0 && w > 0) {
            baseCellSize = Math.max(readableSize, w / (18 + 0.55f + 0.25f));
            cellSize = baseCellSize;
            scale = 1f;
        }
        clampPan();
    }

    /** Keeps the table on screen: centred when smaller than the view, else edges within it. */
    public void clampPan() {
        float tw = tableWidth(), th = tableHeight();
        panX = tw <= getWidth() ? (getWidth() - tw) / 2f : Math.max(getWidth() - tw, Math.min(0f, panX));
        panY = th <= getHeight() ? 0f : Math.max(getHeight() - th, Math.min(0f, panY));
    }

    /** Sets the zoom factor (clamped) keeping the point (fx, fy) of the view fixed. */
    public void zoomTo(float newScale, float fx, float fy) {
        float size = Math.max(readableSize * 0.6f, Math.min(zoomLimit, baseCellSize * newScale));
        float k = size / cellSize;
        panX = fx - (fx - panX) * k;
        panY = fy - (fy - panY) * k;
        cellSize = size;
        scale = size / baseCellSize;
        clampPan();
        invalidate();
    }

    /** Animates the cell size to toCellSize around (fx, fy). */
    public void animateZoomTo(float toCellSize, float fx, float fy) {
        if (zoomAnim != null) zoomAnim.cancel();
        zoomAnim = ValueAnimator.ofFloat(cellSize, toCellSize);
        zoomAnim.setDuration(220);
        zoomAnim.addUpdateListener(a -> zoomTo((Float) a.getAnimatedValue() / baseCellSize, fx, fy));
        zoomAnim.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = pinch.onTouchEvent(event);
        handled |= gestures.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = cellSize, gap = Math.max(1f, s * 0.04f);
        text.setColor(0xFF8E8E93);
        text.setTextSize(s * 0.3f);
        for (int p = 1; p <= 7; p++)
            canvas.drawText(String.valueOf(p), panX + s * 0.27f, panY + (p - 0.5f) * s + s * 0.1f, text);
        for (int z = 1; z <= 118; z++) {
            Element el = PeriodicTable.element(z);
            float x = panX + (PeriodicTable.columnOf(z) + 0.55f) * s, y = panY + rowOf(z) * s;
            if (x > getWidth() || y > getHeight() || x + s < 0 || y + s < 0) continue;
            cell.set(x + gap, y + gap, x + s - gap, y + s - gap);
            boolean dim = highlighted != null && !highlighted[z];
            int color = PeriodicTable.categoryColors[el.category];
            fill.setStyle(Paint.Style.FILL);
            fill.setColor(dim ? Color.argb(70, Color.red(color), Color.green(color), Color.blue(color)) : color);
            canvas.drawRoundRect(cell, s * 0.12f, s * 0.12f, fill);
            if (z == selectedElement) {
                fill.setStyle(Paint.Style.STROKE);
                fill.setStrokeWidth(Math.max(2f, s * 0.06f));
                fill.setColor(0xFF007AFF);
                canvas.drawRoundRect(cell, s * 0.12f, s * 0.12f, fill);
            }
            text.setColor(dim ? 0x661A1A1A : 0xFF1A1A1A);
            text.setTextSize(s * 0.22f);
            canvas.drawText(String.valueOf(z), x + s / 2f, y + s * 0.3f, text);
            text.setTextSize(s * 0.38f);
            text.setFakeBoldText(true);
            canvas.drawText(el.symbol, x + s / 2f, y + s * 0.72f, text);
            text.setFakeBoldText(false);
            if (s >= readableSize * 2f) {
                text.setTextSize(s * 0.12f);
                canvas.drawText(el.name, x + s / 2f, y + s * 0.9f, text);
            }
        }
    }
}
