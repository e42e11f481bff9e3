/*
 * Builds a scrolling panel with a row of category tabs, a random-pick button, a line for the pick
 * and a list of item cards. The constructor asks for the category list and calls loadSelected,
 * which either reads the saved list from preferences or requests the category's items; results
 * come back through CategoryCallback and ViewCallbacks objects built with this panel. updateViews
 * redraws the tabs and the pick, and render redraws the cards. The chosen tab and the saved items
 * both live in the "app_categories" preferences, so they outlast the panel.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories browser: the content server's categories as tabs (plus "fav", the saved items),
 * the chosen category's items as cards, a random pick of the category on demand, and a star on
 * each card that saves or unsaves it (ClickDispatcher kind 19).
 */
public final class CategoryState extends BaseToolPanel {

    public final SharedPreferences prefs;
    public final String lang;
    public final LinearLayout tabs;
    public final TextView pickView;
    public final LinearLayout list;
    /**
     * Null until the category list arrives; until then updateViews shows only the "fav" tab.
     */
    public JSONArray categories;
    /**
     * When this is 2 and categories is still null, updateViews adds an offline notice after the
     * "fav" tab.
     */
    public int categoriesCode;
    /**
     * Key of the highlighted tab, restored from preferences and defaulting to "fav".
     */
    public String selectedKey;
    /** The category whose items are loading or shown. */
    public String category;
    /** Shown items: the loaded page, or the saved list for "fav". */
    public JSONArray items;
    /**
     * When positive, render adds a "more" line after the cards; refresh sets it to 0 on the "fav"
     * tab.
     */
    public int gatedCount;
    /**
     * The random pick; null with itemLoaded true means the pick came back empty.
     */
    public JSONObject item;
    public int itemCode;
    /**
     * Tells "no pick asked for yet" (blank line) apart from "pick asked for but none found"
     * (nothing message).
     */
    public boolean itemLoaded;
    public boolean closed;

