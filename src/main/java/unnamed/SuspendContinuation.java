/*
 * Continuation that, when resumed, stores the result, sets the top bit of flags and calls
 * owner.run again with itself; savedState is not touched here.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
   public int flags;
   public final SuspendOwner owner;
   public Object savedState;
   public Object result;

   public SuspendContinuation(SuspendOwner owner, MutatePriority completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      SuspendOwner owner = this.owner;
      return owner.run(null, this);
   }
}
