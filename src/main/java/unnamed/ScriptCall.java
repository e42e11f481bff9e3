/*
 * Captures its settings at construction. When invoked as a two-argument function with a Composer,
 * it passes them all to ScriptCallContent.content together with that composer and the flags from
 * IntUtils.toFlags(1), then returns Unit.
 */
package unnamed;

public final class ScriptCall implements BinaryFunction {
    public final String tag;
    public final Alignment input;
    public final InputCallback sink;
    public final ResultCallback filter;
    public final TextStyleSpec policy;
    public final boolean skipFirst;
    public final EventChannelWrapper scheduler;
    public final boolean strict;
    public final int limit;
    public final ErrorLog mode;
    public final Alignment fallback;
    public final StateSource clock;
    public final HashConfig executor;
    public final ComposeModifier config;
    public final boolean cacheEnabled;

    public ScriptCall(String str, Alignment alignment, ComposeModifier narrowBackQuotes, boolean cacheEnabled,
                      TextStyleSpec policy, InputCallback sink, ResultCallback filter, boolean strict, int limit, int skipFirst,
                      ErrorLog mode, Alignment fallback, EventChannelWrapper scheduler, StateSource clock,
                      HashConfig executor, int i) {
        this.tag = str;
        this.input = alignment;
        this.config = narrowBackQuotes;
        this.cacheEnabled = cacheEnabled;
        this.policy = policy;
        this.sink = sink;
        this.filter = filter;
        this.strict = strict;
        this.limit = limit;
        // The int becomes a boolean, so any non-zero value is true, and invoke turns it back into
        // 1 or 0. For example, 5 is passed on as 1.
        this.skipFirst = skipFirst != 0;
        this.mode = mode;
        this.fallback = fallback;
        this.scheduler = scheduler;
        this.clock = clock;
        this.executor = executor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The second is cast to Integer and checked with
        // getClass, so a null or a non-Integer value fails before content is called.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ScriptCallContent.content(this.tag, this.input, this.config, this.cacheEnabled, this.policy, this.sink, this.filter, this.strict, this.limit, this.skipFirst ? 1 : 0, this.mode, this.fallback, this.scheduler, this.clock, this.executor, composer, IntUtils.toFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
