/*
 * Custom view that draws an outline ring at the largest radius fitting the view, a translucent
 * accent disc inside it sized by scale, and two centred lines of text. update stores new values
 * and requests a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * The breathing circle: it grows with scale (0 smallest, 1 fullest) and shows the phase and the
 * seconds left in it.
 */
public final class CountdownLabel extends View {
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float scale;
    public String label = "";
    public String value = "";

    public CountdownLabel(Context context) {
        super(context);
        int accent = context.getColor(R.color.tg_accent);
        // The disc uses the accent colour at alpha 0x55, which is 85 of 255.
        fill.setColor(ColorUtils.withAlpha(accent, 0x55));
        ring.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, turned into pixels by the display density.
        ring.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        ring.setColor(accent);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(context.getColor(R.color.tg_text_primary));
    }

    public void update(float scale, String label, String value) {
        // Clamped so that onDraw's disc radius stays between 35% and 100% of the ring radius.
        this.scale = Math.max(0f, Math.min(1f, scale));
        this.label = label;
        this.value = value;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the ring inside the view; in a 200 × 300 px view with
        // a 4 px stroke, max is 100 − 4 = 96.
        float max = Math.min(cx, cy) - ring.getStrokeWidth();
        canvas.drawCircle(cx, cy, max, ring);
        // At scale 0 the disc radius is 0.35 × max; at scale 0.5 it is 0.675 × max, about 65 px
        // when max is 96.
        canvas.drawCircle(cx, cy, max * (0.35f + 0.65f * scale), fill);
        // Text sizes follow max: the label at 18% sits just above the centre and the value at 30%
        // below it.
        text.setTextSize(max * 0.18f);
        canvas.drawText(label, cx, cy - max * 0.05f, text);
        text.setTextSize(max * 0.3f);
        canvas.drawText(value, cx, cy + max * 0.3f, text);
    }
}
