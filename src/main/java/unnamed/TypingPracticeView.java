/*
 * Runs a touch-typing drill page with eight lessons, each building a random target string from one
 * keyboard row's keys or from a fixed word list. The constructor loads the session (lesson,
 * target, typed text, key and error counts, start and finish values) from the "app_typing"
 * preferences, and savePrefs writes it back. buildViews empties the container and builds one of
 * three screens from that state: a lesson picker when lesson is negative, a result summary when
 * finishedAt is positive, or otherwise a practice workspace. The workspace has a preview, an input
 * field watched by a FieldTextWatcher, and an optional KeyboardView. refreshPreview colours the
 * preview by comparing typed and target characters and then calls updateStats; it and refreshTask
 * run on the main-looper handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class TypingPracticeView extends ToolPage {
    /**
     * Title resources indexed by lesson number 0 to 7. The array length is the bound used to
     * reject a saved lesson and to decide whether a "next" button appears. Odd indices are word
     * drills and even ones are random-key drills, matching the words test in startLesson.
     */
    public static final int[] LESSON_TITLES = {
            R.string.ap_typing_home_keys, R.string.ap_typing_home_words,
            R.string.ap_typing_top_keys, R.string.ap_typing_top_words,
            R.string.ap_typing_bottom_keys, R.string.ap_typing_bottom_words,
            R.string.ap_typing_numbers, R.string.ap_typing_all_words
    };
    /**
     * Card background for each picker row. Row item holds lessons 2*item and 2*item+1, so four
     * colours cover all eight lessons.
     */
    public static final int[] ROW_COLORS = {0xFF6F86FF, 0xFF8C7BFF, 0xFF3CC4DA, 0xFF7B8CFF};

    /**
     * Holds the current session under fixed keys, plus per-lesson "best"+index and "acc"+index
     * values that the picker and summary read.
     */
    public final SharedPreferences prefs;
    /**
     * All posts go through this main-looper handler so that release() can drop every pending
     * callback at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public final FrameLayout container;
    public final ThemeListener themeListener;

    /**
     * -1 means no lesson is running. buildViews then shows the picker and disables the back
     * callback.
     */
    public int lesson = -1;
    /**
     * Generated drill text that typedText is compared against position by position.
     */
    public String targetText = "";
    public String typedText = "";
    /**
     * keyCount and errorCount feed accuracy(), and only that method.
     */
    public int keyCount;
    public int errorCount;
    /**
     * 0 means timing has not started; updateStats then passes an elapsed time of 0.
     */
    public long startedAt;
    /**
     * A positive value selects the summary screen. The summary treats it as elapsed milliseconds:
     * it is passed to computeWpm and shown divided by 1000 as seconds.
     */
    public long finishedAt;
    /**
     * Set by buildViews when the screen is under 520dp tall. refreshPreview then shows only a
     * short window of the target.
     */
    public boolean compactLayout;

    /**
     * previewText, inputField and keyboardView are non-null only while the practice workspace is
     * built; the other screens reset them to null.
     */
    public TextView previewText;
    public TextView liveStats;
    public EditText inputField;
    public KeyboardView keyboardView;
    /**
     * Queued by resume() and buildViews after removing any pending copy, so no more than one copy
     * waits in the handler.
     */
    public final ColorResetRunnable refreshTask = new ColorResetRunnable(this, (byte) 8);

    public TypingPracticeView(ToolActivity activity) {
        super(activity);
        // The constructor restores the saved session before building any views, so a drill resumes
        // where it stopped.
        prefs = activity.getSharedPreferences("app_typing", Context.MODE_PRIVATE);
        lesson = prefs.getInt("lesson", -1);
        targetText = prefs.getString("target", "");
        typedText = prefs.getString("typed", "");
        keyCount = prefs.getInt("keys", 0);
        errorCount = prefs.getInt("errors", 0);
        startedAt = prefs.getLong("started", 0L);
        finishedAt = prefs.getLong("finished", 0L);
        // A saved lesson past the title count, or a running lesson with an empty target, falls
        // back to the picker. This keeps buildViews from indexing LESSON_TITLES past its end.
        if (lesson >= LESSON_TITLES.length || (lesson >= 0 && targetText.isEmpty())) {
            lesson = -1;
        }
        container = new FrameLayout(activity);
        addView(container);
        // Registered as the activity's back-press callback. It must exist before buildViews, which
        // enables it only while a lesson is running.
        themeListener = new ThemeListener(this, (byte) 1);
        ((ToolActivity) getContext()).getOnBackPressedDispatcher().addCallback((ToolActivity) getContext(), themeListener);
        buildViews();
    }

    /**
     * Requeues refreshTask only when the workspace preview exists; on the picker and summary
     * screens it does nothing.
     */
    @Override
    public final void resume() {
        if (previewText != null) {
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.post(refreshTask);
        }
    }

    /**
     * Removes every pending callback and message on the handler, including refreshTask and the
     * delayed action posted by buildViews.
     */
    @Override
    public final void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Percentage of counted keys that were not errors, or 100 before any key. Example: 40 keys
     * with 3 errors gives 100*37/40 = 92.5, which rounds to 93.
     */
    public final int accuracy() {
        return keyCount == 0 ? 100 : Math.round(100f * (keyCount - errorCount) / keyCount);
    }

    /**
     * Resets all counters and timing, generates a new target for the given lesson, saves, and
     * rebuilds the screen. A negative index leaves an empty target and returns to the picker.
     */
    public final void startLesson(int index) {
        lesson = index;
        typedText = "";
        keyCount = 0;
        errorCount = 0;
        startedAt = 0L;
        finishedAt = 0L;
        String text = "";
        if (index >= 0) {
            StringBuilder builder = new StringBuilder();
            // Odd lessons draw whole words; even lessons draw random key groups.
            boolean words = index == 1 || index == 3 || index == 5 || index == 7;
            // primary is the row the lesson focuses on. Lessons 4 and 5 use the bottom row, and
            // lesson 7 uses the whole alphabet, so every word it allows is also primary.
            String primary = index == 0 || index == 1 ? "asdfghjkl"
                    : index == 2 || index == 3 ? "qwertyuiop"
                    : index == 4 || index == 5 ? "zxcvbnm"
                    : index == 6 ? "1234567890" : "asdfghjklqwertyuiopzxcvbnm";
            // letters is the full set a drill may use. The top-row lessons also allow the home
            // row, and lessons 4, 5 and 7 fall to the whole alphabet.
            String letters = index == 0 || index == 1 ? "asdfghjkl"
                    : index == 2 || index == 3 ? "asdfghjklqwertyuiop"
                    : index == 6 ? "1234567890" : "asdfghjklqwertyuiopzxcvbnm";
            if (words) {
                List<String> allowed = new ArrayList<>();
                List<String> primaryWords = new ArrayList<>();
                // A word is allowed only if every character is in letters, and counts as primary
                // if any character is in primary. Example: for lesson 3, "the" is allowed and
                // primary because t is a top-row key, while "ask" is allowed but not primary. For
                // lesson 1, "the" is rejected because t is not a home key.
                for (String word : ("a as ask add all alas dad fad fall flag flask gal gas glad glass had "
                    + "half hall has hash lad lag lash lass sad salad shall dash flash sash sag ash jag "
                    + "the that this they there here where what with word work world water quiet quick "
                    + "power paper people story little light right write great keep said side tree free "
                    + "house horse sugar purple yellow happy party pretty forty thirty three tea sea "
                    + "seat site sport report idea fire fish girl goes good help hope just kite late "
                    + "left life like look poke road rope sight these those today trust truth upper "
                    + "usual yard year yes you your outside fruit shirt speak start step stop strike "
                    + "table their though thought man can van zoo box next much cream climb clean clock "
                    + "cool dance every games given jump kind know make many maybe milk mind money move "
                    + "never night noon number open place plant quiz river seven small smile snow "
                    + "some sound space spring summer town travel very voice wave week winter zebra "
                    + "zero calm brave bring brown music movie dream drive sing song bike book coffee "
                    + "cookie lemon melon").split(" ")) {
                    boolean valid = true;
                    boolean hasPrimary = false;
                    for (int i = 0; i < word.length(); i++) {
                        valid &= letters.indexOf(word.charAt(i)) >= 0;
                        hasPrimary |= primary.indexOf(word.charAt(i)) >= 0;
                    }
                    if (valid) {
                        allowed.add(word);
                        if (hasPrimary) {
                            primaryWords.add(word);
                        }
                    }
                }
                // Appends space-separated words until the text reaches at least 48 characters, so
                // the last word can carry it past 48. When no primary word exists, every pick
                // comes from allowed.
                while (builder.length() < 48) {
                    // Words using the lesson's row are picked two times out of three.
                    List<String> source = !primaryWords.isEmpty() && random.nextInt(3) > 0
                            ? primaryWords : allowed;
                    String word = source.get(random.nextInt(source.size()));
                    if (builder.length() > 0) {
                        builder.append(' ');
                    }
                    builder.append(word);
                }
            } else {
                // Builds groups of 3 to 5 keys (3 + nextInt(3)) until the text reaches at least 44
                // characters. Each key comes from primary three times in four, otherwise from
                // letters. For lessons 0 and 6 both strings are the same.
                while (builder.length() < 44) {
                    int wordLength = 3 + random.nextInt(3);
                    if (builder.length() > 0) {
                        builder.append(' ');
                    }
                    for (int i = 0; i < wordLength; i++) {
                        String source = random.nextInt(4) > 0 ? primary : letters;
                        builder.append(source.charAt(random.nextInt(source.length())));
                    }
                }
            }
            text = builder.toString();
        }
        // The new state is persisted before buildViews reads it to choose and build the screen.
        targetText = text;
        savePrefs();
        buildViews();
    }

    /**
     * Does nothing unless the workspace is built. Otherwise it renders the target with
     * per-character colouring, moves the keyboard highlight, and refreshes the stats line.
     */
    public final void refreshPreview() {
        if (previewText == null) {
            return;
        }
        Context context = getContext();
        int start = 0;
        int end = targetText.length();
        // The window starts just after the last space at or before 8 characters behind the cursor.
        // If that leaves more than 12 typed characters before the cursor, it starts 12 back
        // instead, and it spans at most 24 characters. Example: with 20 typed and no space found,
        // lastIndexOf returns -1, so start is 0; 20 exceeds 12, so start becomes 8 and end becomes
        // 32, capped at the target length.
        if (compactLayout) {
            // Show a short window of the target text around the cursor.
            start = Math.max(0, targetText.lastIndexOf(' ', Math.max(0, typedText.length() - 8)) + 1);
            if (typedText.length() - start > 12) {
                start = Math.max(0, typedText.length() - 12);
            }
            end = Math.min(targetText.length(), start + 24);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(targetText.substring(start, end));
        // Only typed positions inside the window are coloured. Matches get green text; mismatches
        // get white text on a red background. Spans use window-relative offsets, i - start.
        for (int i = start; i < typedText.length() && i < end; i++) {
            boolean correct = typedText.charAt(i) == targetText.charAt(i);
            text.setSpan(
                new ForegroundColorSpan(correct ? 0xFF2E7D32 : 0xFFFFFFFF),
                i - start,
                i - start + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            if (!correct) {
                text.setSpan(
                    new BackgroundColorSpan(0xFFE53935),
                    i - start,
                    i - start + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        // The next character to type is marked with primary text colour, an underline, and the
        // accent colour at alpha 0x40. This happens only when the cursor falls inside the window.
        if (typedText.length() < end) {
            int accent = context.getColor(R.color.tg_accent);
            int cursor = typedText.length() - start;
            text.setSpan(
                new ForegroundColorSpan(context.getColor(R.color.tg_text_primary)),
                cursor,
                cursor + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text.setSpan(
                new BackgroundColorSpan((accent & 0xFFFFFF) | 0x40000000),
                cursor,
                cursor + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text.setSpan(
                new UnderlineSpan(),
                cursor,
                cursor + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        previewText.setText(text);
        // The on-screen keyboard highlights the next expected character, or 0 once the whole
        // target is typed, and is then redrawn.
        if (keyboardView != null) {
            keyboardView.selectedKey = typedText.length() < targetText.length()
                ? targetText.charAt(typedText.length()) : 0;
            keyboardView.invalidate();
        }
        updateStats();
    }

    /**
     * Shows live words per minute, accuracy and progress through the ap_typing_live format in that
     * argument order. Before timing starts, elapsed is 0, so computeWpm returns 0. Math.max(1,
     * ...) keeps an empty target from dividing by zero; example: 12 of 48 characters gives 25.
     */
    public final void updateStats() {
        if (liveStats == null) {
            return;
        }
        long elapsed = startedAt == 0L ? 0L : System.currentTimeMillis() - startedAt;
        liveStats.setText(getFormattedString(new Object[]{
            computeWpm(elapsed),
            accuracy(),
            Math.round(100f * typedText.length() / Math.max(1, targetText.length()))
        }, R.string.ap_typing_live));
    }

    /**
     * Writes all seven session values in one editor; apply() saves them without blocking the
     * caller.
     */
    public final void savePrefs() {
        prefs.edit().putInt("lesson", lesson).putString("target", targetText)
            .putString("typed", typedText).putInt("keys", keyCount).putInt("errors", errorCount)
            .putLong("started", startedAt).putLong("finished", finishedAt).apply();
    }

    public final void buildViews() {
        boolean running = lesson >= 0;
        // The back-press callback is active only while a lesson is running, whether in practice or
        // on the summary.
        themeListener.setEnabled(running);
        // Clearing these references makes refreshPreview and resume() skip work on the picker and
        // summary screens.
        container.removeAllViews();
        previewText = null;
        inputField = null;
        keyboardView = null;
        if (lesson < 0) {
            // The picker takes no text input, so the soft keyboard is hidden.
            InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            Context context = getContext();
            ScrollView scroll = new ScrollView(context);
            LinearLayout home = ParcelWriter.createColumn(context);
            home.setPadding(dp(16), dp(4), dp(16), dp(24));
            scroll.addView(home);
            container.addView(scroll);
            home.addView(ViewFactory2.createLabel(context, getFormattedString(new Object[0], R.string.ap_typing_intro)));
            int[] rows = {R.string.ap_typing_row_home, R.string.ap_typing_row_top,
                    R.string.ap_typing_row_bottom, R.string.ap_typing_row_more};
            // Four rows of two cards. index = item*2 + col, so row 2, column 1 is lesson 5
            // (bottom-row words).
            for (int item = 0; item < 4; item++) {
                home.addView(ViewFactory2.createHeader(context, getFormattedString(new Object[0], rows[item])));
                LinearLayout rowLayout = ParcelWriter.createRow(context);
                rowLayout.setGravity(Gravity.TOP);
                home.addView(rowLayout);
                for (int col = 0; col < 2; col++) {
                    int index = item * 2 + col;
                    LinearLayout card = ViewFactory2.createCard(context);
                    card.setPadding(dp(16), dp(14), dp(16), dp(14));
                    card.setMinimumHeight(dp(76));
                    card.setBackground(ThemeUtils.roundedBackground(dp(20), ROW_COLORS[item], context));
                    card.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
                    TextView title = ViewFactory2.createText(context, 16, R.color.tg_text_primary, true);
                    title.setText(LESSON_TITLES[index]);
                    card.addView(title);
                    TextView best = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
                    // A best WPM of 0 means the lesson has no stored result. The card then shows
                    // the "not yet" text with a grey dot instead of a green one.
                    int bestWpm = prefs.getInt("best" + index, 0);
                    best.setText(bestWpm > 0
                        ? getFormattedString(new Object[] {bestWpm, prefs.getInt("acc" + index, 0)}, R.string.ap_typing_best)
                        : getFormattedString(new Object[0], R.string.ap_typing_not_yet));
                    best.setBackground(ThemeUtils.cellBackground(ViewStyler.dpToPx(12, best.getContext()), best.getContext()));
                    best.setPadding(ViewStyler.dpToPx(10, best.getContext()),
                            ViewStyler.dpToPx(3, best.getContext()),
                            ViewStyler.dpToPx(12, best.getContext()),
                            ViewStyler.dpToPx(3, best.getContext()));
                    ThemeUtils.applyTheme(best);
                    int dotColor = bestWpm > 0 ? 0xFF5BD37A : context.getColor(R.color.tg_text_secondary);
                    GradientDrawable dot = new GradientDrawable();
                    dot.setShape(GradientDrawable.OVAL);
                    dot.setStroke(ViewStyler.dpToPx(1.5f, context), dotColor);
                    int dotSize = ViewStyler.dpToPx(9, context);
                    dot.setSize(dotSize, dotSize);
                    best.setCompoundDrawablesRelativeWithIntrinsicBounds(dot, null, null, null);
                    best.setCompoundDrawablePadding(dp(6));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = dp(6);
                    card.addView(best, params);
                    // Each card's listener is given that card's lesson index.
                    card.setOnClickListener(new AmountClickListener(this, index, (byte) 4));
                    ViewGroup.MarginLayoutParams cardParams = LayoutFactory.weightParams(1f);
                    // Only the inner edges get a 6dp margin, so the two cards sit 12dp apart and
                    // flush with the row edges.
                    cardParams.setMargins(col == 0 ? 0 : dp(6), dp(4), col == 0 ? dp(6) : 0, dp(4));
                    rowLayout.addView(card, cardParams);
                }
            }
        } else if (finishedAt > 0L) {
            // The summary takes no text input, so the soft keyboard is hidden here too.
            InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            Context context = getContext();
            ScrollView scroll = new ScrollView(context);
            LinearLayout summary = ParcelWriter.createColumn(context);
            summary.setPadding(dp(16), dp(4), dp(16), dp(16));
            scroll.addView(summary);
            container.addView(scroll);
            LinearLayout card = ViewFactory2.createCard(context);
            card.setPadding(dp(16), dp(20), dp(16), dp(20));
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView title = ViewFactory2.createText(context, 14, R.color.tg_accent, true);
            title.setText(LESSON_TITLES[lesson]);
            card.addView(title);
            LinearLayout stats = ParcelWriter.createRow(context);
            stats.setPadding(0, dp(12), 0, dp(12));
            // finishedAt serves as the elapsed time for both the WPM figure and the seconds figure
            // shown two lines below.
            stats.addView(createStatBlock(String.valueOf(computeWpm(finishedAt)), getFormattedString(new Object[0], R.string.ap_typing_wpm)), LayoutFactory.weightParams(1f));
            stats.addView(createStatBlock(accuracy() + "%", getFormattedString(new Object[0], R.string.ap_typing_accuracy)), LayoutFactory.weightParams(1f));
            stats.addView(createStatBlock(String.format(Locale.getDefault(), "%.0f s", finishedAt / 1000f), getFormattedString(new Object[0], R.string.ap_typing_time)), LayoutFactory.weightParams(1f));
            card.addView(stats, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView bestLine = ViewFactory2.createText(context, 15, R.color.tg_text_secondary, false);
            bestLine.setGravity(Gravity.CENTER);
            // This page only reads the newBest flag. When it is unset, the lesson's stored best
            // WPM and accuracy are shown instead.
            if (prefs.getBoolean("newBest", false)) {
                bestLine.setText(R.string.ap_typing_new_best);
                bestLine.setTextColor(ThemeUtils.isDarkTheme(context) ? 0xFF5BD37A : 0xFF2E7D32);
            } else {
                bestLine.setText(getFormattedString(
                    new Object[]{prefs.getInt("best" + lesson, 0), prefs.getInt("acc" + lesson, 0)},
                    R.string.ap_typing_best
                ));
            }
            card.addView(bestLine);
            // An extra hint appears when accuracy is under 80 percent.
            if (accuracy() < 80) {
                TextView hint = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
                hint.setGravity(Gravity.CENTER);
                hint.setText(R.string.ap_typing_slow_down);
                hint.setPadding(0, dp(6), 0, 0);
                card.addView(hint);
            }
            LinearLayout buttons = ParcelWriter.createRow(context);
            buttons.setPadding(0, dp(16), 0, 0);
            buttons.addView(ParcelWriter.createButton(context, getFormattedString(new Object[0], R.string.ap_typing_again), new ActionClickListener(this, (byte) 1)), new LinearLayout.LayoutParams(0, dp(50), 1f));
            // The "next" button is added only when a later lesson exists, so lesson 7's summary
            // has only the "again" button.
            if (lesson + 1 < LESSON_TITLES.length) {
                TextView next = ParcelWriter.createButton(context, getFormattedString(new Object[0], R.string.ap_typing_next), new ActionClickListener(this, (byte) 2));
                LayoutFactory.styleButton(next);
                LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(0, dp(50), 1f);
                nextParams.setMarginStart(dp(10));
                buttons.addView(next, nextParams);
            }
            card.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            summary.addView(card);
        } else {
            Context context = getContext();
            ScrollView scroll = new ScrollView(context);
            scroll.setFillViewport(true);
            LinearLayout workspace = ParcelWriter.createColumn(context);
            workspace.setPadding(dp(16), dp(4), dp(16), dp(16));
            scroll.addView(workspace);
            container.addView(scroll);
            // Screens under 520dp tall use the compact layout: stats go above the card, the title
            // is dropped, and the preview becomes a single scrolling window.
            compactLayout = getResources().getConfiguration().screenHeightDp < 520;
            liveStats = ViewFactory2.createText(context, 14, R.color.tg_text_primary, true);
            liveStats.setPadding(dp(4), dp(8), dp(4), dp(8));
            if (compactLayout) {
                workspace.addView(liveStats);
            } else {
                TextView title = ViewFactory2.createText(context, 14, R.color.tg_accent, true);
                title.setText(LESSON_TITLES[lesson]);
                title.setPadding(dp(4), 0, 0, dp(6));
                workspace.addView(title);
            }
            LinearLayout card = ViewFactory2.createCard(context);
            card.setPadding(dp(16), dp(compactLayout ? 8 : 16), dp(16), dp(compactLayout ? 8 : 16));
            previewText = ViewFactory2.createText(context, compactLayout ? 20 : 22, R.color.tg_text_secondary, false);
            previewText.setTypeface(Typeface.MONOSPACE);
            previewText.setLineSpacing(dp(4), 1f);
            if (compactLayout) {
                previewText.setSingleLine(true);
            }
            card.addView(previewText);
            // In compact mode the preview card and input field share one horizontal row, weighted
            // 1.3 to 1. Otherwise both stack in the workspace column.
            ViewGroup practiceBody = compactLayout ? ParcelWriter.createRow(context) : workspace;
            if (compactLayout) {
                workspace.addView(practiceBody);
                ViewGroup.MarginLayoutParams cardParams = LayoutFactory.weightParams(1.3f);
                cardParams.setMarginEnd(dp(10));
                practiceBody.addView(card, cardParams);
            } else {
                workspace.addView(card);
            }
            if (!compactLayout) {
                workspace.addView(liveStats);
            }
            inputField = new EditText(context);
            // Restores the saved typed text with the cursor at its end, so typing continues from
            // the restored position.
            inputField.setText(typedText);
            inputField.setSelection(typedText.length());
            inputField.setTypeface(Typeface.MONOSPACE);
            inputField.setTextSize(20);
            inputField.setSingleLine(true);
            // Visible-password input with no suggestions asks the soft keyboard not to offer
            // completions, so entered characters are compared as typed.
            inputField.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Asks the input method not to go fullscreen or use extract mode, so the preview stays
            // visible while typing.
            inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            inputField.setHint(R.string.ap_typing_type_here);
            inputField.setTextColor(context.getColor(R.color.tg_text_primary));
            inputField.setHintTextColor(context.getColor(R.color.tg_text_secondary));
            inputField.setBackground(ParcelWriter.roundedBackground(dp(14), context.getColor(R.color.tg_sheet_cell)));
            inputField.setPadding(dp(14), dp(12), dp(14), dp(12));
            if (compactLayout) {
                practiceBody.addView(inputField, LayoutFactory.weightParams(1f));
            } else {
                workspace.addView(inputField, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            inputField.addTextChangedListener(new FieldTextWatcher(this));
            // Uses the same 520dp threshold as compactLayout, so the on-screen keyboard appears
            // exactly when the layout is not compact.
            if (getResources().getConfiguration().screenHeightDp >= 520) {
                keyboardView = new KeyboardView(this, context);
                workspace.addView(keyboardView,
                    LayoutFactory.paramsWithMargins(context, LinearLayout.LayoutParams.MATCH_PARENT,
                        dp(132), 0, 14, 0, 0));
            }
            LinearLayout actions = ParcelWriter.createRow(context);
            actions.setPadding(0, dp(12), 0, 0);
            actions.addView(ParcelWriter.createButton(context, getFormattedString(new Object[0], R.string.ap_typing_new_drill), new ActionClickListener(this, (byte) 0)), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            workspace.addView(actions);
            // Runs once the preview and keyboard views exist, so the first render and highlight
            // reflect the restored typed text.
            refreshPreview();
            inputField.requestFocus();
            mainHandler.postDelayed(new TodoClearAction(this, context, (byte) 18), 250);
            // Any queued copy is removed before posting, so rebuilding the workspace never leaves
            // two refresh tasks pending.
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.post(refreshTask);
        }
    }

    /**
     * Builds a centred column with a large bold value above a small secondary label.
     */
    public final LinearLayout createStatBlock(String value, String label) {
        Context context = getContext();
        LinearLayout layout = ParcelWriter.createColumn(context);
        layout.setGravity(Gravity.CENTER);
        TextView valueText = ViewFactory2.createText(context, 30, R.color.tg_text_primary, true);
        valueText.setText(value);
        valueText.setGravity(Gravity.CENTER);
        TextView labelText = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
        labelText.setText(label);
        labelText.setGravity(Gravity.CENTER);
        layout.addView(valueText);
        layout.addView(labelText);
        return layout;
    }

    /**
     * Formats a string resource with args; an empty array gives the plain string.
     */
    public final String getFormattedString(Object[] args, int resourceId) {
        return getContext().getString(resourceId, args);
    }

    // Words per minute, counting five correctly typed characters as one word.
    public final int computeWpm(long elapsed) {
        // Anything under one second returns 0, which also covers the 0 passed before timing
        // starts.
        if (elapsed < 1000L) {
            return 0;
        }
        int correct = 0;
        // Only positions present in both strings are compared, so extra typed characters never
        // count.
        for (int i = 0; i < typedText.length() && i < targetText.length(); i++) {
            if (typedText.charAt(i) == targetText.charAt(i)) {
                correct++;
            }
        }
        // Example: 60 correct characters in 30000 ms gives 12 words over 0.5 minutes, so 24.
        return Math.round((correct / 5f) / (elapsed / 60000f));
    }

}
