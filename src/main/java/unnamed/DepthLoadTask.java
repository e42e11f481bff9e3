/*
 * Decodes every layer of a depth wallpaper at the screen's size on the thread that runs it, then
 * posts the bitmaps and a success flag to the preview activity's main handler as a TaskRunnable6
 * of kind 1. Only that posted task gets the results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;

/** Loads a catalogue depth wallpaper's layers for its preview, then hands them to the screen. */
public final class DepthLoadTask implements Runnable {
    public final DepthPreviewActivity activity;
    public final DepthWallpaper wallpaper;
    public final Context context;

    public DepthLoadTask(DepthPreviewActivity activity, DepthWallpaper wallpaper, Context context) {
        this.activity = activity;
        this.wallpaper = wallpaper;
        this.context = context;
    }

    @Override
    public final void run() {
        int[] screen = DepthHelper.getScreenSize(context);
        Bitmap[] images = new Bitmap[wallpaper.layers.size()];
        // Starts false for a wallpaper with no layers, so an empty list counts as a failed load.
        // Each null bitmap below also clears it: layers [ok, null, ok] give false.
        boolean loaded = images.length > 0;
        for (int i = 0; i < images.length; i++) {
            images[i] = DepthPreviewActivity.loadBitmap(context, wallpaper.layers.get(i), screen[0], screen[1]);
            loaded &= images[i] != null;
        }
        activity.mainHandler.post(new TaskRunnable6((byte) 1, activity, wallpaper, images, loaded));
    }
}
