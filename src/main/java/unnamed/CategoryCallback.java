/*
 * Stores a loaded JSON page in CategoryState: mode 0 keeps the single "item" object, and any other
 * mode keeps the "categories" array, makes sure the selected key still names a category, refreshes
 * the views and loads that category. Nothing changes once the state is closed.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryCallback implements JsonCallback {
    public final byte switchingField;
    public final CategoryState state;

    public CategoryCallback(CategoryState categoryState, byte switchingField) {
        this.switchingField = switchingField;
        this.state = categoryState;
    }

    @Override
    public final void onObjectLoaded(JSONObject page, int code) {
        String key;
        int selectedIndex;
        int i3 = this.switchingField;
        CategoryState categoryState = this.state;
        switch (i3) {
            case 0:
                if (!categoryState.closed) {
                    categoryState.itemLoaded = true;
                    JSONObject item = null;
                    // A null page or a JSON null "item" stores null as the item; itemLoaded and
                    // itemCode are set either way.
                    if (!(page == null || page.isNull("item"))) {
                        item = page.optJSONObject("item");
                    }
                    categoryState.item = item;
                    categoryState.itemCode = code;
                    categoryState.updateViews();
                }
                return;
            default:
                if (!categoryState.closed) {
                    categoryState.categories = JsonUtils.optArray("categories", page);
                    categoryState.categoriesCode = code;
                    // The "fav" key is kept without checking the list. Otherwise the key is looked
                    // up by each category's "key" string; if it is absent, the first category's
                    // key is chosen, or "fav" when the list is missing or empty. For example, with
                    // selectedKey "news" and categories keyed "top" and "sport", the selection
                    // becomes "top".
                    if (!"fav".equals(categoryState.selectedKey)) {
                        String selectedKey = categoryState.selectedKey;
                        JSONArray categories = categoryState.categories;
                        selectedIndex = -1;
                        if (categories != null) {
                            for (int index = 0; index < categoryState.categories.length(); index++) {
                                JSONObject category = categories.optJSONObject(index);
                                if (category != null && selectedKey.equals(category.optString("key"))) {
                                    selectedIndex = index;
                                    break;
                                }
                            }
                        }
                        if (selectedIndex < 0) {
                            if (categoryState.categories != null && categoryState.categories.length() > 0) {
                                key = categoryState.categories.optJSONObject(0).optString("key");
                            } else {
                                key = "fav";
                            }
                            categoryState.selectedKey = key;
                        }
                    }
                    categoryState.updateViews();
                    categoryState.loadSelected();
                }
                return;
        }
    }
}
