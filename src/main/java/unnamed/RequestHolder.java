/*
 * Groups a request source, its integer flags and its callback in final fields set once at
 * construction.
 */
package unnamed;

public final class RequestHolder {
    public final RequestSource source;
    public final int flags;
    public final RequestCallback callback;
    public RequestHolder(RequestSource source, int flags, RequestCallback callback) {
        this.source = source;
        this.flags = flags;
        this.callback = callback;
    }
}
