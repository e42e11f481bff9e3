package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

/**
 * One opening of a camera by the camera controller: the device, its capture session and the
 * repeating request, the preview surface (and image reader, if frames are read), the camera
 * thread's handler and the camera's CameraInfo. A close asked for while the device is still
 * opening is remembered and done once it opens (CameraStateCallback).
 */
public final class CameraSession {
    public final CameraInfo info;
    /** The same CameraInfo, as CameraStateCallback names it. */
    public final CameraInfo settings;
    public final Handler handler;
    public final Surface previewSurface;
    public final ImageReader imageReader;
    public CameraDevice device;
    public CameraCaptureSession session;
    public CaptureRequest.Builder requestBuilder;
    public boolean opening = true;
    public boolean closeRequested;

    public CameraSession(CameraInfo info, Handler handler, Surface previewSurface, ImageReader imageReader) {
        this.info = info;
        this.settings = info;
        this.handler = handler;
        this.previewSurface = previewSurface;
        this.imageReader = imageReader;
    }

    /** Closes the session and the device; while still opening, only asks for the close. */
    public void close() {
        closeRequested = true;
        if (opening) {
            return;
        }
        if (session != null) {
            try {
                session.close();
            } catch (RuntimeException ignored) {
            }
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (imageReader != null) {
            imageReader.close();
        }
    }
}
