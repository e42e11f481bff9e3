/*
 * Draws a shaded circle in one colour, in this order: a soft glow, a radial-gradient body, an oval
 * highlight near the top and a gradient rim. Shaders and the highlight bounds are built around the
 * origin and cached per radius. drawIndicator translates the canvas to the requested centre, so
 * the cached shaders work at any position. Dark themes get a centred, stronger glow, while other
 * themes shift the glow downward and make it fainter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

public final class GradientCircleIndicator {
   public final float density;
   public final Paint fillPaint;
   public final Paint glowPaint;
   public final boolean useFlatStyle;
   public final int color;
   public final RectF bounds;
   public final Paint strokePaint;
   public final Paint highlightPaint;
   public float lastRadius;

   public GradientCircleIndicator(Context context, int color) {
      // Flag 1 turns on anti-aliasing for each paint.
      this.fillPaint = new Paint(1);
      this.highlightPaint = new Paint(1);
      this.strokePaint = new Paint(1);
      this.glowPaint = new Paint(1);
      this.bounds = new RectF();
      // A start value of -1 never equals a positive radius, so the first draw always builds the
      // shaders.
      this.lastRadius = -1.0F;
      this.useFlatStyle = ThemeUtils.isDarkTheme(context);
      this.color = color;
      Resources res = context.getResources();
      DisplayMetrics metrics = res.getDisplayMetrics();
      this.density = metrics.density;
      this.strokePaint.setStyle(Paint.Style.STROKE);
   }

   public final void drawIndicator(Canvas canvas, float centerX, float centerY, float radius) {
      // A zero or negative radius draws nothing and leaves the cached shaders untouched.
      if (!(radius <= 0.0F)) {
         // Shaders depend on the radius, so they are only rebuilt when it changes
         if (radius != this.lastRadius) {
            this.lastRadius = radius;
            // inset is the negated radius, used for the left and top edges. The body gradient
            // centre sits up and to the left: radius 20 puts it at (-6, -7) with gradient radius
            // 29.
            float inset = -radius;
            this.fillPaint
               .setShader(
                  new RadialGradient(
                     inset * 0.3F,
                     inset * 0.35F,
                     radius * 1.45F,
                     new int[]{ColorUtil.blend(this.color, 0.55F, -1), this.color, ColorUtil.blend(this.color, 0.45F, -16381926)},
                     new float[]{0.0F, 0.5F, 1.0F},
                     Shader.TileMode.CLAMP
                  )
               );
            // The highlight oval spans 62% of the radius on each side and runs from 86% to 8% of
            // the radius above the centre; radius 20 gives (-12.4, -17.2, 12.4, -1.6).
            this.bounds.set(inset * 0.62F, inset * 0.86F, radius * 0.62F, inset * 0.08F);
            float top = this.bounds.top;
            float bottom = this.bounds.bottom;
            this.highlightPaint.setShader(new LinearGradient(0.0F, top, 0.0F, bottom, -1275068417, 16777215, Shader.TileMode.CLAMP));
            // The rim width is 8% of the radius with a floor of 1 pixel: radius 10 gives 1.0 and
            // radius 20 gives 1.6.
            this.strokePaint.setStrokeWidth(Math.max(1.0F, radius * 0.08F));
            int strokeBaseColor = ColorUtil.blend(this.color, 0.3F, -1);
            int strokeEndColor = ColorUtils.withAlpha(strokeBaseColor, 128);
            this.strokePaint
               .setShader(new LinearGradient(0.0F, inset, 0.0F, radius, -419430401, strokeEndColor, Shader.TileMode.CLAMP));
            // The glow reaches 6 dp past the circle. The stop at radius / glowRadius keeps full
            // glow colour over the body, and the glow then fades to the colour with its alpha
            // cleared by the mask.
            float glowRadius = radius + 6.0F * this.density;
            int glowCenterColor = ColorUtils.withAlpha(this.color, this.useFlatStyle ? 115 : 64);
            float glowYOffset = this.useFlatStyle ? 0.0F : radius * 0.2F;
            this.glowPaint
               .setShader(
                  new RadialGradient(
                     0.0F,
                     glowYOffset,
                     glowRadius,
                     new int[]{glowCenterColor, glowCenterColor, this.color & 16777215},
                     new float[]{0.0F, radius / glowRadius, 1.0F},
                     Shader.TileMode.CLAMP
                  )
               );
         }

         canvas.save();
         canvas.translate(centerX, centerY);
         float glowY;
         if (this.useFlatStyle) {
            glowY = 0.0F;
         } else {
            glowY = radius * 0.2F;
         }

         canvas.drawCircle(0.0F, glowY, radius + 6.0F * this.density, this.glowPaint);
         canvas.drawCircle(0.0F, 0.0F, radius, this.fillPaint);
         canvas.drawOval(this.bounds, this.highlightPaint);
         // Shrinking the radius by half the stroke width keeps the whole rim inside the body's
         // edge.
         canvas.drawCircle(0.0F, 0.0F, radius - this.strokePaint.getStrokeWidth() / 2.0F, this.strokePaint);
         canvas.restore();
      }
   }
}
