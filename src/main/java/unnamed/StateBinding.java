/*
 * Two-argument function, arity 2 as passed to super, that renders BindingContent with the stored
 * composer and state. Its first argument is taken as the current Composer, and its flags come from
 * changed with bit 1 set. It returns Unit.
 */
package unnamed;

public final class StateBinding extends FunctionBase implements BinaryFunction {
    public final Provider2 composer;
    public final ValueSupplier state;
    public final int changed;


    public StateBinding(Provider2 composing, ValueSupplier state, int changed) {
        super(2);
        this.composer = composing;
        this.state = state;
        this.changed = changed;
    }


    @Override
    public final Object invoke(Object o, Object o2) {
        Composer currentComposer = (Composer) o;
        ((Number) o2).intValue();
        // Bit 1 is forced on before merging, so the flags passed on always include it.
        int flags = IntUtils.mergeFlags(changed | 1);
        BindingContent.render(composer, state, currentComposer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
