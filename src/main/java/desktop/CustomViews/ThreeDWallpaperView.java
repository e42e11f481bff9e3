/*
 * Shows a subject bitmap rotated in perspective over a centre-cropped background, turning further
 * as the device tilts. applyCustomSettings stores the settings and loads changed images on a
 * worker thread, then posts the results back to the UI thread. It keeps a result only if its URL
 * is still current. A gravity or accelerometer listener, registered while the view is attached,
 * sets sensorX and sensorY, and onDraw combines them with the resting angles and the largest
 * offsets to build the camera rotation.
 */
package desktop.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

/**
 * 3D wallpaper preview: the subject image (imagePath) is turned in perspective in front of the
 * background image (imageMode) as the device tilts. tiltX/tiltY are the largest yaw and pitch in
 * degrees, offsetX/offsetY the resting azimuth and polar angle, the camera distance (0 = default)
 * sets the strength of the perspective; depthScale (use as background) also draws the subject
 * behind itself, filling the screen.
 */
public class ThreeDWallpaperView extends View implements SensorEventListener {
    /**
     * imagePath and imageMode hold the subject and background URLs last applied. They decide
     * whether a load is needed and whether a finished load is still wanted.
     */
    public String imagePath;
    public String imageMode;
    public float cameraDistance;
    public boolean depthScale;
    public int tiltX;
    public int tiltY;
    public float offsetX;
    public float offsetY;
    public Bitmap subject;
    public Bitmap background;
    /**
     * sensorX and sensorY hold the current tilt, each -1..1, and stay 0 until a sensor reports.
     */
    public float sensorX;
    public float sensorY;
    public final Camera camera = new Camera();
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public ThreeDWallpaperView(Context context) {
        super(context);
    }

    public ThreeDWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyCustomSettings(String modelUrl, String backgroundUrl, float cameraDistance, boolean useAsBackground,
                                    int maxYawOffset, int maxPitchOffset, float cameraAzimuth, float cameraPolar) {
        // An image reloads only when its URL is non-null and differs from the current one, so
        // passing the same URL again keeps the loaded bitmap.
        boolean newSubject = modelUrl != null && !modelUrl.equals(imagePath);
        boolean newBackground = backgroundUrl != null && !backgroundUrl.equals(imageMode);
        this.imagePath = modelUrl;
        this.imageMode = backgroundUrl;
        this.cameraDistance = cameraDistance;
        this.depthScale = useAsBackground;
        this.tiltX = maxYawOffset;
        this.tiltY = maxPitchOffset;
        this.offsetX = cameraAzimuth;
        this.offsetY = cameraPolar;
        // A null URL clears the bitmap at once, without waiting for any load.
        if (backgroundUrl == null) {
            background = null;
        }
        if (modelUrl == null) {
            subject = null;
        }
        if (newSubject || newBackground) {
            // Loading may go to the network, so it runs off the UI thread. Both images load one
            // after the other on a single thread.
            new Thread(() -> {
                Bitmap s = newSubject ? load(modelUrl) : null;
                Bitmap b = newBackground ? load(backgroundUrl) : null;
                // Back on the UI thread, a result is dropped if another call has since changed the
                // URL, so an older, slower load cannot overwrite a newer one. A failed load stores
                // null.
                post(() -> {
                    if (newSubject && modelUrl.equals(imagePath)) subject = s;
                    if (newBackground && backgroundUrl.equals(imageMode)) background = b;
                    invalidate();
                });
            }).start();
        }
        // Redraws right away so changed angles and camera distance show even when no image
        // reloads.
        invalidate();
    }

    public static Bitmap load(String path) {
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                try (InputStream in = new URL(path).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
        } catch (Exception | OutOfMemoryError e) {
            Log.w("3DWallpaper", "Could not load " + path, e);
            return null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Prefers the gravity sensor and falls back to the accelerometer. With neither, the tilt
        // stays 0.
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
        // Each axis is divided by g and clamped, so an x reading of 4.9 gives about 0.5.
        sensorX = Math.max(-1f, Math.min(1f, event.values[0] / SensorManager.GRAVITY_EARTH));
        sensorY = Math.max(-1f, Math.min(1f, event.values[1] / SensorManager.GRAVITY_EARTH));
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // When depthScale is set and a subject is loaded, the subject also fills the background.
        // Otherwise the background image is used.
        Bitmap back = depthScale && subject != null ? subject : background;
        if (back != null && !back.isRecycled()) {
            // Centre-crops the image to cover the view. A 1000x1000 bitmap in a 1080x1920 view
            // scales by 1.92 and shifts left by 420 px.
            float scale = Math.max((float) w / back.getWidth(), (float) h / back.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - back.getWidth() * scale) / 2f, (h - back.getHeight() * scale) / 2f);
            canvas.drawBitmap(back, matrix, paint);
        }
        if (subject == null || subject.isRecycled()) {
            return;
        }
        // The subject fits 70% of the view, turned by the resting angles plus the tilt.
        float fit = Math.min(w * 0.7f / subject.getWidth(), h * 0.7f / subject.getHeight());
        camera.save();
        // The camera sits at z = -cameraDistance only when the distance is positive. Otherwise the
        // Camera keeps its default location.
        if (cameraDistance > 0f) {
            camera.setLocation(0f, 0f, -cameraDistance);
        }
        // Yaw is the resting azimuth minus the scaled tilt. With offsetX 0, tiltX 20 and sensorX
        // 0.5, yaw is -10 degrees.
        camera.rotateY(offsetX - sensorX * tiltX);
        camera.rotateX(offsetY + sensorY * tiltY);
        camera.getMatrix(matrix);
        // save and restore around the rotations stop them from accumulating from one frame to the
        // next.
        camera.restore();
        // The pre-operations run before the rotation, so the bitmap is centred on the origin,
        // scaled and turned about its own middle before postTranslate moves it to the view's
        // centre.
        matrix.preScale(fit, fit);
        matrix.preTranslate(-subject.getWidth() / 2f, -subject.getHeight() / 2f);
        matrix.postTranslate(w / 2f, h / 2f);
        canvas.drawBitmap(subject, matrix, paint);
    }
}
