/*
 * Cancels a coroutine context once its lifecycle reaches DESTROYED: immediately at construction if
 * already destroyed, otherwise on an event seen in that state, when it also stops observing.
 */
package unnamed;

public final class LifecycleJob implements CardGameListener, CallbackHolder {
    public final ActionTarget lifecycle;
    public final ChainStep coroutineContext;

    public LifecycleJob(ActionTarget actionTarget, ChainStep coroutineContext) {
        coroutineContext.getClass();
        this.lifecycle = actionTarget;
        this.coroutineContext = coroutineContext;
        if (actionTarget.state == LifecycleState.DESTROYED) {
            JobCancellation.cancel(coroutineContext, null);
        }
    }

    @Override
    public final void onEvent(NodeProvider source, ActionArgument event) {
        ActionTarget actionTarget = this.lifecycle;
        // compareTo at most zero means the state is DESTROYED or ordered before it.
        if (actionTarget.state.compareTo(LifecycleState.DESTROYED) <= 0) {
            actionTarget.removeObserver(this);
            JobCancellation.cancel(this.coroutineContext, null);
        }
    }

    @Override
    public final ChainStep getCoroutineContext() {
        return this.coroutineContext;
    }
}
