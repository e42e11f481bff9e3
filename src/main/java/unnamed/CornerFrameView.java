/*
 * Shows an image inside 10 dp of padding and, once a drawable is set, strokes four rounded corner
 * brackets over it. The strokes use a diagonal gradient from the accent color to a fixed second
 * color. onSizeChanged rebuilds the shared path and shader for the new size, and onDraw only
 * strokes them. onMeasure keeps the view square and no wider than maxSize.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.widget.ImageView;

import com.calroro.os14launcher.tools.ToolActivity;

public final class CornerFrameView extends ImageView {

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path path = new Path();

    /**
     * Upper bound in pixels for the square side chosen in onMeasure.
     */
    public final int maxSize;

    public CornerFrameView(ToolActivity context, int maxSize) {
        super(context);
        this.maxSize = maxSize;
        int padding = ViewFactory2.dp(10.0F, context);
        setPadding(padding, padding, padding, padding);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeWidth(ViewFactory2.dp(3.0F, context));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no drawable set, only the base image drawing runs, so the brackets stay hidden.
        if (getDrawable() != null) {
            canvas.drawPath(this.path, this.strokePaint);
        }
    }

    /**
     * Uses the offered width, capped at maxSize, as an exact width and height; the height spec is
     * ignored. For example, a width of 900 with maxSize 600 gives a 600 by 600 view.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        size = Math.min(size, this.maxSize);
        int exactly = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);

        super.onMeasure(exactly, exactly);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by the stroke width keeps the stroke inside the bounds. Each bracket arm is
        // 12% of the shorter side, so 500 by 400 gives 48 px arms, and each corner is rounded with
        // a quadratic curve over 8 dp.
        float inset = this.strokePaint.getStrokeWidth();
        float len = Math.min(w, h) * 0.12f;
        float x2 = w - inset;
        float y2 = h - inset;
        float radius = ViewFactory2.dp(8.0F, getContext());
        Path bracketPath = this.path;
        bracketPath.reset();
        bracketPath.moveTo(inset, inset + len);
        bracketPath.lineTo(inset, inset + radius);
        bracketPath.quadTo(inset, inset, inset + radius, inset);
        bracketPath.lineTo(inset + len, inset);
        bracketPath.moveTo(x2 - len, inset);
        bracketPath.lineTo(x2 - radius, inset);
        bracketPath.quadTo(x2, inset, x2, inset + radius);
        bracketPath.lineTo(x2, inset + len);
        bracketPath.moveTo(x2, y2 - len);
        bracketPath.lineTo(x2, y2 - radius);
        bracketPath.quadTo(x2, y2, x2 - radius, y2);
        bracketPath.lineTo(x2 - len, y2);
        bracketPath.moveTo(inset + len, y2);
        bracketPath.lineTo(inset + radius, y2);
        bracketPath.quadTo(inset, y2, inset, y2 - radius);
        bracketPath.lineTo(inset, y2 - len);

        // The shader depends on the width and height, so it is rebuilt here along with the path.
        int accent = DisplayUtils.accentColor(getContext());
        this.strokePaint.setShader(new LinearGradient(
                0, 0, w, h, accent, -6657025, Shader.TileMode.CLAMP));
    }
}
