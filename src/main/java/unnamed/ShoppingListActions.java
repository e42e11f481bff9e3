/*
 * Click handler for a shopping list view, with the action chosen by type. Type 0 opens an options
 * dialog for the current list, type 1 submits the draft entry, and any other value deletes ticked
 * items, then saves and redraws the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.system.launcher.ios14.R;

import org.json.JSONArray;

public final class ShoppingListActions implements View.OnClickListener {
   public final byte type;

   public final ShoppingListView list;

   public ShoppingListActions(ShoppingListView list, byte type) {
      this.type = type;
      this.list = list;
   }

   @Override
   public final void onClick(View view) {
      byte type = this.type;
      ShoppingListView list = this.list;
      switch (type) {
         case 0:
            Context context = list.getContext();
            // The dialog is titled with the list's name, and its five options, in this order, are
            // handled by PlaceSelectListener variant 13.
            ParcelWriter.showOptions(
                    context,
                    list.currentList().optString("name"),
                    new CharSequence[]{
                            context.getString(R.string.ap_shopping_new_list),
                            context.getString(R.string.ap_shopping_rename_list),
                            context.getString(R.string.ap_shopping_share_list),
                            context.getString(R.string.ap_shopping_untick_all),
                            context.getString(R.string.ap_shopping_delete_list)
                    },
                    new PlaceSelectListener(list, context, (byte) 13));
            return;
        case 1:
            list.submitDraft();
            return;
         default:
            JSONArray items = list.currentItems();
            int count = items.length();

            // Runs backward because remove shifts later items down. For [done, done, open], i=2
            // keeps open, then i=1 and i=0 are removed, leaving [open]; a forward pass would skip
            // the second done item.
            for (int i = count - 1; i >= 0; --i) {
               if (items.optJSONObject(i).optBoolean("done")) {
                  items.remove(i);
               }
            }

            list.save();
            list.render();
      }
   }
}
