/*
 * Function reference that creates semaphore segments: invoke reads the first argument as a long id
 * and the second as the previous SegmentNode, and returns a new SegmentNode built from them with 0
 * as its third argument.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends FunctionRef implements BinaryFunction {
    /**
     * Shared two-argument instance, so callers reuse one object rather than creating a factory per
     * call.
     */
    public static final SemaphoreSegmentFactory CREATE_SEGMENT = new SemaphoreSegmentFactory(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object obj, Object previous) {
        SegmentNode segment;
        // The first argument must be a Number and the second a SegmentNode or null, or the casts
        // throw.
        long longValue = ((Number) obj).longValue();
        SegmentNode prev = (SegmentNode) previous;
        int segmentSize = SemaphoreSegments.SEGMENT_SIZE;
        segment = new SegmentNode(longValue, prev, 0);
        return segment;
    }

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
