package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A round swatch showing a palette's colours as slices; a ring marks the checked one. */
public final class ColorSwatchView extends View {
    public final int[] colors;
    public boolean checked;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public ColorSwatchView(Context context, int[] colors, boolean checked) {
        super(context);
        this.colors = colors;
        this.checked = checked;
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float ring = getWidth() * 0.08f;
        float inset = ring * 1.5f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.FILL);
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, paint);
        }
        if (checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(Color.WHITE);
            oval.set(ring / 2, ring / 2, getWidth() - ring / 2, getHeight() - ring / 2);
            canvas.drawOval(oval, paint);
        }
    }
}
