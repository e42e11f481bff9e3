/*
 * Only onTorchModeChanged treats an unset camera id as matching any camera. onTorchModeUnavailable
 * needs an exact id match, so with no id set it never clears the flag. A task is posted only when
 * an application context has been recorded.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

/**
 * Keeps ContextStore.torchOn in step with the system torch, and posts a task whenever the
 * tracked camera's torch changes.
 */
public final class TorchStateListener extends CameraManager.TorchCallback {
    @Override
    public final void onTorchModeChanged(String it, boolean enabled) {
        if (it.equals(ContextStore.torchCameraId) || ContextStore.torchCameraId == null) {
            ContextStore.torchOn = enabled;
            Context ctx = SystemWatcher.appContext;
            if (ctx != null) {
                TaskDispatcher.dispatch(new ContextTask(ctx, (byte) 6));
            }
        }
    }

    @Override
    public final void onTorchModeUnavailable(String it) {
        if (it.equals(ContextStore.torchCameraId)) {
            ContextStore.torchOn = false;
            Context ctx = SystemWatcher.appContext;
            if (ctx != null) {
                TaskDispatcher.dispatch(new ContextTask(ctx, (byte) 6));
            }
        }
    }
}
