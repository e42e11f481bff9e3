/*
 * Draws one of two toggle icons, chosen by the constructor. Mode 0, from the activity constructor,
 * is a filled circle with a check mark when checked and a faint ring otherwise. Mode 1 is a
 * ten-vertex outline with alternating radii, drawn in stronger colors when checked. One Paint and
 * one Path are reused for every draw, so each branch sets the style, width and color it needs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

public final class StatusIconView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public boolean checked;
    public final byte mode;

    public StatusIconView(MainActivity activity) {
        super(activity);
        mode = 0;
    }

    public StatusIconView(Context context, boolean initialChecked) {
        super(context);
        mode = 1;
        checked = initialChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode) {
            case 0:
                renderVolume(canvas);
                return;
            default:
                renderSun(canvas);
        }
    }

    private void renderSun(Canvas canvas) {
        boolean checked = this.checked;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 100×80 view gives a center of (50, 40), an outer radius of 38, an inner radius of
        // 18.24 and a stroke of 3.42.
        float outerR = Math.min(cx, cy) * 0.95f;
        path.reset();
        for (int i = 0; i < 10; i++) {
            double angle = MathUtil.stepAngle(i, Math.PI, 5.0d, -(Math.PI / 2f));
            float rad = i % 2 == 0 ? outerR : outerR * 0.48f;
            float x = cx + (float) (Math.cos(angle) * rad);
            float y = cy + (float) (Math.sin(angle) * rad);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        // The same path is filled and then stroked with round joins, so the outline sits on top of
        // the fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? 0xFFFFC21A : 0x33888888);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(outerR * 0.09f);
        paint.setColor(checked ? 0xFFFF9800 : 0x55888888);
        canvas.drawPath(path, paint);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x66FFFFFF);
            canvas.drawCircle(cx - outerR * 0.18f, cy - outerR * 0.2f, outerR * 0.13f, paint);
        }
    }

    private void renderVolume(Canvas canvas) {
        float minDim = Math.min(getWidth(), getHeight());
        // Both center coordinates use the smaller side, so in a non-square view the icon sits in
        // the top-left square rather than in the middle.
        float cx = minDim / 2f;
        float cy = minDim / 2f;
        float strokeW = minDim * 0.08f;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF007AFF);
            canvas.drawCircle(cx, cy, cx, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeW * 1.4f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(0xFFFFFFFF);
            path.reset();
            path.moveTo(minDim * 0.28f, minDim * 0.52f);
            path.lineTo(minDim * 0.44f, minDim * 0.67f);
            path.lineTo(minDim * 0.73f, minDim * 0.36f);
            canvas.drawPath(path, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeW);
            paint.setColor(0x4D000000);
            // The ring radius is reduced by the full stroke width, so its outer edge sits half a
            // stroke inside. With a 100-pixel side, stroke 8 and radius 42 put the outer edge at
            // 46.
            canvas.drawCircle(cx, cy, cx - strokeW, paint);
        }
    }
}
