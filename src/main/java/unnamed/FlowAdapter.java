/*
 * Exposes a mutable state source as a flow. Emission and value reads go to the source, and fusion
 * keeps this adapter for compatible buffering requests.
 */
package unnamed;

public final class FlowAdapter implements ValueHolder2, BaseValue, Fusible {

    private final JobHandle job;
    public final MutableStateSource source;

    public FlowAdapter(MutableStateSource source, ParentJob job) {
        this.source = source;
        this.job = job;
    }

    @Override
    public final Object emit(Collector collector, ContinuationHandle continuation) {
        this.source.emit(collector, continuation);
        // After handing the collector to the source, emit always reports suspension.
        return CoroutineSuspended.COROUTINE_SUSPENDED;
    }

    @Override
    public final BaseValue fuse(ChainStep chainStep, int capacity, OverflowStrategy overflow) {
        // Example: capacity 1 with DROP_OLDEST, or 0 with SUSPEND, returns this adapter; capacity
        // 64 with SUSPEND wraps it in a FusedFlow.
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && overflow == OverflowStrategy.DROP_OLDEST || (capacity == 0 || capacity == -3) && overflow == OverflowStrategy.SUSPEND) {
            return this;
        }
        return new FusedFlow(this, chainStep, capacity, overflow);
    }

    @Override
    public final Object getValue() {
        return this.source.getValue();
    }

}
