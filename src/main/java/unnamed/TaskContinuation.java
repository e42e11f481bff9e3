/*
 * Async transform that ignores its input and, for every kind value, reads the future stored in the
 * FutureSource target's pendingFuture and returns it wrapped by PreferencesProvider.wrapFuture.
 */
package unnamed;

public final class TaskContinuation implements AsyncTransform {
    public final byte kind;
    public final Object target;

    public TaskContinuation(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // unnamed.AsyncTransform
    public final FutureResult apply(Object obj) {
        switch (this.kind) {
            default:
                FutureSource futureSource = (FutureSource) this.target;
                return PreferencesProvider.wrapFuture((FutureResult) futureSource.pendingFuture.get());
        }
    }
}
