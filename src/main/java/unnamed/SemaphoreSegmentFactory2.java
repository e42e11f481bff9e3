/*
 * Function reference that builds a new PermitSegment from a numeric id and the previous segment;
 * CREATE_SEGMENT is the shared instance.
 */
package unnamed;

public final class SemaphoreSegmentFactory2 extends FunctionRef implements BinaryFunction {
	public static final SemaphoreSegmentFactory2 CREATE_SEGMENT = new SemaphoreSegmentFactory2(2, SemaphoreInternals.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

	@Override
	public final Object invoke(Object id, Object prev) {
		// The id arrives boxed; any Number is narrowed to long.
		long longValue = ((Number) id).longValue();
		PermitSegment previous = (PermitSegment) prev;
		int segmentSize = SemaphoreInternals.segmentSize;
		return new PermitSegment(longValue, previous, 0);
	}

	public SemaphoreSegmentFactory2(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
