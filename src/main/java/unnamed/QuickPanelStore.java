/*
 * Loads the quick panel layout once into layoutEntries, either from the JSON saved under
 * "layout_v2" or from DEFAULTS, and hands callers copies of it together with the controls not yet
 * placed. save replaces both the in-memory list and the saved JSON, so a later loadLayout returns
 * what was saved without reading preferences again. layoutEntries is the state the two methods
 * share.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick panel's layout, kept in the preferences "quick_panel" under "layout_v2" (a JSON array of
 * {id, column, row}); with nothing saved the default layout is used.
 */
public final class QuickPanelStore {
    /** Every control the panel knows, in the order the add list shows them. */
    public static final String[] CONTROLS = {"airplane", "wifi", "bluetooth", "torch", "rotation", "brightness", "volume", "music"};
    /** The default layout: id, column, row. */
    public static final Object[][] DEFAULTS = {{"airplane", 0, 0}, {"wifi", 1, 0}, {"music", 2, 0}, {"bluetooth", 0, 1}, {"torch", 1, 1},
            {"rotation", 0, 2}, {"brightness", 2, 2}, {"volume", 3, 2}};

    public final Context context;
    /** The layout in memory; empty until loaded. */
    public final ArrayList<PanelItem> layoutEntries = new ArrayList<>();

    public QuickPanelStore(Context context) {
        this.context = context;
    }

    public QuickPanelLayout loadLayout() {
        // Only an empty list triggers a read, so after a load that found entries the preferences
        // are not read again; a saved empty array leaves the list empty and is read again on each
        // call.
        if (this.layoutEntries.isEmpty()) {
            String saved = this.context.getSharedPreferences("quick_panel", 0).getString("layout_v2", null);
            try {
                if (saved != null) {
                    JSONArray array = new JSONArray(saved);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        // A missing "id", "column" or "row" makes getString or getInt throw; the
                        // catch below logs it, and the entries read before that point stay in the
                        // list.
                        this.layoutEntries.add(new PanelItem(entry.getString("id"), entry.getInt("column"), entry.getInt("row")));
                    }
                } else {
                    for (Object[] entry : DEFAULTS) {
                        this.layoutEntries.add(new PanelItem((String) entry[0], (Integer) entry[1], (Integer) entry[2]));
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logHandled("QuickPanelStore", e);
            }
        }
        // Callers get new PanelItem objects, so changing them does not alter layoutEntries until
        // save is called.
        ArrayList<PanelItem> items = new ArrayList<>();
        ArrayList<String> placed = new ArrayList<>();
        for (PanelItem entry : this.layoutEntries) {
            items.add(new PanelItem(entry.id, entry.column, entry.row));
            placed.add(entry.id);
        }
        ArrayList<String> addable = new ArrayList<>();
        // Addable ids follow CONTROLS order; the defaults place all eight controls, so with them
        // this list comes out empty.
        for (String id : CONTROLS) {
            if (!placed.contains(id)) addable.add(id);
        }
        return new QuickPanelLayout(items, addable);
    }

    public void save(List<PanelItem> items) {
        JSONArray array = new JSONArray();
        this.layoutEntries.clear();
        try {
            for (PanelItem item : items) {
                this.layoutEntries.add(new PanelItem(item.id, item.column, item.row));
                array.put(new JSONObject().put("id", item.id).put("column", item.column).put("row", item.row));
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("QuickPanelStore", e);
        }
        this.context.getSharedPreferences("quick_panel", 0).edit().putString("layout_v2", array.toString()).apply();
    }
}
