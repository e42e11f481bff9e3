/*
 * Wraps a shared flow with no replay and room for 16 events that drops the oldest event when full
 * instead of waiting. emit returns Unit unless the flow suspends, and tryEmit ignores whether the
 * event was taken.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class EventChannelWrapper {
    public final MutableSharedFlow eventBuffer = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);

    public final Object emit(Object event, Continuation continuation) {
        Object result = this.eventBuffer.emit(event, continuation);
        // The suspension marker passes through; any other result becomes Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

    public final void tryEmit(Object event) {
        this.eventBuffer.tryEmit(event);
    }
}
