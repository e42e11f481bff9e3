/*
 * Holds a name, a Config2, a scope and a mutable currentState, plus two StateHandler objects that
 * get this holder with selectors 0 and 1; the handlers are created before the constructor body
 * assigns the other fields.
 */
package unnamed;

public final class StateHolder6 {
    public final String name;
    public final Config2 config;
    public final CoroutineScopeHolder scope;

    public StateValue currentState;

    public final StateHandler startHandler = new StateHandler(this, (byte) 0);
    public final StateHandler endHandler = new StateHandler(this, (byte) 1);

    public StateHolder6(String str, Config2 config, CoroutineScopeHolder coroutineScopeHolder) {
        this.name = str;
        this.config = config;
        this.scope = coroutineScopeHolder;
    }
}
