/*
 * Holds a continuation for ScreenHost.process. q stores the incoming value, sets the sign bit of
 * state and passes itself back into process.
 */
package unnamed;

public final class SuspendState extends iw0 {

    public final ScreenHost owner;

    public int state;

    public Object value;

    public SuspendState(ScreenHost owner, iw0 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object obj) {
        this.value = obj;
        // sign bit marks the call as being resumed
        this.state |= Integer.MIN_VALUE;
        return owner.process(0, this);
    }
}
