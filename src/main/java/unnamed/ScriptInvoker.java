/*
 * Stores nine values for composition. When invoked as a two-argument function, it casts the first
 * argument to Composer and passes all nine values, the Composer and a flag value to
 * Assembler.compose, then returns Unit.
 */
package unnamed;

public final class ScriptInvoker implements Function2 {
   public final Payload2 scope;
   public final Catalog config;
   public final boolean useCache;
   public final StateHolder state;
   public final boolean enabled;
   public final ComposeState onSuccess;
   public final ComposeState onFailure;
   public final ComposeState onCancel;
   public final ScreenDependencies onComplete;

   public ScriptInvoker(
    Payload2 scope,
    Catalog config,
    boolean useCache,
    StateHolder state,
    boolean enabled,
    ComposeState onSuccess,
    ComposeState onFailure,
    ComposeState onCancel,
    ScreenDependencies onComplete,
    int flags
) {
      this.scope = scope;
      this.config = config;
      this.useCache = useCache;
      this.state = state;
      this.enabled = enabled;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
      this.onCancel = onCancel;
      this.onComplete = onComplete;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Composer composer = (Composer)composerArg;
      ((Integer)changed).intValue();
      // The flags come from a fixed constant passed through IntUtils.updateFlags, not from the
      // changed argument.
      int updatedFlags = IntUtils.updateFlags(4105);
      Assembler.compose(this.scope, this.config, this.useCache, this.state, this.enabled, this.onSuccess, this.onFailure, this.onCancel, this.onComplete, composer, updatedFlags);
      return kotlin.Unit.INSTANCE;
   }
}
