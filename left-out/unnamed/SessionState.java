/*
 * Plain mutable holder grouping a callback, three status flags, a flag object, config, request and
 * result.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class SessionState {
    public Function2 callback;
    public boolean hasError;
    public boolean isCancelled;
    public boolean isPending;
    public MutableFlag metadata;
    public uv4 config;
    public mq0 request;
    public Object result;
}
