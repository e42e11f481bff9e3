/*
 * Wraps one call to MathUtils4.render with its arguments captured at construction, so it can be
 * passed as a two-argument function that receives a composer and an Integer.
 */
package unnamed;

// Re-invokes the render call with the captured arguments and updated change flags.
public final class RenderTask implements BinaryFunction {
    public final jl4 session;
    public final boolean enabled;
    public final Listener listener;
    public final boolean animated;
    public final long durationMs;
    public final float scale;
    public final ComposeModifier paint;
    public final int flags;

    public RenderTask(final jl4 session, final boolean enabled, final Listener listener, final boolean animated, final long durationMs, final float scale, final ComposeModifier paint, final int flags) {
        this.session = session;
        this.enabled = enabled;
        this.listener = listener;
        this.animated = animated;
        this.durationMs = durationMs;
        this.scale = scale;
        this.paint = paint;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object valueArg) {
        // The first argument must be an ef2 composer, or the cast throws ClassCastException before
        // rendering.
        ef2 composer = (ef2)composerArg;
        ((Integer)valueArg).getClass();
        // Bit 0 is always set on the captured flags before IntUtils.normalize, so the value passed
        // to render differs from the stored flags whenever bit 0 was clear.
        int mask = IntUtils.normalize(this.flags | 1);
        MathUtils4.render(this.session, this.enabled, this.listener, this.animated, this.durationMs, this.scale, this.paint, composer, mask);
        // Always returns kotlin.Unit, since the call is made only for its effect.
        return kotlin.Unit.INSTANCE;
    }
}
