package unnamed;

import android.view.View;

/** Long presses, by kind: 1 runs the given task (e.g. a leaderboard row's report menu), 2 renames a shopping item. */
public final class LongClickDispatcher implements View.OnLongClickListener {
    public final Object target;
    public final byte kind;

    /** What kind 2 acts on: the shopping item pressed. */
    public final Object argument;

    public LongClickDispatcher(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
        this.argument = null;
    }

    public LongClickDispatcher(Object target, Object argument, byte kind) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind == 1) {
            ((Runnable) target).run();
            return true;
        }
        if (kind == 2) {
            // Renames a shopping item.
            ShoppingListView shopping = (ShoppingListView) target;
            org.json.JSONObject item = (org.json.JSONObject) argument;
            ParcelWriter.showInput(shopping.getContext(), com.system.launcher.ios14.R.string.ap_shopping_add,
                    com.system.launcher.ios14.R.string.ap_shopping_add_hint, item.optString("name"), text -> {
                        try {
                            item.put("name", text);
                        } catch (org.json.JSONException ignored) {
                        }
                        shopping.save();
                        shopping.render();
                    });
            return true;
        }
        return false;
    }
}
