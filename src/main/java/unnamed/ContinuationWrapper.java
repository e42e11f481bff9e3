/*
 * Continuation that stores the value it is resumed with, sets the sign bit of index, and hands
 * itself to the invoker's invokeCoroutine to re-enter the suspended code.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationBase {
    public Object 暂存数据;
    public int index;
    public final CoroutineInvoker 调度器;

    @Override
    public Object invokeSuspend(Object obj) {
        暂存数据 = obj;
        index |= Integer.MIN_VALUE;
        return 调度器.invokeCoroutine(this);
    }

    public ContinuationWrapper(CoroutineInvoker obj, ContinuationBase continuationBase) {
        super(continuationBase);
        调度器 = obj;
    }
}
