/*
 * The model's shapes are rendered into a square cachedBitmap sized at twice the content side,
 * capped at 2048 px. onDraw only maps that bitmap onto the 1000-unit grid through a matrix built
 * from scale and the pan offsets. onSizeChanged rebuilds the bitmap. Each touch event goes to the
 * scale detector; moves pan the view while it is zoomed. A tap is mapped back through the inverted
 * matrix to find the region under it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Colouring canvas: draws the model's shapes into a cached bitmap laid out on a
 * 1000x1000 grid, supports pinch zoom and panning, and reports taps on regions
 * to the model.
 */
public final class ColouringCanvasView extends View {
    public final MetronomeView model;
    public Bitmap cachedBitmap;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint;
    public final ElevatedCardPainter frameDrawer;
    public final Matrix drawMatrix = new Matrix();
    public final RectF boundsRect = new RectF();

    // Pinch zoom and pan state.
    public final ScaleGestureDetector scaleDetector;
    /**
     * A scale of 1 means unzoomed. offsetX and offsetY are pixel shifts added after scaling. lastX
     * and lastY hold the previous pointer position for panning, and downX and downY hold the press
     * point for tap detection.
     */
    public float scale = 1f, offsetX, offsetY, lastX, lastY, downX, downY;
    /**
     * Set once the pointer travels more than 8 dp or a second pointer appears. A gesture with
     * moved set never counts as a tap.
     */
    public boolean moved;


