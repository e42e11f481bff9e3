/*
 * Reacts to an event by switching the holder's item state on or off according to the fixed action
 * code. Action 0 enables the state and refreshes it; any other code only clears the enabled flag,
 * with no refresh.
 */
package unnamed;

import java.util.Map;

public final class EventSinkAdapter implements EventSink {
   public final byte action;
   public final StateHolder holder;

   public EventSinkAdapter(StateHolder holder, byte action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onEvent(Object event, Map params) {
      byte action = this.action;
      StateHolder holder = this.holder;
      Record record = (Record)event;
      switch (action) {
         case 0:
            ItemState state = holder.itemState;
            state.enabled = true;
            state.refresh();
            return;
         default:
            holder.itemState.enabled = false;
      }
   }
}
