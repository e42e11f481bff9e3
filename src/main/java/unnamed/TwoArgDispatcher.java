/*
 * A two-argument function that replays one of two composable calls with arguments captured at
 * construction. kind 0 calls LayoutComposables.row and kind 1 calls SurfaceComposables.surface;
 * each passes the composer with fixed changed flags and returns Unit. The mask argument is not
 * used.
 */
package unnamed;

public final class TwoArgDispatcher implements BinaryFunction {
    // Selects which composable this lambda renders.
    public final byte kind;
    public final Object first;
    public final Object second;
    public final long token;

    public TwoArgDispatcher(LongSupplier row, ComposeModifier modifier, long tok, int kind) {
        // The int argument is not read, and the constructor that runs decides kind.
        this.kind = 0;
        this.first = row;
        this.second = modifier;
        this.token = tok;
    }

    public TwoArgDispatcher(long tok, ModifierChain modifier, BinaryFunction palette, int kind) {
        // This constructor always sets kind 1, which reaches the default branch of invoke.
        this.kind = 1;
        this.token = tok;
        this.first = modifier;
        this.second = palette;
    }

    @Override
    public final Object invoke(Object composer, Object mask) {
        byte k = kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object a = first, b = second;
        long tok = token;
        switch (k) {
            case 0:
                LayoutComposables.row((LongSupplier) a, (ComposeModifier) b, tok,
                        (Composer) composer, IntUtils.changedFlags(1));
                return unit;
            // Any kind other than 0 takes this branch.
            default:
                SurfaceComposables.surface(tok, (ModifierChain) a, (BinaryFunction) b,
                        (Composer) composer, IntUtils.changedFlags(49));
                return unit;
        }
    }
}
