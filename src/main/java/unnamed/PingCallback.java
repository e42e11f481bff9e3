package unnamed;

/** After a ping attempt: a retriable failure tries again with twice the delay (at least one second), any other result stands. */
public final class PingCallback implements AsyncTransform {
    public final TaggedPayload sender;
    public final int attempt;
    public final long delayMillis;
    public final String url;

    public PingCallback(TaggedPayload sender, int attempt, long delayMillis, String url) {
        this.sender = sender;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
        this.url = url;
    }

    @Override
    public FutureResult apply(Object value) {
        if (value == PingResult.RETRIABLE_FAILURE) {
            return sender.sendPingAttempt(attempt + 1, Math.max(1000L, delayMillis * 2), url);
        }
        return FutureOps.immediate(value);
    }
}
