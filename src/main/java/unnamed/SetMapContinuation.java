/*
 * Coroutine-style step that packs a set, an enabled flag and a map into a LocalState. combine
 * builds a fresh instance with arity 4, stores its arguments in the fields and runs invokeSuspend
 * at once. invokeSuspend rethrows a failed result through ShortcutPrefs.throwOnFailure before
 * building the state.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class SetMapContinuation extends AnimationContinuation implements CombinerFunction {
    public boolean enabled;
    public Map map;
    public Set set;

    @Override
    public final Object combine(Object set, Object enabled, Object map, Object context) {
        // enabled must be a non-null Boolean, or the cast or unboxing throws.
        boolean enabledBool = ((Boolean) enabled).booleanValue();
        SetMapContinuation continuation = new SetMapContinuation(4, (MutatePriority) context);
        continuation.set = (Set) set;
        continuation.enabled = enabledBool;
        continuation.map = (Map) map;
        return continuation.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Set set = (Set) this.set;
        boolean enabled = this.enabled;
        Map map = (Map) this.map;
        ShortcutPrefs.throwOnFailure(result);
        return new LocalState(set, enabled, map);
    }

    public SetMapContinuation(int arity, MutatePriority completion) {
        super(arity, completion);
    }
}
