package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Kind 4: paints a wallpaper-maker design at width x height in the background, then hands the
 * bitmap to the preview unless a newer generation has been started meanwhile.
 */
public final class GenerateTask implements Runnable {
    public final ToolPageView2 page;
    public final int generation;
    public final int width;
    public final int height;
    public final WallpaperDesign design;
    public final byte kind;

    public GenerateTask(ToolPageView2 page, int generation, int width, int height, WallpaperDesign design, byte kind) {
        this.page = page;
        this.generation = generation;
        this.width = width;
        this.height = height;
        this.design = design;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        ToolPageView2.drawWallpaper(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight(), design);
        page.post(() -> {
            if (generation != page.lastState) {
                bitmap.recycle();
                return;
            }
            page.refreshTask = bitmap;
            ((View) page.host).invalidate();
        });
    }
}
