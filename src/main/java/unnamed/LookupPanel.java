/*
 * Builds a search field, a search button and a results column inside a scroll view, and keeps the
 * last word in the app_dictionary preferences. lookUp trims the word, marks it as pending, shows a
 * loading line and starts JsonUtils.fetch. A wrapper drops any reply whose word is no longer
 * pending. onJsonLoaded then replaces the results with one card per word record, or with a single
 * no-match or offline line.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dictionary: a word looked up on the content server ("words?lang=..&q=..", the same word
 * records the word-of-the-day tool shows: word, pronunciation, part_of_speech, meaning, example).
 * The last word looked up is shown again on opening.
 */
public final class LookupPanel extends BaseToolPanel implements JsonPageListener {

    public final SharedPreferences prefs;
    public final EditText queryField;
    public final LinearLayout results;
    /** The word whose answer is awaited; older answers are dropped. */
    public String pending = "";

    public LookupPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_dictionary", Context.MODE_PRIVATE);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        queryField = ParcelWriter.createEditText(activity, activity.getString(R.string.tl_dict_hint), InputType.TYPE_CLASS_TEXT);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.setSingleLine(true);
        // Both the IME search action and an Enter key event start a lookup. Returning true
        // consumes the action.
        queryField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                lookUp(queryField.getText().toString());
                return true;
            }
            return false;
        });
        column.addView(queryField);
        column.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_dict_search),
                v -> lookUp(queryField.getText().toString())));
        results = ParcelWriter.createColumn(activity);
        column.addView(results);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
        // The field is filled before the lookup so the remembered word shows while its results
        // load. An empty saved word starts no request.
        String last = prefs.getString("last", "");
        queryField.setText(last);
        if (!last.isEmpty()) lookUp(last);
    }

    public void lookUp(String text) {
        String word = text.trim();
        // Blank input does nothing: no request is made, nothing is saved and the old results stay.
        if (word.isEmpty()) return;
        // Set before the fetch so a slower reply for an earlier word fails the check in the
        // wrapper. For example, after typing "cat" then "dog", a late "cat" reply sees pending
        // "dog" and is ignored.
        pending = word;
        // The trimmed word is saved, so reopening the panel repeats exactly this lookup.
        prefs.edit().putString("last", word).apply();
        results.removeAllViews();
        results.addView(DisplayUtils.textView(getContext(), getContext().getString(R.string.tl_dict_loading)));
        JsonUtils.fetch(getContext(), "words?lang=" + JsonUtils.languageCode(getContext()) + "&q=" + JsonUtils.encode(word),
                false, new JsonPageListener() {
                    @Override
                    public void onJsonLoaded(JSONArray loaded, int state) {
                        if (word.equals(pending)) LookupPanel.this.onJsonLoaded(loaded, state);
                    }
                });
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        // A reply that arrives after the panel has left the window is ignored and leaves its views
        // as they are.
        if (!isAttachedToWindow()) return;
        Context context = getContext();
        results.removeAllViews();
        // Null or empty results show one line that names the pending word. State 2 picks the
        // offline text; any other state picks the no-results text.
        if (loaded == null || loaded.length() == 0) {
            results.addView(DisplayUtils.textView(context, context.getString(
                    state == 2 ? R.string.tl_dict_offline : R.string.tl_dict_none, pending)));
            return;
        }
        for (int i = 0; i < loaded.length(); i++) {
            JSONObject w = loaded.optJSONObject(i);
            // Entries that are not objects are skipped, and the rest still become cards.
            if (w == null) continue;
            LinearLayout card = DisplayUtils.card(context);
            String title = JsonUtils.optString("word", w);
            String pron = JsonUtils.optString("pronunciation", w);
            // For example, word "cat" with pronunciation "kat" gives the header "cat  /kat/",
            // while an empty pronunciation gives just "cat".
            card.addView(DisplayUtils.header(context, pron.isEmpty() ? title : title + "  /" + pron + "/"));
            String pos = JsonUtils.optString("part_of_speech", w);
            if (!pos.isEmpty()) card.addView(DisplayUtils.textView(context, pos));
            // The meaning line is always added, even when empty. Part of speech and example appear
            // only when present.
            card.addView(DisplayUtils.textView(context, JsonUtils.optString("meaning", w)));
            String example = JsonUtils.optString("example", w);
            if (!example.isEmpty()) card.addView(DisplayUtils.textView(context, "“" + example + "”"));
            results.addView(card);
        }
    }
}
