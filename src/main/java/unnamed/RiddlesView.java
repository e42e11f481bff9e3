/*
 * Panel that fetches riddles for the device language and the chosen difficulty and shows one at a
 * time with hint, answer and solved controls. Progress lives in SharedPreferences: the chosen
 * level, a position per level, the id whose hint or whose answer is revealed, and the set of
 * solved ids. loadRiddles clears the list, renders a loading state, then fetches through
 * ViewCallbacks. render rebuilds the whole page from fields and prefs each time, and navigate
 * follows that pattern: it updates index and prefs, then renders again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/** Riddles with difficulty filter and hints. */
public final class RiddlesView extends BaseToolPanel {
    /**
     * The empty entry means no filter: render shows it as the "all" chip, and loadRiddles leaves
     * out the difficulty parameter for it.
     */
    public static final String[] difficulties = {"", "easy", "medium", "hard"};
    public final SharedPreferences prefs;
    public final String language;
    public final HashSet solvedIds;
    public final FrameLayout container;
    public String difficulty;
    public JSONArray riddles;
    /**
     * render reads filter: 1 adds a notice banner and 2 shows the error panel for an empty list.
     * index is the position of the shown riddle.
     */
    public int filter, index;
    public boolean finished;

    public RiddlesView(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_riddles", Context.MODE_PRIVATE);
        language = JsonUtils.languageCode(activity);
        difficulty = prefs.getString("level", "");
        // Copied into a new set so later changes do not touch the instance SharedPreferences
        // returned.
        solvedIds = new HashSet<>(prefs.getStringSet("solved", new HashSet<>()));
        container = new FrameLayout(activity);
        addView(container);
        loadRiddles();
    }

    public final void navigate(int target) {
        if (riddles == null || riddles.length() == 0) return;
        // Wraps one step past either end. With 5 riddles, target −1 gives 4 and target 5 gives 0.
        // target must be at least −length for the index to stay non-negative.
        index = (riddles.length() + target) % riddles.length();
        // The position is saved under a per-level key, and the revealed hint and answer are
        // cleared so the new riddle starts hidden.
        prefs.edit().putInt("at_" + difficulty, index).remove("hint").remove("answer").apply();
        render();
    }

    public final void loadRiddles() {
        // The list is nulled first so render shows the chips plus a loading panel while the fetch
        // runs; the level captured here is passed to the callback.
        riddles = null;
        render();
        String level = difficulty;
        // For language "en" and level "hard" this builds "riddles?lang=en&difficulty=hard" (level
        // encoded); for the empty level, just "riddles?lang=en".
        String endpoint = "riddles?lang=" + language + (level.isEmpty() ? "" : "&difficulty=" + JsonUtils.encode(level));
        JsonUtils.fetch(getContext(), endpoint, false, new ViewCallbacks(this, level, (byte) 12));
    }

