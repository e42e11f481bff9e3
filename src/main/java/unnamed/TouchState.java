package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Collections;

/**
 * A live camera picture in a TextureView for the magnifier and the mirror: the back or front
 * camera, zoomed by cropping the sensor (1 to the camera's maximum), with the torch and a freeze
 * that holds the current picture. Problems are written to messageView. The camera controller of the
 * zoom camera's tap to focus (GestureRouter kind 3): cameraInfo, previewView/previewMatrix (the
 * view's transform), busy while no session runs, and submit, which runs a CameraSessionAction (the
 * focus sequence, ViewCallbacks kind 14) on the open session.
 */
public final class TouchState implements TextureView.SurfaceTextureListener {

    public final TextureView textureView;
    public final TextView messageView;
    public final CameraManager cameraManager;
    public String cameraId;
    public Rect activeArray;
    public float maxZoom = 1f;
    public boolean flashSupported;
    public float zoom;
    public boolean lightOn;
    public boolean frozen;
    public boolean wanted;
    public volatile HandlerThread thread;
    public Handler handler;
    public CameraDevice device;
    public CameraCaptureSession session;
    public CaptureRequest.Builder request;
    public CameraInfo cameraInfo;
    /** True while no capture session runs (nothing to focus). */
    public boolean busy = true;
    public final TextureView previewView;
    /** The preview view's transform (identity: the picture fills the view as drawn). */
    public final android.graphics.Matrix previewMatrix = new android.graphics.Matrix();
    /** The open session, as CameraSessionAction steps see it. */
    public CameraSession current;
    /** True from openCamera until its first callback, which still needs the camera thread. */
    public volatile boolean opening;

    public TouchState(Context context, TextureView textureView, TextView messageView, boolean front, float zoom) {
        this.textureView = textureView;
        this.previewView = textureView;
        this.messageView = messageView;
        this.zoom = zoom;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        textureView.setSurfaceTextureListener(this);
        int facingWanted = front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == facingWanted) {
                    cameraId = id;
                    cameraInfo = new CameraInfo(id, c);
                    activeArray = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    Float max = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                    maxZoom = max == null ? 1f : Math.max(1f, max);
                    flashSupported = Boolean.TRUE.equals(c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
                    this.zoom = Math.max(1f, Math.min(zoom, maxZoom));
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException ignored) {
        }
        messageView.setText(R.string.tl_sensors_cam_failed);
    }

    private void show(int messageRes) {
        messageView.post(() -> messageView.setText(messageRes));
    }

    /** Opens the camera once the view has its surface and the permission is granted. */
    @SuppressLint("MissingPermission")
    public void open() {
        wanted = true;
        if (cameraId == null || device != null || !textureView.isAvailable()) return;
        Context context = textureView.getContext();
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;
        thread = new HandlerThread("live-camera");
        thread.start();
        HandlerThread t = thread;
        handler = new Handler(thread.getLooper());
        opening = true;
        try {
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    if (thread != t) {
                        camera.close();
                        t.quitSafely();
                        return;
                    }
                    opening = false;
                    device = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    if (thread != t) {
                        t.quitSafely();
                        return;
                    }
                    opening = false;
                    device = null;
                    session = null;
                    current = null;
                    busy = true;
                    show(R.string.tl_sensors_cam_busy);
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    if (thread != t) {
                        t.quitSafely();
                        return;
                    }
                    opening = false;
                    device = null;
                    session = null;
                    current = null;
                    busy = true;
                    // Codes 1 to 3 mean the camera is in use or disabled.
                    show(error <= 3 ? R.string.tl_sensors_cam_busy : R.string.tl_sensors_cam_failed);
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            opening = false;
            messageView.setText(R.string.tl_sensors_cam_failed);
        }
    }

    private void startPreview() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            if (texture == null) return;
            texture.setDefaultBufferSize(textureView.getWidth(), textureView.getHeight());
            Surface surface = new Surface(texture);
            request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    session = s;
                    CameraSession cs = new CameraSession(cameraInfo, handler, surface, null);
                    cs.opening = false;
                    cs.device = device;
                    cs.session = s;
                    cs.requestBuilder = request;
                    current = cs;
                    busy = false;
                    messageView.post(() -> messageView.setText(""));
                    apply();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    show(R.string.tl_sensors_cam_failed);
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            show(R.string.tl_sensors_cam_failed);
        }
    }

    /** Sends the zoom crop and the torch; a frozen picture stops the repeating request. */
    public void apply() {
        CameraCaptureSession s = session;
        CaptureRequest.Builder r = request;
        if (s == null || r == null) return;
        try {
            if (activeArray != null) {
                r.set(CaptureRequest.SCALER_CROP_REGION, cropRegion(cameraInfo, zoom));
            }
            if (flashSupported) {
                r.set(CaptureRequest.FLASH_MODE, lightOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            }
            if (frozen) {
                s.stopRepeating();
            } else {
                s.setRepeatingRequest(r.build(), null, handler);
            }
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }

    /** The sensor crop for zoom: the active array's middle 1/zoom. */
    public static Rect cropRegion(CameraInfo info, float zoom) {
        Rect a = info.activeArray;
        int w = Math.round(a.width() / zoom);
        int h = Math.round(a.height() / zoom);
        int left = a.left + (a.width() - w) / 2;
        int top = a.top + (a.height() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Runs action on the camera thread with the open session; without one it is dropped. */
    public void submit(CameraSessionAction action) {
        CameraSession cs = current;
        Handler h = handler;
        if (cs == null || h == null || busy) {
            return;
        }
        h.post(() -> {
            if (current == cs) {
                action.lockAutoFocus(cs);
            }
        });
    }

    /** The request builder of session changed: the repeating preview request is sent again. */
    public void updatePreview(CameraSession cs) {
        apply();
    }

    public void setZoom(float value) {
        zoom = Math.max(1f, Math.min(maxZoom, value));
        apply();
    }

    public void setLight(boolean on) {
        lightOn = on && flashSupported;
        apply();
    }

    public void setFrozen(boolean on) {
        frozen = on;
        apply();
    }

    public void close() {
        wanted = false;
        busy = true;
        current = null;
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (thread != null) {
            // A pending open's callback closes its camera and quits the thread itself.
            if (!opening) thread.quitSafely();
            thread = null;
            handler = null;
        }
        request = null;
        frozen = false;
        lightOn = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (wanted) open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean keep = wanted;
        close();
        wanted = keep;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
