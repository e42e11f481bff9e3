/*
 * Turns accelerometer-style sensor events into a parallax offset for a DepthWallpaperView. Each
 * event is scaled to units of gravity and remapped to the screen axes by the current rotation. It
 * is then compared with a slowly following resting pose, and the offset glides toward the clamped
 * difference. When the offset moves enough, the view redraws on the next animation frame.
 * Unregistration runs on one shared daemon handler thread. The active flag gates all event
 * handling, and stopListening clears it.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Surface;

import com.calroro.os14launcher.depth.DepthWallpaperView;

/**
 * Tilt sensor input that drives the depth wallpaper's parallax,
 * with smoothing and clamping.
 */
public final class DepthTiltSensor implements SensorEventListener {

    /** Shared sensor thread, kept off the main thread. */
    public static Handler tiltHandler;

    public final DepthWallpaperView view;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PowerManager powerManager;
    public SensorManager sensorManager;
    public Sensor sensor;
    public int rotation;
    public int sensorDelay;
    public boolean active;

    public float tiltX;
    public float tiltY = 1f;
    public float offsetX;
    public float offsetY;
    public float smoothedX;
    public float smoothedY;
    public boolean initialized;
    public long lastTimestamp;
    public float lastOffsetX;
    public float lastOffsetY;

    public DepthTiltSensor(DepthWallpaperView view) {
        this.view = view;
    }

    /**
     * Lazily creates the single shared handler on first call. The method is synchronized, so
     * concurrent first calls cannot start two threads. The daemon thread does not keep the process
     * alive.
     */
    public static synchronized Handler obtainHandler() {
        if (tiltHandler == null) {
            HandlerThread thread = new HandlerThread("DepthTilt");
            thread.setDaemon(true);
            thread.start();
            tiltHandler = new Handler(thread.getLooper());
        }
        return tiltHandler;
    }

    public final void stopListening() {
        if (!active) return;
        // The manager is read into a local before posting, so the posted work uses the manager set
        // at this moment.
        final SensorManager manager = sensorManager;
        obtainHandler().post(new DispatchRunnable(this, manager, (byte) 29));
        // Cleared at once, not when the posted work runs, so events still arriving are ignored by
        // the check in onSensorChanged. The offsets reset so the image returns to centre.
        active = false;
        offsetY = 0f;
        offsetX = 0f;
    }

    @Override public final void onSensorChanged(SensorEvent event) {
        if (!active) return;
        // When the screen is no longer interactive, listening stops instead of drawing.
        if (powerManager != null && !powerManager.isInteractive()) {
            stopListening();
            return;
        }
        // Dividing by standard gravity makes a full tilt along an axis read about ±1.
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float ax;
        float ay;
        switch (rotation) {
            // Remaps device axes to screen axes so that tilting toward the screen's right moves
            // the image the same way in every orientation. Rotation 0 uses the default branch.
            case Surface.ROTATION_90: ax = -gy; ay = -gx; break;
            case Surface.ROTATION_180: ax = gx; ay = -gy; break;
            case Surface.ROTATION_270: ax = gy; ay = gx; break;
            default: ax = -gx; ay = gy; break;
        }
        tiltX = ax;
        tiltY = ay;

        // The raw tilt is low-pass filtered into a slowly following
        // resting pose, then the offset glides toward its target.
        float dt = 0f;
        if (lastTimestamp != 0L) {
            // Event timestamps are in nanoseconds. The gap is clamped to 0.2 s, so a long pause
            // between events, such as after listening restarts, cannot produce a huge step. The
            // first event leaves dt at 0.
            dt = Math.min(0.2f, (event.timestamp - lastTimestamp) / 1_000_000_000f);
        }
        lastTimestamp = event.timestamp;
        // The first event sets the resting pose to the raw tilt, so the difference starts at 0 and
        // the image starts centred.
        if (!initialized) {
            smoothedX = ax;
            smoothedY = ay;
            initialized = true;
        } else {
            // Factor dt/(2.5+dt): at 50 Hz, dt 0.02 gives about 0.008 per event, so the resting
            // pose takes seconds to catch up.
            float smoothing = dt / (2.5f + dt);
            smoothedX = MathUtils3.blend(ax, smoothedX, smoothing, smoothedX);
            smoothedY = MathUtils3.blend(ay, smoothedY, smoothing, smoothedY);
        }

        // Only the distance from the smoothed resting pose moves the image.
        float deltaX = ax - smoothedX;
        float deltaY = ay - smoothedY;
        // A difference of 0.30 g maps to full deflection. A difference of 0.15 gives 0.5, and 0.45
        // clamps to 1.
        float targetX = Math.max(-1f, Math.min(1f, deltaX / 0.30f));
        float targetY = Math.max(-1f, Math.min(1f, deltaY / 0.30f));
        // Glide factor dt/(0.07+dt): dt 0.02 gives about 0.22 of the remaining distance per event.
        // With dt 0 the offset jumps straight to the target.
        float glide = dt <= 0f ? 1f : dt / (0.07f + dt);
        offsetX = MathUtils3.blend(targetX, offsetX, glide, offsetX);
        offsetY = MathUtils3.blend(targetY, offsetY, glide, offsetY);
        // Redraws only when either offset differs from the last offsets by more than 0.004, which
        // skips invalidation for tiny jitter.
        if (Math.abs(offsetX - lastOffsetX) > 0.004f
                || Math.abs(offsetY - lastOffsetY) > 0.004f) {
            SystemClock.uptimeMillis();
            view.postInvalidateOnAnimation();
        }
    }

    @Override public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
