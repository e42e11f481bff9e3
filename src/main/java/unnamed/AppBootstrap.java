package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

/**
 * Start-up of the watcher's sources that are neither settings nor broadcasts: the torch (a
 * CameraManager callback, TorchStateListener) reaches the watcher like the others.
 */
public final class AppBootstrap {
    public static boolean torchWatched;

    public static synchronized void init(Context context) {
        if (torchWatched) return;
        CameraManager cameras = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        if (cameras == null) return;
        try {
            cameras.registerTorchCallback(new TorchStateListener(), SystemWatcher.handler);
            torchWatched = true;
        } catch (Exception e) {
            ErrorReporter.logHandled("SystemWatcher", e);
        }
    }
}
