package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

/**
 * Start-up of the watcher's sources that are neither settings nor broadcasts: the torch (a
 * CameraManager callback) reaches the watcher like the others.
 */
public final class AppBootstrap {
    public static boolean torchWatched;

    public static synchronized void init(Context context) {
        if (torchWatched) return;
        CameraManager cameras = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        if (cameras == null) return;
        try {
            cameras.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    ContextStore.torchOn = enabled;
                    SystemWatcher.changed();
                }
            }, SystemWatcher.handler);
            torchWatched = true;
        } catch (Exception e) {
            ErrorReporter.logHandled("SystemWatcher", e);
        }
    }
}
