/*
 * Captures the arguments of one AnimatedProgressBar call and replays them whenever it is invoked
 * with a Composer, then returns Kotlin's Unit. All fields are fixed at construction, so every
 * invocation renders with the same inputs and only the Composer varies.
 */
package unnamed;

public final class ConfiguredInvoker implements BinaryFunction {
    public final boolean hasAlpha;
    public final ValueSupplier transform;
    public final HashConfig decoder;
    public final ComposeModifier cache;
    public final boolean useCache;
    public final ProgressOptions options;
    public final SizeCalculator sizeCalculator;
    public final TrackerState requestTracker;
    public final ProgressCallback callback;
    public final short quality;

    public ConfiguredInvoker(boolean hasAlpha, ValueSupplier transform, HashConfig decoder, ComposeModifier cache, boolean useCache, ProgressOptions options, SizeCalculator sizeCalculator, TrackerState requestTracker, ProgressCallback callback, int flags, int quality) {
        this.hasAlpha = hasAlpha;
        this.transform = transform;
        this.decoder = decoder;
        this.cache = cache;
        this.useCache = useCache;
        this.options = options;
        this.sizeCalculator = sizeCalculator;
        this.requestTracker = requestTracker;
        this.callback = callback;
        // The int quality is narrowed to short, so values outside the short range wrap.
        this.quality = (short) quality;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The changed flags come from the constant 385 through ChangedFlags.update, not from p2.
        int changed = ChangedFlags.update(385);

        ProgressBarKt.AnimatedProgressBar
                (
                        hasAlpha,
                        transform,
                        decoder,
                        cache,
                        useCache,
                        options,
                        sizeCalculator,
                        requestTracker,
                        callback,
                        composer,
                        changed,
                        quality
                );
        return kotlin.Unit.INSTANCE;
    }
}
