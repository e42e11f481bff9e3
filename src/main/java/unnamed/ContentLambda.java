/*
 * Captures the arguments of one DialogFactory2.render call and replays them each time it is
 * invoked with a composer, returning Unit. The render flags always come from
 * IntUtils.adjustFlags(12582913).
 */
package unnamed;

public final class ContentLambda implements BinaryFunction {
   public final String name;
   public final SourceSpec source;
   public final StateSpec state;
   public final boolean enabled;
   public final OptionSet options;
   public final BinaryFunction inner;
   public final ExtraContent extra;
   public final ValueHolder holder;
   public final ValueResolver resolver;
   public final boolean flagged;
   public final int level;
   public final boolean compact;
   public final StyleSpec style;
   public final ModifierChain modifier;

   public ContentLambda(String name, SourceSpec source, StateSpec state, boolean enabled, OptionSet options, BinaryFunction inner, ExtraContent extra, ValueHolder holder, ValueResolver resolver, boolean flagged, int level, int compactFlag, StyleSpec style, ModifierChain modifier, int defaults) {
      this.name = name;
      this.source = source;
      this.state = state;
      this.enabled = enabled;
      this.options = options;
      this.inner = inner;
      this.extra = extra;
      this.holder = holder;
      this.resolver = resolver;
      this.flagged = flagged;
      this.level = level;
      boolean isCompact;
      // Any nonzero compactFlag, such as 5, becomes true, and invoke passes it on to render as 1.
      if (compactFlag != 0) {
         isCompact = true;
      } else {
         isCompact = false;
      }

      this.compact = isCompact;
      this.style = style;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // composer must be a RenderScope, or the cast throws ClassCastException.
      DialogFactory2.render(this.name, this.source, this.state, this.enabled, this.options, this.inner, this.extra, this.holder, this.resolver, this.flagged, this.level, this.compact ? 1 : 0, this.style, this.modifier, (RenderScope) composer, IntUtils.adjustFlags(12582913));
      return kotlin.Unit.INSTANCE;
   }
}
