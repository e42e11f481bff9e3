/*
 * Supplies one of two values, chosen by kind: kind 0 returns owner.value, and any other kind
 * computes focus bounds for owner.focusNode, or null when none apply.
 */
package unnamed;

public final class FocusOwnerProvider implements ValueSupplier {
   public final byte kind;
   public final FocusTarget owner;

   public FocusOwnerProvider(FocusTarget owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      SizeResult bounds = null;
      switch(this.kind) {
      case 0:
         return this.owner.value;
      default:
         FocusableNode focusNode = this.owner.focusNode;

         // A detached node or focus state ordinal 3 leaves bounds null. For ordinals 0 to 2, a
         // root state measures the node itself; otherwise it measures the owner's currently
         // focused node relative to the root, and a null focused node also yields null.
         if (((ModifierNode) focusNode).node.isAttached) {
            FocusState state = focusNode.focusState();
            switch(state.ordinal()) {
               case 0:
               case 1:
               case 2:
                  if (state.isRoot()) {
                     bounds = focusNode.boundsOf(null);
                  } else {
                     ComposeView ownerView = NodeUtils.findOwnerView(focusNode);
                     FocusableNode focused = ((FocusOwner) ownerView.getFocusOwner()).findFocused();
                     if (focused != null) {
                        bounds = focused.boundsOf(NodeUtils.rootOf(focusNode));
                     }
                  }
                  break;
               case 3:
                  break;
               default:
                  BranchErrors.noBranchMatched();
            }
         }

         return bounds;
      }
   }
}
