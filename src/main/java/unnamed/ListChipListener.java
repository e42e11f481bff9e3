/*
 * Saves the tapped list's id under "list" in the shopping view's preferences, then has that view
 * render again.
 */
package unnamed;

import android.view.View;

/** A shopping list's chip (3): that list is shown. */
public final class ListChipListener implements View.OnClickListener {

    public final byte kind;
    public final ShoppingListView shopping;
    public final long listId;

    public ListChipListener(ShoppingListView shopping, long listId, byte kind) {
        this.kind = kind;
        this.shopping = shopping;
        this.listId = listId;
    }

    @Override
    public final void onClick(View view) {
        // apply puts the id in the preferences at once, so it is already there when render runs.
        shopping.prefs.edit().putLong("list", listId).apply();
        shopping.render();
    }
}
