package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;

/**
 * What the camera controller needs to know of one camera: its sensor area, zoom, focus and
 * metering support, flash and orientation (GestureRouter tap to focus, CameraStateCallback).
 */
public final class CameraInfo {
    public final String cameraId;
    public final Rect activeArray;
    public final float maxZoom;
    public final int maxFocusRegions;
    public final int maxAeRegions;
    public final boolean focusSupported;
    public final boolean flashSupported;
    public final int sensorOrientation;
    /** The autofocus mode to ask for, or -1 to keep the template's. */
    public final int afMode;
    /** True when the preview shows the whole sensor (no zoom crop is applied). */
    public boolean fullSensorArea;

    public CameraInfo(String cameraId, CameraCharacteristics c) {
        this.cameraId = cameraId;
        Rect area = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        this.activeArray = area != null ? area : new Rect(0, 0, 1, 1);
        Float zoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        this.maxZoom = zoom != null ? Math.max(1f, zoom) : 1f;
        Integer af = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        this.maxFocusRegions = af != null ? af : 0;
        Integer ae = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        this.maxAeRegions = ae != null ? ae : 0;
        Boolean flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        this.flashSupported = flash != null && flash;
        Integer orientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
        this.sensorOrientation = orientation != null ? orientation : 0;
        int mode = -1;
        int[] modes = c.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        boolean auto = false;
        if (modes != null) {
            for (int m : modes) {
                if (m == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                    mode = m;
                }
                if (m == CameraCharacteristics.CONTROL_AF_MODE_AUTO) {
                    auto = true;
                }
            }
        }
        this.afMode = mode;
        this.focusSupported = auto;
        this.fullSensorArea = this.maxZoom <= 1f;
    }
}
