/*
 * Composition-local helpers. defaultLocal is a ProvidedLocal built from a TaskRouter in mode 17.
 * currentConfig reads it and turns the resulting spec into a LocalConfig that is cached in the
 * composer's slot.
 */
package unnamed;

/** Modifier and composition-local helpers. */
public abstract class ComposeUtils {

    public static final ProvidedLocal defaultLocal;

    static {
        TaskRouter factoryFunc = new TaskRouter((byte) 17);
        ProvidedLocal providerResult = new ProvidedLocal(factoryFunc);
        defaultLocal = providerResult;
    }

    public static final ComposeModifier withDefaults(ComposeModifier modifier) {
        return modifier.then(new DefaultsModifier());
    }
    public static final LocalConfig currentConfig(ef2 composer) {
        composer.V(282942128);
        LocalConfigSpec config = (LocalConfigSpec) composer.j(defaultLocal);
        if (config == null) {
            composer.p(false);
            return null;
        }

        // A new LocalConfig is built from the spec's four fields only when f reports a changed
        // spec or the slot still holds EMPTY; otherwise the cached object is reused.
        boolean changed = composer.f(config);
        Object current = composer.K();
        if (changed || current == SlotMarkers.EMPTY) {
            LocalConfig newConfig = new LocalConfig(
                config.first,
                config.second,
                config.third,
                config.fourth
            );
            composer.e0(newConfig);
            current = newConfig;
        }
        LocalConfig result = (LocalConfig) current;
        composer.p(false);

        return result;
    }
}
