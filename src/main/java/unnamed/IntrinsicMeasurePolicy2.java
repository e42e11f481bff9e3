/*
 * Provides intrinsic min/max width and height queries on top of a single measure method, so an
 * implementer writes only measure. Each query wraps the source in a SizeRangeResolver tagged with
 * the mode and dimension, measures under constraints packed from the given size, and reads back
 * one side of the result.
 */
package unnamed;

public interface IntrinsicMeasurePolicy2 extends IntrinsicMeasurable{
    MeasureResult measure(MeasureScope measureScope, ValueSource3 valueSource3, long j);

    /**
     * Height queries put the given size in the second pack slot with code 13 and return the
     * measured height.
     */
    default int minHeightOf(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        SizeRangeResolver sizeRangeResolver = new SizeRangeResolver(valueSource3, IntrinsicSizeMode.Min, IntrinsicSize.Height, (byte) 2);
        return measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), sizeRangeResolver, ConstraintsFactory.pack(0, i, 0, 0, 13)).getHeight();
    }

    default int maxHeightOf(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        SizeRangeResolver sizeRangeResolver = new SizeRangeResolver(valueSource3, IntrinsicSizeMode.Max, IntrinsicSize.Height, (byte) 2);
        return measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), sizeRangeResolver, ConstraintsFactory.pack(0, i, 0, 0, 13)).getHeight();
    }

    /**
     * Width queries put the size in the fourth pack slot with code 7 and return the measured
     * width.
     */
    default int minWidthOf(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        SizeRangeResolver sizeRangeResolver = new SizeRangeResolver(valueSource3, IntrinsicSizeMode.Min, IntrinsicSize.Width, (byte) 2);
        return measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), sizeRangeResolver, ConstraintsFactory.pack(0, 0, 0, i, 7)).getWidth();
    }

    default int maxWidthOf(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        SizeRangeResolver sizeRangeResolver = new SizeRangeResolver(valueSource3, IntrinsicSizeMode.Max, IntrinsicSize.Width, (byte) 2);
        return measure(new IntrinsicMeasureScopeAdapter(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), sizeRangeResolver, ConstraintsFactory.pack(0, 0, 0, i, 7)).getWidth();
    }

}
