/*
 * Holds a suspended call's saved values and its resumed result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CoroutineState2 extends ContinuationBase {
    public Object value;
    public Object result;
    public Object coroutineScope;
    public Function1 block;
    public Object firstArgument;
    public Object secondArgument;
    public Object context;
    public Object thirdArgument;
    public Object fourthArgument;
    public Object receiver;
    public int stateBits;

    public CoroutineState2(gw0 completion) {
        super(completion);
    }

    @Override
    public final Object q(Object outcome) {
        this.result = outcome;
        // Marks the state machine as resumed.
        this.stateBits |= Integer.MIN_VALUE;
        // Resuming calls vj6.g again with null for the first five arguments and this object as the
        // sixth; only the stored result and the flagged stateBits differ from the first call.
        return vj6.g(null, null, null, null, null, this);
    }
}
