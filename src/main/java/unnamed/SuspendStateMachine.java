/*
 * A resumable state holder for AnimateScrollableController.animateScroll. It stores the resumed
 * value and flags, and passes itself back in so the call can go on using the fields kept here.
 */
package unnamed;

public final class SuspendStateMachine extends ContinuationBase {

    public AnimationContinuation pendingValue;
    public Object result;
    public int resultFlags;
    public AnimateScrollableController first;
    public ScrollTarget second;
    public final AnimateScrollableController owner;

    @Override
    public final Object resume(Object scrollOffset) {
        this.result = scrollOffset;
        // Sets the top bit of resultFlags, leaving the other bits as they were, before re-entering
        // animateScroll.
        this.resultFlags |= -2147483648;
        // The two null arguments are passed with this object, so animateScroll gets its inputs
        // from this state holder.
        return AnimateScrollableController.animateScroll(owner, null, null, this);
    }

    public SuspendStateMachine(AnimateScrollableController messageBus, MutatePriority flows) {
        super(flows);
        this.owner = messageBus;
    }
}
