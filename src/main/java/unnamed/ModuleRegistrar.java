/*
 * Singleton whose class initialisation registers a ModuleFactory(1) for TargetModule; invoke
 * throws whatever ThrowableUtils.toThrowable makes from its first argument.
 */
package unnamed;

public final class ModuleRegistrar implements ErrorHandler2 {
    public static final ModuleRegistrar INSTANCE = new ModuleRegistrar();

    static {
        StaticHelpers.register(StaticHelpers.entry(TargetModule.class, new ModuleFactory(1)));
    }

    @Override
    public final void invoke(Object first, Object second) {
        throw ThrowableUtils.toThrowable(first);
    }
}
