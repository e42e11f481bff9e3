/*
 * Routes a string handed to a callback owned by a ShoppingListView to one of five actions, chosen
 * by kind. Kinds 0 and 1 both build a new list from the text, append it, store its id as the
 * selected list in preferences, then save and re-render. Kind 2 renames the current list. Kind 3
 * stores a draft and refreshes suggestions. Any other kind stores a draft quantity.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class DraftSaveCallback implements StringCallback {
    public final byte kind;
    public final ShoppingListView owner;

    public DraftSaveCallback(ShoppingListView shoppingListView, byte kind) {
        this.kind = kind;
        this.owner = shoppingListView;
    }

    @Override
    public final void onDataReceived(String str) {
        switch (this.kind) {
            case 0:
                JSONObject parseJson = ShoppingListView.newList(str);
                ShoppingListView shoppingListView = this.owner;
                shoppingListView.lists.put(parseJson);
                // optLong gives 0 when the new list has no numeric id, and that 0 is then stored
                // as the selected list.
                shoppingListView.prefs.edit().putLong("list", parseJson.optLong("id")).apply();
                shoppingListView.save();
                shoppingListView.render();
                return;
            case 1:
                JSONObject parseJson2 = ShoppingListView.newList(str);
                ShoppingListView shoppingListView2 = this.owner;
                shoppingListView2.lists.put(parseJson2);
                shoppingListView2.prefs.edit().putLong("list", parseJson2.optLong("id")).apply();
                shoppingListView2.save();
                shoppingListView2.render();
                return;
            case 2:
                // A JSONException on rename is ignored, but the list is still saved and
                // re-rendered.
                try {
                    this.owner.currentList().put("name", str);
                } catch (JSONException unused) {
                }
                ShoppingListView shoppingListView3 = this.owner;
                shoppingListView3.save();
                shoppingListView3.render();
                return;
            case 3:
                this.owner.prefs.edit().putString("draft", str).apply();
                this.owner.renderSuggestions();
                return;
            default:
                StringFormatter.putString(this.owner.prefs, "draft_qty", str);
                return;
        }
    }
}
