package unnamed;

import com.calroro.os14launcher.tools.ToolActivity;

import java.io.File;

/**
 * Runs once the camera permission is granted: the camera writes a photo into a cache file, and
 * the photo comes back to the tool as requestCode.
 */
public final class RequestCallback implements Runnable {
    public final ToolActivity activity;
    public final int requestCode;

    public RequestCallback(ToolActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        File photo = activity.getAppsCacheFile("photo_" + System.currentTimeMillis() + ".jpg");
        activity.photoUri = activity.getFileUri(photo);
        activity.requestCode = requestCode;
        activity.photoLauncher.launch(activity.photoUri, null);
    }
}
