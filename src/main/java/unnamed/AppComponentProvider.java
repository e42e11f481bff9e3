/*
 * Builds a new ControlPanel on every get() call from the Application held in the module, the
 * objects supplied by the two lazy factories, and the default report handler. The handler is
 * checked before construction, so a missing default fails here rather than inside ControlPanel.
 */
package unnamed;

import android.app.Application;

public final class AppComponentProvider implements InstanceFactory {
    public final ValueHolder module;
    public final LazyFactory firstProvider;
    public final LazyFactory secondProvider;

    public AppComponentProvider(ValueHolder module, LazyFactory firstProvider, LazyFactory secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final ControlPanel get() {
        // The module's value must be the Application, or this cast throws ClassCastException.
        Application context = (Application) this.module.value;
        CacheStore2 cursorProvider = (CacheStore2) this.firstProvider.provide();
        ContextHolder logWriter = (ContextHolder) this.secondProvider.provide();
        ReportHandler jobProvider = ReportHandlers.DEFAULT;
        ByteArrayUtils.checkNotNullProvision(jobProvider);
        return new ControlPanel(context, cursorProvider, logWriter, jobProvider, (byte) 15);
    }
}
