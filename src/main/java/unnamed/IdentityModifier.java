package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IdentityModifier implements f94 {
    public static final IdentityModifier INSTANCE = new IdentityModifier();

    @Override
    public Object b(Function2 function, Object initial) {
        return initial;
    }

    @Override
    public boolean a(Function1 predicate) {
        return true;
    }

    @Override
    public f94 d(f94 other) {
        return other;
    }

    @Override
    public String toString() {
        return "Modifier";
    }
}
