package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panel for the times-tables trainer. It persists tab, selection and any running round in the
 * "app_times_tables" preferences, so a round survives the panel being recreated.
 */
public final class TimesTablesView extends BaseToolPanel {
    private static final int LEARN = 0;
    private static final int QUIZ = 1;
    private static final int CHALLENGE = 2;
    private static final int MISTAKES = 3;
    /**
     * Tables and factors both run from 1 to MAX, so every question is between 1 × 1 and 12 × 12.
     */
    private static final int MAX = 12;
    private static final int QUIZ_LENGTH = 10;
    /**
     * A challenge is time-limited rather than length-limited, so this is only a ceiling on how
     * many questions one 60-second run can reach.
     */
    private static final int CHALLENGE_LEN = 200;
    private static final int KEYPAD_HEIGHT = 60;
    /**
     * Length of a challenge round; the deadline is wall-clock time stored in challengeEnd.
     */
    private static final int CHALLENGE_MS = 60_000;

    public int tab;
    // bit n set means table n is selected
    public int tableMask;
    public int learnTable;

    public int quizMode;
    public final ArrayList questions = new ArrayList<>();
    public int index;
    public String typedAnswer = "";
    // one char per answered question, '1' when it was correct
    public String results = "";
    public long challengeEnd;
    public boolean finished;

    public final SharedPreferences prefs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SoundPlayer synth = new SoundPlayer();
    public short[] chimeSamples;
    public short[] buzzSamples;
    public short[] fanfareSamples;
    public final Random random = new Random();

    public final LinearLayout tabBar;
    public final FrameLayout contentFrame;
    public TextView questionView;
    public TextView answerView;
    public TextView scoreView;
    public TextView hintView;
    public ProgressBar timerBar;

    public int feedbackState;
    public final BackController stateListener;

    public TimesTablesView(ToolActivity context) {
        super(context);
        prefs = context.getSharedPreferences("app_times_tables", Context.MODE_PRIVATE);
        tab = prefs.getInt("tab", 0);
        // 60 is 0b111100, so bits 2 to 5 are set and tables 2, 3, 4 and 5 start selected. Bit 0 is
        // never used.
        tableMask = prefs.getInt("tables", 60);
        learnTable = prefs.getInt("learn", 7);
        quizMode = prefs.getInt("quiz", LEARN);
        index = prefs.getInt("index", 0);
        typedAnswer = prefs.getString("typed", "");
        results = prefs.getString("results", "");
        challengeEnd = prefs.getLong("challengeEnd", 0L);
        finished = prefs.getBoolean("finished", false);
        // Questions are stored as "AxB;CxD". Malformed or non-numeric parts are dropped, and an
        // empty string gives one empty part that fails the pair check.
        for (String part : prefs.getString("questions", "").split(";")) {
            String[] pair = part.split("x");
            if (pair.length != 2) continue;
            try {
                questions.add(new int[] {Integer.parseInt(pair[0]), Integer.parseInt(pair[1])});
            } catch (NumberFormatException ignored) {}
        }
        // A round with no questions can't be shown, so fall back to the learn screen.
        if (quizMode != LEARN && questions.isEmpty()) quizMode = LEARN;

        LinearLayout root = ParcelWriter.createColumn(context);
        root.setPadding(dp(16), 0, dp(16), 0);
        addView(root);
        tabBar = LayoutFactory.chipGroup(root);
        contentFrame = new FrameLayout(context);
        root.addView(contentFrame, new LinearLayout.LayoutParams(-1, 0, 1f));
        stateListener = new BackController(this, (byte) 28);
        ((ToolActivity) getContext()).getOnBackPressedDispatcher().addCallback((ToolActivity) getContext(), stateListener);
        // Results longer than index means an answer was recorded but the panel closed before
        // moving on. Continue at the first unanswered question with an empty entry.
        boolean resume = quizMode != LEARN && !finished && results.length() > index;
        if (resume) {
            index = results.length();
            typedAnswer = "";
        }
        render();
        // This runs after render() because finishRound() saves and renders again. That render
        // shows the result screen when the last answer was already recorded.
        if (resume && index >= questions.size()) finishRound();
    }

