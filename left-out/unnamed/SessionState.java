package unnamed;

public final class SessionState {
    public tb2 callback;
    public boolean hasError;
    public boolean isCancelled;
    public boolean isPending;
    public MutableFlag metadata;
    public uv4 config;
    public mq0 request;
    public Object result;
}
