package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * switchingField 0 handles a single-item response; any other value handles the category list.
 */
public final class CategoryCallback implements JsonCallback {
    public final byte switchingField;
    public final CategoryState state;

    public CategoryCallback(CategoryState categoryState, byte switchingField) {
        this.switchingField = switchingField;
        this.state = categoryState;
    }

    @Override
    public final void onObjectLoaded(JSONObject jSONObject, int i) {
        String key;
        int i2;
        int i3 = this.switchingField;
        CategoryState categoryState = this.state;
        switch (i3) {
            case 0:
                // Results that arrive after the state is closed are dropped.
                if (!categoryState.closed) {
                    categoryState.itemLoaded = true;
                    JSONObject jSONObject2 = null;
                    // A missing response or a JSON null "item" both store a null item.
                    if (!(jSONObject == null || jSONObject.isNull("item"))) {
                        jSONObject2 = jSONObject.optJSONObject("item");
                    }
                    categoryState.item = jSONObject2;
                    categoryState.itemCode = i;
                    categoryState.updateViews();
                }
                return;
            default:
                if (!categoryState.closed) {
                    categoryState.categories = JsonUtils.optArray("categories", jSONObject);
                    categoryState.categoriesCode = i;
                    // "fav" is always kept as a valid selection, so no lookup is needed.
                    if (!"fav".equals(categoryState.selectedKey)) {
                        String str = categoryState.selectedKey;
                        JSONArray jSONArray4 = categoryState.categories;
                        i2 = -1;
                        if (jSONArray4 != null) {
                            for (int i4 = 0; i4 < categoryState.categories.length(); i4++) {
                                JSONObject optJSONObject = jSONArray4.optJSONObject(i4);
                                if (optJSONObject != null && str.equals(optJSONObject.optString("key"))) {
                                    i2 = i4;
                                    break;
                                }
                            }
                        }
                        // If the selected key is absent from the new list, fall back to the first
                        // category's key. An absent or empty list falls back to "fav".
                        if (i2 < 0) {
                            if (categoryState.categories != null && categoryState.categories.length() > 0) {
                                key = categoryState.categories.optJSONObject(0).optString("key");
                            } else {
                                key = "fav";
                            }
                            categoryState.selectedKey = key;
                        }
                    }
                    // Views refresh before the selection loads, using the corrected key.
                    categoryState.updateViews();
                    categoryState.loadSelected();
                }
                return;
        }
    }
}
