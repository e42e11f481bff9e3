/*
 * Answers intrinsic size queries on top of a single measure method. Each query wraps every
 * measurable in a SizeRangeResolver that records whether the min or max size is wanted and on
 * which axis. It then builds packed constraints that carry the given size and runs measure through
 * an IntrinsicMeasureScopeAdapter holding the scope's layout direction. The answer is the height
 * or width of the returned MeasureResult, so implementers only need to write measure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface IntrinsicMeasurePolicy {
   /**
    * Height queries pass the given size as the second argument of ConstraintsFactory.create and
    * width queries pass it as the fourth, with the other bounds set to 0.
    */
   default int maxIntrinsicHeight(final LayoutContext intrinsicMeasureScope, final List measurables, final int size) {
      final ArrayList wrapped = new ArrayList<>(measurables.size());
      // The wrapped list keeps the measurables' order, with one wrapper per entry; an empty input
      // gives an empty list.
      for (int count = measurables.size(), i = 0; i < count; ++i) {
         final ValueSource3 measurable = (ValueSource3)measurables.get(i);
         wrapped.add(new SizeRangeResolver(measurable, SizeBound.Max, SizeAxis.Height, (byte)0));
      }
      final long constraints = ConstraintsFactory.create(0, size, 0, 0, 13);
      return this.measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), wrapped, constraints).getHeight();
   }

   default int maxIntrinsicWidth(final LayoutContext intrinsicMeasureScope, final List measurables, final int size) {
      final ArrayList wrapped = new ArrayList<>(measurables.size());
      for (int count = measurables.size(), i = 0; i < count; ++i) {
         final ValueSource3 measurable = (ValueSource3)measurables.get(i);
         wrapped.add(new SizeRangeResolver(measurable, SizeBound.Max, SizeAxis.Width, (byte)0));
      }
      final long constraints = ConstraintsFactory.create(0, 0, 0, size, 7);
      return this.measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), wrapped, constraints).getWidth();
   }

   default int minIntrinsicHeight(final LayoutContext intrinsicMeasureScope, final List measurables, final int size) {
      final ArrayList wrapped = new ArrayList<>(measurables.size());
      for (int count = measurables.size(), i = 0; i < count; ++i) {
         final ValueSource3 measurable = (ValueSource3)measurables.get(i);
         wrapped.add(new SizeRangeResolver(measurable, SizeBound.Min, SizeAxis.Height, (byte)0));
      }
      final long constraints = ConstraintsFactory.create(0, size, 0, 0, 13);
      return this.measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), wrapped, constraints).getHeight();
   }

   default int minIntrinsicWidth(final LayoutContext intrinsicMeasureScope, final List measurables, final int size) {
      final ArrayList wrapped = new ArrayList<>(measurables.size());
      for (int count = measurables.size(), i = 0; i < count; ++i) {
         final ValueSource3 measurable = (ValueSource3)measurables.get(i);
         wrapped.add(new SizeRangeResolver(measurable, SizeBound.Min, SizeAxis.Width, (byte)0));
      }
      final long constraints = ConstraintsFactory.create(0, 0, 0, size, 7);
      return this.measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), wrapped, constraints).getWidth();
   }

   /**
    * Receives the wrapped measurables and the packed constraints; all four default queries depend
    * on it.
    */
   MeasureResult measure(final MeasureScope p0, final List p1, final long p2);
}
