/*
 * A view that fits image inside a 16 dp inset and, when editable, draws a four-sided outline over
 * it. The corners come from the shared DocScanTool.corners array as fractions of the fitted image.
 * layoutFrame recomputes the fitted rectangle on every draw, and touch handling maps that same
 * rectangle back to fractions, so drawing and dragging agree. A drag writes straight into the
 * tool's array and redraws. saveCorners runs once when the gesture ends.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The document scanner's stage: shows the photo (or the selected page) fitted in the view; for a
 * photo (editable) it draws the page outline through DocScanTool.corners with a handle at each
 * corner, which can be dragged; the corners are saved when the finger lifts.
 */
public final class ElevatedCardPainterHolder extends View {
    public final DocScanTool tool;
    public Bitmap image;
    public boolean editable;
    private final RectF frame = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final Path path = new Path();
    /**
     * Index 0 to 3 of the corner being dragged, or -1 when no drag is in progress.
     */
    private int dragging = -1;

    public ElevatedCardPainterHolder(DocScanTool tool, Context context) {
        super(context);
        this.tool = tool;
        int accent = DisplayUtils.accentColor(context);
        float d = context.getResources().getDisplayMetrics().density;
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * d);
        line.setColor(accent);
        handle.setColor(accent);
        shade.setColor(0x66000000);
    }

    public void setImage(Bitmap image, boolean editable) {
        this.image = image;
        this.editable = editable;
        invalidate();
    }

    private void layoutFrame() {
        float pad = 16 * getResources().getDisplayMetrics().density;
        float aw = getWidth() - 2 * pad, ah = getHeight() - 2 * pad;
        if (image == null || aw <= 0 || ah <= 0) {
            frame.setEmpty();
            return;
        }
        // Uniform scale that fits the whole image in the padded area. Example: a 4000×3000 photo
        // in a 968×1768 px area gets k = min(0.242, 0.589) = 0.242, so it is drawn 968×726 and
        // centred vertically.
        float k = Math.min(aw / image.getWidth(), ah / image.getHeight());
        float w = image.getWidth() * k, h = image.getHeight() * k;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutFrame();
        // Also covers a view too small to leave room after padding, where layoutFrame empties the
        // frame.
        if (image == null || frame.isEmpty()) return;
        canvas.drawBitmap(image, null, frame, bitmapPaint);
        if (!editable) return;
        // corners holds x0,y0 … x3,y3 as fractions 0..1 of the image; each pair is mapped into
        // frame pixels, and the path closes back to the first corner.
        float[] c = tool.corners;
        path.reset();
        for (int i = 0; i < 4; i++) {
            float x = frame.left + c[2 * i] * frame.width(), y = frame.top + c[2 * i + 1] * frame.height();
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, line);
        float r = 9 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++)
            canvas.drawCircle(frame.left + c[2 * i] * frame.width(), frame.top + c[2 * i + 1] * frame.height(), r, handle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!editable || image == null || frame.isEmpty()) return false;
        float[] c = tool.corners;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearest handle within reach is taken.
                float best = 48 * getResources().getDisplayMetrics().density;
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    float dx = frame.left + c[2 * i] * frame.width() - e.getX();
                    float dy = frame.top + c[2 * i + 1] * frame.height() - e.getY();
                    float dist = (float) Math.hypot(dx, dy);
                    if (dist < best) {
                        best = dist;
                        dragging = i;
                    }
                }
                // Keeps the parent from intercepting the rest of the gesture once a handle is
                // held. Returning false when nothing was hit leaves the touch to other views.
                if (dragging >= 0) getParent().requestDisallowInterceptTouchEvent(true);
                return dragging >= 0;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) return false;
                // Clamping to 0..1 keeps the corner on the image even when the finger moves
                // outside it.
                c[2 * dragging] = Math.max(0f, Math.min(1f, (e.getX() - frame.left) / frame.width()));
                c[2 * dragging + 1] = Math.max(0f, Math.min(1f, (e.getY() - frame.top) / frame.height()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Corners are saved only after a handle was actually held, and on cancel as well
                // as on lift.
                if (dragging >= 0) tool.saveCorners();
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
