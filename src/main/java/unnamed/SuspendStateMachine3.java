/*
 * A continuation frame for a suspend call. On resumption it stores the result, sets the top bit of
 * label, and re-invokes the owner with itself as continuation.
 */
package unnamed;

public final class SuspendStateMachine3 extends ContinuationBase
{
   public Object result;
   public int label;
   public final SuspendFunction owner;
   public Object state1, state2, state3;

   public SuspendStateMachine3( SuspendFunction owner, ContinuationBase completion )
   {
      super( completion );
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend( Object result )
   {
      this.result = result;
      label |= 0x80000000;
      return owner.invoke( null, this );
   }
}
