package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Forwards calls to the wrapped continuation and clears the owner's state when resuming.
public final class CoroutineDelegate implements la0, ResumableContinuation {
    public final Owner owner;
    public final na0 delegate;

    public CoroutineDelegate(final Owner owner, final na0 delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * a, f, o and t forward unchanged to the delegate.
     */
    @Override
    public final void a(final CancelCause cause, final int flags) {
        this.delegate.a(cause, flags);
    }

    @Override
    public final void f(final Object result) {
        this.delegate.f(result);
    }

    @Override
    public final ChainStep getContext() {
        return this.delegate.z;
    }

    /**
     * mapper must be a kotlin.Unit or the cast throws, and cause is unused. The owner's state is
     * cleared only when the delegate returns a non-null outcome.
     */
    @Override
    public final Outcome i(final Object mapper, final TriFunction cause) {
        Owner self = this.owner;
        kotlin.Unit unit = (kotlin.Unit)mapper;
        ResumeHandler handler = new ResumeHandler(self, this);
        Outcome result = this.delegate.F(unit, handler);
        if (result != null) {
            Owner.stateUpdater.set(self, null);
        }
        return result;
    }

    @Override
    public final void m(final Object cause, final TriFunction handler) {
        AtomicReferenceFieldUpdater updater = Owner.stateUpdater;
        Owner self = this.owner;
        // State is cleared before the delegate is resumed, so it is already null if resumption
        // runs synchronously. The delegate's own mode x is reused.
        updater.set(self, null);
        na0 next = this.delegate;
        int mode = next.x;
        PermissionCallback callback = new PermissionCallback(self, this, (byte)14);
        next.C(kotlin.Unit.INSTANCE, mode, new ResumeHandler(callback, (byte)0));
    }

    @Override
    public final boolean o(final Throwable ex) {
        return this.delegate.o(ex);
    }

    @Override
    public final void t(final Object value) {
        this.delegate.t(value);
    }

}
