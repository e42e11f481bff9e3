/*
 * Asks for confirmation, then rebuilds the expense list without entry id, saves it and closes the
 * editor. Cancelling leaves the list as it was.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The expenses editor's Delete button (kind 1): after a confirmation, removes entry id and closes the editor. */
public final class FadeOptionClick implements View.OnClickListener {
    public final ExpensesView view;
    public final Context context;
    public final long id;
    public final byte kind;

    public FadeOptionClick(ExpensesView view, Context context, long id, byte kind) {
        this.view = view;
        this.context = context;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        WindowBackgroundStyler b = DialogFactory.create(context);
        b.setMessage(R.string.ap_money_delete);
        // The list changes only inside this confirm handler.
        b.setPositiveButton(R.string.ap_money_delete, (d, w) -> {
            // Entries are copied into a new array and every one whose id matches is skipped, so
            // several entries sharing that id all go. Null elements are dropped as well.
            JSONArray kept = new JSONArray();
            for (int i = 0; i < view.entries.length(); i++) {
                JSONObject e = view.entries.optJSONObject(i);
                if (e != null && e.optLong("id") != id) kept.put(e);
            }
            view.entries = kept;
            view.saveEntries();
            view.hideEditor();
        });
        b.setNegativeButton(android.R.string.cancel, null);
        b.show();
    }
}
