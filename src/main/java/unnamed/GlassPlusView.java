/*
 * Draws a rounded rectangle with a faint translucent white fill, a dashed white border and, when
 * the drawable loads, a white-tinted plus icon centred at 30dp square. Paints and icon are fixed
 * once in the constructor and scaled by screen density, while onDraw only recomputes geometry from
 * the current size into the single reused rect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.system.launcher.ios14.R;

public final class GlassPlusView extends View {
    public final float cornerRadius;
    public final Paint fillPaint;
    public final float density;
    public final Paint strokePaint;
    public final Drawable plusIcon;
    public final RectF rect;

    public GlassPlusView(float cornerRadius, Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so fill and stroke edges are smoothed.
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.rect = new RectF();
        this.cornerRadius = cornerRadius;
        density = context.getResources().getDisplayMetrics().density;
        Paint fillPaint = this.fillPaint;
        fillPaint.setColor(0x1FFFFFFF);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.6f * this.density);
        Paint strokePaint = this.strokePaint;
        strokePaint.setColor(0xD9FFFFFF);
        // Dashes are 8dp on and 6dp off from phase 0; at density 2 that is 16px and 12px.
        strokePaint.setPathEffect(
                new DashPathEffect(
                        new float[]{8.0f * this.density, 6.0f * this.density},
                        0.0f
                )
        );
        Drawable drawable = context.getDrawable(R.drawable.ic_glass_plus);
        // mutate() gives this view its own drawable state, so the tint below does not change other
        // users of the same resource.
        this.plusIcon = drawable != null ? drawable.mutate() : null;
        if (plusIcon != null) {
            Drawable icon = this.plusIcon;
            icon.setTint(0xF2FFFFFF);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Inset by half the stroke so the dashed border stays inside the view.
        float sw = strokePaint.getStrokeWidth() / 2.0f;

        float right = (float) getWidth() - sw;
        float bottom = (float) getHeight() - sw;

        RectF rect = this.rect;
        rect.set(sw,
                sw,
                right,
                bottom);

        // Fill is drawn before the stroke so the dashes sit on top of it.
        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.fillPaint);

        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.strokePaint);

        if (this.plusIcon != null) {
            int icon = Math.round(30.0f * this.density);
            int end = this.getWidth() / 2;
            int top = this.getHeight() / 2;

            Drawable drawable = this.plusIcon;
            // At density 2 a 100px view gets icon 60, half 30 and bounds 20..80; at density 1.5
            // icon is 45 but half is 22, so the bounds span 44px.
            int half = icon / 2;
            int cX = end - half;
            int cY = top - half;
            end = end + half;
            top = top + icon / 2;
            drawable.setBounds(cX, cY, end, top);

            drawable.draw(canvas);
        }
    }

}
