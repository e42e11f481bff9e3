/*
 * Builds a scrolling text-tools panel with several parts: a saved input box with four chip
 * actions, live text statistics, case and cleanup transforms, find-and-replace, and a password
 * generator. The constructor loads the saved text and options from the "tool_texttools"
 * preferences. It wires buttons, the seek bar, checkboxes and the text watcher through small
 * dispatcher objects that are told apart by a byte code. It then shows the counts once and
 * generates a first password. scheduleCountUpdate counts short texts on the calling thread and
 * starts a background thread for long ones, giving each request an increasing id; showCounts
 * renders the results. replaceInputText saves the replaced text in lastText.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.security.SecureRandom;
import java.text.BreakIterator;
import java.text.Collator;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public final class TextToolsView extends BaseToolPanel {
    /**
     * Main-looper handler. pause removes pendingCountTask from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The source of every character pick and every shuffle swap in regeneratePassword.
     */
    public final SecureRandom secureRandom = new SecureRandom();
    public final DelayedMove pendingCountTask = new DelayedMove(this, (byte) 9);
    public final SharedPreferences prefs;
    public final EditText inputField;
    public final TextView charCountView;
    public final TextView charNoSpaceCountView;
    public final TextView wordCountView;
    public final TextView sentenceCountView;
    public final TextView paragraphCountView;
    public final TextView lineCountView;
    public final TextView readingTimeView;
    public final EditText findField;
    public final EditText replaceField;
    public final CheckBox matchCaseBox;
    public final TextView replaceCountView;
    public final TextView passwordView;
    public final TextView passwordStrengthView;
    public final TextView passwordLengthView;
    public final CheckBox upperCaseBox;
    public final CheckBox lowerCaseBox;
    public final CheckBox digitsBox;
    public final CheckBox symbolsBox;
    public final CheckBox avoidBox;
    /**
     * The current generator length. The seek bar shows it as progress equal to the length minus 4.
     */
    public int passwordLength;
    /**
     * Incremented on every scheduleCountUpdate call and handed to the count task together with the
     * text and locale.
     */
    public int countRequestId;
    /**
     * The text the input held before the last real change made through replaceInputText; null
     * until such a change happens.
     */
    public String lastText;

    public TextToolsView(ToolActivity activity) {
        super(activity);
        // Mode 0 is a private preferences file. It holds "text", "passlen" and the password option
        // keys.
        this.prefs = activity.getSharedPreferences("tool_texttools", 0);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout content = LayoutFactory.linearLayout(activity, 1);
        content.setPadding(this.dp(16.0f), this.dp(4.0f), this.dp(16.0f), this.dp(24.0f));
        scrollView.addView(content);
        this.addView(scrollView);
        ThemeStyler.applyThemeOnLayout(this);
        ViewGroup text = ViewFactory2.createCard(activity);
        content.addView(text);
        this.inputField = TextToolsView.createEditText(activity, R.string.tl_text_hint);
        // multi-line text with sentence capitalization
        this.inputField.setInputType(147457);
        this.inputField.setMinLines(5);
        this.inputField.setMaxLines(12);
        this.inputField.setGravity(Gravity.START | Gravity.TOP);
        // Restores the saved text, or empty text if none was stored.
        this.inputField.setText((CharSequence)this.prefs.getString("text", ""));
        text.addView((View)this.inputField);

        CheckboxFactory buttons = new CheckboxFactory(activity);
        buttons.setPadding(0, this.dp(4.0f), 0, this.dp(8.0f));
        // The ToolButtonAction codes 0 to 3 belong to these chips; codes 4 to 6 are used further
        // down for replace-all, new password and copy password.
        buttons.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_text_paste), false, new ToolButtonAction(this, (byte)0)));
        buttons.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_text_copy), false, new ToolButtonAction(this, (byte)1)));
        buttons.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_text_clear), false, new ToolButtonAction(this, (byte)2)));
        buttons.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_text_undo), false, new ToolButtonAction(this, (byte)3)));
        text.addView((View)buttons);
        content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_text_counts)));
        // Groups the seven value views so the color loop below can index them in display order.
        TextView[] countViews = new TextView[7];
        LinearLayout countRow = ViewFactory2.createCard(activity);
        content.addView(countRow);

        this.charCountView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_chars));
        this.charNoSpaceCountView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_chars_nospace));
        this.wordCountView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_words));
        this.sentenceCountView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_sentences));
        this.paragraphCountView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_paragraphs));
        this.lineCountView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_lines));
        this.readingTimeView = ViewFactory2.addRow(countRow, activity.getString(R.string.tl_text_reading));
        countViews[0] = this.charCountView;
        countViews[1] = this.charNoSpaceCountView;
        countViews[2] = this.wordCountView;
        countViews[3] = this.sentenceCountView;
        countViews[4] = this.paragraphCountView;
        countViews[5] = this.lineCountView;
        countViews[6] = this.readingTimeView;
        TextView firstCount = countViews[0];
        Context context = firstCount.getContext();
        boolean dark = ThemeUtils.isDarkTheme(context);
        // In the dark theme both ends of the gradient are fixed ARGB values; in the light theme it
        // starts at the accent color.
        int startColor = dark ? -13052161 : context.getColor(R.color.tg_accent);
        int endColor = dark ? -5206785 : -9810464;
        // gradient across the count values, with a glow in dark mode
        for (int i = 0; i < countViews.length; ++i) {
            // The blend fraction runs from 0 for the first view to 1 for the last. With 7 views
            // the step is 1/6, so view index 3 gets the halfway color.
            int c = androidx.core.graphics.ColorUtils.blendARGB(startColor, endColor, (float) i / (float) (countViews.length - 1));
            countViews[i].setTextColor(c);
            if (!dark) continue;
            // A 6dp blur with no offset, using the view's own color at alpha 153 out of 255.
            countViews[i].setShadowLayer(ViewFactory2.dp(6.0f, context), 0.0f, 0.0f, androidx.core.graphics.ColorUtils.setAlphaComponent(c, 153));
        }
        content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_text_case)));
        CheckboxFactory caseRow = new CheckboxFactory(activity);
        caseRow.setPadding(0, this.dp(6.0f), 0, this.dp(6.0f));
        content.addView(caseRow);
        // TextTransformRequest codes 0 to 4 are the case transforms and 5 to 10 the cleanup
        // transforms; createActionButton wraps each one.
        caseRow.addView(this.createActionButton(activity, R.string.tl_text_upper, new TextTransformRequest(this, (byte)0)));
        caseRow.addView(this.createActionButton(activity, R.string.tl_text_lower, new TextTransformRequest(this, (byte)1)));
        caseRow.addView(this.createActionButton(activity, R.string.tl_text_title, new TextTransformRequest(this, (byte)2)));
        caseRow.addView(this.createActionButton(activity, R.string.tl_text_sentence, new TextTransformRequest(this, (byte)3)));
        caseRow.addView(this.createActionButton(activity, R.string.tl_text_toggle, new TextTransformRequest(this, (byte)4)));
        content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_text_cleanup)));
        CheckboxFactory cleanupRow = new CheckboxFactory(activity);
        cleanupRow.setPadding(0, this.dp(6.0f), 0, this.dp(6.0f));
        content.addView(cleanupRow);
        cleanupRow.addView(this.createActionButton(activity, R.string.tl_text_spaces, new TextTransformRequest(this, (byte)5)));
        cleanupRow.addView(this.createActionButton(activity, R.string.tl_text_blank_lines, new TextTransformRequest(this, (byte)6)));
        cleanupRow.addView(this.createActionButton(activity, R.string.tl_text_sort_az, new TextTransformRequest(this, (byte)7)));
        cleanupRow.addView(this.createActionButton(activity, R.string.tl_text_sort_za, new TextTransformRequest(this, (byte)8)));
        cleanupRow.addView(this.createActionButton(activity, R.string.tl_text_reverse, new TextTransformRequest(this, (byte)9)));
        cleanupRow.addView(this.createActionButton(activity, R.string.tl_text_reverse_lines, new TextTransformRequest(this, (byte)10)));
        content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_text_find_replace)));
        ViewGroup findRow = ViewFactory2.createCard(activity);
        content.addView(findRow);
        this.findField = TextToolsView.createEditText(activity, R.string.tl_text_find);
        this.findField.setSingleLine(true);
        findRow.addView((View)this.findField);
        this.replaceField = TextToolsView.createEditText(activity, R.string.tl_text_replace_with);
        this.replaceField.setSingleLine(true);
        findRow.addView((View)this.replaceField);
        this.matchCaseBox = new CheckBox(activity);
        this.matchCaseBox.setText(R.string.tl_text_match_case);
        this.matchCaseBox.setTextColor(activity.getColor(R.color.tg_text_primary));
        findRow.addView((View)this.matchCaseBox);
        LinearLayout replaceRow = new LinearLayout(activity);
        replaceRow.setGravity(Gravity.CENTER_VERTICAL);
        replaceRow.setPadding(0, this.dp(4.0f), 0, this.dp(8.0f));
        replaceRow.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_text_replace_all), new ToolButtonAction(this, (byte)4)));
        this.replaceCountView = ViewFactory2.createText(activity, 14.0f, R.color.tg_text_secondary, false);
        this.replaceCountView.setPadding(this.dp(12.0f), 0, 0, 0);
        // A width of 0 with weight 1 makes the count label fill whatever space the button leaves
        // in the row.
        replaceRow.addView((View)this.replaceCountView, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(0, -2, 1.0f));
        findRow.addView(replaceRow);
        content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_text_password)));
        LinearLayout passwordSection = ViewFactory2.createCard(activity);
        content.addView((View)passwordSection);
        this.passwordView = ViewFactory2.createText(activity, 22.0f, R.color.tg_text_primary, true);
        // Style 1 is bold; the monospace face gives every generated character the same width.
        this.passwordView.setTypeface(Typeface.MONOSPACE, 1);
        this.passwordView.setTextIsSelectable(true);
        this.passwordView.setPadding(0, this.dp(10.0f), 0, this.dp(4.0f));
        passwordSection.addView((View)this.passwordView);
        this.passwordStrengthView = ViewFactory2.createText(activity, 14.0f, R.color.tg_text_secondary, true);
        this.passwordStrengthView.setPadding(0, 0, 0, this.dp(8.0f));
        passwordSection.addView((View)this.passwordStrengthView);
        this.passwordLengthView = ViewFactory2.createText(activity, 14.0f, R.color.tg_text_secondary, false);
        passwordSection.addView((View)this.passwordLengthView);
        SeekBar lengthSeek = new SeekBar(activity);
        lengthSeek.setMax(60);
        this.passwordLength = PrefsHelper.getClampedInt(this.prefs, "passlen", 16, 64, 4);
        // Progress is the length minus 4, so the seek bar's 0 to 60 range covers lengths 4 to 64.
        lengthSeek.setProgress(this.passwordLength - 4);
        lengthSeek.setOnSeekBarChangeListener(new SeekBarListener(this, (byte)6));
        passwordSection.addView((View)lengthSeek);
        this.upperCaseBox = this.addOptionCheckBox(activity, passwordSection, R.string.tl_text_pw_upper, "pwupper", true);
        this.lowerCaseBox = this.addOptionCheckBox(activity, passwordSection, R.string.tl_text_pw_lower, "pwlower", true);
        this.digitsBox = this.addOptionCheckBox(activity, passwordSection, R.string.tl_text_pw_digits, "pwdigits", true);
        this.symbolsBox = this.addOptionCheckBox(activity, passwordSection, R.string.tl_text_pw_symbols, "pwsymbols", true);
        // Unlike the four character sets, which default to on, the avoid option defaults to off.
        this.avoidBox = this.addOptionCheckBox(activity, passwordSection, R.string.tl_text_pw_avoid, "pwavoid", false);
        LinearLayout passwordButtons = MathUtil.createRow(activity, Gravity.CENTER);
        passwordButtons.setPadding(0, this.dp(8.0f), 0, this.dp(8.0f));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
        buttonParams.setMarginEnd(this.dp(12.0f));
        // The margin end of 12dp separates this button from the copy button beside it.
        passwordButtons.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_text_pw_new), new ToolButtonAction(this, (byte)5)), (ViewGroup.LayoutParams)buttonParams);
        passwordButtons.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_text_copy), new ToolButtonAction(this, (byte)6)));
        passwordSection.addView((View)passwordButtons);
        content.addView(ViewFactory2.createHint(activity, activity.getString(R.string.tl_text_pw_note)));
        // Attached only after the saved text has been set, so restoring that text does not go
        // through this watcher.
        this.inputField.addTextChangedListener(new DispatchingTextWatcher(this, (byte)16));
        // These two calls fill the counts and the password view before the user makes any edit.
        this.scheduleCountUpdate();
        this.regeneratePassword();
    }

    /** Returns characters, non-space characters, words, sentences, paragraphs and lines. */
    public static int[] countTextStats(String text, Locale locale) {
        // The paragraph count, filled in by the line loop further down.
        int n = 0;
        int length = text.length();
        // Counts code points, so an emoji stored as a surrogate pair counts once here even though
        // length() counts it twice.
        int chars = text.codePointCount(0, length);
        int codePoint = 0;
        int nonSpace = 0;
        // codePoint is a char index that moves by 1 or 2 each step. A character counts as
        // non-space only if it is neither Java whitespace nor a Unicode space char, so a no-break
        // space, which only isSpaceChar accepts, is excluded as well.
        while (codePoint < text.length()) {
            int c = text.codePointAt(codePoint);
            if (!(Character.isWhitespace(c) || Character.isSpaceChar(c))) {
                ++nonSpace;
            }
            codePoint += Character.charCount(c);
        }
        BreakIterator words = BreakIterator.getWordInstance(locale);
        words.setText(text);
        int start = words.first();
        int end = words.next();
        int wordCount = 0;
        // A segment counts as a word only if it holds a letter or digit.
        // For "Hi, you!", the segments "Hi", ",", " ", "you" and "!" give 2 words.
        while (end != BreakIterator.DONE) {
            int i = start;
            while (i < end) {
                if (Character.isLetterOrDigit(text.charAt(i))) {
                    ++wordCount;
                    break;
                }
                ++i;
            }
            start = end;
            end = words.next();
        }
        // Sentences follow the same rule as words: a segment counts only if one of its chars is a
        // letter or digit, so a segment made only of punctuation adds nothing.
        BreakIterator sentences = BreakIterator.getSentenceInstance(locale);
        sentences.setText(text);
        start = sentences.first();
        end = sentences.next();
        int sentenceCount = 0;
        // -1 is BreakIterator.DONE, the end of the segments.
        while (end != -1) {
            int i = start;
            while (i < end) {
                if (Character.isLetterOrDigit(text.charAt(i))) {
                    ++sentenceCount;
                    break;
                }
                ++i;
            }
            start = end;
            end = sentences.next();
        }
        int size;
        // Empty text is handled apart because "".split gives one empty element; this branch
        // reports 0 lines and 0 paragraphs instead.
        if (!text.isEmpty()) {
            // A limit of -1 keeps trailing empty strings, so "a\n" gives two lines, "a" and "".
            String[] lines = text.split("\n", -1);
            size = lines.length;
            // a paragraph starts at each non-blank line that follows a blank line or the start
            boolean inParagraph = false;
            // For "a\nb\n\nc" the lines are a, b, "" and c. That gives size 4, and 2 paragraphs:
            // one starting at a and one starting at c after the blank line.
            for (String line : lines) {
                // trim strips every char up to U+0020, so a line holding only spaces or tabs
                // counts as blank.
                boolean blank = line.trim().isEmpty();
                if (!blank && !inParagraph) ++n;
                inParagraph = !blank;
            }
        } else {
            n = 0;
            size = 0;
        }
        // The order here matches the indexes that showCounts reads, 0 to 5.
        return new int[]{chars, nonSpace, wordCount, sentenceCount, n, size};
    }

    /**
     * Sizes the field to full width and wrap height, with the primary text color and the secondary
     * hint color.
     */
    public static EditText createEditText(ToolActivity activity, int hintRes) {
        EditText editText = new EditText(activity);
        editText.setHint(hintRes);
        editText.setTextColor(activity.getColor(R.color.tg_text_primary));
        editText.setHintTextColor(activity.getColor(R.color.tg_text_secondary));
        editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return editText;
    }

    /**
     * Keeps trailing empty lines, which sort first as empty strings. Collator SECONDARY strength
     * ignores case but keeps accent differences, and List.sort is stable. So "b\nA\na" sorts to
     * "A\na\nb" with A and a tied in input order, and descending gives "b\na\nA".
     */
    public static String sortLines(String value, boolean descending) {
        ArrayList<String> lines = new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.SECONDARY);
        lines.sort(collator);
        if (descending) {
            Collections.reverse(lines);
        }
        return String.join("\n", lines);
    }

    @Override
    public final void pause() {
        this.handler.removeCallbacks((Runnable)this.pendingCountTask);
    }

    public final TextView createActionButton(ToolActivity activity, int labelRes, TextTransformRequest transform) {
        // Transform chips wrap their request in a ClickActionDispatcher with code 1, while the
        // top-row chips take a ToolButtonAction directly.
        return ParcelWriter.chip(activity, activity.getString(labelRes), false, new ClickActionDispatcher(this, transform, (byte)1));
    }

    public final void replaceInputText(String value) {
        EditText editText = this.inputField;
        String current = editText.getText().toString();
        // If nothing changes, lastText keeps the text from the last real replacement instead of
        // being overwritten.
        if (current.equals(value)) {
            return;
        }
        this.lastText = current;
        editText.setText((CharSequence)value);
        // Moves the cursor to the end of the new text.
        editText.setSelection(editText.length());
    }

    public final void copyToClipboard(String value, boolean sensitive) {
        // An empty value or a missing clipboard service makes the call return without copying and
        // without a toast.
        if (value.isEmpty()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager)this.getContext().getSystemService("clipboard");
        if (clipboard == null) {
            return;
        }
        ClipData clip = ClipData.newPlainText((CharSequence)this.getContext().getString(R.string.tool_text), (CharSequence)value);
        // Sensitive clips carry the platform's IS_SENSITIVE description extra, which marks the
        // content as sensitive for the system clipboard preview.
        if (sensitive) {
            PersistableBundle extras = new PersistableBundle();
            ((BaseBundle)extras).putBoolean("android.content.extra.IS_SENSITIVE", true);
            clip.getDescription().setExtras(extras);
        }
        clipboard.setPrimaryClip(clip);
        // From API 33 the system shows its own copy confirmation, so the toast appears only on
        // older versions.
        if (Build.VERSION.SDK_INT < 33) {
            Toast.makeText(this.getContext(), R.string.tl_text_copied, 0).show();
        }
    }

    public final void scheduleCountUpdate() {
        String value = this.inputField.getText().toString();
        // The id is taken before choosing a path, so ids keep rising even for texts counted
        // inline.
        int requestId = ++this.countRequestId;
        Locale locale = Locale.getDefault();
        // The task is built on both paths but only started for long texts.
        TaskDispatcher task = new TaskDispatcher(this, value, locale, requestId, (byte)18);
        // short texts are counted inline, long ones on a background thread
        if (value.length() < 4000) {
            // A text of 3999 chars is counted here on the calling thread; one of 4000 chars goes
            // to a new "text-count" thread.
            this.showCounts(TextToolsView.countTextStats(value, locale));
            return;
        }
        // Each long-text request starts its own new thread; none of the earlier ones is stopped.
        Thread thread = new Thread((Runnable)task, "text-count");
        thread.start();
    }

    public final String stripAmbiguousChars(String value) {
        String ambiguous = "Il1O0o|`'\";:.,";
        // With the avoid box unchecked, every set passes through unchanged.
        if (!this.avoidBox.isChecked()) {
            return value;
        }
        StringBuilder filtered = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Drops each char found in the ambiguous list. For example, "0123456789" becomes
            // "23456789", the upper- and lower-case sets lose two letters each, and the symbol set
            // loses four, so the full alphabet shrinks from 89 to 79 chars.
            if (ambiguous.indexOf(c) >= 0) continue;
            filtered.append(c);
        }
        return filtered.toString();
    }

    public final void regeneratePassword() {
        this.passwordLengthView.setText((CharSequence)this.getContext().getString(R.string.tl_text_pw_length, new Object[]{this.passwordLength}));
        // The sets are added in a fixed order: upper, lower, digits, symbols. Each one is filtered
        // by the avoid option first.
        ArrayList<String> sets = new ArrayList<String>();
        if (this.upperCaseBox.isChecked()) {
            sets.add(this.stripAmbiguousChars("ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }
        if (this.lowerCaseBox.isChecked()) {
            sets.add(this.stripAmbiguousChars("abcdefghijklmnopqrstuvwxyz"));
        }
        if (this.digitsBox.isChecked()) {
            sets.add(this.stripAmbiguousChars("0123456789"));
        }
        if (this.symbolsBox.isChecked()) {
            sets.add(this.stripAmbiguousChars("!@#$%^&*()-_=+[]{};:,.<>/?~"));
        }
        int color = -1754827;
        // With no set checked, the password is cleared and the pick-a-set prompt is shown in the
        // same color as the weak label.
        if (sets.isEmpty()) {
            this.passwordView.setText((CharSequence)"");
            this.passwordStrengthView.setText(R.string.tl_text_pw_pick_set);
            this.passwordStrengthView.setTextColor(-1754827);
            return;
        }
        StringBuilder alphabet = new StringBuilder();
        for (String set : sets) {
            alphabet.append(set);
        }
        char[] password = new char[this.passwordLength];
        int position = 0;
        // one character from each selected set first, then the rest from all sets, then shuffle
        for (String set : sets) {
            // The guard stops the guaranteed picks once the array is full, which happens only when
            // there are more sets than positions.
            if (position >= password.length) continue;
            password[position++] = set.charAt(this.secureRandom.nextInt(set.length()));
        }
        // The remaining positions draw uniformly from the concatenated alphabet, so larger sets
        // contribute more often.
        while (position < password.length) {
            password[position] = alphabet.charAt(this.secureRandom.nextInt(alphabet.length()));
            ++position;
        }
        // This Fisher-Yates pass swaps each position i with a uniform j in 0..i, so the guaranteed
        // characters end up anywhere instead of in the first slots.
        for (int i = password.length - 1; i > 0; --i) {
            int j = this.secureRandom.nextInt(i + 1);
            char tmp = password[i];
            password[i] = password[j];
            password[j] = tmp;
        }
        this.passwordView.setText((CharSequence)new String(password));
        // entropy in bits
        double bits = this.passwordLength * (Math.log(alphabet.length()) / Math.log(2.0));
        int label;
        // The strength estimate is the length times log2 of the alphabet size. For example, 16
        // chars drawn from all four full sets (89 chars) give about 103.6 bits, shown as 104 and
        // rated very strong, while 8 lowercase chars give about 37.6 bits and are rated weak. The
        // bands are below 40, below 60, below 80, and 80 or more.
        if (bits < 40.0) {
            label = R.string.tl_text_pw_weak;
            color = -1754827;
        } else if (bits < 60.0) {
            label = R.string.tl_text_pw_fair;
            color = -291840;
        } else if (bits < 80.0) {
            label = R.string.tl_text_pw_strong;
            color = -12345273;
        } else {
            label = R.string.tl_text_pw_very_strong;
            color = -13730510;
        }
        // Fills the strength template with the label text and the bit estimate rounded to an int.
        this.passwordStrengthView.setText(this.getContext().getString(R.string.tl_text_pw_strength, new Object[]{this.getContext().getString(label), (int)Math.round(bits)}));
        this.passwordStrengthView.setTextColor(color);
    }

    public final CheckBox addOptionCheckBox(ToolActivity activity, LinearLayout parent, int labelRes, String key, boolean defaultValue) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(labelRes);
        checkBox.setTextColor(activity.getColor(R.color.tg_text_primary));
        // The box starts from the stored value under key, or from defaultValue if no value is
        // stored; the listener receives that same key.
        checkBox.setChecked(this.prefs.getBoolean(key, defaultValue));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, key, (byte)7));
        parent.addView((View)checkBox);
        return checkBox;
    }

    public final void showCounts(int[] counts) {
        // Formats each count with the default locale's grouping; in an English locale 12345 shows
        // as "12,345".
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        this.charCountView.setText((CharSequence)formatter.format(counts[0]));
        this.charNoSpaceCountView.setText((CharSequence)formatter.format(counts[1]));
        this.wordCountView.setText((CharSequence)formatter.format(counts[2]));
        this.sentenceCountView.setText((CharSequence)formatter.format(counts[3]));
        this.paragraphCountView.setText((CharSequence)formatter.format(counts[4]));
        this.lineCountView.setText((CharSequence)formatter.format(counts[5]));
        // reading time in seconds at 200 words per minute
        int minutes = (int)Math.round((double)counts[2] * 60.0 / 200.0);
        // The value computed above is words times 0.3 seconds. 1 word rounds to 0 and is shown as
        // 1 second through Math.max. 199 words round to 60, which switches to the minutes form as
        // 1 and 0. 1000 words give 300, shown as 5 and 0.
        if (counts[2] == 0) {
            this.readingTimeView.setText((CharSequence)"\u2013");
        } else if (minutes < 60) {
            this.readingTimeView.setText((CharSequence)this.getContext().getString(R.string.tl_text_reading_seconds, Math.max(1, minutes)));
        } else {
            this.readingTimeView.setText((CharSequence)this.getContext().getString(R.string.tl_text_reading_minutes, minutes / 60, minutes % 60));
        }
    }
}
