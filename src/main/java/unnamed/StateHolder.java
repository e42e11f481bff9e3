package unnamed;

public final class StateHolder {

    public final ScopeUpdate owner;
    public int state;
    public Object payload;

    public StateHolder(ScopeUpdate owner, int state, Object payload) {
        this.owner = owner;
        this.state = state;
        this.payload = payload;
    }

}
