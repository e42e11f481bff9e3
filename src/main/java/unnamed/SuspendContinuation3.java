/*
 * A continuation that hands its resumed result back to the suspend block, re-entering the block
 * with itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {
    public final SuspendBlock block;
    public int label;
    public Object result;

    public SuspendContinuation3(SuspendBlock suspendBlock,
                            ContinuationBase coroutineImpl) {
        super(coroutineImpl);
        this.block = suspendBlock;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping the lower bits, marking it for the block to
        // read.
        this.label |= Integer.MIN_VALUE;
        return this.block.invoke(null, null, this);
    }
}
