package desktop.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three-layer wallpaper (back, middle, front) that shifts its layers against the device's tilt.
 * strengthX, strengthY and strengthZ are the shift factors of the back, middle and front layer:
 * a layer moves by its factor times the tilt (-1..1) times 5% of the view's size, and is scaled up
 * by that margin so no edge shows.
 */
public class ParallaxView extends View implements SensorEventListener {
    public Bitmap backLayer;
    public Bitmap middleLayer;
    public Bitmap frontLayer;
    public float strengthX = 0.3f;
    public float strengthY = 0.6f;
    public float strengthZ = 1.0f;
    public float tiltX;
    public float tiltY;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();

    public ParallaxView(Context context) {
        super(context);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = sensors != null ? sensors.getDefaultSensor(Sensor.TYPE_GRAVITY) : null;
        if (gravity == null && sensors != null) {
            gravity = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (gravity != null) {
            sensors.registerListener(this, gravity, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity along x and y, over g, is the tilt; clamped to -1..1.
        this.tiltX = Math.max(-1f, Math.min(1f, event.values[0] / SensorManager.GRAVITY_EARTH));
        this.tiltY = Math.max(-1f, Math.min(1f, event.values[1] / SensorManager.GRAVITY_EARTH));
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLayer(canvas, this.backLayer, this.strengthX);
        drawLayer(canvas, this.middleLayer, this.strengthY);
        drawLayer(canvas, this.frontLayer, this.strengthZ);
    }

    public void drawLayer(Canvas canvas, Bitmap layer, float strength) {
        if (layer == null || layer.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float marginX = getWidth() * 0.05f * Math.abs(strength);
        float marginY = getHeight() * 0.05f * Math.abs(strength);
        // Centre-crop over the view grown by the margin on each side.
        float scale = Math.max((getWidth() + 2 * marginX) / layer.getWidth(), (getHeight() + 2 * marginY) / layer.getHeight());
        float dx = (getWidth() - layer.getWidth() * scale) / 2f - this.tiltX * marginX;
        float dy = (getHeight() - layer.getHeight() * scale) / 2f + this.tiltY * marginY;
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate(dx, dy);
        canvas.drawBitmap(layer, this.matrix, this.paint);
    }
}
