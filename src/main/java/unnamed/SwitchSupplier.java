/*
 * Provider whose kind picks what get returns from one DependencySource. Kinds 0, 3 and 4 build a
 * new component or service over its context and config on each call; kinds 1 and 2 return the
 * context or its weak reference. Kind 5 returns a string resolved by the registry's presence
 * tracker, and any other kind returns the source's stored instance. Kinds 1, 2 and 5 pass their
 * result to Checks.checkNotNull before returning it.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class SwitchSupplier implements Provider6 {
  public final byte kind;
  public final DependencySource source;

  public SwitchSupplier(DependencySource source, byte kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        DependencySource source = this.source;
        return new ConfiguredComponent(source.context, source.config);
      case 1:
        Context context = this.source.context;
        Checks.checkNotNull(context);
        return context;
      case 2:
        WeakReference weakReference = this.source.contextReference;
        Checks.checkNotNull(weakReference);
        return weakReference;
      case 3:
        return new ContextComponent(this.source.context);
      case 4:
        DependencySource dependencies = this.source;
        return new ConfiguredService(dependencies.context, dependencies.config);
      case 5:
        UserPresenceTracker tracker = ServiceRegistry.instance.presenceTracker;
        DependencySource source2 = this.source;
        Context context2 = source2.context;
        ConfigValue configValue = source2.config;
        // Passes the config's value field, not the ConfigValue itself, along with the context.
        String result = tracker.resolve(context2, configValue.value);
        Checks.checkNotNull(result);
        return result;
      default:
        return this.source.instance;
    }
  }
}
