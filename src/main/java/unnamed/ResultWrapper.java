/*
 * Supplies a Payload by reading the payload field of whatever source.get() returns, cast to
 * PayloadHolder.
 */
package unnamed;

public final class ResultWrapper implements Provider6 {
    public final ContextProvider source;

    public ResultWrapper(ContextProvider source) {
        this.source = source;
    }

    @Override
    public final Payload getPayload() {
        Payload payload = ((PayloadHolder)source.get()).payload;
        return payload;
    }
}
