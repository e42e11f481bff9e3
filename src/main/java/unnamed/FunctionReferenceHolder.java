/*
 * Wraps a Chooser as a function-reference object pointing at its scheduleFrameEndCallback method,
 * and bases equality and hashing on that reference rather than on this holder.
 */
package unnamed;

public final class FunctionReferenceHolder implements FunctionMarker, FunctionAdapter {
    public final Chooser scheduler;

    public FunctionReferenceHolder(Chooser scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final ComposeFunction getFunctionDelegate() {
        // Each call builds a new FunctionReference, so equals and hashCode compare these
        // delegates, not holder identity.
        return new FunctionReference(1, this.scheduler, Chooser.class, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;", 0);
    }

    @Override
    public final boolean equals(Object obj) {
        // A match requires both interfaces and an equal delegate.
        if ((obj instanceof FunctionMarker) && (obj instanceof FunctionAdapter)) {
            return getFunctionDelegate().equals(((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
