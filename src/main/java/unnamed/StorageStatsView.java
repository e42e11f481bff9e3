package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * The storage widget tile: a ring filled to the used share of internal storage, with the percent
 * and "used / total GB" below it, on the same wallpaper-glass background as the battery tile.
 * Values come from showValues; generation counts the reads started, so only the newest one lands.
 */
public final class StorageStatsView extends android.view.View {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint;
    public final Paint smallTextPaint;
    public int generation;
    /** Bytes used and in total; both -1 until the first read arrives (drawn as "--"). */
    public long used = -1L;
    public long total = -1L;

    public StorageStatsView(Context context, boolean attachDirectly) {
        super(context);
        textPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, -1);
        smallTextPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xB3FFFFFF);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setShadowLayer(density * 1.5F, 0.0F, density * 0.5F, 1073741824);
        smallTextPaint.setShadowLayer(density * 1.5F, 0.0F, density * 0.5F, 1073741824);
        float radius = context.getResources().getDimension(R.dimen.home_widget_corner);
        if (attachDirectly) {
            WallpaperBackgroundDrawable.attach(this, radius);
        } else {
            setBackground(new WallpaperBackgroundDrawable(this, radius));
        }
        setClickable(true);
    }

    public void showValues(long used, long total) {
        this.used = used;
        this.total = total;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0.0F || height <= 0.0F) {
            return;
        }
        ButtonBackground.getInstance(getContext()).applyTo(getBackground());
        float size = Math.min(width, height);
        float ringRadius = size * 0.165F;
        float ringStroke = size * 0.027F;
        float padding = width * 0.1F;
        float centerX = padding + ringRadius + ringStroke / 2.0F;
        float centerY = padding + ringRadius + ringStroke / 2.0F;
        float fraction = total > 0L ? Math.max(0.0F, Math.min(1.0F, used / (float) total)) : 0.0F;
        // Nearly full storage shows in red, like a low battery.
        int ringColor = fraction >= 0.9F ? -50384 : -13318311;
        ClockPaints.drawRing(canvas, centerX, centerY, ringRadius, ringStroke, fraction, ringColor, ringPaint);

        textPaint.setTextSize(size * 0.2F);
        smallTextPaint.setTextSize(size * 0.1F);
        String percent = total > 0L ? Math.round(fraction * 100.0F) + "%" : "--";
        String amounts = total > 0L
                ? String.format(Locale.getDefault(), "%.0f / %.0f GB", used / 1.0e9, total / 1.0e9) : "";
        canvas.drawText(amounts, padding, height - padding, smallTextPaint);
        canvas.drawText(percent, padding, height - padding - smallTextPaint.getTextSize() * 1.4F, textPaint);
    }
}
