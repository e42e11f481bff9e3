/*
 * Draws a scrolling graph of the sound meter's level history: a rounded gradient card, grid lines
 * labelled 30 to 110, and recent samples as a filled, glowing line. The constructor sets fixed
 * paint styles and widths, onSizeChanged builds the gradients that depend on size and theme, and
 * onDraw reads up to 600 samples from the meter's history ring with the newest at the right edge.
 * levelToY puts grid lines and samples on one shared vertical scale.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class SoundMeterGraphView extends View {

   public final Paint backgroundPaint = new Paint(1);
   public final Paint gridPaint = new Paint(1);
   public final Paint labelPaint = new Paint(1);
   public final Paint fillPaint = new Paint(1);
   public final Path fillPath = new Path();
   public final Path linePath = new Path();
   public final Paint linePaint = new Paint(1);
   public final Paint glowPaint = new Paint(1);
   public final Paint borderPaint = new Paint(1);
   public final RectF bounds = new RectF();
   /**
    * Source of the samples: onDraw reads its bufferFill count and its 600-slot history array.
    */
   public final SoundMeterView meter;


   /**
    * Only styles, widths, joins, caps, text size and plain colors are set here; the shaders, which
    * depend on size and theme, wait for onSizeChanged.
    */
   public SoundMeterGraphView(SoundMeterView meter, ToolActivity activity) {
      super(activity);
      this.meter = meter;
      Paint.Style stroke = Paint.Style.STROKE;
      this.glowPaint.setStyle(stroke);
      this.glowPaint.setStrokeWidth(ViewFactory2.dp(6.0F, activity));
      Paint.Join round = Paint.Join.ROUND;
      this.glowPaint.setStrokeJoin(round);
      this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
      this.borderPaint.setStyle(stroke);
      this.borderPaint.setStrokeWidth(ViewFactory2.dp(1.0F, activity));
      this.linePaint.setStyle(stroke);
      this.linePaint.setStrokeWidth(ViewFactory2.dp(2.0F, activity));
      this.linePaint.setStrokeJoin(round);
      // Once onSizeChanged gives linePaint a shader, that gradient replaces this color when
      // drawing.
      this.linePaint.setColor(activity.getColor(R.color.tg_accent));
      this.gridPaint.setColor(activity.getColor(R.color.tg_sheet_cell));
      this.gridPaint.setStrokeWidth(ViewFactory2.dp(1.0F, activity));
      this.labelPaint.setColor(activity.getColor(R.color.tg_text_secondary));
      this.labelPaint.setTextSize(ViewFactory2.dp(11.0F, activity));
      this.setContentDescription(activity.getString(R.string.tl_soundmeter_graph));
   }

   // Maps a level clamped to 20..120 onto the view height, higher levels nearer the top.
   public final float levelToY(float level) {
      float clamped = Math.max(20.0F, Math.min(120.0F, level));
      float height = this.getHeight();
      // Example: height 200 and level 70 give (50 / 100) * -200 + 200 = 100, the middle; 20 or
      // below lands on the bottom edge and 120 or above on the top.
      return (clamped - 20.0F) / 100.0F * (-height) + (float)this.getHeight();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      float radius = ViewFactory2.dp(16.0F, this.getContext());
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      RectF rect = this.bounds;
      rect.set(0.0F, 0.0F, width, height);
      canvas.drawRoundRect(rect, radius, radius, this.backgroundPaint);
      Paint border = this.borderPaint;
      // A stroke is centered on its path, so insetting by half its width keeps the whole border
      // inside the view.
      float inset = border.getStrokeWidth() / 2.0F;
      rect.set(inset, inset, (float)this.getWidth() - inset, (float)this.getHeight() - inset);
      canvas.drawRoundRect(rect, radius, radius, border);
      float labelInset = ViewFactory2.dp(6.0F, this.getContext());

      // Levels 30, 50, 70, 90 and 110 give five lines; each label sits labelInset from the left
      // and half that above its line.
      for(int level = 30; level <= 110; level += 20) {
         float y = this.levelToY((float)level);
         float lineWidth = (float)this.getWidth();
         Paint grid = this.gridPaint;
         canvas.drawLine(0.0F, y, lineWidth, y, grid);
         String label = StringFormatter.concat(level, "");
         canvas.drawText(label, labelInset, y - labelInset / 2.0F, this.labelPaint);
      }

      SoundMeterView meter = this.meter;
      int count = Math.min(meter.bufferFill, 600);
      // With fewer than two samples no line can be drawn, so only the card and grid appear.
      if(count < 2) {
         return;
      } else {
         this.linePath.reset();
         float viewWidth = (float)this.getWidth();
         float lastIndex = (float)(count - 1);
         // Dividing by 599 spaces 600 samples across the full width, and startX puts the last
         // sample exactly at x = width. Example: width 599 and count 100 give step 1 and startX
         // 500, so the graph grows in from the right until it holds 600 samples.
         float step = viewWidth / 599.0F;
         float startX = (float)this.getWidth() - lastIndex * step;

         for(int i = 0; i < count; ++i) {
            // The modulo reads history as a ring of 600 slots. Example: bufferFill 650 gives count
            // 600, reading slot 50 first and slot 49 last.
            float level = meter.history[(meter.bufferFill - count + i) % 600];
            float x = startX + (float)i * step;
            if(i == 0) {
               float y = this.levelToY(level);
               this.linePath.moveTo(x, y);
            } else {
               float y = this.levelToY(level);
               this.linePath.lineTo(x, y);
            }
         }

         Path fill = this.fillPath;
         fill.set(this.linePath);
         // Going down to the bottom right, then along the bottom to startX, and closing turns the
         // line into the area under it.
         fill.lineTo((float)this.getWidth(), (float)this.getHeight());
         float bottom = (float)this.getHeight();
         fill.lineTo(startX, bottom);
         fill.close();
         // Order matters: fill first, then the wider glow, then the line last so the glow does not
         // cover it.
         canvas.drawPath(fill, this.fillPaint);
         canvas.drawPath(this.linePath, this.glowPaint);
         canvas.drawPath(this.linePath, this.linePaint);
      }
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // Gradient coordinates are fixed in pixels, so the shaders are rebuilt on every size change,
      // and the theme is read again at the same time.
      boolean dark = ThemeUtils.isDarkTheme(this.getContext());
      int accent = ThemeStyler.getAccentColor(this.getContext());
      float bottom = (float)height;
      Shader.TileMode mode = Shader.TileMode.CLAMP;
      // Background and border gradients run top to bottom over the view's height, with fixed color
      // pairs for each theme.
      LinearGradient background = new LinearGradient(0.0F, 0.0F, 0.0F, bottom, dark ? -2147153898 : -419430401,
              dark ? 1293163064 : -1275988741, mode);
      this.backgroundPaint.setShader(background);
      LinearGradient border = new LinearGradient(0.0F, 0.0F, 0.0F, bottom, dark ? 536870911 : -1,
              dark ? 956301311 : 857352794, mode);
      this.borderPaint.setShader(border);
      float right = (float)width;
      int lineStart = dark ? -13665281 : this.getContext().getColor(R.color.tg_accent);
      // The line gradient runs left to right across the width and ends in the accent color.
      LinearGradient line = new LinearGradient(0.0F, 0.0F, right, 0.0F, lineStart, accent, mode);
      this.linePaint.setShader(line);
      Paint glow = this.glowPaint;
      int glowAlpha;
      if(dark) {
         glowAlpha = 64;
      } else {
         glowAlpha = 38;
      }

      // The dark theme passes larger values to ColorUtils.withAlpha: 64 against 38 for the glow,
      // and 89 against 51 for the fill top.
      int glowColor = ColorUtils.withAlpha(accent, glowAlpha);
      glow.setColor(glowColor);
      int fillAlpha;
      if(dark) {
         fillAlpha = 89;
      } else {
         fillAlpha = 51;
      }

      int fillTop = ColorUtils.withAlpha(accent, fillAlpha);
      // Masking with 16777215 keeps the low 24 bits and clears the top byte, so the fill fades to
      // the accent at zero alpha at the bottom of the view rather than at the curve.
      int fillBottom = accent & 16777215;
      LinearGradient fill = new LinearGradient(0.0F, 0.0F, 0.0F, bottom, fillTop, fillBottom, mode);
      this.fillPaint.setShader(fill);
   }
}
