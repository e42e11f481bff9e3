/*
 * Adapts a two-argument function call into ComposeHelper.render. The first argument is cast to the
 * context and the second must be a non-null Integer. The int passed along is mode with its lowest
 * bit set, run through IntUtils.normalize.
 */
package unnamed;

public final class FlowBinder
        implements BinaryFunction {

    public final ComposeModifier target;
    public final byte mode;

    public FlowBinder(ComposeModifier target, int mode) {
        this.target = target;
        this.mode = (byte) mode;
    }

    @Override
    public final Object invoke(Object pos, Object parent)
    {
        ComposeContext composer;
        composer = (ComposeContext) pos;
        Integer anInt = (Integer) parent;
        anInt.getClass();
        int i = IntUtils.normalize(mode | 1);
        ComposeHelper.render(target, composer, i);
        return kotlin.Unit.INSTANCE;
    }
}