    public final void render() {
        Context context = getContext();
        // Every render throws away the previous views and builds the page from scratch.
        container.removeAllViews();
        ContainerView page = ListItemFactory.scrollContent(container);

        if (riddles != null && filter == 1) page.addView(ListItemFactory.noticeBanner(context));
        // The chip row is built before the null and empty checks, so levels can be switched while
        // loading or after an empty result.
        ViewGroup tabs = LayoutFactory.chipGroup(page);
        for (String level : difficulties) {
            View item = ParcelWriter.chip(context,
                    level.isEmpty() ? getLocalizedString(new Object[0], R.string.ap_content_all) : ListItemFactory.levelLabel(context, level),
                    level.equals(difficulty), new ValueClickListener(this, level, (byte) 0));
            tabs.addView(item, ParcelWriter.chipParams(context));
        }

        if (riddles == null) {
            page.addView(ListItemFactory.loadingPanel(context));
            return;
        }
        if (riddles.length() == 0) {
            // An empty list shows the error panel when filter is 2 and the empty panel otherwise;
            // both get a retry TaskRunner.
            page.addView(filter == 2 ? ListItemFactory.errorPanel(context, new TaskRunner(this, (byte) 18)) : ListItemFactory.emptyPanel(context, new TaskRunner(this, (byte) 18)));
            return;
        }

        // index must point inside the array; navigate keeps it in range by wrapping.
        JSONObject riddle = riddles.optJSONObject(index);
        String id = JsonUtils.optString("id", riddle);
        // Prefs hold a single id each for hint and answer, so at most one riddle has them revealed
        // at a time.
        boolean revealedHint = id.equals(prefs.getString("hint", ""));
        boolean revealedAnswer = id.equals(prefs.getString("answer", ""));
        boolean solved = solvedIds.contains(id);

        TextView counter = DisplayUtils.createText(context, 14f, R.color.tg_text_secondary, true);
        StringBuilder counterText = new StringBuilder();
        counterText.append(getLocalizedString(new Object[]{index + 1, riddles.length()}, R.string.ap_riddles_count)).append("  ·  ");
        int solvedCount = 0;
        // The solved count is recomputed on every render by scanning all riddles against
        // solvedIds.
        for (int i = 0; riddles != null && i < riddles.length(); i++) {
            if (solvedIds.contains(riddles.optJSONObject(i).optString("id"))) solvedCount++;
        }
        counterText.append(getLocalizedString(new Object[]{solvedCount}, R.string.ap_riddles_solved_count));
        counter.setText(counterText.toString());
        counter.setPadding(dp(4), dp(10), dp(4), dp(2));
        page.addView(counter);

        LinearLayout card = DisplayUtils.card(context);
        card.setPadding(dp(20), dp(20), dp(20), dp(18));
        card.setBackground(ThemeUtils.roundedBackground(dp(20), -5728026, context));
        card.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));

        ViewGroup meta = ParcelWriter.createRow(context);
        TextView diff = DisplayUtils.createText(context, 13f, R.color.tg_text_secondary, false);
        diff.setText(ListItemFactory.levelLabel(context, JsonUtils.optString("difficulty", riddle)));
        meta.addView(diff, LayoutFactory.weightParams(1));
        if (solved) {
            TextView badge = DisplayUtils.createText(context, 13f, R.color.tg_on_accent, true);
            badge.setText("✓ " + getLocalizedString(new Object[0], R.string.ap_riddles_solved));
            badge.setPadding(dp(10), dp(3), dp(10), dp(3));
            ViewStyler.styleAsBadge(badge, -13653937, dp(10));
            meta.addView(badge);
        }
        card.addView(meta);

        TextView riddleText = DisplayUtils.createText(context, 22f, R.color.tg_text_primary, true);
        riddleText.setText(JsonUtils.optString("riddle", riddle));
        riddleText.setLineSpacing(0, 1.1f);
        riddleText.setPadding(0, dp(10), 0, dp(6));
        card.addView(riddleText);

        String hint = JsonUtils.optString("hint", riddle);
        // The hint text needs both a reveal and a non-empty hint.
        if (revealedHint && !hint.isEmpty()) {
            TextView hintText = DisplayUtils.createText(context, 16f, R.color.tg_text_secondary, false);
            hintText.setText(getLocalizedString(new Object[]{hint}, R.string.ap_riddles_hint_is));
            hintText.setPadding(0, dp(8), 0, dp(4));
            card.addView(hintText);
        }
        if (revealedAnswer) {
            TextView label = DisplayUtils.createText(context, 13f, R.color.tg_accent, true);
            label.setText(R.string.ap_riddles_answer_label);
            label.setPadding(0, dp(10), 0, 0);
            card.addView(label);
            TextView answer = DisplayUtils.createText(context, 20f, R.color.tg_text_primary, true);
            answer.setText(JsonUtils.optString("answer", riddle));
            card.addView(answer);
        }

        LinearLayout buttons = ParcelWriter.createRow(context);
        buttons.setPadding(0, dp(14), 0, 0);
        // The hint button appears only when a hint exists and neither hint nor answer is shown,
        // and it is followed by a 10 dp spacer. All three riddle buttons pass the riddle id to
        // ValueClickListener with tags 1, 2 and 3.
        if (!hint.isEmpty() && !revealedHint && !revealedAnswer) {
            TextView hintButton = ParcelWriter.createButton(context, getLocalizedString(new Object[0], R.string.ap_riddles_hint), new ValueClickListener(this, id, (byte) 1));
            LayoutFactory.styleSecondary(hintButton);
            buttons.addView(hintButton, new LinearLayout.LayoutParams(0, dp(50), 1));
            buttons.addView(new View(context), new LinearLayout.LayoutParams(dp(10), 1));
        }
        // Before the answer is revealed this slot holds the answer button; after that it holds the
        // mark-solved button, labelled as solved once the id is in solvedIds.
        if (!revealedAnswer) {
            buttons.addView(ParcelWriter.createButton(context, getLocalizedString(new Object[0], R.string.ap_riddles_answer),
                    new ValueClickListener(this, id, (byte) 2)), new LinearLayout.LayoutParams(0, dp(50), 1));
        } else {
            buttons.addView(ParcelWriter.createButton(context, (solved ? "✓ " + getLocalizedString(new Object[0], R.string.ap_riddles_solved) : getLocalizedString(new Object[0], R.string.ap_riddles_mark)), new ValueClickListener(this, id, (byte) 3))
                    , new LinearLayout.LayoutParams(0, dp(50), 1));
        }
        card.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        page.addView(card);

        LinearLayout nav = ParcelWriter.createRow(context);
        nav.setPadding(0, dp(8), 0, 0);
        // StepClickListener tag 0 is the previous button and tag 1 is the next button.
        nav.addView(ParcelWriter.createButton(context, "‹ " + getLocalizedString(new Object[0], R.string.ap_content_previous), new StepClickListener(this, (byte) 0)),
                new LinearLayout.LayoutParams(0, dp(50), 1));
        nav.addView(new View(context), new LinearLayout.LayoutParams(dp(10), 1));
        nav.addView(ParcelWriter.createButton(context, getLocalizedString(new Object[0], R.string.ap_content_next) + " ›", new StepClickListener(this, (byte) 1))
                , new LinearLayout.LayoutParams(0, dp(50), 1));
        page.addView(nav, new LinearLayout.LayoutParams(-1, -2));

        TextView note = DisplayUtils.createNote(context, getLocalizedString(new Object[0], R.string.ap_riddles_note));
        note.setGravity(Gravity.CENTER);
        page.addView(note);
    }

    public final String getLocalizedString(Object[] args, int resId) {
        // Formats the resource with args; an empty array gives the plain string.
        return getContext().getString(resId, args);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // finished becomes true once the view leaves the window and nothing here resets it.
        finished = true;
    }
}
