/*
 * Fills its bounds with a rounded rectangle whose paint holds either a plain translucent grey or a
 * shader of the wallpaper. The shader depends on both the bitmap and the bounds, so setWallpaper
 * and onBoundsChange each rebuild it, while draw only paints the round rect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Rounded card behind the home-screen preview of the settings screen (SettingsPreviewLayout): a soft grey fill until
 * the wallpaper is loaded (setWallpaper), then the wallpaper, centre-cropped into the rounded card.
 */
public final class PreviewBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private Bitmap wallpaper;

    public PreviewBackground(float radius) {
        this.radius = radius;
        paint.setColor(0x1F8E8E93);
    }

    /** Shows bitmap (null: back to the plain fill). */
    public void setWallpaper(Bitmap bitmap) {
        wallpaper = bitmap;
        updateShader();
        invalidateSelf();
    }

    private void updateShader() {
        // Without a bitmap, or before any bounds are set (scaling against a zero size), the shader
        // is cleared and the grey colour shows.
        if (wallpaper == null || getBounds().isEmpty()) {
            paint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(wallpaper, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centre-crop: the larger of the two scales makes the image cover both sides; a 1000×2000
        // wallpaper in a 300×400 card scales by max(0.3, 0.2) = 0.3 to 300×600.
        float scale = Math.max(getBounds().width() / (float) wallpaper.getWidth(),
                getBounds().height() / (float) wallpaper.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The overflow is split evenly and offset by the bounds' origin: here (400 - 600) / 2 =
        // -100, so 100 px are cut at the top and at the bottom.
        matrix.postTranslate(getBounds().left + (getBounds().width() - wallpaper.getWidth() * scale) / 2f,
                getBounds().top + (getBounds().height() - wallpaper.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        updateShader();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
