/*
 * Keeps a checklist as a JSON array of {text, done} objects in shared preferences and shows it as
 * rows, each with a check box, a label and a remove button. Every change goes through save, which
 * writes the whole array back under "items" and then calls render. Render drops all rows and
 * rebuilds them from the array, so the views hold no state of their own. The array is both the
 * model and what is stored, and each row refers to its entry by the position it had at the last
 * render.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A checklist: items are added at the bottom, ticked off (struck through) and removed; ticked
 * items can be cleared at once. Kept in "tool_checklist".
 */
public final class ChecklistPanel extends BaseToolPanel {

    public final SharedPreferences prefs;
    /**
     * Not final because clearing ticked items swaps in a new array; each entry is expected to be a
     * JSONObject, and render skips any entry that is not.
     */
    public JSONArray items;
    public final LinearLayout list;
    public final EditText input;
    public final TextView summary;

    public ChecklistPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_checklist", Context.MODE_PRIVATE);
        // Stored text that is not a valid JSON array falls back to an empty list instead of
        // failing the panel.
        try {
            items = new JSONArray(prefs.getString("items", "[]"));
        } catch (JSONException e) {
            items = new JSONArray();
        }
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(16f));
        addView(column);
        LinearLayout addRow = ParcelWriter.createRow(activity);
        addRow.setGravity(Gravity.CENTER_VERTICAL);
        input = ParcelWriter.createEditText(activity, activity.getString(R.string.tl_checklist_hint),
                android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setSingleLine(true);
        // Any editor action, not only Done, adds the item; returning true marks the action as
        // handled.
        input.setOnEditorActionListener((v, actionId, event) -> {
            addItem();
            return true;
        });
        addRow.addView(input, ParcelWriter.weightParams());
        addRow.addView(ParcelWriter.createButton(activity, "+", v -> addItem()), ParcelWriter.wrapParams());
        column.addView(addRow);
        summary = ViewFactory2.createText(activity, 13f, R.color.tg_text_secondary, false);
        summary.setPadding(dp(4f), dp(8f), 0, dp(4f));
        column.addView(summary);
        ScrollView scroll = new ScrollView(activity);
        list = ParcelWriter.createColumn(activity);
        scroll.addView(list);
        // Width -1 (match parent), height 0 and weight 1 make the scroll view take whatever height
        // the add row, summary and clear button leave.
        column.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        column.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_checklist_clear_done), v -> {
            // Keeps entries that are objects and not done, in order, so [a done, b open, c done]
            // becomes [b]; entries that are not objects are dropped too.
            JSONArray left = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && !item.optBoolean("done")) left.put(item);
            }
            items = left;
            save();
        }), ParcelWriter.matchWidthParams());
        // The first render fills the list and the summary from what was loaded.
        render();
    }

    /**
     * Uses the trimmed input, so blank or all-space text adds nothing and leaves the field as it
     * is; otherwise it appends an open item at the end, clears the field and saves.
     */
    public void addItem() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        try {
            // put cannot fail here, with a non-null key and a string or boolean value, so the
            // exception is ignored.
            items.put(new JSONObject().put("text", text).put("done", false));
        } catch (JSONException ignored) {
        }
        input.setText("");
        save();
    }

    public void save() {
        // apply writes asynchronously; render runs straight after on the in-memory array.
        prefs.edit().putString("items", items.toString()).apply();
        render();
    }

    public void render() {
        Context context = getContext();
        // Each call drops every row along with its listeners, so the index captured below always
        // matches the array as last rendered.
        list.removeAllViews();
        int done = 0;
        for (int i = 0; i < items.length(); i++) {
            final int index = i;
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            boolean checked = item.optBoolean("done");
            if (checked) done++;
            LinearLayout row = ParcelWriter.createRow(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48f));
            CheckBox box = new CheckBox(context);
            // The state is set before the listener is attached, so building a row never triggers
            // save and another render.
            box.setChecked(checked);
            box.setOnCheckedChangeListener((button, isChecked) -> {
                try {
                    // Changes the entry object inside items directly, then saves the whole array.
                    item.put("done", isChecked);
                } catch (JSONException ignored) {
                }
                save();
            });
            row.addView(box);
            TextView text = ViewFactory2.createText(context, 16f, checked ? R.color.tg_text_secondary : R.color.tg_text_primary, false);
            text.setText(item.optString("text"));
            // The strike-through flag is set or cleared explicitly because the flags start from
            // the text view's current paint flags.
            text.setPaintFlags(checked ? text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Tapping the label toggles the box, which fires the listener above.
            text.setOnClickListener(v -> box.toggle());
            row.addView(text, ParcelWriter.weightParams());
            row.addView(ParcelWriter.iconButton(context, "×", context.getString(R.string.tl_checklist_remove), v -> {
                // index is the position at render time; after the removal save re-renders, so the
                // remaining rows get fresh positions.
                items.remove(index);
                save();
            }));
            list.addView(row);
        }
        // For example, 2 done of 5; the total is items.length(), while done counts only object
        // entries marked done.
        summary.setText(context.getString(R.string.tl_checklist_summary, done, items.length()));
    }
}
