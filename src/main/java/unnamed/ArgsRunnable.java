package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.camera2.CameraManager;

import com.calroro.os14launcher.activity.MainActivity;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;

/**
 * Results of TaskRunnable8's background jobs, run on the main thread.
 * Kind 0 (four-argument constructor) is told apart by its first argument:
 * - MainActivity: the torch watcher is set up (TaskRunnable8 kind 16): (activity, CameraManager, TorchCallback, camera id).
 * - ImageResizePanel: photos were imported (TaskRunnable8 kind 7): (panel, names, uris, context); the copies "in0".."inN"
 *   in the panel's work dir become its stored photos "p0".."pN" with those names, and the panel shows them.
 * Kind 21: an icon pack was read (TaskRunnable8 kind 18): (activity, package, its Resources, appfilter entries); the
 * launcher takes them as its icon resources and redraws its icons.
 */
public final class ArgsRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    public ArgsRunnable(Object first, Object second, Object third, Object fourth) {
        this(first, second, third, fourth, (byte) 0);
    }

    public ArgsRunnable(Object first, Object second, Object third, Object fourth, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 21) {
            MainActivity activity = (MainActivity) this.first;
            activity.resourcePackage = (String) this.second;
            activity.resources = (Resources) this.third;
            activity.xmlParserObjs = (ArrayList) this.fourth;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.refreshLauncher();
            }
            return;
        }
        if (this.first instanceof MainActivity) {
            MainActivity activity = (MainActivity) this.first;
            activity.torchCameraManager = (CameraManager) this.second;
            activity.torchCallback = (TorchCallback) this.third;
            activity.torchCameraId = (String) this.fourth;
            return;
        }
        ImageResizePanel panel = (ImageResizePanel) this.first;
        ArrayList names = (ArrayList) this.second;
        JSONArray stored = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            File copy = new File(panel.workDir, "in" + i);
            File photo = panel.thumbnailFile(i);
            photo.delete();
            if (copy.renameTo(photo)) {
                stored.put(names.get(i));
            }
        }
        panel.prefs.edit().putString("names", stored.toString()).apply();
        panel.loadImages();
        panel.buildPreview();
        panel.updateEmptyState();
        panel.refreshEstimate();
    }
}
