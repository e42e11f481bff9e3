/*
 * A tally-counter panel. It keeps a list of TallyEntry counters and the index of the one on
 * screen, stored together as a JSON string "tallies" and an int "selected". The constructor loads
 * the stored state, builds the views (a scrolling row of chips, the name, a large count and two
 * button rows) and then calls refresh. Each change to a count goes through save and then refresh,
 * so the stored state and the screen stay in step. Each button hands a kind byte to
 * TallyClickListener, which acts on this panel.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Tally counters: a row of named counters, the chosen one's count in large type and buttons to
 * count up, down, reset, rename, delete and add. Kept in the "tool_tally" preferences.
 */
public final class TallyController extends BaseToolPanel {

    public final SharedPreferences prefs;
    public final ArrayList<TallyEntry> tallies = new ArrayList<>();
    public int selected;
    public final LinearLayout chipRow;
    public final TextView nameView;
    public final TextView countView;

    public TallyController(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_tally", Context.MODE_PRIVATE);
        // load touches only the preferences and the list, so it can run before any view exists.
        // refresh needs the views and is called last, at the end of the constructor.
        load();
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(16f));
        addView(column);
        HorizontalScrollView chipScroll = new HorizontalScrollView(activity);
        chipScroll.setHorizontalScrollBarEnabled(false);
        chipRow = ParcelWriter.createRow(activity);
        chipScroll.addView(chipRow);
        column.addView(chipScroll);
        nameView = ViewFactory2.createText(activity, 18f, R.color.tg_text_secondary, false);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(0, dp(24f), 0, 0);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
        column.addView(nameView, new LinearLayout.LayoutParams(-1, -2));
        countView = ViewFactory2.createText(activity, 72f, R.color.tg_text_primary, true);
        countView.setGravity(Gravity.CENTER);
        // Tapping the large number uses the same listener kind (0) as the "+" button.
        countView.setOnClickListener(new TallyClickListener(this, (byte) 0));
        // A height of 0 with weight 1 gives the count all the vertical space left over between the
        // name and the button rows.
        column.addView(countView, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout counting = ParcelWriter.createRow(activity);
        counting.setGravity(Gravity.CENTER);
        counting.addView(ParcelWriter.outlinedButton(activity, "−", new TallyClickListener(this, (byte) 1)), ParcelWriter.weightParams());
        counting.addView(ParcelWriter.createButton(activity, "+", new TallyClickListener(this, (byte) 0)), ParcelWriter.weightParams());
        column.addView(counting);
        LinearLayout actions = ParcelWriter.createRow(activity);
        actions.setGravity(Gravity.CENTER);
        actions.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_tally_reset), new TallyClickListener(this, (byte) 2)), ParcelWriter.wrapParams());
        actions.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_tally_rename), new TallyClickListener(this, (byte) 3)), ParcelWriter.wrapParams());
        actions.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_tally_delete), new TallyClickListener(this, (byte) 4)), ParcelWriter.wrapParams());
        actions.addView(ParcelWriter.outlinedButton(activity, "+ " + activity.getString(R.string.tl_tally_add), new TallyClickListener(this, (byte) 5)), ParcelWriter.wrapParams());
        column.addView(actions);
        refresh();
    }

    public int dpToPx(float value) {
        return dp(value);
    }

    /** The counter on screen. */
    public TallyEntry currentTally() {
        // Clamps a stale index into the list's range. For example, selected 5 with 3 counters
        // shows index 2, and selected -1 shows index 0.
        return tallies.get(Math.max(0, Math.min(selected, tallies.size() - 1)));
    }

    /** Adds delta to the current counter, never going below 0. */
    public void adjustBy(int delta) {
        TallyEntry tally = currentTally();
        // The floor at 0 means a count of 0 plus delta -1 stays at 0.
        tally.count = Math.max(0, tally.count + delta);
        save();
        refresh();
    }

    public void resetCurrent() {
        currentTally().count = 0;
        save();
        refresh();
    }

    public void load() {
        tallies.clear();
        // A malformed JSON string ends the loop at the bad entry. Counters read before that point
        // are kept.
        try {
            // A missing key reads as "[]", so a first run builds no counters and falls through to
            // the default one below.
            JSONArray array = new JSONArray(prefs.getString("tallies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TallyEntry tally = new TallyEntry();
                tally.name = item.optString("name");
                tally.count = item.optInt("count");
                // A stored step of 0 or less becomes 1, and a missing step defaults to 1.
                tally.step = Math.max(1, item.optInt("step", 1));
                tallies.add(tally);
            }
        } catch (JSONException ignored) {
        }
        // If nothing usable was stored, one counter is created, named by the tl_tally_counter_n
        // string with the number 1.
        if (tallies.isEmpty()) {
            TallyEntry first = new TallyEntry();
            first.name = getContext().getString(R.string.tl_tally_counter_n, 1);
            tallies.add(first);
        }
        // The stored selection is clamped to the list. For example, a stored 4 with 2 counters
        // gives 1.
        selected = Math.max(0, Math.min(prefs.getInt("selected", 0), tallies.size() - 1));
    }

    public void save() {
        JSONArray array = new JSONArray();
        try {
            for (TallyEntry tally : tallies) {
                array.put(new JSONObject().put("name", tally.name).put("count", tally.count).put("step", tally.step));
            }
        } catch (JSONException ignored) {
        }
        // The list and the selected index are written together in one asynchronous apply.
        prefs.edit().putString("tallies", array.toString()).putInt("selected", selected).apply();
    }

    /** Shows the counters row and the current counter. */
    public void refresh() {
        Context context = getContext();
        // Re-clamping here keeps selected valid after the list has shrunk.
        selected = Math.max(0, Math.min(selected, tallies.size() - 1));
        // The chips are rebuilt from scratch on every refresh, so their names and the highlighted
        // chip (where i == selected) always match the list.
        chipRow.removeAllViews();
        for (int i = 0; i < tallies.size(); i++) {
            // Each chip's listener captures its own index i.
            TextView chip = ParcelWriter.chip(context, tallies.get(i).name, i == selected, new ActionClickListener5(this, i, (byte) 26));
            chipRow.addView(chip, ParcelWriter.chipParams(context));
        }
        TallyEntry tally = currentTally();
        nameView.setText(tally.name);
        countView.setText(String.valueOf(tally.count));
    }
}
