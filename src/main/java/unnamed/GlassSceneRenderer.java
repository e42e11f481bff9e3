/*
 * Renders the scene beneath a glass effect into a reusable bitmap and hands the result back to the
 * wallpaper view. run clears the bitmap, draws the recorded picture and then each depth layer on
 * top, and posts a GlassRunnable with the bitmap, a success flag and the stored glass parameters
 * to the view's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.util.Log;

import com.calroro.os14launcher.depth.DepthLayer;
import com.calroro.os14launcher.depth.DepthSceneUtils;
import com.calroro.os14launcher.depth.DepthWallpaperView;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public final class GlassSceneRenderer implements Runnable {
    public final ArrayList layers;
    public final int alpha;
    public final Bitmap sceneBitmap;
    public final Picture scenePicture;
    public final String glassKey;
    public final GlassParams glassParams;
    public final boolean dark;
    public final int offsetX;
    public final int offsetY;
    public final DepthWallpaperView wallpaperView;

    public GlassSceneRenderer(DepthWallpaperView wallpaperView, Bitmap sceneBitmap, Picture scenePicture, ArrayList layers
            , GlassParams glassParams, int offsetX, int offsetY
            , String glassKey, int alpha, boolean dark) {
        this.wallpaperView = wallpaperView;
        this.sceneBitmap = sceneBitmap;
        this.scenePicture = scenePicture;
        this.layers = layers;
        this.glassParams = glassParams;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.glassKey = glassKey;
        this.alpha = alpha;
        this.dark = dark;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.sceneBitmap;
        Picture picture = this.scenePicture;
        ArrayList arrayList = this.layers;
        ThreadPoolExecutor executor = DepthWallpaperView.executor;
        boolean local = false;
        try {
            // Erasing to transparent first keeps pixels of an earlier frame from showing through.
            bitmap.eraseColor(0);
            new Canvas(bitmap).drawPicture(picture);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                DepthSceneUtils.drawLayer((DepthLayer) arrayList.get(i), bitmap);
            }
            // local becomes true only after the picture and every layer have been drawn.
            local = true;
        } catch (RuntimeException | OutOfMemoryError e) {
            Log.w("DepthWallpaperView", "Glass: scene beneath failed", e);
        }
        wallpaperView.post(new GlassRunnable(this.wallpaperView, this.glassParams, local, this.offsetX, this.offsetY, bitmap, this.glassKey, this.alpha, arrayList, this.dark));
    }
}
