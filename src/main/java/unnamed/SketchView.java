/*
 * A drawing view driven by touch. A finger going down starts a Stroke with the current color and
 * width and adds it to strokes. Moves extend that stroke's path, and lifting the finger or any
 * other action ends it. onDraw repaints the background and then every stroke in order, so undo and
 * clear only edit the list and invalidate. render draws the same thing into a bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** A drawing surface: each finger stroke is kept with its colour and width, so it can be undone. */
public final class SketchView extends View {

    /**
     * Colour and width are fixed when the stroke is created, so later changes to the view's color
     * or width leave it as drawn.
     */
    public static final class Stroke {
        public final Path path = new Path();
        public final int color;
        public final float width;

        public Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    public final ArrayList<Stroke> strokes = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int background;
    public int color = 0xFF000000;
    public float width;
    public Stroke current;

    public SketchView(Context context, int background) {
        super(context);
        this.background = background;
        width = 6f * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(background);
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents, such as the panel's scroll views, from taking over the gesture in
                // the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Stroke(color, width);
                current.path.moveTo(x, y);
                // A tap leaves a dot.
                current.path.lineTo(x + 0.1f, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // A move event batches the points sampled since the last one. Adding each of
                    // them keeps fast strokes curved instead of straight chords.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        current.path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                current = null;
                performClick();
                break;
            // Cancel, or any other action, ends the stroke but keeps what was drawn. Later moves
            // are ignored until the next finger down.
            default:
                current = null;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void undo() {
        // Removes the most recent stroke; it does nothing when the list is empty.
        if (!strokes.isEmpty()) strokes.remove(strokes.size() - 1);
        invalidate();
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    /** The drawing as a picture of the view's size. */
    public Bitmap render() {
        // Each side is at least 1 px, because createBitmap throws for a zero width or height, for
        // example before layout. draw includes the background colour.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
