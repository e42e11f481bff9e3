package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.util.IntroGlossView;
import com.system.launcher.ios14.R;

/**
 * Loads the intro's background off the main thread: the wallpaper cropped to the screen and blurred
 * (live from API 31, in software before), then faded in on the main thread.
 */
public final class WallpaperLoader implements Runnable {
    public final Resources resources;
    public final int width;
    public final int height;
    public final boolean liveBlur;
    public final IntroActivity activity;
    public final ImageView target;
    public final float blurPx;

    public WallpaperLoader(Resources resources, int width, int height, boolean liveBlur,
                           IntroActivity activity, ImageView target, float blurPx) {
        this.resources = resources;
        this.width = width;
        this.height = height;
        this.liveBlur = liveBlur;
        this.activity = activity;
        this.target = target;
        this.blurPx = blurPx;
    }

    /** The current wallpaper, or the app's default wallpaper when it can't be read. */
    public static Drawable loadWallpaper(Context context, Resources resources) {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable != null) {
                return drawable;
            }
        } catch (Exception | LinkageError e) {
            // Reading the wallpaper needs a permission on newer platforms, and a host without the
            // wallpaper service can't load it at all.
        }
        return resources.getDrawable(R.drawable.default_wallpaper, null);
    }

    /** The drawable drawn at width x height; a bitmap drawable is centre-cropped instead of stretched. */
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return IntroGlossView.centerCrop(((BitmapDrawable) drawable).getBitmap(), width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A box blur of the given radius in pixels, three passes, in place. */
    public static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w < 2 || h < 2) {
            return;
        }
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pixels, tmp, w, h, radius, 1, w);
            blurLine(tmp, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each run of lineLen pixels (stride step) over +-radius; lines start every lineStep. */
    public static void blurLine(int[] in, int[] out, int lineLen, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[base + Math.max(0, Math.min(lineLen - 1, i)) * step];
                a += c >>> 24; r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                count++;
            }
            for (int i = 0; i < lineLen; i++) {
                out[base + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                int outC = in[base + Math.max(0, i - radius) * step];
                int inC = in[base + Math.min(lineLen - 1, i + radius + 1) * step];
                a += (inC >>> 24) - (outC >>> 24);
                r += ((inC >> 16) & 255) - ((outC >> 16) & 255);
                g += ((inC >> 8) & 255) - ((outC >> 8) & 255);
                b += (inC & 255) - (outC & 255);
            }
        }
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        try {
            Drawable wallpaper = loadWallpaper(activity, resources);
            if (liveBlur) {
                bitmap = toBitmap(wallpaper, width, height);
            } else {
                // Blurred at a quarter of the size, which the view scales back up.
                int w = Math.max(1, width / 4);
                int h = Math.max(1, height / 4);
                bitmap = toBitmap(wallpaper, w, h);
                boxBlur(bitmap, Math.max(1, Math.round(blurPx / 4f)));
            }
        } catch (Exception | OutOfMemoryError e) {
            return;
        }
        final Bitmap result = bitmap;
        activity.runOnUiThread(() -> IntroGlossView.showBlurredImage(activity, result, target, liveBlur, blurPx));
    }
}
