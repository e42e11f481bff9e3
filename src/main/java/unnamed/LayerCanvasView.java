/*
 * Draws the bitmap from editor.extra fitted and centred, then the text layers of editor.main over
 * it in a frame 1000 units wide whose height follows the photo's shape; the layer at editor.index
 * also gets an outline rotated with it. Touch handling maps into the same frame: a short press
 * picks the topmost layer whose unrotated box holds the point, a drag moves the selected layer by
 * fractions of the photo, and a second finger scales and turns it. A gesture that changes a layer
 * calls editor.pushUndo at its start and editor.saveState when the last finger lifts. Both onDraw
 * and onTouchEvent first call layoutPhoto, since everything reads photoRect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The photo of the photo text editor with its text layers, fitted to the view. A tap selects the
 * layer under the finger (or none), a drag moves the selected layer and two fingers scale and
 * turn it.
 */
public final class LayerCanvasView extends View {

    public final ToolModuleView editor;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final RectF photoRect = new RectF();
    /**
     * Last pointer position in view pixels; each drag step moves the layer by the distance from
     * here, then stores the new position.
     */
    public float lastX;
    public float lastY;
    /**
     * Finger distance when the pinch began; 0 means no pinch is running, which sends ACTION_MOVE
     * to the drag branch instead.
     */
    public float startSpan;
    public float startAngle;
    public float startSize;
    public float startRotation;
    /**
     * Whether the current gesture has changed a layer; on ACTION_UP it decides between saving
     * state and treating the gesture as a tap.
     */
    public boolean moved;

    public LayerCanvasView(ToolModuleView editor, Context context) {
        super(context);
        this.editor = editor;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(context.getColor(com.system.launcher.ios14.R.color.tg_accent));
    }

    public Bitmap photo() {
        return (Bitmap) editor.extra;
    }

