package unnamed;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/** A shopping list row: 0 its delete button, 1 a tap ticks it or takes the tick off. */
public final class ItemActionListener implements View.OnClickListener {

    public final byte kind;
    public final ShoppingListView shopping;
    public final JSONObject item;

    public ItemActionListener(ShoppingListView shopping, JSONObject item, byte kind) {
        this.kind = kind;
        this.shopping = shopping;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            shopping.removeItem(item);
            return;
        }
        try {
            item.put("done", !item.optBoolean("done"));
        } catch (JSONException ignored) {
        }
        shopping.save();
        shopping.render();
    }
}
