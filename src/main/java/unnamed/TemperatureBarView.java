/*
 * Draws a horizontal rounded temperature bar. It paints a translucent full-width track, then a
 * gradient segment from fromValue to toValue. If markerValue is a number, it adds a white circle
 * there. All positions are mapped linearly from minValue..maxValue onto the view width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.activity.WeatherSettings;

public final class TemperatureBarView extends View {
    /**
     * Flag 1 is anti-aliasing; the one Paint is reused for every shape, so shader and colour are
     * reset before each draw.
     */
    public final Paint paint = new Paint(1);
    public final float minValue;
    public final float maxValue;
    public final float fromValue;
    public final float toValue;
    public final float markerValue;

    public TemperatureBarView(WeatherSettings weatherSettings, float f, float f2, float f3, float f4, float f5) {
        super(weatherSettings);
        this.minValue = f;
        this.maxValue = f2;
        this.fromValue = f3;
        this.toValue = f4;
        this.markerValue = f5;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2.0f;
        this.paint.setShader(null);
        Paint paint2 = this.paint;
        paint2.setColor(872415231);
        canvas.drawRoundRect(0.0f, 0.0f, width, height, radius, radius, paint2);
        // The range is floored at 0.1 so equal min and max never divide by zero.
        float range = Math.max(0.1f, this.maxValue - this.minValue);
        // Example: min 10, max 30, width 200; a fromValue of 15 maps to x = 50.
        float fromX = ((this.fromValue - this.minValue) / range) * width;
        // The segment is always at least one bar height long, so equal from and to values still
        // draw a full pill.
        float toX = Math.max(fromX + height, ((this.toValue - this.minValue) / range) * width);
        // The gradient spans the whole width rather than the segment, so a segment's colours
        // depend on where it lies.
        this.paint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, -10827526, -13312, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(fromX, 0.0f, toX, height, radius, radius, this.paint);
        float marker = this.markerValue;
        // NaN means no marker is drawn.
        if (!Float.isNaN(marker)) {
            this.paint.setShader(null);
            this.paint.setColor(-1);
            // The marker's centre is clamped to [radius, width - radius] so the circle stays
            // inside the view, and its radius is 1.5 larger than half the bar.
            canvas.drawCircle(Math.max(radius, Math.min(width - radius, ((marker - this.minValue) / range) * width)), radius, radius + 1.5f, this.paint);
        }
    }
}
