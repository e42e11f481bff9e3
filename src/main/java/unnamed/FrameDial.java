/*
 * Immutable value holding a dial's position, size, shape name and corner radius. When a field is
 * not given, it defaults to x 0, y 0, width 1, height 1, shape "circle" and radius 0. The
 * no-argument constructor uses all the defaults. The bitmask constructor takes only the fields
 * whose bit is set and defaults the rest. equals, hashCode and toString each cover all six fields,
 * so two dials with equal fields are interchangeable as map keys.
 */
package unnamed;

public final class FrameDial {
   public static final FrameDialCompanion Companion = new FrameDialCompanion();
   public final double x;
   public final double y;
   public final double width;
   public final double height;
   public final String shape;
   public final double cornerRadius;

   public FrameDial() {
      this.x = 0.0D;
      this.y = 0.0D;
      this.width = 1.0D;
      this.height = 1.0D;
      this.shape = "circle";
      this.cornerRadius = 0.0D;
   }

   // Each bit of "seen" marks a field that was supplied; missing fields take their defaults.
   public FrameDial(int seen, double x, double y, double width, double height, String shape, double cornerRadius) {
      // Bits 1, 2, 4, 8, 16 and 32 map to x, y, width, height, shape and cornerRadius. For
      // example, seen = 5 sets bits 1 and 4, so the passed x and width are kept. y, height, shape
      // and cornerRadius then fall back to 0, 1, "circle" and 0.
      if ((seen & 1) == 0) {
         this.x = 0.0D;
      } else {
         this.x = x;
      }

      if ((seen & 2) == 0) {
         this.y = 0.0D;
      } else {
         this.y = y;
      }

      if ((seen & 4) == 0) {
         this.width = 1.0D;
      } else {
         this.width = width;
      }

      if ((seen & 8) == 0) {
         this.height = 1.0D;
      } else {
         this.height = height;
      }

      if ((seen & 16) == 0) {
         this.shape = "circle";
      } else {
         this.shape = shape;
      }

      if ((seen & 32) == 0) {
         this.cornerRadius = 0.0D;
      } else {
         this.cornerRadius = cornerRadius;
      }

   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FrameDial)) {
         return false;
      } else {
         FrameDial dial = (FrameDial)other;
         // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This matches
         // Double.hashCode, so equal dials always hash alike.
         if (Double.compare(this.x, dial.x) != 0) {
            return false;
         } else if (Double.compare(this.y, dial.y) != 0) {
            return false;
         } else if (Double.compare(this.width, dial.width) != 0) {
            return false;
         } else if (Double.compare(this.height, dial.height) != 0) {
            return false;
         } else if (!Equality.areEqual(this.shape, dial.shape)) {
            return false;
         } else {
            return Double.compare(this.cornerRadius, dial.cornerRadius) == 0;
         }
      }
   }

   @Override
   public int hashCode() {
      // Each double is added and then multiplied by 31 in field order. The shape is mixed in
      // through StringFormatter.hashCombine, and cornerRadius is added last with no final
      // multiply.
      int result = Double.hashCode(this.x) * 31;
      result = (Double.hashCode(this.y) + result) * 31;
      result = (Double.hashCode(this.width) + result) * 31;
      result = (Double.hashCode(this.height) + result) * 31;
      result = StringFormatter.hashCombine(this.shape, result, 31);
      return Double.hashCode(this.cornerRadius) + result;
   }

   @Override
   public String toString() {
      return "FrameDial(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ", shape=" + this.shape + ", cornerRadius=" + this.cornerRadius + ")";
   }
}