    public CategoryState(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_categories", Context.MODE_PRIVATE);
        lang = JsonUtils.languageCode(activity);
        // A first run opens on the saved list.
        selectedKey = prefs.getString("category", "fav");
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(16f));
        tabs = ParcelWriter.createRow(activity);
        HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
        tabScroll.addView(tabs);
        column.addView(tabScroll);
        column.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_cat_random), v -> loadRandom()));
        pickView = ViewFactory2.createText(activity, 18f, R.color.tg_text_primary, false);
        pickView.setPadding(0, dp(8f), 0, dp(8f));
        column.addView(pickView);
        list = ParcelWriter.createColumn(activity);
        column.addView(list);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
        // The category request starts before updateViews, so the first tab row holds only "fav"
        // until categories arrives.
        JsonUtils.fetchJsonAsync(activity, "categories?lang=" + lang, new CategoryCallback(this, (byte) 1));
        updateViews();
        loadSelected();
    }

    public JSONArray saved() {
        try {
            // Saved items are stored as one JSON array string under "saved"; a malformed string
            // yields an empty list instead of an exception.
            return new JSONArray(prefs.getString("saved", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Position of the saved item with the id, or -1. */
    public int indexOf(String id) {
        // Searches the current items array, not preferences; while the star handler has swapped
        // items to the saved list, the index points into that list.
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o != null && id.equals(o.optString("id"))) return i;
        }
        return -1;
    }

    /** Loads the items of the selected category, or shows the saved ones for "fav". */
    public void loadSelected() {
        // The chosen key is stored first, so it is kept even if the load below fails.
        prefs.edit().putString("category", selectedKey).apply();
        // Records which key the pending request or shown list belongs to.
        category = selectedKey;
        // Clearing the pick and itemLoaded blanks the pick line at the next updateViews.
        item = null;
        itemLoaded = false;
        if ("fav".equals(selectedKey)) {
            refresh();
            return;
        }
        // The previous category's cards are replaced by the empty-list message until the fetch
        // returns.
        items = new JSONArray();
        render();
        JsonUtils.fetch(getContext(), "categories/items?lang=" + lang + "&category=" + JsonUtils.encode(selectedKey),
                false, new ViewCallbacks(this, selectedKey, (byte) 8));
    }

    /** Shows the saved list again after a change to it (only on the "fav" tab). */
    public void refresh() {
        // On other tabs items is left alone and render only redraws the stars against the current
        // saved list.
        if ("fav".equals(selectedKey)) {
            items = saved();
            gatedCount = 0;
        }
        render();
    }

    public void loadRandom() {
        if ("fav".equals(selectedKey)) {
            JSONArray s = saved();
            // Math.random() times the length floors to a valid index: with 3 saved items, 0.7
            // gives 2.1, so index 2. An empty list gives a null pick and the nothing message.
            item = s.length() == 0 ? null : s.optJSONObject((int) (Math.random() * s.length()));
            itemLoaded = true;
            updateViews();
            return;
        }
        // Other tabs take their random pick from the server instead of from local data.
        JsonUtils.fetchJsonAsync(getContext(), "categories/random?lang=" + lang + "&category="
                + JsonUtils.encode(selectedKey), new CategoryCallback(this, (byte) 0));
    }

    /** The tabs and the random pick. */
    public void updateViews() {
        Context context = getContext();
        // The whole row is rebuilt on each call, so the highlight always follows selectedKey.
        tabs.removeAllViews();
        addTab(context, "fav", context.getString(R.string.tl_cat_saved));
        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.optJSONObject(i);
                // A category without a name shows its key; entries that are not objects are
                // skipped.
                if (c != null) addTab(context, c.optString("key"), c.optString("name", c.optString("key")));
            }
        } else if (categoriesCode == 2) {
            tabs.addView(DisplayUtils.textView(context, context.getString(R.string.tl_cat_offline)));
        }
        if (!itemLoaded) {
            pickView.setText("");
        } else if (item == null) {
            pickView.setText(R.string.tl_cat_nothing);
        } else {
            pickView.setText(item.optString("text"));
        }
    }

    private void addTab(Context context, String key, String name) {
        // Tapping a tab redraws the tabs first so the highlight moves, then loads that tab's
        // items.
        TextView tab = ParcelWriter.createButton(context, name, v -> {
            selectedKey = key;
            updateViews();
            loadSelected();
        });
        // The selected tab is fully opaque; the others are dimmed to 0.55.
        tab.setAlpha(key.equals(selectedKey) ? 1f : 0.55f);
        tabs.addView(tab);
    }

    /** The cards of the shown items, each with its save star. */
    public void render() {
        Context context = getContext();
        list.removeAllViews();
        // The saved list is read once per render and each card's star is set by matching ids
        // against it.
        JSONArray savedItems = saved();
        // An empty list shows a message that depends on whether the saved tab is shown.
        if (items == null || items.length() == 0) {
            list.addView(DisplayUtils.textView(context, context.getString(
                    "fav".equals(selectedKey) ? R.string.tl_cat_no_saved : R.string.tl_cat_nothing)));
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o == null) continue;
            LinearLayout card = DisplayUtils.card(context);
            card.addView(DisplayUtils.textView(context, o.optString("text")));
            boolean isSaved = false;
            String id = o.optString("id");
            for (int j = 0; j < savedItems.length(); j++) {
                JSONObject s = savedItems.optJSONObject(j);
                if (s != null && id.equals(s.optString("id"))) isSaved = true;
            }
            TextView star = DisplayUtils.textView(context, isSaved ? "★" : "☆");
            star.setOnClickListener(v -> {
                // The star always edits the saved list, whichever tab is shown.
                JSONArray shown = items;
                // The dispatcher is given the saved list as items, so its changes apply to saved
                // entries rather than to the loaded page.
                items = saved();
                new ClickDispatcher(this, o, (byte) 19).onClick(v);
                // On the "fav" tab items stays as the freshly read saved list and no render is
                // called here; other tabs get their page back and redraw so the star updates.
                if (!"fav".equals(selectedKey)) {
                    items = shown;
                    render();
                }
            });
            card.addView(star);
            list.addView(card);
        }
        // Appended after the cards, and only when at least one card was shown.
        if (gatedCount > 0) {
            list.addView(DisplayUtils.textView(context, context.getString(R.string.tl_cat_more, gatedCount)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closed = true;
        super.onDetachedFromWindow();
    }
}
