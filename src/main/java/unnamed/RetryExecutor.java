package unnamed;

/** Runs an ad component's requests with its request configuration; kind picks the component's job. */
public final class RetryExecutor {
    public final Object component;
    public final Object config;
    public final byte kind;

    public RetryExecutor(Object component, Object config, byte kind) {
        this.component = component;
        this.config = config;
        this.kind = kind;
    }
}
