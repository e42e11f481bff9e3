package unnamed;

public final class EventChannelWrapper {
    /**
     * Arguments 0, 16 and DROP_OLDEST.
     */
    public final u16 eventBuffer = v16.a(0, 16, m60.DROP_OLDEST);

    public final Object emit(g53 event, gw0 continuation) {
        Object result = this.eventBuffer.g(event, continuation);
        // The suspension marker passes through; any other result becomes k27.a.
        if (result == iy0.COROUTINE_SUSPENDED) {
            return result;
        }
        return k27.a;
    }

    public final void tryEmit(g53 event) {
        this.eventBuffer.q(event);
    }
}
