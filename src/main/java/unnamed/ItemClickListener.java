/*
 * Click handler bound to one item of a ToolPageView. It forwards its stored position, selected
 * flag and AiMoveTask to adjustSize, with a step of -1 when type is 0 and +1 for any other type.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
   public final byte type;

   public final ToolPageView owner;
   /**
    * These values are captured at construction, so a click reports them as they were when the
    * listener was created, not the item's current state.
    */
   public final int position;
   public final boolean selected;
   public final AiMoveTask item;

   public ItemClickListener(ToolPageView owner, int position, boolean selected, AiMoveTask item, byte type) {
      this.type = type;
      this.owner = owner;
      this.position = position;
      this.selected = selected;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      byte type = this.type;
      AiMoveTask item = this.item;
      boolean selected = this.selected;
      int position = this.position;
      ToolPageView owner = this.owner;
      switch (type) {
         case 0:
            owner.adjustSize(position, selected, -1, item);
            return;
         default:
            owner.adjustSize(position, selected, 1, item);
      }
   }
}
