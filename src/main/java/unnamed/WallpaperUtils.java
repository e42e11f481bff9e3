/*
 * Wallpaper helpers for the launcher activity. captureBlurredScreenshot builds a quarter-scale
 * bitmap of the window in passes: the wallpaper primary color, the live wallpaper frame, the
 * content view, the frame again only behind transparent pixels, then a blur. Color lookups and the
 * colors-changed listener need API 27; below it they fall back to a dark gray color or null. The
 * listener is added and removed through the application context.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.autofill.AutofillManager;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Wallpaper color, screenshot capture and autofill visibility helpers.
 */

public abstract class WallpaperUtils {
    public static Bitmap captureBlurredScreenshot(Activity activity) {
        try {
            final View rootView = activity.getWindow().getDecorView();
            // A window not yet laid out has zero size, so null is returned before any bitmap is
            // allocated.
            if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) {
                return null;
            }

            final float scaleFactor = 0.25f;
            // A 1080x2340 window gives a 270x585 bitmap. Math.max keeps at least one pixel when a
            // side would round to 0.
            int scaledWidth = Math.max(1, Math.round(rootView.getWidth() * scaleFactor));
            int scaledHeight = Math.max(1, Math.round(rootView.getHeight() * scaleFactor));

            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

            // Capture the UI at reduced size, with the live wallpaper drawn underneath it.
            Canvas canvas = new Canvas(bitmap);

            // The background passes run before the scale and with no transfer mode, so opaque UI
            // drawn later covers them.
            canvas.drawColor(getWallpaperPrimaryColor(activity));
            drawLiveWallpaper(activity, canvas, bitmap, false);

            canvas.scale(scaleFactor, scaleFactor);

            View contentView = rootView.findViewById(android.R.id.content);
            int saved = canvas.save();

            try {
                if (null != contentView) {
                    int[] contentLoc = new int[2];
                    int[] rootLoc = new int[2];
                    contentView.getLocationInWindow(contentLoc);
                    rootView.getLocationInWindow(rootLoc);
                    
                    // The content is shifted by its offset inside the window so it lands where it
                    // appears on screen. A 63 px offset becomes about 16 px after the 0.25 scale.
                    canvas.translate(contentLoc[0] - rootLoc[0], contentLoc[1] - rootLoc[1]);
                    contentView.draw(canvas);
                } else {
                    rootView.draw(canvas);
                }
            } catch (RuntimeException e) {
                // If drawing throws, the canvas is reset and repainted with the solid wallpaper
                // color over any partial drawing.
                canvas.restoreToCount(saved);
                canvas.drawColor(getWallpaperPrimaryColor(activity));
            }
            canvas.restoreToCount(saved);

            // This second pass uses DST_OVER, so the frame shows only where the content left
            // pixels transparent.
            drawLiveWallpaper(activity, canvas, bitmap, true);

            // Fill any remaining transparent areas with the wallpaper color.
            canvas.drawColor(getWallpaperPrimaryColor(activity), PorterDuff.Mode.DST_OVER);

            // Blur the downscaled capture.
            Bitmap blurred = BitmapBlurrer.blur(bitmap, 26f);

            // The source is recycled only when the blur returned a different bitmap. A null result
            // returns the unblurred capture.
            if (null != blurred && blurred != bitmap) {
                bitmap.recycle();
            }
            return (null != blurred) ? blurred : bitmap;
        } catch (Exception | OutOfMemoryError ignored) {
            return null;
        }
    }

    public static WallpaperColors getWallpaperColors2(Context context) {
        // Below API 27 null is returned.
        if (Build.VERSION.SDK_INT < 27) return null;
        WallpaperManager wallpaper = WallpaperManager.getInstance(context);

        if (null == wallpaper) {
            // Gray fallback when no wallpaper manager is available
            return new WallpaperColors(Color.valueOf(0xFF888888), Color.valueOf(0xFF888888),
                    Color.valueOf(0xFF888888));
        }

        // FLAG_SYSTEM asks for the colors of the home-screen wallpaper.
        WallpaperColors colors = wallpaper.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);

        if (null != colors) {
            return colors;
        }
        // Gray fallback when the wallpaper reports no colors
        return new WallpaperColors(Color.valueOf(0xFF888888), Color.valueOf(0xFF888888),
                Color.valueOf(0xFF888888));
    }

    public static WallpaperColorsListener addColorsListener(ColorsCallback listener, Context context) {
        if (Build.VERSION.SDK_INT >= 27) {
            Context appContext = context.getApplicationContext();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(appContext);

            if (wallpaperManager != null) {
                // The wrapper is returned so the caller can later pass it to removeColorsListener.
                // Callbacks are posted on the main looper.
                WallpaperColorsListener wrapper = new WallpaperColorsListener(listener, appContext);
                wallpaperManager.addOnColorsChangedListener(wrapper, new Handler(Looper.getMainLooper()));
                return wrapper;
            }
        }
        return null;
    }

    public static void notifyViewVisibility(View view, AutofillManager manager, int childId, boolean isVisible) {
        manager.notifyViewVisibilityChanged(view, childId, isVisible);
    }

    public static void removeColorsListener(MainActivity activity, WallpaperColorsListener listener) {
        // A null listener or a pre-27 device is a no-op, and failures during removal are
        // swallowed.
        if (listener == null || Build.VERSION.SDK_INT < 27) return;
        try {
            WallpaperManager.getInstance(activity.getApplicationContext()).removeOnColorsChangedListener(listener);
        } catch (final Exception ignored) {
        }
    }

    public static void drawLiveWallpaper(Activity activity, Canvas canvas, Bitmap bitmap, boolean blendMask) {
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            android.graphics.Bitmap liveWallpaper = null;
            // A frame is grabbed only when seedPos exists, is visible and reports available. It is
            // requested at the bitmap's own size.
            if (main.seedPos != null && main.seedPos.getVisibility() == View.VISIBLE && main.seedPos.isAvailable()) {
                try {
                    liveWallpaper = main.seedPos.getBitmap(width, height);
                } catch (RuntimeException | OutOfMemoryError ignored) {
                }
            }

            if (liveWallpaper != null) {
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

                if (blendMask) {
                    // Only draw the wallpaper where UI components are absent
                    paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OVER));
                }

                // Draw the frame in bitmap coordinates, ignoring the canvas's current matrix.
                int saved = canvas.save();
                // Resetting to the identity matrix stops the caller's 0.25 scale from shrinking
                // the frame again, so the destination rect covers the whole bitmap.
                canvas.setMatrix(null);
                canvas.drawBitmap(liveWallpaper, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                canvas.restoreToCount(saved);

                // The grabbed frame is recycled right after drawing because nothing else keeps it.
                liveWallpaper.recycle();
            }
        }
    }

    public static int getWallpaperPrimaryColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= 27) {
            try {
                WallpaperManager wm = WallpaperManager.getInstance(activity);
                WallpaperColors wc = wm.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (wc != null) {
                    // Alpha is forced to opaque by OR-ing 0xFF000000 into the color.
                    return 0xFF000000 | wc.getPrimaryColor().toArgb();
                }
            } catch (Exception ignored) {
            }
        }
        return 0xFF303030; // Fallback dark gray
    }
}
