package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A chain of UI modifiers, standing in for Compose's androidx.compose.ui.Modifier: fold folds the
 * chain's elements, all tells whether all of them match, then chains another modifier after this
 * one. IdentityModifier (the empty chain) takes fold's operation before the initial value and has
 * no foldOut or any, so it can't implement the real Modifier without a rewrite.
 */
public interface UiModifier {
    Object fold(Function2 operation, Object initial);

    boolean all(Function1 predicate);

    UiModifier then(UiModifier other);
}