    /**
     * Always three symbols. A count of 3 or more fills all of them, and 0 or less fills none.
     */
    public static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) sb.append(i < count ? '★' : '☆');
        return sb.toString();
    }

    /**
     * Example: 8 of 10 gives 0.8, so 2 stars, and 7 of 10 gives 1 star. Callers keep total at 1 or
     * more, because 0 would divide by zero.
     */
    public static int scoreStars(int correct, int total) {
        float ratio = correct / (float) total;
        if (ratio >= 1f) return 3;
        if (ratio >= 0.8f) return 2;
        if (ratio >= 0.6f) return 1;
        return 0;
    }

    @Override
    public final void pause() {
        handler.removeCallbacks(tickTask);
        synth.stop();
    }

    @Override
    public final void resume() {
        synth.start();
        // Sounds are synthesised once, at the player's sample rate, and reused on later shows.
        if (chimeSamples == null) {
            int s = synth.sampleRate;
            chimeSamples = SoundPlayer.tones(s, new double[] {784, 1175}, 0.07, 0.5);
            buzzSamples = SoundPlayer.sweep(s, 220, 180, 0.25, 0.12, 0.45);
            fanfareSamples = SoundPlayer.tones(s, new double[] {523, 659, 784, 1047}, 0.1, 0.5);
        }
        // Restart the countdown only while a challenge question screen exists. questionView is
        // null on every other screen.
        if (quizMode == CHALLENGE && !finished && questionView != null) {
            handler.removeCallbacks(tickTask);
            handler.post(tickTask);
        }
    }

    public final void render() {
        // Drops every pending callback on this handler, including the tick. Screens that need it
        // post it again.
        handler.removeCallbacksAndMessages(null);
        boolean inQuiz = quizMode != LEARN;
        // Back is intercepted only during a round.
        stateListener.setEnabled(inQuiz);
        Context context = getContext();
        tabBar.removeAllViews();
        int[] tabTitles = new int[] {
                R.string.ap_times_learn, R.string.ap_times_practice,
                R.string.ap_times_challenge, R.string.ap_times_mistakes
        };
        for (int i = 0; i < tabTitles.length; i++) {
            tabBar.addView(ParcelWriter.chip(context,
                            getFormattedString(new Object[0], tabTitles[i]), tab == i,
                            new ChoiceClickListener(this, i, (byte) 0)),
                    ParcelWriter.chipParams(context));
        }
        contentFrame.removeAllViews();
        // Cleared here so refreshQuestion() and onShow() do nothing unless render_question()
        // rebuilds it.
        questionView = null;
        if (inQuiz) {
            if (finished) render_finished();
            else render_question();
            return;
        }
        switch (tab) {
            case QUIZ -> showTablePicker(false);
            case CHALLENGE -> showTablePicker(true);
            case MISTAKES -> {
                Context ctx = getContext();
                LinearLayout page = addScrollPage();
                JSONObject mistakes = loadMistakes();
                if (mistakes.length() == 0) {
                    page.addView(ParcelWriter.emptyState(ctx,
                            getFormattedString(new Object[0], R.string.ap_times_no_mistakes),
                            getFormattedString(new Object[0], R.string.ap_times_no_mistakes_hint)));
                    return;
                }
                page.addView(ParcelWriter.createButton(ctx,
                        getFormattedString(new Object[] {Math.min(10, mistakes.length())}, R.string.ap_times_review),
                        new TableButtonListener(this, (byte) 5)),
                        LayoutFactory.paramsWithMargins(ctx, -1, dp(50), 0, 6, 0, 6));
                page.addView(DisplayUtils.header(ctx,
                        getFormattedString(new Object[0], R.string.ap_times_to_review)));
                LinearLayout list = DisplayUtils.card(ctx);
                ArrayList keys = new ArrayList<>();
                Iterator<String> it = mistakes.keys();
                while (it.hasNext()) keys.add(it.next());
                keys.sort(new MultiModeComparator(mistakes, (byte) 7));
                for (Object k : keys) {
                    String key = (String) k;
                    String[] pair = key.split("x");
                    // Mistake keys are "AxB" with the smaller factor first, as written by
                    // recordMistake().
                    if (pair.length != 2) continue;
                    int x = Integer.parseInt(pair[0]), y = Integer.parseInt(pair[1]);
                    String question = String.format(Locale.getDefault(),
                            "%d × %d = %d", x, y, x * y);
                    String missed = getFormattedString(new Object[] {mistakes.optInt(key)}, R.string.ap_times_missed);
                    DisplayUtils.addRow(list, question).setText(missed);
                }
                page.addView(list);
                page.addView(DisplayUtils.createNote(ctx,
                        getFormattedString(new Object[0], R.string.ap_times_review_note)));
            }
            default -> {
                Context ctx = getContext();
                LinearLayout page = addScrollPage();
                LinearLayout chips = LayoutFactory.chipGroup(page);
                for (int table = 1; table <= MAX; table++) {
                    chips.addView(ParcelWriter.chip(ctx, String.valueOf(table), learnTable == table,
                                    new ChoiceClickListener(this, table, (byte) 2)),
                            ParcelWriter.chipParams(ctx));
                }
                boolean wide = LayoutFactory.isWide(ctx);
                LinearLayout body = wide ? ParcelWriter.createRow(ctx) : ParcelWriter.createColumn(ctx);
                body.setGravity(Gravity.TOP);
                page.addView(body);
                LinearLayout gridCard = DisplayUtils.card(ctx);
                gridCard.setPadding(dp(10), dp(10), dp(10), dp(10));
                TextView gridTitle = DisplayUtils.createText(ctx, 18, R.color.tg_text_primary, true);
                gridTitle.setGravity(Gravity.CENTER);
                gridTitle.setPadding(0, dp(2), 0, dp(8));
                gridTitle.setText(R.string.ap_times_grid_hint);
                gridCard.addView(gridTitle);
                TimesTableView grid = new TimesTableView(this, ctx, gridTitle);
                // Example: a 360dp-wide phone gives min(308, 420), so 308dp. The grid stays
                // square.
                int gridSize = Math.min(getResources().getConfiguration().screenWidthDp - 52, wide ? 300 : 420);
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(dp(gridSize), dp(gridSize));
                gridParams.gravity = Gravity.CENTER_HORIZONTAL;
                gridCard.addView(grid, gridParams);
                body.addView(gridCard, wide ? new LinearLayout.LayoutParams(-2, -2)
                        : new LinearLayout.LayoutParams(-1, -2));

                LinearLayout tableCard = DisplayUtils.card(ctx);
                tableCard.setPadding(dp(16), dp(10), dp(16), dp(10));
                TextView tableTitle = DisplayUtils.createText(ctx, 16, R.color.tg_accent, true);
                tableTitle.setText(getFormattedString(new Object[] {learnTable}, R.string.ap_times_table_of));
                tableTitle.setPadding(0, 0, 0, dp(4));
                tableCard.addView(tableTitle);
                // Two factors per row, so six rows hold 1 to 12.
                for (int first = 1; first <= MAX; first += 2) {
                    LinearLayout row = ParcelWriter.createRow(ctx);
                    for (int offset = 0; offset < 2; offset++) {
                        TextView line = DisplayUtils.createText(ctx, 18, R.color.tg_text_primary, false);
                        int factor = first + offset;
                        line.setText(String.format(Locale.getDefault(),
                                "%d × %d = %d", learnTable, factor, learnTable * factor));
                        line.setPadding(0, dp(6), 0, dp(6));
                        row.addView(line, ParcelWriter.weightParams());
                    }
                    tableCard.addView(row);
                }
                LinearLayout.LayoutParams tableParams = wide ? ParcelWriter.weightParams()
                        : new LinearLayout.LayoutParams(-1, -2);
                if (wide) {
                    tableParams.setMarginStart(dp(12));
                    tableParams.topMargin = dp(6);
                }
                body.addView(tableCard, tableParams);
                TextView practice = ParcelWriter.createButton(ctx,
                        getFormattedString(new Object[] {learnTable}, R.string.ap_times_practice_this),
                        new TableButtonListener(this, (byte) 4));
                LinearLayout.LayoutParams practiceParams = new LinearLayout.LayoutParams(-2, dp(48));
                practiceParams.gravity = Gravity.CENTER_HORIZONTAL;
                practiceParams.topMargin = dp(10);
                page.addView(practice, practiceParams);
            }
        }
    }

    public final void showTablePicker(boolean forChallenge) {
        Context context = getContext();
        LinearLayout page = addScrollPage();
        page.addView(DisplayUtils.header(context,
                getFormattedString(new Object[0], R.string.ap_times_pick_tables)));

        LinearLayout grid = DisplayUtils.card(context);
        grid.setPadding(dp(10), dp(10), dp(10), dp(10));
        // 12 tables make 2 rows of 6 on screens 560dp or wider, and 3 rows of 4 otherwise.
        int columns = getResources().getConfiguration().screenWidthDp >= 560 ? 6 : 4;
        LinearLayout row = null;
        for (int table = 1; table <= MAX; table++) {
            // Table 1 always opens the first row, so row is set before it is used.
            if ((table - 1) % columns == 0) {
                row = ParcelWriter.createRow(context);
                grid.addView(row);
            }
            // Same bit layout as tables: bit n stands for table n.
            boolean selected = (tableMask & (1 << table)) != 0;
            LinearLayout cell = ParcelWriter.createColumn(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinimumHeight(dp(60));
            cell.setBackground(ThemeUtils.chipBackground(context, selected, dp(16)));
            ThemeUtils.applyRipple(cell);
            TextView number = DisplayUtils.createText(context, 20,
                    selected ? R.color.tg_on_accent : R.color.tg_text_primary, true);
            if (selected) number.setTextColor(-1);
            number.setText(String.valueOf(table));
            number.setGravity(Gravity.CENTER);
            cell.addView(number);
            TextView starText = DisplayUtils.createText(context, 12,
                    selected ? R.color.tg_on_accent : R.color.tg_text_secondary, false);
            starText.setText(stars(prefs.getInt("stars" + table, 0)));
            if (selected) starText.setTextColor(-1);
            starText.setGravity(Gravity.CENTER);
            cell.addView(starText);
            cell.setOnClickListener(new ChoiceClickListener(this, table, (byte) 1));
            LinearLayout.LayoutParams params = ParcelWriter.weightParams();
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(cell, params);
        }
        page.addView(grid);
        LinearLayout bar = LayoutFactory.chipGroup(page);
        bar.addView(ParcelWriter.outlinedButton(context,
                        getFormattedString(new Object[0], R.string.ap_times_all),
                        new TableButtonListener(this, (byte) 0)),
                ParcelWriter.chipParams(context));
        bar.addView(ParcelWriter.outlinedButton(context,
                        getFormattedString(new Object[0], R.string.ap_times_none),
                        new TableButtonListener(this, (byte) 1)),
                ParcelWriter.chipParams(context));

        LinearLayout info = DisplayUtils.card(context);
        info.setPadding(dp(16), dp(14), dp(16), dp(14));
        TextView infoText = DisplayUtils.createText(context, 15, R.color.tg_text_primary, false);
        if (forChallenge) {
            infoText.setText(getFormattedString(
                    new Object[] {prefs.getInt("best", 0)}, R.string.ap_times_challenge_info));
        } else {
            infoText.setText(R.string.ap_times_practice_info);
        }
        info.addView(infoText);
        int action = forChallenge ? R.string.ap_times_start_challenge : R.string.ap_times_start;
        info.addView(ParcelWriter.createButton(context,
                getFormattedString(new Object[0], action),
                new ClickActionListener((byte) 4, this, context, forChallenge)),
                LayoutFactory.paramsWithMargins(context, -1, dp(50), 0, 12, 0, 0));
        page.addView(info);
    }

    public final void startSession(int mode) {
        questions.clear();
        Random r = this.random;
        // A review takes up to 10 shuffled mistakes. Keys are stored smallest factor first, so the
        // order is flipped at random.
        if (mode == MISTAKES) {
            JSONObject current = loadMistakes();
            ArrayList keys = new ArrayList<>();
            Iterator<String> it = current.keys();
            while (it.hasNext()) keys.add(it.next());
            Collections.shuffle(keys, r);
            for (Object k : keys) {
                if (questions.size() >= QUIZ_LENGTH) break;
                String[] pair = ((String) k).split("x");
                int x = Integer.parseInt(pair[0]), y = Integer.parseInt(pair[1]);
                questions.add(r.nextBoolean() ? new int[] {x, y} : new int[] {y, x});
            }
        } else {
            // The table comes from the selection and the other factor from 1 to 12.
            int count = mode == CHALLENGE ? CHALLENGE_LEN : QUIZ_LENGTH;
            for (int i = 0; i < count; i++) {
                ArrayList pool = new ArrayList<>();
                for (int t = 1; t <= MAX; t++) {
                    if ((tableMask & (1 << t)) != 0) pool.add(t);
                }
                // With nothing selected, table 2 is used so a round can still start.
                if (pool.isEmpty()) pool.add(2);
                int[] previous = questions.isEmpty() ? null : (int[]) MathUtil.fromEnd(1, questions);
                // avoid repeating the previous question, giving up after a few tries
                int attempt = 0;
                int[] next;
                do {
                    next = new int[] {(Integer) MathUtils3.randomElement(pool, r), r.nextInt(MAX) + 1};
                    attempt++;
                } while (previous != null && previous[0] == next[0] && previous[1] == next[1] && attempt < 10);
                questions.add(next);
            }
        }
        // Happens only when there are no mistakes. The current state is left unchanged.
        if (questions.isEmpty()) return;
        quizMode = mode;
        index = 0;
        typedAnswer = "";
        results = "";
        finished = false;
        feedbackState = 0;
        // Stored as an absolute wall-clock time so the countdown keeps running while the panel is
        // closed or recreated.
        challengeEnd = mode == CHALLENGE ? System.currentTimeMillis() + CHALLENGE_MS : 0;
        saveState();
        render();
    }

    private void render_question() {
        Context context = getContext();
        boolean wide = LayoutFactory.isWide(context);
        LinearLayout body = wide ? ParcelWriter.createRow(context) : ParcelWriter.createColumn(context);
        body.setPadding(0, dp(4), 0, dp(12));
        contentFrame.addView(body);

        LinearLayout card = ParcelWriter.createColumn(context);
        card.setGravity(Gravity.CENTER);
        card.setBackground(ThemeUtils.roundedBackground(dp(24), context.getColor(R.color.tg_accent), context));
        card.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
        card.setPadding(dp(16), dp(12), dp(16), dp(12));
        scoreView = DisplayUtils.createText(context, 14, R.color.tg_text_secondary, true);
        scoreView.setGravity(Gravity.CENTER);
        card.addView(scoreView);
        timerBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar has 1000 steps for a smooth countdown.
        timerBar.setMax(1000);
        ViewStyler.applyProgressStyle(timerBar, context.getColor(R.color.tg_accent));
        timerBar.setVisibility(quizMode == CHALLENGE ? View.VISIBLE : View.GONE);
        card.addView(timerBar, LayoutFactory.paramsWithMargins(context, -1, dp(10), 0, 6, 0, 0));
        questionView = DisplayUtils.createText(context, wide ? 40 : 46, R.color.tg_text_primary, true);
        questionView.setGravity(Gravity.CENTER);
        questionView.setPadding(0, dp(10), 0, 0);
        card.addView(questionView);
        answerView = DisplayUtils.createText(context, wide ? 36 : 40, R.color.tg_accent, true);
        answerView.setGravity(Gravity.CENTER);
        answerView.setMinWidth(dp(120));
        answerView.setBackground(ParcelWriter.roundedBackground(dp(16), context.getColor(R.color.tg_sheet_cell)));
        answerView.setPadding(dp(16), dp(4), dp(16), dp(4));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = dp(8);
        card.addView(answerView, params);
        hintView = DisplayUtils.createText(context, 16, R.color.tg_text_secondary, true);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(0, dp(8), 0, 0);
        card.addView(hintView);
        body.addView(card, wide ? new LinearLayout.LayoutParams(0, -1, 1f)
                : new LinearLayout.LayoutParams(-1, 0, 1f));

        Context ctx2 = getContext();
        boolean useKeypadWide = LayoutFactory.isWide(ctx2);
        LinearLayout pad = ParcelWriter.createColumn(ctx2);
        // Read row by row into a 4 × 3 keypad: 1 to 9, then delete, 0 and OK.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "⌫", "0", "OK"};
        for (int row = 0; row < 4; row++) {
            LinearLayout r = ParcelWriter.createRow(ctx2);
            for (int col = 0; col < 3; col++) {
                String keypadKey = keys[row * 3 + col];
                boolean ok = keypadKey.equals("OK");
                TextView key = DisplayUtils.createText(ctx2, 24,
                        ok ? R.color.tg_on_accent : R.color.tg_text_primary, true);
                key.setText(ok ? getFormattedString(new Object[0], R.string.ap_times_ok) : keypadKey);
                if (keypadKey.equals("⌫")) {
                    key.setContentDescription(getFormattedString(new Object[0], R.string.ap_times_delete));
                }
                key.setGravity(Gravity.CENTER);
                int bg = ctx2.getColor(ok ? R.color.tg_accent : R.color.tg_sheet_group);
                key.setBackground(ParcelWriter.roundedBackground(dp(18), bg));
                key.setOnClickListener(new ClickActionDispatcher(this, keypadKey, (byte) 3));
                LinearLayout.LayoutParams kp = new LinearLayout.LayoutParams(
                        0, useKeypadWide ? 0 : dp(KEYPAD_HEIGHT), 1f);
                kp.setMargins(dp(4), dp(4), dp(4), dp(4));
                r.addView(key, kp);
            }
            pad.addView(r, useKeypadWide ? new LinearLayout.LayoutParams(-1, 0, 1f)
                    : new LinearLayout.LayoutParams(-1, -2));
            // Set after adding, so wide-layout keys fill the full height of their weighted row.
            if (useKeypadWide) {
                for (int i = 0; i < r.getChildCount(); i++) {
                    r.getChildAt(i).getLayoutParams().height = -1;
                }
            }
        }
        LinearLayout.LayoutParams padParams = wide ? new LinearLayout.LayoutParams(0, -1, 1f)
                : new LinearLayout.LayoutParams(-1, -2);
        if (wide) padParams.setMarginStart(dp(12));
        else padParams.topMargin = dp(12);
        body.addView(pad, padParams);
        refreshQuestion();
        // Posted after the views exist. render() has already removed any earlier tick.
        if (quizMode == CHALLENGE) handler.post(tickTask);
    }

    public final void refreshQuestion() {
        // Does nothing off the question screen or past the last question.
        if (questionView == null || index >= questions.size()) return;
        int[] question = (int[]) questions.get(index);
        questionView.setText(String.format(Locale.getDefault(), "%d × %d", question[0], question[1]));
        answerView.setText(typedAnswer.isEmpty() ? "?" : typedAnswer);
        int correct = countCorrect();
        if (quizMode == CHALLENGE) {
            scoreView.setText(getFormattedString(new Object[] {correct}, R.string.ap_times_score));
        } else {
            // Shows a 1-based position, e.g. question 3 of 10, plus the number correct so far.
            scoreView.setText(getFormattedString(new Object[] {index + 1, questions.size()}, R.string.ap_times_question)
                    + "   ★ " + correct);
        }
        // A hint or feedback currently showing is kept until feedbackState goes back to 0.
        if (feedbackState == 0) hintView.setText("");
    }

    public final int countCorrect() {
        int correct = 0;
        for (int i = 0; i < results.length(); i++) {
            if (results.charAt(i) == '1') correct++;
        }
        return correct;
    }

    private void render_finished() {
        Context context = getContext();
        LinearLayout page = addScrollPage();
        LinearLayout card = DisplayUtils.card(context);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(16), dp(24), dp(16), dp(20));
        int correct = countCorrect();
        // The total is the number of answers, not of questions. A challenge usually ends before
        // all 200 are answered.
        int total = results.length();
        TextView big = DisplayUtils.createText(context, 44, R.color.tg_text_primary, true);
        big.setGravity(Gravity.CENTER);
        TextView caption = DisplayUtils.createText(context, 16, R.color.tg_text_secondary, false);
        caption.setGravity(Gravity.CENTER);
        caption.setPadding(0, dp(6), 0, dp(16));
        if (quizMode == CHALLENGE) {
            big.setText(String.valueOf(correct));
            // Read from prefs rather than recomputed, because finishRound() has already raised
            // "best" to this score.
            boolean newBest = prefs.getBoolean("newBest", false);
            caption.setText(newBest ? getFormattedString(new Object[0], R.string.ap_times_new_best)
                    : getFormattedString(new Object[] {prefs.getInt("best", 0)}, R.string.ap_times_best_was));
        } else {
            // Math.max guards a finished round with no answers.
            int starCount = scoreStars(correct, Math.max(1, total));
            big.setText(stars(starCount));
            big.setTextColor(0xffffb300);
            caption.setText(getFormattedString(new Object[] {correct, total}, R.string.ap_times_result));
        }
        card.addView(big);
        card.addView(caption);
        LinearLayout actions = ParcelWriter.createRow(context);
        actions.addView(ParcelWriter.createButton(context,
                        getFormattedString(new Object[0], R.string.ap_times_again),
                        new TableButtonListener(this, (byte) 2)),
                new LinearLayout.LayoutParams(0, dp(50), 1f));
        TextView done = ParcelWriter.outlinedButton(context,
                getFormattedString(new Object[0], R.string.ap_times_done),
                new TableButtonListener(this, (byte) 3));
        ViewFactory2.emphasize(done);
        LinearLayout.LayoutParams donePar = new LinearLayout.LayoutParams(0, dp(50), 1f);
        donePar.setMarginStart(dp(10));
        actions.addView(done, donePar);
        card.addView(actions, new LinearLayout.LayoutParams(-1, -2));
        page.addView(card);
        if (quizMode == MISTAKES && loadMistakes().length() == 0) {
            page.addView(DisplayUtils.createNote(context,
                    getFormattedString(new Object[0], R.string.ap_times_all_fixed)));
        }
    }

    public final LinearLayout addScrollPage() {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout page = ParcelWriter.createColumn(getContext());
        page.setPadding(0, dp(4), 0, dp(24));
        scroll.addView(page);
        contentFrame.addView(scroll);
        return page;
    }

    /**
     * Saves only the round state, e.g. questions as "3x7;4x9". Tab, selection and learn table are
     * not written here.
     */
    public final void saveState() {
        StringBuilder buf = new StringBuilder();
        for (Object number : questions) {
            int[] q = ((int[]) number);
            if (buf.length() > 0) buf.append(';');
            buf.append(q[0]).append('x').append(q[1]);
        }
        prefs.edit().putInt("quiz", quizMode).putInt("index", index).putString("typed", typedAnswer).putString("results", results).putLong("challengeEnd", challengeEnd).putString("questions", buf.toString()).putBoolean("finished", finished).apply();
    }

    /** After an answer's feedback: the next question, or the end of the round after the last one. */
    public final void nextQuestion() {
        feedbackState = 0;
        typedAnswer = "";
        index++;
        if (index >= questions.size()) {
            finishRound();
        } else {
            saveState();
            refreshQuestion();
        }
    }

    public final void finishRound() {
        // Stop the countdown first so it can't fire after the round is marked finished.
        handler.removeCallbacks(tickTask);
        finished = true;
        int correct = countCorrect();
        // Practice rounds grade each table by its first factor. Example: 2 of 3 right on table 7
        // gives 1 star. A table's stars only ever go up.
        if (quizMode == QUIZ) {
            int[] attempted = new int[MAX + 1];
            int[] right = new int[MAX + 1];
            for (int i = 0; i < results.length() && i < questions.size(); i++) {
                int table = ((int[]) questions.get(i))[0];
                attempted[table]++;
                if (results.charAt(i) == '1') right[table]++;
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (int table = 1; table <= MAX; table++) {
                if (attempted[table] > 0) {
                    int starCount = scoreStars(right[table], attempted[table]);
                    if (starCount > prefs.getInt("stars" + table, 0)) editor.putInt("stars" + table, starCount);
                }
            }
            editor.apply();
        } else if (quizMode == CHALLENGE) {
            int best = prefs.getInt("best", 0);
            // Written before "best" is raised, comparing against the old best. Tying the best is
            // not a new best.
            prefs.edit().putBoolean("newBest", correct > best).apply();
            if (correct > best) prefs.edit().putInt("best", correct).apply();
        }
        if (fanfareSamples != null) synth.play(fanfareSamples, 0.6f, 0);
        saveState();
        render();
    }

    public final void recordMistake(int x, int y, int delta) {
        JSONObject mistakes = loadMistakes();
        // Normalised smallest first, so 7 × 3 and 3 × 7 count as one mistake.
        String key = Math.min(x, y) + "x" + Math.max(x, y);
        // A negative delta lowers the count. At zero or below the entry is removed, and it never
        // goes above 99.
        int count = mistakes.optInt(key, 0) + delta;
        try {
            if (count <= 0) mistakes.remove(key);
            else mistakes.put(key, Math.min(99, count));
        } catch (JSONException ignored) {
            // If the update fails, nothing is saved.
            return;
        }
        prefs.edit().putString("mistakes", mistakes.toString()).apply();
    }

    public final JSONObject loadMistakes() {
        try {
            // Missing or corrupt data reads as no mistakes.
            return new JSONObject(prefs.getString("mistakes", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public final String getFormattedString(Object[] args2, int resId) {
        return getContext().getString(resId, args2);
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor's render() posts it.
     */
    public final ColorResetRunnable tickTask = new ColorResetRunnable(this, (byte) 3);
}