    public ColouringCanvasView(ToolActivity pageContext, MetronomeView singleSelectionModel) {
        super(pageContext);
        this.model = singleSelectionModel;
        setBackground(JsonUtils.createBackground(pageContext));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0x26000000);
        frameDrawer = new ElevatedCardPainter(pageContext, 0);
        setContentDescription(pageContext.getString(R.string.tool_colouring));
        scaleDetector = new ScaleGestureDetector(pageContext, new ScaleGestureHandler(this, (byte) 0));
    }

    /**
     * Side of the square drawing area: the shorter view side minus twice DisplayUtils.dpToPx(12). If
     * dpTo returns 36 on a 1080x1920 view, this is 1080 - 72 = 1008.
     */
    public final float getContentSize() {
        return Math.min(getWidth(), getHeight()) - 2 * DisplayUtils.dpToPx(12, getContext());
    }

    /** Redraws the model's shapes into the cached bitmap. */
    public final void rebuildBitmap() {
        ArrayList layoutCoordinates = (ArrayList) model.paths;
        if (layoutCoordinates == null || getWidth() == 0) {
            invalidate();
            return;
        }
        // For example, a content side of 1008 gives a 2016 px bitmap, and a content side of 1200
        // is capped at 2048.
        int size = (int) Math.min(2048, 2.0f * getContentSize());
        // A view too small for its margins gives a zero or negative size, and no bitmap is made.
        if (size <= 0) return;
        // The bitmap is reallocated only when its side changes; otherwise the existing bitmap is
        // drawn into again.
        if (cachedBitmap == null || cachedBitmap.getWidth() != size) {
            cachedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas alphaDrawer = new Canvas(cachedBitmap);
        alphaDrawer.save();
        // Lets drawRegions work in 1000-unit grid coordinates. For a 2016 px bitmap, the factor is
        // 2.016.
        alphaDrawer.scale(size / 1000f, size / 1000f);
        MetronomeView.drawRegions(alphaDrawer, layoutCoordinates, model.fills, bitmapPaint, fillPaint);
        alphaDrawer.restore();
        invalidate();
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int previousWidth, int previousHeight) {
        super.onSizeChanged(newWidth, newHeight, previousWidth, previousHeight);
        rebuildBitmap();
    }


    public final void clampOffset() {
        float content = getContentSize();
        float offsetGeneration = (getWidth() - content) / 2f, shares = (getHeight() - content) / 2f;
        // Keeps the zoomed grid covering the unzoomed content square. For a content side of 1008
        // in a 1080 px wide view, the margin is 36. At scale 2, offsetX stays between -1044 and
        // -36. At scale 1, both bounds are 0.
        offsetX = Math.max((1 - scale) * (content + offsetGeneration), Math.min((1 - scale) * offsetGeneration, offsetX));
        offsetY = Math.max((1 - scale) * (content + shares), Math.min((1 - scale) * shares, offsetY));
    }

    public final void updateMatrix(Matrix matrix) {
        float size = getContentSize();
        float w = (getWidth() - size) / 2f, h = (getHeight() - size) / 2f;
        matrix.reset();
        // Grid units become pixels at size/1000 times the zoom, then shift by the centring margin
        // times the zoom plus the pan offset. With size 1008, margin 36, scale 1 and zero offsets,
        // grid x 1000 lands at pixel 1044.
        float previousStart = size / 1000f * scale;
        matrix.setScale(previousStart, previousStart);
        matrix.postTranslate(w * scale + offsetX, h * scale + offsetY);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (cachedBitmap == null || (ArrayList) model.paths == null) return;
        Matrix m = drawMatrix;
        updateMatrix(m);
        // The elevated frame is drawn only when unzoomed; the zoomed view gets the translucent
        // border rectangle instead.
        if (scale == 1f) {
            RectF f = boundsRect;
            f.set(0, 0, 1000, 1000);
            m.mapRect(f);
            frameDrawer.draw(canvas, f, frameDrawer.inset * 2f);
        }
        canvas.save();
        canvas.concat(m);

        if (scale != 1f)
            canvas.drawRect(4f, 8f, 1004f, 1008f, borderPaint);

        // The matrix already maps grid units, so the bitmap is shrunk from its pixels back to 1000
        // units. For a 2016 px bitmap, the factor is about 0.496.
        canvas.scale(1000f / cachedBitmap.getWidth(), 1000f / cachedBitmap.getHeight());
        canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);

        canvas.restore();
    }


    public final Matrix inverseMatrix = new Matrix();
    public final float[] touchPoint = new float[2];

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        ArrayList layoutCoordinates = (ArrayList) model.paths;
        if (layoutCoordinates == null) return false;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                // Keeps ancestors from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;

            case MotionEvent.ACTION_POINTER_UP: {
                int i = event.getActionIndex();
                // Tracking moves to a remaining pointer (index 1 if index 0 lifted, else index 0),
                // so the next move does not jump the pan.
                lastX = event.getX(i == 0 ? 1 : 0);
                lastY = event.getY(i == 0 ? 1 : 0);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > DisplayUtils.dpToPx(8, getContext()) || event.getPointerCount() > 1) {
                    moved = true;
                }
                // Panning needs zoom above 1 and no pinch in progress, so pinch and drag never
                // both move the offsets in one event.
                if (moved && scale > 1f && !scaleDetector.isInProgress()) {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    clampOffset();
                    invalidate();
                }
                // Updated on every move, even when not panning, so a later pan starts from the
                // newest position.
                lastX = event.getX();
                lastY = event.getY();
                return true;

            case MotionEvent.ACTION_UP:
                if (!moved) {
                    super.performClick();
                    float touchX = event.getX();
                    float touchY = event.getY();
                    ArrayList<Region> paths = model.regions;
                    if (paths != null) {
                        Matrix matrix = drawMatrix;
                        updateMatrix(matrix);
                        // Turns the tap from view pixels back into grid units with the inverse of
                        // the current draw matrix.
                        matrix.invert(inverseMatrix);
                        float[] src = touchPoint;
                        src[0] = touchX;
                        src[1] = touchY;
                        inverseMatrix.mapPoints(src);
                        int px = Math.round(src[0]);
                        int py = Math.round(src[1]);
                        // Taps that round to a point outside the 0 to 1000 grid report nothing.
                        if (px >= 0 && py >= 0 && px <= 1000 && py <= 1000) {
                            // Searched from the last region backwards, so later regions take
                            // precedence where regions overlap.
                            for (int i = paths.size() - 1; i >= 0; i--) {
                                if (paths.get(i).contains(px, py)) {
                                    model.onRegionTapped(i);
                                    return true;
                                }
                            }
                            // A tap inside the grid that hits no region reports paths.size(), one
                            // past the last index.
                            model.onRegionTapped(paths.size());
                        }
                    }
                }
                return true;

            default:
                return true;
        }
    }
}
