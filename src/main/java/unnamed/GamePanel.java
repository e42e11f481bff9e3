/*
 * Holds the players as a JSON array of objects with "name" and "score", loaded from and written to
 * the "players" string in its preferences. Every change edits the array in place and then calls
 * save, which writes the whole array and rebuilds all rows through render. Each row's buttons
 * capture a fixed index, and that index stays correct because every save rebuilds the rows from
 * the current array.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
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
 * The scoreboard: one row per player with the score and buttons to add or take points; players
 * can be added, renamed (tap the name) and removed, and all scores reset. Kept in
 * "tool_scoreboard".
 */
public final class GamePanel extends BaseToolPanel {

    public final SharedPreferences prefs;
    public JSONArray players;
    public final LinearLayout list;

    public GamePanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_scoreboard", Context.MODE_PRIVATE);
        // A stored string that cannot be parsed is replaced by an empty list rather than making
        // construction fail.
        try {
            players = new JSONArray(prefs.getString("players", "[]"));
        } catch (JSONException e) {
            players = new JSONArray();
        }
        // An empty list, on first use or after a parse failure, starts with two default players;
        // these are only written to preferences at the next save.
        if (players.length() == 0) {
            addPlayer();
            addPlayer();
        }
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(16f));
        addView(column);
        ScrollView scroll = new ScrollView(activity);
        list = ParcelWriter.createColumn(activity);
        scroll.addView(list);
        // A height of 0 with weight 1 makes the scroll area take whatever height the action row
        // leaves over.
        column.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout actions = ParcelWriter.createRow(activity);
        actions.setGravity(Gravity.CENTER);
        actions.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_score_reset), v -> {
            // Reset removes the score key instead of writing zero; optInt then reads the missing
            // key as 0 when rendering or changing a score.
            for (int i = 0; i < players.length(); i++) {
                players.optJSONObject(i).remove("score");
            }
            save();
        }), ParcelWriter.weightParams());
        actions.addView(ParcelWriter.createButton(activity, "+ " + activity.getString(R.string.tl_score_add_player), v -> {
            addPlayer();
            save();
        }), ParcelWriter.weightParams());
        column.addView(actions);
        render();
    }

    public void addPlayer() {
        try {
            // The default name numbers the player by the list length before the put, so an empty
            // list gets player 1 and then player 2.
            players.put(new JSONObject().put("name", getContext().getString(R.string.tl_score_player_n, players.length() + 1)).put("score", 0));
        } catch (JSONException ignored) {
        }
    }

    public void save() {
        prefs.edit().putString("players", players.toString()).apply();
        render();
    }

    public void change(int index, int delta) {
        JSONObject player = players.optJSONObject(index);
        try {
            // A missing score counts as 0, so after a reset a plus press gives 1.
            player.put("score", player.optInt("score") + delta);
        } catch (JSONException ignored) {
        }
        save();
    }

    public void edit(int index) {
        Context context = getContext();
        JSONObject player = players.optJSONObject(index);
        EditText field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        field.setSingleLine(true);
        field.setText(player.optString("name"));
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.tl_score_player);
        builder.setView(field);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String name = field.getText().toString().trim();
            // A blank or whitespace-only name is ignored, and nothing is saved.
            if (!name.isEmpty()) {
                try {
                    player.put("name", name);
                } catch (JSONException ignored) {
                }
                save();
            }
        });
        // The remove button is only offered while more than one player exists, so this dialog
        // cannot empty the list.
        if (players.length() > 1) {
            builder.setNeutralButton(R.string.tl_score_remove, (dialog, which) -> {
                players.remove(index);
                save();
            });
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public void render() {
        Context context = getContext();
        // Each render drops and recreates all rows, because every row's listeners are bound to a
        // fixed index.
        list.removeAllViews();
        for (int i = 0; i < players.length(); i++) {
            final int index = i;
            JSONObject player = players.optJSONObject(i);
            LinearLayout row = ViewFactory2.createCard(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = ViewFactory2.createText(context, 17f, R.color.tg_text_primary, true);
            name.setText(player.optString("name"));
            name.setOnClickListener(v -> edit(index));
            // A width of 0 with weight 1 lets the name take the space left by the buttons and the
            // score.
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1f));
            row.addView(ParcelWriter.outlinedButton(context, "−", v -> change(index, -1)), ParcelWriter.wrapParams());
            TextView score = ViewFactory2.createText(context, 28f, R.color.tg_text_primary, true);
            score.setGravity(Gravity.CENTER);
            // The minimum width keeps the score column from shifting as the number of digits
            // changes.
            score.setMinWidth(dp(64f));
            score.setText(String.valueOf(player.optInt("score")));
            row.addView(score);
            row.addView(ParcelWriter.createButton(context, "+", v -> change(index, 1)), ParcelWriter.wrapParams());
            list.addView(row);
        }
    }
}
