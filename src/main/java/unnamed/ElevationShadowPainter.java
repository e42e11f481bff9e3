/*
 * Paints a rounded, gradient-filled tile with either a drop shadow or an outline ring, plus an
 * optional highlight overlay. draw caches its three paths and the paint shaders, keyed on width,
 * height and corner radius, and rebuilds them only when one of those changes. It then paints the
 * cached shapes translated to (x, y), inside a save/restore so the caller's canvas transform is
 * left unchanged. The outlined flag switches between an inset body with an outer stroked ring and
 * a full-size body over a shadow copy shifted one density unit down.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ElevationShadowPainter
{

    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final Path gradientPath = new Path();
    public final Paint topGradientPaint;
    public final Paint fillPaint;
    public final Paint outerStrokePaint;
    public final Paint borderPaint;
    public final Paint shadowPaint = new Paint(1);
    public final Paint innerStrokePaint;
    public final RectF bounds = new RectF();
    public final Paint alphaPaint;
    public final float density;
    public final int color;
    public final boolean isDark;
    public final boolean outlined;
    /**
     * lastCornerRadius, lastWidth and lastHeight are the cache keys; width and height start at -1,
     * which no positive size matches, so the first draw always builds.
     */
    public float lastCornerRadius;
    public float lastWidth;
    public float lastHeight;

    public ElevationShadowPainter(Context context, int color, boolean outlined)
    {
        super();
        this.lastWidth = -1.0F;
        this.lastHeight = -1.0F;
        this.fillPaint = new Paint(1);
        this.topGradientPaint = new Paint(1);
        this.borderPaint = new Paint(1);
        this.innerStrokePaint = new Paint(1);
        this.outerStrokePaint = new Paint(1);
        this.alphaPaint = new Paint(1);
        this.isDark = ThemeUtils.isDarkTheme(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.color = color;
        this.outlined = outlined;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.innerStrokePaint.setStyle(Paint.Style.STROKE);
        this.outerStrokePaint.setStyle(Paint.Style.STROKE);
        this.alphaPaint.setColor(-1);
    }

    public final void draw(Canvas canvas, float x, float y, float width, float height, float cornerRadius, float highlight)
    {
        // A non-positive width or height draws nothing and leaves the cache untouched.
        if (!(width <= 0.0F) && !(height <= 0.0F)) {
            // Paths and shaders are rebuilt only when the size or corner radius changes
            if (width != this.lastWidth || height != this.lastHeight || cornerRadius != this.lastCornerRadius) {
                this.lastWidth = width;
                this.lastHeight = height;
                this.lastCornerRadius = cornerRadius;
                float shadowOffset;
                if (this.outlined) {
                    // The inset grows with the tile but never drops below 3 dp; for example, at
                    // density 3 a 200x100 tile gives max(9, 4.5) = 9 px.
                    shadowOffset = Math.max(3.0F * this.density, Math.min(width, height) * 0.045F);
                } else {
                    shadowOffset = 0.0F;
                }
                this.bounds.set(0.0F, 0.0F, width, height);
                this.outerPath.reset();
                // The outer ring path sits 0.75 dp inside the bounds on every side.
                float outerInset = 0.75F * this.density;
                RectF outerRect =
                        new RectF(outerInset, outerInset, width - outerInset, height - outerInset);
                this.outerPath.addRoundRect(outerRect, cornerRadius, cornerRadius, Path.Direction.CW);
                RectF innerRect =
                        new RectF(shadowOffset, shadowOffset, width - shadowOffset, height - shadowOffset);
                // The body's corner radius shrinks by 0.8 of the inset, with a floor of 2 dp; for
                // example, a radius of 30 with a 9 px inset gives 22.8.
                float outerRadius = cornerRadius - shadowOffset * 0.8F;
                outerRadius = Math.max(2.0F * this.density, outerRadius);
                this.innerPath.reset();
                this.innerPath.addRoundRect(innerRect, outerRadius, outerRadius, Path.Direction.CW);
                this.gradientPath.reset();
                // The highlight rectangle is inset one density unit from the body's left, top and
                // right; its bottom comes from MathUtils3.heightFraction.
                RectF highlightRect = new RectF(innerRect.left + this.density, innerRect.top + this.density, innerRect.right - this.density, MathUtils3.heightFraction(innerRect, 0.5F, innerRect.top));
                float bottomRadius = outerRadius * 0.4F;
                // Path.addRoundRect reads the radii as x,y pairs for top-left, top-right,
                // bottom-right and bottom-left, so the top corners follow the body and the bottom
                // ones use 40% of that radius.
                float[] radii =
                        new float[] { outerRadius, outerRadius, outerRadius, outerRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius };
                this.gradientPath.addRoundRect(highlightRect, radii, Path.Direction.CW);
                float gradientCenterX = innerRect.centerX();
                // The radial fill centre sits 8% of the body's height above its middle, and its
                // radius is 72% of the longer side.
                float gradientCenterY = innerRect.centerY() - innerRect.height() * 0.08F;
                float radius = Math.max(innerRect.width(), innerRect.height()) * 0.72F;
                // The centre and edge stops are blends of color whose weights depend on isDark,
                // with the unblended color at the 0.45 stop.
                int centerColor = ColorUtil.blend(this.color, this.isDark ? 0.18F : 0.28F, -1);
                int edgeColor = ColorUtil.blend(this.color, this.isDark ? 0.55F : 0.12F, -16315618);
                Shader fillGradientShader = new RadialGradient(gradientCenterX,
                        gradientCenterY,
                        radius,
                        new int[] { centerColor, this.color, edgeColor },
                        new float[] { 0.0F, 0.45F, 1.0F },
                        Shader.TileMode.CLAMP);
                this.fillPaint.setShader(fillGradientShader);
                Shader topGradientShader =
                        new LinearGradient(0.0F,
                                innerRect.top,
                                0.0F,
                                MathUtils3.heightFraction(innerRect, 0.5F, innerRect.top),
                                this.isDark ? 822083583 : 1090519039,
                                16777215,
                                Shader.TileMode.CLAMP);
                this.topGradientPaint.setShader(topGradientShader);
                this.borderPaint.setStrokeWidth(this.density);
                this.borderPaint.setShader(new LinearGradient(0.0F,
                        innerRect.top,
                        0.0F,
                        innerRect.bottom,
                        ColorUtils.withAlpha(ColorUtil.blend(this.color, 0.55F, -1), 230),
                        ColorUtils.withAlpha(ColorUtil.blend(this.color, 0.2F, -1), 128),
                        Shader.TileMode.CLAMP));
                this.innerStrokePaint.setStrokeWidth(1.5F * this.density);
                this.innerStrokePaint.setColor(ColorUtils.withAlpha(ColorUtil.blend(this.color, 0.25F, -1), this.isDark ? 179 : 204));
                this.outerStrokePaint.setStrokeWidth(4.0F * this.density);
                this.outerStrokePaint.setColor(ColorUtils.withAlpha(this.color, this.isDark ? 46 : 26));
                this.shadowPaint.setColor(this.isDark ? 1711276032 : 605694554);
            }
            canvas.save();
            canvas.translate(x, y);
            // Drawing order matters: the ring or shadow goes first so the fill covers it, the
            // border is stroked over the fill, and the highlight goes last.
            if (this.outlined) {
                canvas.drawPath(this.outerPath, this.outerStrokePaint);
            } else {
                // The nested save/restore limits the one-density-unit downward shift to the
                // shadow.
                canvas.save();
                canvas.translate(0.0F, this.density);
                canvas.drawPath(this.innerPath, this.shadowPaint);
                canvas.restore();
            }
            canvas.drawPath(this.innerPath, this.fillPaint);
            canvas.drawPath(this.gradientPath, this.topGradientPaint);
            canvas.drawPath(this.innerPath, this.borderPaint);
            if (this.outlined) {
                canvas.drawPath(this.outerPath, this.innerStrokePaint);
            }
            if (highlight > 0.0F) {
                Paint alphaPaint = this.alphaPaint;
                // A highlight in 0..1 maps to alpha 0..120; for example, 0.5 gives 60.
                alphaPaint.setAlpha((int)(120.0F * highlight));
                canvas.drawPath(this.innerPath, alphaPaint);
            }
            canvas.restore();
        }
    }
}
