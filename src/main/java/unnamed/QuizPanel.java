/*
 * Runs a ten-question quiz: load resets the state and asks JsonUtils.fetch for the questions,
 * onJsonLoaded stores the array and calls showQuestion, and showQuestion rebuilds content for the
 * current index. Each answer tap scores it, colours the buttons and, after 900 ms, moves to the
 * next index and calls showQuestion again. Once the index passes the end, the score is shown with
 * the stored best score.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The quiz: ten multiple-choice questions from the content server ("quiz?lang=..&count=10",
 * records with question, answers and the index of the correct answer). A tap marks the answer
 * right or wrong and moves on after a moment; the end shows the score and the best score so far.
 */
public final class QuizPanel extends BaseToolPanel implements JsonPageListener {

    public final SharedPreferences prefs;
    public final LinearLayout content;
    /**
     * Null from load until onJsonLoaded stores the result.
     */
    public JSONArray questions;
    public int index;
    public int score;
    /**
     * Set by the first tap on a question, so further taps do nothing until showQuestion draws the
     * next question.
     */
    public boolean answered;

    public QuizPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_quiz", Context.MODE_PRIVATE);
        content = ParcelWriter.createColumn(activity);
        content.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        addView(scroll);
        load();
    }

    public void load() {
        questions = null;
        index = 0;
        score = 0;
        content.removeAllViews();
        content.addView(DisplayUtils.textView(getContext(), getContext().getString(R.string.tl_quiz_loading)));
        JsonUtils.fetch(getContext(), "quiz?lang=" + JsonUtils.languageCode(getContext()) + "&count=10", true, this);
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        // A result that arrives after the panel has left the window is dropped, so no views are
        // rebuilt for a detached panel.
        if (!isAttachedToWindow()) return;
        questions = loaded;
        showQuestion();
    }

    public void showQuestion() {
        Context context = getContext();
        content.removeAllViews();
        if (questions == null || questions.length() == 0) {
            content.addView(DisplayUtils.textView(context, context.getString(R.string.tl_quiz_offline)));
            content.addView(ParcelWriter.createButton(context, context.getString(R.string.tl_quiz_retry), v -> load()));
            return;
        }
        if (index >= questions.length()) {
            // The best score only grows: with a stored best of 8 and a score of 7, 8 is shown and
            // kept.
            int best = Math.max(score, prefs.getInt("best", 0));
            prefs.edit().putInt("best", best).apply();
            content.addView(DisplayUtils.header(context, context.getString(R.string.tl_quiz_score, score, questions.length())));
            content.addView(DisplayUtils.textView(context, context.getString(R.string.tl_quiz_best, best)));
            content.addView(ParcelWriter.createButton(context, context.getString(R.string.tl_quiz_again), v -> load()));
            return;
        }
        JSONObject q = questions.optJSONObject(index);
        // A record that is not an object is skipped by advancing and redrawing, so it counts
        // toward the total shown but can never be scored.
        if (q == null) {
            index++;
            showQuestion();
            return;
        }
        answered = false;
        content.addView(DisplayUtils.textView(context, context.getString(R.string.tl_quiz_progress, index + 1, questions.length())));
        content.addView(DisplayUtils.header(context, JsonUtils.optString("question", q)));
        JSONArray answers = JsonUtils.optArray("answers", q);
        // -1 when the record has no correct index; then no button is highlighted as correct and
        // every choice counts as wrong.
        int correct = q.optInt("correct", -1);
        TextView[] buttons = new TextView[answers == null ? 0 : answers.length()];
        for (int i = 0; i < buttons.length; i++) {
            final int choice = i;
            buttons[i] = ParcelWriter.createButton(context, answers.optString(i), v -> {
                if (answered) return;
                answered = true;
                if (choice == correct) score++;
                // The correct button is highlighted only when its index is in range; a wrong
                // choice gets a second colour, and the tapped button's text turns white either
                // way.
                if (correct >= 0 && correct < buttons.length) buttons[correct].setBackgroundColor(0xFF43A047);
                if (choice != correct) buttons[choice].setBackgroundColor(0xFFE53935);
                buttons[choice].setTextColor(Color.WHITE);
                // The 900 ms pause lets the colours show before the next question replaces the
                // buttons.
                postDelayed(() -> {
                    index++;
                    showQuestion();
                }, 900L);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = dp(8f);
            content.addView(buttons[i], lp);
        }
    }
}
