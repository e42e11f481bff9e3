// Stand-in for the ads SDK's ad interaction handler (the ad service can't be had here): handles nothing.
package unnamed;

public final class AdInteractionHandler {
    public final Object executor;
    public final Object extra;
    public final byte kind;

    public AdInteractionHandler(Object executor, Object extra, byte kind) {
        this.executor = executor;
        this.extra = extra;
        this.kind = kind;
    }
}
