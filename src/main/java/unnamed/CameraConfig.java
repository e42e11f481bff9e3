/*
 * Plain holder of camera session settings as mutable public fields: camera id, preview and capture
 * sizes, crop, orientation, zoom, flags, bitrate, frame rate.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class CameraConfig {

    public String cameraId;

    public Size previewSize;

    public Size captureSize;

    public Rect cropRect;

    public int rotation;
    public int sensorOrientation;
    public float zoomRatio;

    public boolean torchEnabled;
    public boolean stabilized;
    public boolean autoFocus;

    public int bitrate;

    public int frameRate;
}
