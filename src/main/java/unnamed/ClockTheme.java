/*
 * Holds the colours, sizes and label typeface for drawing a clock, and builds its vertical
 * gradient shaders from them. The constructor stores every value. createDefault sets only the
 * three ring colours, zeroes the rest and uses TileRenderer.blackFont. getGradient and
 * getRingShader each create their LinearGradient on the first call and keep it in a public field,
 * so later calls return that same object. Every gradient runs from y=0 to y=1 with x fixed, so
 * colour changes only vertically across one unit, and CLAMP repeats the end colours outside that
 * range.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;

public final class ClockTheme {
   public final int outerColor;
   public final int midColor;
   public final int centerColor;
   public final int minuteStartColor;
   public final int minuteEndColor;
   public final int dialWidth;
   public final int dialHeight;
   public final int hourStartColor;
   public final int hourEndColor;
   public final int tickColor;
   public final int tickWidth;
   public final int labelColor;
   public final int labelSize;
   public final Typeface typeface;
   /**
    * These stay null until first requested. Setting one back to null makes the next call rebuild
    * it from the current colours.
    */
   public LinearGradient hourShader;
   public LinearGradient minuteShader;
   public LinearGradient ringShader;

   public ClockTheme(int outerColor, int midColor, int centerColor, int minuteStartColor, int minuteEndColor, int dialWidth, int dialHeight, int hourStartColor, int hourEndColor, int tickColor, int tickWidth, int labelColor, int labelSize, Typeface typeface) {
      this.outerColor = outerColor;
      this.midColor = midColor;
      this.centerColor = centerColor;
      this.minuteStartColor = minuteStartColor;
      this.minuteEndColor = minuteEndColor;
      this.dialWidth = dialWidth;
      this.dialHeight = dialHeight;
      this.hourStartColor = hourStartColor;
      this.hourEndColor = hourEndColor;
      this.tickColor = tickColor;
      this.tickWidth = tickWidth;
      this.labelColor = labelColor;
      this.labelSize = labelSize;
      this.typeface = typeface;
   }

   /**
    * All other colours are 0, which is fully transparent in ARGB, so hour and minute gradients
    * from a default theme draw nothing visible.
    */
   public static ClockTheme createDefault(int outerColor, int midColor, int centerColor) {
      return new ClockTheme(outerColor, midColor, centerColor, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, TileRenderer.blackFont);
   }

   /**
    * true selects the hour start/end pair and false the minute pair. Each pair is cached
    * independently.
    */
   public final Shader getGradient(boolean hour) {
      if (hour) {
         LinearGradient shader = this.hourShader;
         if (shader == null) {
            shader = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, this.hourStartColor, this.hourEndColor, TileMode.CLAMP);
            this.hourShader = shader;
            return (Shader)shader;
         } else {
            return (Shader)shader;
         }
      } else {
         LinearGradient shader = this.minuteShader;
         if (shader == null) {
            shader = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, this.minuteStartColor, this.minuteEndColor, TileMode.CLAMP);
            this.minuteShader = shader;
         }

         return (Shader)shader;
      }
   }

   public final Shader getRingShader() {
      LinearGradient shader = this.ringShader;
      if (shader == null) {
         int mid = this.midColor;
         int center = this.centerColor;
         int outer = this.outerColor;
         // The stops mirror around the centre colour: outer at 0, mid at 0.25, centre at 0.55, mid
         // at 0.85 and outer at 1. The brightest band therefore sits slightly below the vertical
         // middle.
         shader = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, new int[]{outer, mid, center, mid, outer}, new float[]{0.0F, 0.25F, 0.55F, 0.85F, 1.0F}, TileMode.CLAMP);
         this.ringShader = shader;
         return (Shader)shader;
      } else {
         return (Shader)shader;
      }
   }
}
