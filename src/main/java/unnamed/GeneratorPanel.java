package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The team generator: names typed one per line are shuffled and dealt into the chosen number of
 * teams, one by one, so team sizes differ by at most one. The names and team count are kept.
 */
public final class GeneratorPanel extends BaseToolPanel {

    public final SharedPreferences prefs;
    public final EditText namesField;
    public final NumberPicker teamsPicker;
    public final LinearLayout results;

    public GeneratorPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_generator", Context.MODE_PRIVATE);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        namesField = ParcelWriter.createEditText(activity, activity.getString(R.string.tl_gen_names_hint),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        namesField.setMinLines(4);
        namesField.setText(prefs.getString("names", ""));
        column.addView(namesField);
        LinearLayout row = ParcelWriter.createRow(activity);
        TextView label = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, false);
        label.setText(R.string.tl_gen_teams);
        row.addView(label);
        teamsPicker = new NumberPicker(activity);
        teamsPicker.setMinValue(2);
        teamsPicker.setMaxValue(12);
        teamsPicker.setValue(Math.max(2, Math.min(12, prefs.getInt("teams", 2))));
        row.addView(teamsPicker);
        row.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_gen_make), v -> generate()));
        column.addView(row);
        results = ParcelWriter.createColumn(activity);
        column.addView(results);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
    }

    public void generate() {
        Context context = getContext();
        String text = namesField.getText().toString();
        int teams = teamsPicker.getValue();
        prefs.edit().putString("names", text).putInt("teams", teams).apply();
        ArrayList<String> names = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) names.add(line.trim());
        }
        results.removeAllViews();
        if (names.size() < teams) {
            results.addView(DisplayUtils.textView(context, context.getString(R.string.tl_gen_too_few, teams)));
            return;
        }
        Collections.shuffle(names);
        for (int t = 0; t < teams; t++) {
            StringBuilder members = new StringBuilder();
            for (int i = t; i < names.size(); i += teams) {
                if (members.length() > 0) members.append(", ");
                members.append(names.get(i));
            }
            LinearLayout card = DisplayUtils.card(context);
            card.addView(DisplayUtils.header(context, context.getString(R.string.tl_gen_team, t + 1)));
            card.addView(DisplayUtils.textView(context, members.toString()));
            results.addView(card);
        }
    }
}
