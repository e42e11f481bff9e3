/*
 * Captures a fixed set of loader arguments at construction and, on each two-argument invocation,
 * forwards them with the given composer to WatchFaceLoader.load, so one instance can be replayed
 * any number of times.
 */
package unnamed;

import java.util.List;

/**
 * Holds the arguments for WatchFaceLoader.load and replays them with the supplied composer on each
 * invocation. The flags argument is not read.
 */
public final class DispatchCallback implements BinaryFunction {
    public final DispatchHost host;
    public final boolean enabled;
    public final List items;
    public final boolean visible;
    public final boolean active;
    public final ValueSupplier primaryAction;
    public final Alignment secondaryAction;

    public DispatchCallback(DispatchHost host, boolean enabled, List items, boolean visible, boolean active, ValueSupplier primaryAction, Alignment secondaryAction, int value) {
        this.host = host;
        this.enabled = enabled;
        this.items = items;
        this.visible = visible;
        this.active = active;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The cast throws ClassCastException if the caller passes anything other than a Composer.
        Composer c = (Composer) composer;
        // The final loader argument is computed afresh on every call from a fixed key rather than
        // taken from the instance fields.
        int value = IntUtils.keyOf(1769473);
        WatchFaceLoader.load(
            this.host,
            this.enabled,
            this.items,
            this.visible,
            this.active,
            this.primaryAction,
            this.secondaryAction,
            c,
            value
        );
        // Returns Unit because the load call's outcome is not passed back to the caller.
        return kotlin.Unit.INSTANCE;
    }
}
