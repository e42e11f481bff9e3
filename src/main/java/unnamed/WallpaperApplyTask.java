/*
 * Loads each layer of a depth wallpaper in turn, applies the wallpaper only when every layer
 * loaded, and posts the outcome to the preview activity's main handler as a BackgroundTask.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;

/** Downloads a depth wallpaper's layers at full size and makes it the applied one, then reports to the preview. */
public final class WallpaperApplyTask implements Runnable {
    public final DepthPreviewActivity activity;
    public final Context context;
    public final DepthWallpaper wallpaper;

    public WallpaperApplyTask(DepthPreviewActivity activity, Context context, DepthWallpaper wallpaper) {
        this.activity = activity;
        this.context = context;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        Bitmap[] images = new Bitmap[wallpaper.layers.size()];
        // An empty layer list counts as failure, so nothing is applied.
        boolean ok = images.length > 0;
        // The loop stops at the first layer that fails to load; later slots stay null.
        for (int i = 0; i < images.length && ok; i++) {
            images[i] = DepthPreviewActivity.loadBitmap(context, wallpaper.layers.get(i), 0, 0);
            ok = images[i] != null;
        }
        // apply runs only when every layer loaded, and its result becomes the reported outcome.
        ok = ok && DepthHelper.apply(context, wallpaper, images);
        // Kind 2 carries the wallpaper and the outcome back to the main thread.
        activity.mainHandler.post(new BackgroundTask((byte) 2, activity, wallpaper, ok));
    }
}
