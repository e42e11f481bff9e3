/*
 * Settings for a closed curve traced by a point tied to a circle rolling around a fixed circle,
 * plus its colors and stroke width. fromJson builds one with defaults and clamps, toJson writes
 * the settings out, and buildPath fills points with line segments for the current settings, so it
 * must run again after any change. pointCount and maxExtent are outputs of buildPath.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class WaveConfig {
   public boolean inverted;
   public int radius = 96;
   public int count = 37;
   public int offset = 60;
   public int color = -49023;
   public int altColor = -16731905;
   public int strokeWidth = 3;
   /**
    * Four floats per segment, start x and y then end x and y; each segment starts where the one
    * before it ended.
    */
   public float[] points = new float[0];
   public int pointCount;
   /**
    * Largest distance from the origin among the computed points, set by buildPath.
    */
   public float maxExtent;


   public WaveConfig() {}

   public static WaveConfig fromJson(JSONObject json) {
      // Missing values fall back to the field defaults, and numbers are clamped: radius 20..120,
      // count 3..110, offset 0..150, strokeWidth 1..10; colors are kept as read. Example: a radius
      // of 200 becomes 120.
      WaveConfig config = new WaveConfig();
      boolean inverted = json.optBoolean("");
      config.inverted = inverted;
      int radius = json.optInt("", 96);
      config.radius = Math.max(20, Math.min(120, radius));
      int value = json.optInt("", 37);
      config.count = Math.max(3, Math.min(110, value));
      value = json.optInt("", 60);
      config.offset = Math.max(0, Math.min(150, value));
      value = json.optInt("", -49023);
      config.color = value;
      value = json.optInt("", -16731905);
      config.altColor = value;
      value = json.optInt("", 3);
      config.strokeWidth = Math.max(1, Math.min(10, value));
      return config;
   }

   public final void buildPath() {
      int value = this.radius;
      int divisor = this.count;
      int gcd;

      // Euclid's algorithm: greatest common divisor of radius and count.
      while(true) {
         // Example: 96 and 37 step through remainders 22, 15, 7, 1 and 0, leaving gcd 1.
         gcd = value;
         value = divisor;
         if(value == 0) {
            break;
         }

         divisor = gcd % value;
      }

      // The curve closes after count / gcd(radius, count) turns of 2π. Example: radius 96 and
      // count 37 give 37 turns and min(20000, max(400, 8880)) = 8880 segments; radius 60 and count
      // 40 give gcd 20, 2 turns and 480 segments.
      int turns = this.count / Math.max(1, gcd);
      double maxAngle = (double)turns * 6.283185307179586D;
      int segments = Math.min(20000, Math.max(400, turns * 240));
      this.pointCount = segments;
      int currentLength = this.points.length;
      int length = segments * 4;
      // The points array is reused when the segment count is unchanged and replaced otherwise.
      if(currentLength != length) {
         this.points = new float[length];
      }

      float prevX = 0.0F;
      this.maxExtent = 0.0F;
      float prevY = 0.0F;

      // Runs segments + 1 times because point i closes segment i - 1; point 0 only seeds prevX and
      // prevY.
      for(int i = 0; i <= segments; ++i) {
         double angle = (double)i * maxAngle / (double)segments;
         float[] point;
         if(this.inverted) {
            // Inverted rolls outside the fixed circle using radius + count, the other branch
            // inside using radius - count; in both, offset is the traced point's distance from the
            // rolling circle's center.
            double sum = (double)(this.radius + this.count);
            double x = Math.cos(angle) * sum;
            double offset = (double)this.offset;
            double rollAngle = sum / (double)this.count * angle;
            float pointX = (float)(x - Math.cos(rollAngle) * offset);
            double sumY = (double)(this.radius + this.count);
            double y = Math.sin(angle) * sumY;
            double offsetY = (double)this.offset;
            point = new float[]{pointX, (float)(y - Math.sin(rollAngle) * offsetY)};
         } else {
            double difference = (double)(this.radius - this.count);
            double x = Math.cos(angle) * difference;
            double offset = (double)this.offset;
            double rollAngle = difference / (double)this.count * angle;
            float pointX = (float)(Math.cos(rollAngle) * offset + x);
            int differenceY = this.radius - this.count;
            double y = Math.sin(angle) * (double)differenceY;
            double offsetY = (double)this.offset;
            point = new float[]{pointX, (float)(y - Math.sin(rollAngle) * offsetY)};
         }

         if(i > 0) {
            int index = (i - 1) * 4;
            float[] points = this.points;
            points[index] = prevX;
            points[index + 1] = prevY;
            points[index + 2] = point[0];
            points[index + 3] = point[1];
         }

         prevX = point[0];
         prevY = point[1];
         this.maxExtent = Math.max(this.maxExtent, (float)Math.hypot((double)prevX, (double)prevY));
      }
   }

   public final JSONObject toJson() throws JSONException {
       // Writes the seven settings but not the derived points, pointCount or maxExtent.
       return new JSONObject()
        .put("", this.inverted)
        .put("", this.radius)
        .put("", this.count)
        .put("", this.offset)
        .put("", this.color)
        .put("", this.altColor)
        .put("", this.strokeWidth);
   }
}
