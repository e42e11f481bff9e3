/*
 * Stores a modifier, a handler and flags (narrowed to their low 8 bits) so a later two-argument
 * call can rerun ComposeRuntime.renderContent with the passed composer. The flags, with bit 0 set,
 * go through updateChangedFlags, the second argument is ignored, and Unit is always returned.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ComposeLambdaWrapper2 implements BinaryFunction {
    public final ComposeModifier state;
    public final Function1 handler;
    public final byte flags;

    public ComposeLambdaWrapper2(ComposeModifier state, Function1 handler, int flags) {
        this.state = state;
        this.handler = handler;
        this.flags = (byte) flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        ef2 composer = (ef2) composerArg;
        ComposeRuntime.renderContent(state, handler, composer,
                IntUtils.updateChangedFlags(((byte) flags) | 1));
        return kotlin.Unit.INSTANCE;
    }
}
