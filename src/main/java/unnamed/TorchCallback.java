package unnamed;

import android.hardware.camera2.CameraManager;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Kind 0: the home screen's torch watcher (registered by TaskRunnable8 kind 16, unregistered by DeferredActionRunner
 * task 2). A change of the torch of the camera the launcher uses (MainActivity.torchCameraId; any camera while none is
 * known) is kept in torchOn and the launcher's state (control center) is refreshed on the main thread.
 */
public final class TorchCallback extends CameraManager.TorchCallback {
    public final MainActivity activity;
    public final byte kind;
    public volatile boolean torchOn;

    public TorchCallback(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        String tracked = this.activity.torchCameraId;
        if (tracked == null || tracked.equals(cameraId)) {
            this.torchOn = enabled;
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                this.activity.runOnUiThread(this.activity::refreshState);
            }
        }
    }

    @Override
    public void onTorchModeUnavailable(String cameraId) {
        if (cameraId.equals(this.activity.torchCameraId)) {
            this.torchOn = false;
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                this.activity.runOnUiThread(this.activity::refreshState);
            }
        }
    }
}
