/*
 * Lays out content so it can scroll horizontally. When the content needs at least the maximum
 * width, it is measured without that limit. The reported width is then clamped to the incoming
 * maximum, and placement is handed to ScrollMeasureBlock together with the clamped width. equals,
 * hashCode and toString cover the four constructor values.
 */
package unnamed;

public final class HorizontalScrollModifier implements LayoutModifier {
   public final int cursorOffset;
   public final ScrollerPosition scrollerPosition;
   public final TransformedText transformedText;
   public final ValueSupplier textLayoutResultProvider;

   public HorizontalScrollModifier(ScrollerPosition scrollerPosition, int cursorOffset, TransformedText transformedText, ValueSupplier textLayoutResultProvider) {
      this.scrollerPosition = scrollerPosition;
      this.cursorOffset = cursorOffset;
      this.transformedText = transformedText;
      this.textLayoutResultProvider = textLayoutResultProvider;
   }

   @Override
   public final MeasureResult measure(MeasureScope scope, ValueSource3 measurable, long constraints) {
      long childConstraints = constraints;
      // Measures the content without a width limit when it does not fit.
      if (measurable.offsetOf(ConstraintsFactory.minWidth(constraints)) >= ConstraintsFactory.maxWidth(constraints)) {
         childConstraints = ConstraintsFactory.copy(constraints, 0, Integer.MAX_VALUE, 0, 0, 13);
      }

      LayoutMeasurable placeable = measurable.toValue(childConstraints);
      // The child may be wider than the maximum. Clamping keeps this node inside its constraints
      // while ScrollMeasureBlock positions the wider child within it. Example: an 800px child with
      // maxWidth 300 gives a 300px node.
      int width = Math.min(placeable.width, ConstraintsFactory.maxWidth(constraints));
      int height = placeable.height;
      return scope.layout(width, height, EmptyMaps.EMPTY, new ScrollMeasureBlock(this, scope, placeable, width));
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof HorizontalScrollModifier) {
            HorizontalScrollModifier other = (HorizontalScrollModifier)o;
            // scrollerPosition is compared by identity rather than equals, while
            // textLayoutResultProvider goes through the null-safe ObjectsEquals check.
            if (this.scrollerPosition != other.scrollerPosition) {
               return false;
            }

            if (this.cursorOffset == other.cursorOffset && this.transformedText.equals(other.transformedText) && ObjectsEquals.equals(this.textLayoutResultProvider, other.textLayoutResultProvider)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Folds the same four values that equals compares, each step multiplied by 31.
      return (this.transformedText.hashCode() + Interpolator3.combine(this.cursorOffset, this.scrollerPosition.hashCode() * 31, 31)) * 31 + this.textLayoutResultProvider.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder()).append("HorizontalScrollLayoutModifier(scrollerPosition=").append(this.scrollerPosition).append(", cursorOffset=").append(this.cursorOffset).append(", transformedText=").append(this.transformedText).append(", textLayoutResultProvider=");
      return builder.append(this.textLayoutResultProvider).append(")").toString();
   }
}
