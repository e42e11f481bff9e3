package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * The applied theme's widget background for the home widgets: the picture the theme gave
 * (theme_prefs "widget_back_path", decoded by ThemeCache) and its accent (the theme's widget text
 * colour). isEmpty when no theme background is set, and widgets then draw their own.
 */
public final class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    public boolean isEmpty = true;
    public int shadowColor = Color.WHITE;
    public Bitmap background;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF rect = new RectF();

    /** The loader, brought up to date with the stored theme. */
    public static ImageLoader getInstance(Context context) {
        String path = context.getSharedPreferences("theme_prefs", 0).getString("widget_back_path", null);
        Bitmap bitmap = null;
        synchronized (ThemeCache.class) {
            if (path != null && path.equals(ThemeCache.pack)) {
                bitmap = ThemeCache.theme;
            }
        }
        if (path != null && bitmap == null && ThemeCache.loadedAt == 0L) {
            ThemeCache.preload(context);
        }
        instance.background = bitmap;
        instance.isEmpty = bitmap == null;
        String color = LauncherPrefs.getWidgetTextColor(context);
        try {
            instance.shadowColor = color != null ? Color.parseColor(color) : Color.WHITE;
        } catch (IllegalArgumentException e) {
            instance.shadowColor = Color.WHITE;
        }
        return instance;
    }

    /** Draws the theme background over the whole view with rounded corners; false when there is none. */
    public boolean draw(View view, Canvas canvas, float radius) {
        Bitmap bitmap = background;
        if (bitmap == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        float scale = Math.max(view.getWidth() / (float) bitmap.getWidth(), view.getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((view.getWidth() - bitmap.getWidth() * scale) / 2f, (view.getHeight() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        rect.set(0, 0, view.getWidth(), view.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return true;
    }
}
