/*
 * Coroutine continuation that, when resumed, stores the result, sets the sign bit of stateBits and
 * re-enters dispatcher.execute with itself.
 */
package unnamed;

public final class ResultCapturingContinuation extends ContinuationBase {
    public final AudioRouteHandler dispatcher;
    public int stateBits;
    public CallbackHolder owner;
    public Object result;

    public ResultCapturingContinuation(AudioRouteHandler audioRouteHandler, ContinuationBase continuationBase) {
        super(continuationBase);
        this.dispatcher = audioRouteHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only bit 31, so the lower bits are kept.
        this.stateBits |= Integer.MIN_VALUE;
        return this.dispatcher.execute(this);
    }
}
