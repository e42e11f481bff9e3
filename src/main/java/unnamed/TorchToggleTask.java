/*
 * Runs one Morse playback step, switching the screen's flash overlay and the camera torch to a
 * fixed on or off state. It does nothing once target.playing is false, so steps still pending
 * after playback stops leave the overlay and torch alone. torchOn records the result of each torch
 * switch, and any failure stores false.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public final class TorchToggleTask implements Runnable {
    public final MorseToolScreen target;
    public final boolean on;
    public final boolean useTorch;
    public final boolean tintBackground;

    public TorchToggleTask(MorseToolScreen target, boolean on, boolean useTorch, boolean tintBackground) {
        this.target = target;
        this.on = on;
        this.useTorch = useTorch;
        this.tintBackground = tintBackground;
    }

    @Override
    public final void run() {
        MorseToolScreen target = this.target;
        if (target.playing) {
            boolean on = this.on;
            if (this.tintBackground) {
                // The overlay is only recoloured when tinting is enabled, apart from the torch
                // setting.
                target.overlay.setBackgroundColor(on ? -1 : -16777216);
            }
            if (useTorch) {
                CameraManager cameraManager = target.cameraManager;
                // Without a camera manager or torch camera ID, only the overlay step applies.
                if (cameraManager != null) {
                    String cameraId = target.cameraId;
                    if (cameraId != null) {
                        try {
                            cameraManager.setTorchMode(cameraId, on);
                            target.torchOn = on;
                            return;
                        } catch (CameraAccessException | RuntimeException e) {
                            // Any camera error is recorded as off, so torchOn never reports a
                            // switch that did not succeed.
                            target.torchOn = false;
                            return;
                        }
                    }
                }
            }
        }
    }
}
