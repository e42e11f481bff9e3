/*
 * A two-argument suspend block that takes a CallbackHolder scope and launches two child blocks in
 * it. One child is built from source and target, the other from source and provider. invoke first
 * makes a fresh copy through create, so each call has its own scope field, and then runs that
 * copy's body at once with Unit.
 */
package unnamed;

public final class SuspendLaunchBlock extends SuspendBlockBase implements BinaryFunction {
   public final GameCallback source;
   public final TaskCallback2 target;
   public final ClockSource provider;
   public Object scope;

   public SuspendLaunchBlock(GameCallback source, TaskCallback2 target, ClockSource provider, MutatePriority completion) {
      super(2, completion);
      this.source = source;
      this.target = target;
      this.provider = provider;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CallbackHolder holder = (CallbackHolder) scope;
      SuspendLaunchBlock block = (SuspendLaunchBlock)this.create((MutatePriority) completion, holder);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      block.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final MutatePriority create(MutatePriority completion, Object scope) {
      SuspendLaunchBlock block = new SuspendLaunchBlock(this.source, this.target, this.provider, completion);
      block.scope = scope;
      return block;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // throwOnFailure checks the incoming result before either child is launched.
      ShortcutPrefs.throwOnFailure(result);
      CallbackHolder holder = (CallbackHolder)this.scope;
      // Both launches pass StartMode.UNDISPATCHED, and the forwarding block is launched before the
      // effect block.
      ColorPalette2.launch(holder, null, StartMode.UNDISPATCHED, new SourceForwardBlock(this.source, this.target, null, (byte) 0), 1);
      ColorPalette2.launch(holder, null, StartMode.UNDISPATCHED, new RememberEffect(this.source, this.provider, null, (byte) 16), 1);
      return kotlin.Unit.INSTANCE;
   }
}
