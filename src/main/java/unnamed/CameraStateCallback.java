/*
 * Receives camera device lifecycle callbacks for one CameraSession and reports problems to a
 * Refreshable2 listener through onCameraError with a string resource. Each callback first clears
 * the session's opening flag and records the device. On open, if no close was requested, it builds
 * a capture request aimed at the preview surface and, when present, the image reader's surface. It
 * lets the listener adjust that request, then starts a capture session whose callbacks go to a
 * CaptureSessionCallback on the session's handler.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.view.Surface;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final Refreshable2 listener;
    public final CameraSession cameraState;

    public CameraStateCallback(Refreshable2 hx, CameraSession session) {
        this.listener = hx;
        this.cameraState = session;
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        CameraSession session = this.cameraState;
        session.opening = false;
        session.device = cameraDevice;
        // A disconnect is reported with the same busy message as codes 1-3.
        this.listener.onCameraError(session, R.string.tl_sensors_cam_busy);
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int n) {
        CameraSession session = this.cameraState;
        session.opening = false;
        session.device = cameraDevice;
        // Codes 1-3 mean the camera is in use or disabled
        int n2 = n != 1 && n != 2 && n != 3 ? R.string.tl_sensors_cam_failed : R.string.tl_sensors_cam_busy;
        this.listener.onCameraError(session, n2);
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        CameraSession session = this.cameraState;
        int flashOff = 0;
        session.opening = false;
        session.device = cameraDevice;
        // A close requested while the device was opening is carried out now that the device
        // exists, so no capture session is started.
        if (session.closeRequested) {
            this.cameraState.close();
            return;
        }
        Refreshable2 listener = this.listener;
        CameraSession state = this.cameraState;
        Integer auto = 1;
        ArrayList<Surface> surfaces = new ArrayList<>();
        surfaces.add(state.previewSurface);
        ImageReader imageReader = state.imageReader;
        if (imageReader != null) {
            surfaces.add(imageReader.getSurface());
        }
        try {
            // Template 1 is CameraDevice.TEMPLATE_PREVIEW.
            state.requestBuilder = state.device.createCaptureRequest(1);
            int size = surfaces.size();
            int i = 0;
            while (i < size) {
                Surface surface = surfaces.get(i);
                i++;
                state.requestBuilder.addTarget(surface);
            }
            // The value 1 selects auto for both the overall control mode and auto-exposure.
            state.requestBuilder.set(CaptureRequest.CONTROL_MODE, auto);
            state.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, auto);
            int afMode = state.settings.afMode;
            // A negative afMode leaves the autofocus mode unset on the request.
            if (afMode >= 0) {
                state.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
            }
            if (state.settings.flashSupported) {
                // The flash mode is set only when the device supports flash: 2 is torch and 0 is
                // off.
                state.requestBuilder.set(CaptureRequest.FLASH_MODE, listener.flashOn ? 2 : flashOff);
            }
            // The listener sees the completed builder before the session is created.
            listener.prepareRequest(state);
            state.device.createCaptureSession(surfaces, new CaptureSessionCallback(listener, state), state.handler);
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
            listener.onCameraError(state, R.string.tl_sensors_cam_failed);
        }
    }
}
