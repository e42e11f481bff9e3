/*
 * Shopping-list panel that keeps several named lists and a history of added names in lists.json
 * under the tool's shopping directory, and rebuilds all its views from those JSON arrays. The
 * constructor loads the file and makes sure one list exists. It then builds the list-chip bar, the
 * input card with suggestions, the footer and the item column, and renders. addItem and removeItem
 * edit the arrays in place and then call save and render, so the file and the screen both follow
 * the in-memory state. SharedPreferences "app_shopping" holds the active list id and the unsent
 * input drafts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShoppingListView extends BaseToolPanel {
    public final SharedPreferences prefs;
    public final EditText addNameInput;
    public final EditText qtyInput;
    public final LinearLayout itemsContainer;
    public final LinearLayout chipContainer;
    public final LinearLayout suggestionContainer;
    public final HorizontalScrollView suggestionScroll;
    public final TextView summaryText;
    public final TextView clearButton;
    public final File listFile;
    /**
     * Array of list objects, each with an id, a name and an items array. Each item holds id, name,
     * qty and done.
     */
    public JSONArray lists;
    /**
     * Name history for suggestions, with entries holding n (the name), c (times added) and t (last
     * added time). addItem trims it to at most 150 entries.
     */
    public JSONArray history;

    public ShoppingListView(ToolActivity activity) {
        super(activity);
        this.lists = new JSONArray();
        this.history = new JSONArray();
        this.prefs = activity.getSharedPreferences("app_shopping", 0);
        this.listFile = new File(ParcelWriter.toolDir(activity, "shopping"), "lists.json");

        // An empty file yields an empty object, and missing keys yield fresh arrays. Malformed
        // JSON resets both arrays, so the next save overwrites the unreadable file.
        try {
            String text = ParcelWriter.readText(this.listFile);
            JSONObject stored = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            this.lists = stored.optJSONArray("lists") != null ? stored.optJSONArray("lists") : new JSONArray();
            this.history = stored.optJSONArray("history") != null ? stored.optJSONArray("history") : new JSONArray();
        } catch (JSONException e) {
            this.lists = new JSONArray();
            this.history = new JSONArray();
        }

        // Makes sure a list exists, so currentList has something to fall back to on first run.
        if (this.lists.length() == 0) {
            this.lists.put(newList(this.getContext().getString(R.string.ap_shopping_default_list)));
        }

        ScrollView scroller = new ScrollView(activity);
        scroller.setFillViewport(true);
        ViewGroup content = ParcelWriter.createColumn(activity);
        scroller.addView(content);
        this.addView(scroller);
        ViewGroup bar = ParcelWriter.createRow(activity);
        HorizontalScrollView chipScroll = new HorizontalScrollView(activity);
        chipScroll.setHorizontalScrollBarEnabled(false);
        this.chipContainer = ParcelWriter.createRow(activity);
        chipScroll.addView(this.chipContainer);
        bar.addView(chipScroll, ParcelWriter.wrapParams());
        bar.addView(ParcelWriter.iconButton(activity, "\u22ee", activity.getString(R.string.ap_shopping_list_menu),
                new ShoppingListActions(this, (byte) 0)));
        content.addView(bar);
        ViewGroup composer = ViewFactory2.createCard(activity);
        ViewGroup inputs = ParcelWriter.createRow(activity);
        this.addNameInput = ParcelWriter.createEditText(activity, activity.getString(R.string.ap_shopping_add_hint), 16385);
        this.addNameInput.setImeOptions(6);
        // Restores the unsent name from preferences. The text watchers are added later, so this
        // restore does not trigger them.
        this.addNameInput.setText(this.prefs.getString("draft", ""));
        inputs.addView(this.addNameInput, ParcelWriter.wrapParams());
        this.qtyInput = ParcelWriter.createEditText(activity, activity.getString(R.string.ap_shopping_qty_short), 16385);
        this.qtyInput.setImeOptions(6);
        this.qtyInput.setText(this.prefs.getString("draft_qty", ""));
        this.qtyInput.setGravity(17);
        LinearLayout.LayoutParams qtyParams = new LinearLayout.LayoutParams(this.dp(84.0F), -2);
        qtyParams.setMarginStart(this.dp(8.0F));
        inputs.addView(this.qtyInput, qtyParams);
        TextView addButton = ParcelWriter.createButton(activity, "+", new ShoppingListActions(this, (byte) 1));
        addButton.setContentDescription(activity.getString(R.string.ap_shopping_add));
        addButton.setTextSize(22.0F);
        addButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(this.dp(48.0F), this.dp(48.0F));
        addParams.setMarginStart(this.dp(8.0F));
        inputs.addView(addButton, addParams);
        composer.addView(inputs);
        this.suggestionScroll = new HorizontalScrollView(activity);
        this.suggestionScroll.setHorizontalScrollBarEnabled(false);
        this.suggestionContainer = ParcelWriter.createRow(activity);
        this.suggestionScroll.addView(this.suggestionContainer);
        composer.addView(this.suggestionScroll);
        content.addView(composer);
        EditorActionListener submitOnDone = new EditorActionListener(this, (byte) 6);
        this.addNameInput.setOnEditorActionListener(submitOnDone);
        this.qtyInput.setOnEditorActionListener(submitOnDone);
        ParcelWriter.addTextWatcher(this.addNameInput, new DraftSaveCallback(this, (byte) 3));
        ParcelWriter.addTextWatcher(this.qtyInput, new DraftSaveCallback(this, (byte) 4));
        LinearLayout footer = ParcelWriter.createRow(activity);
        footer.setPadding(this.dp(4.0F), this.dp(10.0F), 0, this.dp(2.0F));
        this.summaryText = ViewFactory2.createText(activity, 14.0F, R.color.tg_text_secondary, false);
        footer.addView(this.summaryText, ParcelWriter.wrapParams());
        this.clearButton = DisplayUtils.textButton(activity, activity.getString(R.string.ap_shopping_clear_ticked),
                new ShoppingListActions(this, (byte) 2));
        footer.addView(this.clearButton);
        content.addView(footer);
        this.itemsContainer = ParcelWriter.createColumn(activity);
        content.addView(this.itemsContainer, ParcelWriter.matchWidthParams());
        // Runs last because render fills the chip row, summary, clear button, item column and
        // suggestions built above.
        this.render();
    }

    /**
     * Searches the lists one by one for the id in the "list" preference, which defaults to 0. If
     * nothing matches, as on a first run where ids are creation times, the first list is used.
     */
    public final JSONObject currentList() {
        long activeId = this.prefs.getLong("list", 0L);
        int index = 0;

        for (int count = this.lists.length(); index < count; ++index) {
            if (this.lists.optJSONObject(index).optLong("id") == activeId) {
                return this.lists.optJSONObject(index);
            }
        }

        return this.lists.optJSONObject(0);
    }

    /**
     * Returns the live items array of the current list. If the list has none, a new empty one is
     * attached first, so items added to it are saved with the list.
     */
    public final JSONArray currentItems() {
        JSONObject list = currentList();
        JSONArray items = list.optJSONArray("items");
        if (items == null) {
            items = new JSONArray();

            try {
                list.put("items", items);
            } catch (JSONException e) {
            }
        }

        return items;
    }

    /**
     * Serializes the whole state as one object with lists and history and hands it to writeText.
     * On a JSON error nothing is written.
     */
    public final void save() {
        try {
            String json = new JSONObject().put("lists", this.lists).put("history", this.history).toString();
            ParcelWriter.writeText(this.listFile, json);
        } catch (JSONException e) {
        }

    }

    /**
     * Stable partition of the current items: open ones first, then ticked ones, each group in
     * stored order. For example A(done), B, C(done), D comes back as B, D, A, C.
     */
    public final ArrayList<JSONObject> sortedItems() {
        JSONArray items = this.currentItems();
        ArrayList<JSONObject> active = new ArrayList<>();
        List<JSONObject> done = new ArrayList<>();

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optBoolean("done")) {
                done.add(item);
            } else {
                active.add(item);
            }
        }

        // ticked items go after the open ones
        active.addAll(done);
        return active;
    }

    /**
     * Rebuilds up to 10 chips from history in its stored order, filtered by the trimmed,
     * lowercased name being typed.
     */
    public final void renderSuggestions() {
        Context ctx = this.getContext();
        ViewGroup container = this.suggestionContainer;
        container.removeAllViews();
        String query = this.addNameInput.getText().toString().trim().toLowerCase(Locale.getDefault());
        JSONArray current = this.currentItems();
        int shown = 0;

        for (int i = 0; i < this.history.length() && shown < 10; i++) {
            String name = this.history.optJSONObject(i).optString("n");
            String lowerName = name.toLowerCase(Locale.getDefault());
            // An empty query shows every entry. Otherwise the name must contain the query but not
            // equal it, so typing "mil" offers "Milk" and "Oat milk" but not "Mil" itself.
            if (query.isEmpty() || lowerName.contains(query) && !lowerName.equals(query)) {
                // skip names that are already open on the current list
                boolean onList = false;
                for (int j = 0; j < current.length(); j++) {
                    JSONObject item = current.optJSONObject(j);
                    // Ticked items do not block a suggestion, so a finished name can be offered
                    // again.
                    if (!item.optBoolean("done") && item.optString("name").equalsIgnoreCase(name)) {
                        onList = true;
                        break;
                    }
                }

                if (!onList) {
                    container.addView(ParcelWriter.chip(ctx, "+ ".concat(name), false,
                            new ClickDispatcher(this, name, (byte) 29)), ParcelWriter.listItemParams(ctx));
                    ++shown;
                }
            }
        }

        // Hides the strip with GONE when no chip was added and shows it otherwise.
        this.suggestionScroll.setVisibility(shown <= 0 ? 8 : 0);
    }

    /**
     * Redraws the chips, footer and rows from the JSON state. Suggestions are refreshed at the end
     * so they reflect the current items.
     */
    public final void render() {
        Context ctx = this.getContext();
        ViewGroup chips = this.chipContainer;
        chips.removeAllViews();
        // Uses the resolved list, so when the stored id matches nothing, the first chip is the one
        // highlighted.
        long activeId = this.currentList().optLong("id");

        for (int i = 0; i < this.lists.length(); i++) {
            JSONObject list = this.lists.optJSONObject(i);
            long listId = list.optLong("id");
            chips.addView(ParcelWriter.chip(ctx, list.optString("name"), listId == activeId,
                    new ListChipListener(this, listId, (byte) 3)), ParcelWriter.listItemParams(ctx));
        }

        // A final chip, labelled with a plus and the new-list text, follows the list chips.
        chips.addView(ParcelWriter.chip(ctx,
                MathUtils3.appendString(ctx, R.string.ap_shopping_new_list, new StringBuilder("+ ")), false,
                new ClickDispatcher(this, ctx, (byte) 28)), ParcelWriter.listItemParams(ctx));
        ViewGroup container = this.itemsContainer;
        container.removeAllViews();
        ArrayList<JSONObject> items = this.sortedItems();
        int doneCount = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).optBoolean("done")) {
                ++doneCount;
            }
        }

        // The summary is formatted with the open and ticked counts, so 5 items with 2 ticked give
        // 3 and 2. The clear button shows only while something is ticked.
        String summary = items.isEmpty() ? ""
                : ctx.getString(R.string.ap_shopping_summary, items.size() - doneCount, doneCount);
        this.summaryText.setText(summary);
        this.clearButton.setVisibility(doneCount > 0 ? 0 : 8);
        // With no items, an empty-state view replaces the card.
        if (items.isEmpty()) {
            IconDrawable icon = new IconDrawable(0, -12345273);
            container.addView(ColorPalette2.emptyState(ctx, icon, -12345273, ctx.getString(R.string.ap_shopping_empty),
                    ctx.getString(R.string.ap_shopping_empty_hint)));
        } else {
            LinearLayout column = ViewFactory2.createCard(ctx);
            column.setPadding(this.dp(4.0F), this.dp(4.0F), this.dp(4.0F), this.dp(4.0F));

            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.get(i);
                Context rowContext = this.getContext();
                boolean done = item.optBoolean("done");
                LinearLayout row = ParcelWriter.createRow(rowContext);
                row.setMinimumHeight(this.dp(56.0F));
                row.setPadding(this.dp(12.0F), this.dp(4.0F), this.dp(4.0F), this.dp(4.0F));
                ParcelWriter.makeClickable(row);
                TextView check = new TextView(rowContext);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                int accent = rowContext.getColor(R.color.tg_accent);
                // Ticked items get a filled accent circle with a check mark, and open ones an
                // outlined circle.
                if (done) {
                    circle.setColor(accent);
                } else {
                    circle.setStroke(this.dp(2.0F), rowContext.getColor(R.color.tg_text_secondary));
                }
                check.setBackground(circle);
                check.setText(done ? "\u2713" : "");
                check.setTextColor(rowContext.getColor(R.color.tg_on_accent));
                check.setGravity(17);
                check.setTextSize(14.0F);
                row.addView(check, new LinearLayout.LayoutParams(this.dp(26.0F), this.dp(26.0F)));
                TextView label = ViewFactory2.createText(rowContext, 16.0F,
                        done ? R.color.tg_text_secondary : R.color.tg_text_primary, false);
                label.setText(item.optString("name"));
                if (done) {
                    // strike through ticked items
                    label.setPaintFlags(label.getPaintFlags() | 0x10);
                }
                label.setPadding(this.dp(14.0F), 0, this.dp(8.0F), 0);
                row.addView(label, ParcelWriter.wrapParams());
                String qty = item.optString("qty");
                // The quantity badge appears only when qty is non-empty.
                if (!qty.isEmpty()) {
                    TextView badge = ViewFactory2.createText(rowContext, 13.0F, R.color.tg_text_primary, true);
                    badge.setText(qty);
                    badge.setPadding(this.dp(10.0F), this.dp(4.0F), this.dp(10.0F), this.dp(4.0F));
                    int cellColor = rowContext.getColor(R.color.tg_sheet_cell);
                    badge.setBackground(ParcelWriter.roundedBackground(this.dp(12.0F), cellColor));
                    row.addView(badge);
                }
                // The delete, click and long-click listeners all capture this exact JSONObject,
                // which removeItem later matches by identity.
                row.addView(ParcelWriter.iconButton(rowContext, "\u00d7", rowContext.getString(R.string.ap_money_delete),
                        new ItemActionListener(this, item, (byte) 0)));
                row.setOnClickListener(new ItemActionListener(this, item, (byte) 1));
                row.setOnLongClickListener(new LongClickDispatcher(this, item, (byte) 2));
                // The accessibility text is the name, plus ", qty" when a quantity exists.
                row.setContentDescription(new StringBuilder().append(item.optString("name"))
                        .append(qty.isEmpty() ? "" : ", ".concat(qty)).toString());
                column.addView(row);
            }

            container.addView(column);
        }

        this.renderSuggestions();
    }

    public final void addItem(String name, String qty) {
        JSONArray items = this.currentItems();

        // An open item with the same name, ignoring case, absorbs the add. Its qty changes only if
        // a new one was given, the history is left alone, and the method saves, renders and
        // returns. Adding "milk" with an empty qty to an open "Milk" x1 keeps x1, while "2" makes
        // it 2. A ticked match does not count, so that case creates a new row.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString("name").equalsIgnoreCase(name) && !item.optBoolean("done")) {
                try {
                    if (!qty.isEmpty()) {
                        item.put("qty", qty);
                    }
                } catch (JSONException e) {
                }

                this.save();
                this.render();
                return;
            }
        }

        try {
            // New items get a nanoTime id, the given name and qty, and start open.
            items.put(new JSONObject().put("id", System.nanoTime()).put("name", name).put("qty", qty).put("done", false));
        } catch (JSONException e) {
        }

        // remember the name for suggestions, keeping at most 150 entries
        ArrayList<JSONObject> kept = new ArrayList<>();
        JSONObject found = null;

        // Every history entry whose name matches, ignoring case, is left out of kept. The last
        // such entry is reused, so duplicates collapse into one.
        for (int i = 0; i < this.history.length(); i++) {
            JSONObject entry = this.history.optJSONObject(i);
            if (entry.optString("n").equalsIgnoreCase(name)) {
                found = entry;
            } else {
                kept.add(entry);
            }
        }

        try {
            if (found == null) {
                found = new JSONObject().put("n", name).put("c", 0);
            }

            // Stores the latest spelling, raises the count and records the time: an entry "milk"
            // with c 2 becomes "Milk" with c 3 after adding "Milk".
            found.put("n", name).put("c", found.optInt("c") + 1).put("t", System.currentTimeMillis());
        } catch (JSONException e) {
        }

        kept.add(found);
        // After sorting with the comparator, only the first 150 entries are kept, in a newly built
        // history array.
        kept.sort(new AppComparator((byte) 26));
        this.history = new JSONArray();

        for (int i = 0; i < Math.min(150, kept.size()); i++) {
            this.history.put(kept.get(i));
        }

        this.save();
        this.render();
    }

    /**
     * A name that is empty or only whitespace is ignored. The qty is trimmed too, and both fields
     * are cleared only after the item is added.
     */
    public final void submitDraft() {
        EditText nameInput = this.addNameInput;
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        EditText qtyField = this.qtyInput;
        this.addItem(name, qtyField.getText().toString().trim());
        nameInput.setText("");
        qtyField.setText("");
    }

    public final void removeItem(JSONObject item) {
        JSONArray items = this.currentItems();
        int index = 0;

        for (int count = items.length(); index < count; ++index) {
            // Compares by reference rather than content, so items with equal fields are never
            // confused. Only the first occurrence is removed, and the state is saved and
            // re-rendered even when nothing matched.
            if (items.optJSONObject(index) == item) {
                items.remove(index);
                break;
            }
        }

        this.save();
        this.render();
    }

    /**
     * Builds a list with a millisecond-time id, the given name and an empty items array. A JSON
     * error is swallowed and leaves whatever was already put.
     */
    public static JSONObject newList(String name) {
        JSONObject list = new JSONObject();

        try {
            list.put("id", System.currentTimeMillis()).put("name", name).put("items", new JSONArray());
        } catch (JSONException e) {
        }

        return list;
    }
}
