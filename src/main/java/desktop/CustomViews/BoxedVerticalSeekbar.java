/*
 * Draws a vertical slider as a rounded box whose fill rises from the bottom in proportion to value
 * out of max, with an optional icon near the bottom. Touches drive the value through
 * updateFromTouch, which clamps it with setValue and tells listener only when the value actually
 * changes. listener also hears when a drag starts and ends. The setters store the new value and
 * redraw, and setValue never notifies listener.
 */
package desktop.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BrightnessListener;

/**
 * Vertical slider drawn as a rounded box: the track in trackColor, filled from the bottom in
 * fillColor up to value (0..max), with an optional icon (extraDrawable) near the bottom.
 * Dragging up or down changes the value; listener is told.
 */
public class BoxedVerticalSeekbar extends View {
    public int value;
    public int max = 100;
    public int fillColor = 0xFFFFFFFF;
    public int trackColor = 0x66000000;
    public int cornerRadius;
    public Drawable extraDrawable;
    public BrightnessListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final Path clip = new Path();

    public BoxedVerticalSeekbar(Context context) {
        this(context, null);
    }

    public BoxedVerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default corner radius is 16 dp. At density 2 that is 32 px, and the int cast
        // truncates any fraction.
        cornerRadius = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        // Clamps to 0..max. With max 100, setValue(150) gives 100 and setValue(-5) gives 0.
        value = Math.max(0, Math.min(max, newValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Skips drawing before layout has given the view a size.
        if (w == 0 || h == 0) {
            return;
        }
        rect.set(0, 0, w, h);
        clip.reset();
        // Both the track and the fill are clipped to this rounded path, so the fill takes the same
        // corners. The icon is drawn after restore, so it is not clipped.
        clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        paint.setColor(trackColor);
        canvas.drawRect(rect, paint);
        // Gives the y of the fill's top edge. With h 400, value 25 and max 100, top is 300, so the
        // bottom quarter is filled. When max is 0 there is no fill and no division by zero.
        float top = h - h * (max > 0 ? (float) value / max : 0f);
        paint.setColor(fillColor);
        canvas.drawRect(0, top, w, h, paint);
        canvas.restore();
        if (extraDrawable != null) {
            // The icon is a square half the view's width, centred horizontally, with its bottom
            // edge size/2 above the view's bottom. With w 80, size is 40 and bounds are (20, h-60,
            // 60, h-20).
            int size = w / 2;
            int left = (w - size) / 2;
            int bottom = h - size / 2;
            extraDrawable.setBounds(left, bottom - size, left + size, bottom);
            extraDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // The value jumps to the touch point on press, not only when the finger moves.
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void updateFromTouch(float y) {
        int h = getHeight();
        if (h == 0) {
            return;
        }
        // Clamps y to 0..h, so the top maps to max and the bottom to 0. With h 400, y 100 and max
        // 100, this gives round(0.75 * 100) = 75.
        int newValue = Math.round((1f - Math.max(0f, Math.min(h, y)) / h) * max);
        if (newValue != value) {
            setValue(newValue);
            if (listener != null) {
                listener.onValueChanged(value, true);
            }
        }
    }
}
