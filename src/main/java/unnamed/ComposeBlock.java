/*
 * Two-argument function whose kind picks which of the owner's texts it passes along: kind 0 uses
 * primaryText and any other kind secondaryText, through the same calls.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposeBlock implements Function2 {
    public final byte kind;
    public final TextPair owner;

    public ComposeBlock(TextPair owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ef2 composer = (ef2) obj;
        // obj2 must be an Integer, or the cast throws ClassCastException; every path returns the
        // same k27.a value.
        int intValue = ((Integer) obj2).intValue();
        byte kind = this.kind;
        k27 unit = k27.a;
        boolean changedDefault = false;
        TextPair texts = this.owner;
        switch (kind) {
            case 0:
                // (intValue & 3) != 2 is true for 0, 1 and 3 but false for 2. That result and the
                // low bit go to composer.N, and when N returns false the branch calls Q instead of
                // b.
                if (composer.N(intValue & 1, (intValue & 3) != 2 ? true : changedDefault)) {
                    vo6.b(ptb.f(texts.primaryText, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    return unit;
                }
                composer.Q();
                return unit;
            default:
                if (composer.N(intValue & 1, (intValue & 3) != 2 ? true : changedDefault)) {
                    vo6.b(ptb.f(texts.secondaryText, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    return unit;
                }
                composer.Q();
                return unit;
        }
    }
}
