/*
 * A horizontal slider that draws a rounded gradient track with a white circular knob and turns
 * touches into a value from 0 to 1. onDraw insets the track by half the view's height on each
 * side, and onTouchEvent uses the same inset to map a finger's x back to value, so the knob's
 * centre sits exactly under the finger. Setting hue alone does not redraw; only setValue, a touch
 * or another invalidate does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * CustomizePanel's colour slider: mode 0 picks the hue (rainbow track), mode 1 the intensity (grey to
 * the current hue). value runs 0..1; each drag step reports the slider to changeListener.accept.
 */
public final class SliderView extends View {
    public final int mode;
    public float value;
    public float hue;
    public ActionListener changeListener;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knob = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SliderView(Context context, int mode) {
        super(context);
        this.mode = mode;
        knob.setColor(Color.WHITE);
        knob.setShadowLayer(4f, 0f, 1f, 0x55000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setFocusable(true);
    }

    public void setValue(float v) {
        // Clamped so a drag past either end of the track pins the knob there: a computed 1.3
        // becomes 1.
        value = Math.max(0f, Math.min(1f, v));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2f;
        float trackH = h * 0.45f;
        // Example: a 300 by 40 view gives radius 20 and trackH 18, so the track spans x 20 to 280
        // and y 11 to 29.
        rect.set(radius, (h - trackH) / 2f, getWidth() - radius, (h + trackH) / 2f);
        int[] colors;
        if (mode == 0) {
            colors = new int[7];
            // Seven stops at hues 0, 60 … 360, so the rainbow returns to red at the right end.
            for (int i = 0; i < 7; i++) colors[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        } else {
            // Grey (saturation 0, brightness 0.85) on the left, fully saturated hue on the right.
            colors = new int[]{Color.HSVToColor(new float[]{hue, 0f, 0.85f}), Color.HSVToColor(new float[]{hue, 1f, 1f})};
        }
        track.setShader(new LinearGradient(rect.left, 0, rect.right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, trackH / 2f, trackH / 2f, track);
        // With the example track, value 0.5 puts the knob at 20 + 0.5 × 260 = 150.
        float x = rect.left + value * rect.width();
        canvas.drawCircle(x, h / 2f, radius * 0.8f, knob);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Keeps a scrolling parent from taking over the drag once it starts.
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float radius = getHeight() / 2f;
            float w = getWidth() - 2 * radius;
            // Example: width 300, height 40, touch at x 85 gives (85 − 20) / 260 = 0.25; w <= 0
            // covers a view no wider than it is tall.
            setValue(w <= 0 ? 0f : (event.getX() - radius) / w);
            if (changeListener != null) changeListener.accept(this);
            return true;
        }
        // Cancel is consumed without updating, so value stays at the last move.
        return action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }
}
