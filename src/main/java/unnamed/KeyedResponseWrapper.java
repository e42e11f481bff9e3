/*
 * Wraps another response interceptor so that each result it returns also carries this instance's
 * timeout. Two instances are equal when their timeout and upstream match.
 */
package unnamed;

/** Delegates to {@code upstream} and wraps its result together with {@code timeoutMillis}. */
public final class KeyedResponseWrapper implements ResponseInterceptor {

    public final long timeoutMillis;
    public final ResponseInterceptor upstream;

    public KeyedResponseWrapper(DefaultInterceptor factory, long timeout) {
        this.upstream = factory;
        this.timeoutMillis = timeout;
    }

    @Override
    public final InterceptedResponse intercept(FilePair config) {
        InterceptedResponse inner = this.upstream.intercept(config);
        return new TimedResponse(inner, this.timeoutMillis);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof KeyedResponseWrapper)) {
            return false;
        }
        KeyedResponseWrapper wrapper = (KeyedResponseWrapper) other;
        // Other classes, and null, are never equal; Equality.areEqual compares the upstreams.
        return (wrapper.timeoutMillis == this.timeoutMillis)
                && Equality.areEqual(wrapper.upstream, this.upstream);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields that equals compares, so equal wrappers hash alike; a null
        // upstream would throw here.
        return Long.hashCode(this.timeoutMillis)
                + (31 * this.upstream.hashCode());
    }
}
