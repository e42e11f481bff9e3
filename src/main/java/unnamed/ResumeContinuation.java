/*
 * Holds the state of a suspended FlowEmitter.emit call. When resumed, it stores the result and
 * calls emit again with itself as the continuation.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ResumeContinuation extends ContinuationBase {
    public final FlowEmitter delegate;
    public FlowOwner owner;
    public FlowEmitter nextStep;
    public Object pendingResult;
    public String lookupKey;
    public LinkedHashMap lookupCache;
    public int flags;
    public int state;

    public ResumeContinuation(FlowEmitter emitter, ContinuationHandle continuation) {
        super(continuation);
        this.delegate = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        // Sets the top bit of flags and keeps the other bits, then passes null as the value and
        // this object as the continuation.
        this.flags |= Integer.MIN_VALUE;
        return this.delegate.emit(null, this);
    }
}
