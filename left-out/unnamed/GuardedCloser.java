/*
 * Makes close act once per shared FactorState: the closed flag is tested and set under the
 * LockOwner monitor, then the superclass close runs and the held value, cast to TypedHolder2, is
 * committed.
 */
package unnamed;

public final class GuardedCloser extends ForwardingStream {

    public final LockOwner lock;
    public final FactorState holder;

    public GuardedCloser(LockOwner lockOwner, FactorState the_initialState, StreamDelegate delegate) {
        super(delegate);
        this.lock = lockOwner;
        this.holder = the_initialState;
    }

    @Override
    public final void close() {
        LockOwner lockOwner = this.lock;
        FactorState the_initialState = this.holder;
        synchronized (lockOwner) {
            if (the_initialState.closed) {
                return;
            }
            the_initialState.closed = true;
        }
        // The flag is already set, so even if this throws, later calls return early.
        super.close();
        ((TypedHolder2) this.holder.value).commit();
    }
}