    /** Places the photo centred and fitted; false when there is none. */
    public boolean layoutPhoto() {
        Bitmap photo = photo();
        if (photo == null || getWidth() == 0 || getHeight() == 0) return false;
        // The smaller ratio makes the whole photo fit: a 2000x1000 photo in a 1080x1920 view gives
        // min(0.54, 1.92) = 0.54, so 1080x540 placed from y 690 to 1230.
        float scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
        float w = photo.getWidth() * scale;
        float h = photo.getHeight() * scale;
        photoRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!layoutPhoto()) return;
        Bitmap photo = photo();
        canvas.drawBitmap(photo, null, photoRect, photoPaint);
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) editor.main;
        // unit is pixels per frame unit and height the frame's height in units: a 1080x540 rect
        // gives unit 1.08 and height 500.
        float unit = photoRect.width() / 1000f;
        float height = photoRect.height() / unit;
        // Clip first, then translate and scale, so layers draw in frame units (x 0..1000, y
        // 0..height) and cannot spill outside the photo.
        canvas.save();
        canvas.clipRect(photoRect);
        canvas.translate(photoRect.left, photoRect.top);
        canvas.scale(unit, unit);
        for (TextLayer layer : layers) {
            ToolModuleView.drawLayer(canvas, layer, height, textPaint);
        }
        // index is -1 when nothing is selected, and the check also skips an index past the end of
        // the list.
        if (editor.index >= 0 && editor.index < layers.size()) {
            TextLayer layer = layers.get(editor.index);
            RectF box = layerBox(layer, height);
            canvas.save();
            canvas.rotate(layer.rotation, layer.x * 1000f, layer.y * height);
            // Dividing by unit cancels the canvas scale, so the outline stays 2 dp wide on screen
            // whatever the photo size.
            framePaint.setStrokeWidth(2f / unit * getResources().getDisplayMetrics().density);
            canvas.drawRect(box, framePaint);
            canvas.restore();
        }
        canvas.restore();
    }

    /** The layer's text box in frame units, before its rotation. */
    public RectF layerBox(TextLayer layer, float height) {
        // The box is centred on the layer's anchor (x times 1000, y times height) and sized to the
        // built Layout; callers rotate the canvas or the point themselves.
        Layout laid = layer.buildLayout(textPaint);
        float cx = layer.x * 1000f;
        float cy = layer.y * height;
        return new RectF(cx - laid.getWidth() / 2f, cy - laid.getHeight() / 2f, cx + laid.getWidth() / 2f, cy + laid.getHeight() / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a photo leaves the gesture unconsumed.
        if (!layoutPhoto()) return false;
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) editor.main;
        float unit = photoRect.width() / 1000f;
        float height = photoRect.height() / unit;
        // Resolved on each event, so a selection made mid-gesture takes effect on the next event.
        TextLayer selected = editor.index >= 0 && editor.index < layers.size() ? layers.get(editor.index) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; the undo entry is pushed here because
                // size and rotation change from the next move.
                if (selected != null && event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startAngle = angle(event);
                    startSize = selected.size;
                    startRotation = selected.rotation;
                    editor.pushUndo();
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) return true;
                // After one of two fingers lifts, startSpan is 0, so the remaining finger drags
                // rather than pinches.
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    // Size scales with the span ratio and is clamped to 16..400: start 100 with
                    // the fingers twice as far apart gives 200; five times gives 400.
                    selected.size = Math.max(16f, Math.min(400f, startSize * span(event) / startSpan));
                    selected.rotation = startRotation + angle(event) - startAngle;
                } else {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // Movement under 8 dp before anything has changed is ignored, so a slightly
                    // shaky tap still selects.
                    if (!moved && Math.hypot(dx, dy) < 8f * getResources().getDisplayMetrics().density) return true;
                    if (!moved) editor.pushUndo();
                    moved = true;
                    // x and y are fractions of the photo, so pixels divide by the rect size: a 108
                    // px drag on a 1080 px rect adds 0.1, clamped to 0..1.
                    selected.x = Math.max(0f, Math.min(1f, selected.x + dx / photoRect.width()));
                    selected.y = Math.max(0f, Math.min(1f, selected.y + dy / photoRect.height()));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is at the action index; the drag continues from the other of
                // pointers 0 and 1 so the next step does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                if (event.getPointerCount() == 2) startSpan = 0;
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    editor.saveState();
                } else {
                    // A tap: the topmost layer under the finger, or none.
                    float fx = (event.getX() - photoRect.left) / unit;
                    float fy = (event.getY() - photoRect.top) / unit;
                    // Searching from the end finds the layer drawn last, which is on top; -1 when
                    // none is hit deselects.
                    int hit = -1;
                    for (int i = layers.size() - 1; i >= 0 && hit < 0; i--) {
                        if (hitsLayer(layers.get(i), height, fx, fy)) hit = i;
                    }
                    editor.selectLayer(hit);
                    performClick();
                }
                // Cleared so the next gesture cannot reuse a stale pinch span.
                startSpan = 0;
                return true;
            default:
                return true;
        }
    }

    /** Whether the frame point lies in the layer's box once its rotation is undone. */
    private boolean hitsLayer(TextLayer layer, float height, float fx, float fy) {
        // Rotating the point by minus the layer's rotation around its anchor undoes the
        // canvas.rotate of onDraw: at 90 degrees, a point 10 units right of the anchor maps to 10
        // units above it, then is tested against the plain box.
        double a = Math.toRadians(-layer.rotation);
        float cx = layer.x * 1000f;
        float cy = layer.y * height;
        float dx = fx - cx;
        float dy = fy - cy;
        float rx = cx + (float) (dx * Math.cos(a) - dy * Math.sin(a));
        float ry = cy + (float) (dx * Math.sin(a) + dy * Math.cos(a));
        return layerBox(layer, height).contains(rx, ry);
    }

    /**
     * The tap branch of onTouchEvent calls this so click listeners and accessibility see the tap.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Pixel distance between pointers 0 and 1; needs at least two pointers.
     */
    public static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Direction from pointer 0 to pointer 1 in degrees, from -180 to 180; the change since
     * startAngle is added to the layer's rotation.
     */
    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
