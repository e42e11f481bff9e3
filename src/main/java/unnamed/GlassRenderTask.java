package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.calroro.os14launcher.activity.IntroActivity;

/**
 * Renders the frosted glass shown behind the drawer and control center previews: the wallpaper at an
 * eighth of the screen size, blurred; then binds it on the pages already made.
 */
public final class GlassRenderTask implements Runnable {
    public final IntroActivity activity;
    public final int width;
    public final int height;
    public final byte kind;

    public GlassRenderTask(IntroActivity activity, int width, int height, byte kind) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bitmap glass;
        try {
            int w = Math.max(1, width / 8);
            int h = Math.max(1, height / 8);
            glass = WallpaperLoader.toBitmap(WallpaperLoader.loadWallpaper(activity,
                    activity.getApplicationContext().getResources()), w, h);
            WallpaperLoader.boxBlur(glass, Math.max(1, w / 24));
        } catch (Exception | OutOfMemoryError e) {
            return;
        }
        final Bitmap result = glass;
        activity.runOnUiThread(() -> {
            if (activity.isDestroyed()) {
                result.recycle();
                return;
            }
            activity.glassBitmap = result;
            for (View root : activity.cachedItems) {
                activity.bindGlassPreview(root);
            }
        });
    }
}
