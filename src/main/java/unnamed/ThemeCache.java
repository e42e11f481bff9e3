package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The applied theme's widget background (theme_prefs "widget_back_path"), decoded once: theme is
 * the bitmap, pack the file it came from, loadedAt when it was read. Callers reset the three under
 * the class lock when the theme changes.
 */
public final class ThemeCache {

    public static Bitmap theme;
    public static long loadedAt;
    public static String pack;

    private ThemeCache() {
    }

    /** Decodes the stored widget background on a background thread and keeps it. */
    public static void preload(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = app.getSharedPreferences("theme_prefs", 0).getString("widget_back_path", null);
                Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
                synchronized (ThemeCache.class) {
                    theme = bitmap;
                    pack = path;
                    loadedAt = System.currentTimeMillis();
                }
            }
        }, "theme_cache").start();
    }
}
