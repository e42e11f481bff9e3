package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A chain of UI modifiers: b folds the chain's elements from the outside in, a tells whether all
 * of them match, d chains another modifier after this one.
 */
public interface f94 {
    Object b(Function2 operation, Object initial);

    boolean a(Function1 predicate);

    f94 d(f94 other);
}
