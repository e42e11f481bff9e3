/*
 * Captures the arguments of a single ComposableContent.render call and replays them when invoked.
 * invoke takes the composer as its first argument and the unboxed second argument is not used. It
 * derives the int flags from the captured retryCount with its lowest bit set. It passes the stored
 * short as the last argument and returns Unit.
 */
package unnamed;

public final class StateLambdaAdapter implements Lambda2 {
    public final ValueSupplier owner;
    public final ComposeModifier source;
    public final boolean enabled;
    public final LayoutScope scope;
    public final LongQuad config;
    public final ActionHandler handler;
    public final UiState state;
    public final HashConfig options;
    public final int retryCount;
    public final short flags;

    public StateLambdaAdapter(ValueSupplier owner, ComposeModifier source, boolean enabled, LayoutScope scope, LongQuad config, ActionHandler actionHandler, UiState state, HashConfig options, int retryCount, int i) {
        this.owner = owner;
        this.source = source;
        this.enabled = enabled;
        this.scope = scope;
        this.config = config;
        this.handler = actionHandler;
        this.state = state;
        this.options = options;
        this.retryCount = retryCount;
        // Narrowed to short, so values outside the short range wrap; for example, 65537 is stored
        // as 1.
        this.flags = (short) i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 before updateFlags means, for example, a retryCount of 6 is passed on as
        // 7.
        int l = IntUtils.updateFlags(this.retryCount | 1);
        ComposableContent.render(this.owner, this.source, this.enabled, this.scope, this.config, this.handler, this.state, this.options, composer, l, this.flags);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        return unit;
    }
}
