/*
 * Holds a fixed owner with an int state and a payload, both of which can be reassigned.
 */
package unnamed;

public final class StateHolder {

    public final Object owner; // ScopeUpdate exists nowhere
    public int state;
    public Object payload;

    public StateHolder(Object owner, int state, Object payload) {
        this.owner = owner;
        this.state = state;
        this.payload = payload;
    }

}
