/*
 * Resume step for the owner's suspending code: it stores the resumed result, sets the sign bit of
 * flags, and re-enters owner.resumeState with itself.
 */
package unnamed;

public final class ResumeContinuation2 extends ContinuationBase {

    public final ResumeOwner owner;
    public int flags;
    public ContinuationState state;
    public Object result;

    public ResumeContinuation2(ResumeOwner owner, ContinuationBase contination) {
        super(contination);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= 0x80000000;
        return owner.resumeState(this);
    }
}
