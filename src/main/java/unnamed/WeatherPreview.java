/*
 * Draws a square weather-widget preview from the forecast the app last saved: a blue rounded card
 * with the place name above a large rounded temperature. create reads the saved data once and
 * copies the place and temperature into fixed fields, so a preview does not change after it is
 * built. Alpha and colour filters go to both paints.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.calroro.os14launcher.model.weather.WeatherData;

/** Live previews of the weather widget, drawn from the last forecast the app saved. */
public final class WeatherPreview extends Drawable {
    public final float density;
    public final String place;
    public final String temperature;
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Density is read once so the intrinsic size can be given in dp.
     */
    public WeatherPreview(Context context, String place, String temperature) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.place = place;
        this.temperature = temperature;
        cardPaint.setColor(0xFF4A90E2);
        textPaint.setColor(Color.WHITE);
    }

    /** The preview of the given widget style; null while no forecast has been saved (as on a first run). */
    public static Drawable create(Context context, int style) {
        WeatherData data;
        try {
            // Any runtime failure while reading the saved forecast means there is no preview, just
            // as no forecast does.
            data = DownloadDir.loadWeatherData(context);
        } catch (RuntimeException e) {
            return null;
        }
        if (data == null || data.current == null) {
            return null;
        }
        String place = data.location == null ? "" : data.location;
        // The saved value is only rounded and given a degree sign; for example, 21.6 gives "22°".
        return new WeatherPreview(context, place, Math.round(data.current.temp) + "°");
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // With 160dp bounds at density 2 (320 px), the corner radius is 57.6 px, the padding is 32
        // px, the place text is 44.8 px with its baseline at top + 76.8, and the temperature is
        // 102.4 px on a baseline at top + 198.4.
        float radius = Math.min(b.width(), b.height()) * 0.18f;
        canvas.drawRoundRect(new RectF(b), radius, radius, cardPaint);
        float pad = b.width() * 0.1f;
        // The text size is set before each drawText because one paint serves both lines.
        textPaint.setTextSize(b.height() * 0.14f);
        canvas.drawText(place, b.left + pad, b.top + pad + textPaint.getTextSize(), textPaint);
        textPaint.setTextSize(b.height() * 0.32f);
        canvas.drawText(temperature, b.left + pad, b.top + b.height() * 0.62f, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(160 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(160 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        cardPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        cardPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // This is translucent because the corners outside the rounded card are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
