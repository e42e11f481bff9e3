/*
 * Builds a calculator page from two keypads of CalcKey entries, an expression field fed only by
 * those keys, a result line and a history list overlaid on the keypad. Each key view is wired to a
 * ClickDispatcher carrying its CalcKey. Other listener objects receive this view. evaluate and
 * updatePreview both parse the field with ExpressionEvaluator using the current angleMode and ans,
 * but only evaluate stores ans and history. State lives in the tool_scicalc preferences: ans and
 * memory are saved by saveValues, history after each successful evaluation, and the expression
 * only in release.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scientific calculator tool page with a 2nd-function layer, angle modes,
 * memory and a persistent history.
 */
public final class ScientificCalculatorView extends ToolPage {
    /**
     * Comma only when the locale's decimal separator is a comma; any other separator becomes '.'.
     * The same character feeds the dot key and every call to ExpressionEvaluator.format.
     */
    public final char DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance().getDecimalSeparator() != ',' ? '.' : ',';

    public static final String[] FUNCTION_LABELS = new String[] { "sinh⁻¹(","cosh⁻¹(","tanh⁻¹(","sin⁻¹(","cos⁻¹(","tan⁻¹(",
        "sinh(","cosh(","tanh(","log₂(","abs(","sin(","cos(","tan(","log(", " mod ", "Ans", "ln(", "√(", "∛(","^(" };
    // Labels treated as operators when replacing a result with continued input:
    public static final String[] OPERATOR_LABELS = new String[] { "+","−","×","÷","^","²","³","!","%", " mod ", "C", "P" };

    /**
     * Holds keys mode, ans, memory, history and expr; the two doubles are stored as raw long bits.
     */
    public final SharedPreferences prefs;

    /**
     * Newest entry first, at most 50 objects, each with "e" for the expression text and "r" for
     * the formatted result.
     */
    public JSONArray history;
    public final EditText expressionField;
    public final TextView resultView;
    public final TextView memoryView;
    public final TextView angleButton;
    public final TextView historyButton;
    public final ScrollView historyScroll;
    public final LinearLayout historyContainer;
    public final LinearLayout keypadContainer;
    public final CalcKey secondKey;
    public final boolean landscape;
    public final CalcKey[] keys;

    /**
     * Zero is shown as an empty memory label by updateMemoryLabel.
     */
    public double memory;
    /**
     * 0 shows DEG, 1 shows RAD and any other value shows GRAD on the angle button; the evaluator
     * receives the raw int.
     */
    public int angleMode;
    /**
     * Last successful result, handed to every parse so that the Ans token can refer to it.
     */
    public double ans;
    public boolean secondActive;
    /**
     * Set by a successful evaluate and cleared by the next insertText, which then decides whether
     * to continue from Ans.
     */
    public boolean resultShown;

    public ScientificCalculatorView(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_scicalc", Context.MODE_PRIVATE);
        angleMode = prefs.getInt("mode", 0);
        // Default 0L decodes to 0.0, so a first launch starts with ans and memory at zero.
        ans = Double.longBitsToDouble(prefs.getLong("ans", 0L));
        memory = Double.longBitsToDouble(prefs.getLong("memory", 0L));
        try {
            history = new JSONArray(prefs.getString("history", "[]"));
        } catch (JSONException unused) {
            history = new JSONArray();
        }
        // Read once here; the layout built below differs between orientations and is not rebuilt
        // on later changes.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        LinearLayout root = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        root.setPadding(dp(10.0F), dp(4.0F), dp(10.0F), dp(8.0F));
        addView(root);

        LinearLayout display = DisplayUtils.card(activity);
        display.setBackground(ThemeUtils.cellBackground(dp(20.0F), activity));
        display.setPadding(dp(14.0F), dp(landscape ? 2.0F : 6.0F), dp(14.0F), dp(landscape ? 2.0F : 8.0F));
        root.addView(display);

        // Status row: angle mode, memory indicator and history button.
        LinearLayout status = new LinearLayout(activity);
        status.setGravity(Gravity.CENTER_VERTICAL);
        display.addView(status);

        angleButton = createTextButton(activity, "");
        angleButton.setOnClickListener(new CalculatorButtonListener(this, (byte) 0));
        status.addView(angleButton);

        memoryView = DisplayUtils.createText(activity, 14.0F, R.color.tg_accent, true);
        memoryView.setPadding(dp(12.0F), 0, dp(12.0F), 0);
        // In portrait the memory label takes the spare width; in landscape it wraps its content
        // because the expression field takes that weight instead.
        status.addView(memoryView, landscape
            ? new LinearLayout.LayoutParams(-2, -2)
            : new LinearLayout.LayoutParams(0, -2, 1f));

        historyButton = createTextButton(activity, activity.getString(R.string.tl_scicalc_history));
        historyButton.setOnClickListener(new CalculatorButtonListener(this, (byte) 1));

        // The expression field. The soft keyboard is never shown; input comes from the keypad.
        expressionField = new EditText(activity);
        expressionField.setShowSoftInputOnFocus(false);
        expressionField.setBackground(null);
        expressionField.setGravity(Gravity.END | Gravity.BOTTOM);
        expressionField.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        expressionField.setMaxLines(landscape ? 1 : 3);
        expressionField.setTextColor(activity.getColor(R.color.tg_text_primary));
        expressionField.setPadding(0, dp(4.0F), 0, 0);
        // Landscape places a single-line field inside the status row before the history button;
        // portrait gives it its own row of up to three lines.
        if (landscape) {
            status.addView(expressionField, new LinearLayout.LayoutParams(0, -2, 1f));
            status.addView(historyButton);
        } else {
            status.addView(historyButton);
            display.addView(expressionField, new LinearLayout.LayoutParams(-1, -2));
        }

        resultView = DisplayUtils.createText(activity, 22.0F, R.color.tg_text_secondary, false);
        resultView.setGravity(Gravity.END);
        resultView.setSingleLine(true);
        resultView.setMinHeight(dp(landscape ? 22.0F : 40.0F));
        resultView.setOnLongClickListener(new CalcLongClickListener(this, (byte) 0));
        display.addView(resultView, new LinearLayout.LayoutParams(-1, -2));

        // Keypad: a FrameLayout so the history panel can overlay it.
        FrameLayout keypadHost = new FrameLayout(activity);
        // Zero height with weight 1 lets the keypad host fill whatever height the display card
        // leaves.
        root.addView(keypadHost, new LinearLayout.LayoutParams(-1, 0, 1f));

        keypadContainer = new LinearLayout(activity);
        keypadContainer.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        keypadHost.addView(keypadContainer);

        historyScroll = new ScrollView(activity);
        // History starts hidden; toggleHistory swaps it with the keypad in the same frame.
        historyScroll.setVisibility(View.GONE);
        historyContainer = new LinearLayout(activity);
        historyContainer.setOrientation(LinearLayout.VERTICAL);
        historyScroll.addView(historyContainer);
        keypadHost.addView(historyScroll);

        // Function keypad: memory, trig pairs, exp/log, power, combinatorics.
        secondKey = new CalcKey("2nd", null, null, null, 1, 0);
        // The fifth constructor argument is the kind tested in buildKeypad (7 for delete, 8 for
        // clear), and the sixth is the style used for colours. Keys with a non-zero kind carry no
        // insert text.
        CalcKey[][] secondPad = new CalcKey[][] {
            new CalcKey[] { secondKey, plainKey("(", "("), plainKey(")", ")"),
                new CalcKey("MR", null, "MC", null, 3, 0),
                new CalcKey("M+", null, null, null, 5, 0),
                new CalcKey("M−", null, null, null, 6, 0) },
            new CalcKey[] { functionKey("sin", "sin(", "sin⁻¹", "sin⁻¹("), functionKey("cos", "cos(", "cos⁻¹", "cos⁻¹("),
                functionKey("tan", "tan(", "tan⁻¹", "tan⁻¹("), functionKey("ln", "ln(", "eˣ", "e^("),
                functionKey("log", "log(", "10ˣ", "10^("), functionKey("√", "√(", "∛", "∛(") },
            new CalcKey[] { functionKey("sinh", "sinh(", "sinh⁻¹", "sinh⁻¹("), functionKey("cosh", "cosh(", "cosh⁻¹", "cosh⁻¹("),
                functionKey("tanh", "tanh(", "tanh⁻¹", "tanh⁻¹("), functionKey("log₂", "log₂(", "2ˣ", "2^("),
                functionKey("x²", "²", "x³", "³"), functionKey("xʸ", "^", "|x|", "abs(") },
            new CalcKey[] { plainKey("π", "π"), plainKey("e", "e"), plainKey("n!", "!"),
                functionKey("nCr", "C", "nPr", "P"), plainKey("mod", " mod "), plainKey("%", "%") } };

        // Primary keypad.
        String dot = String.valueOf(DECIMAL_SEPARATOR);
        CalcKey[][] primaryPad = new CalcKey[][] {
            new CalcKey[] { numberKey("7"), numberKey("8"), numberKey("9"),
                new CalcKey("⌫", null, null, null, 7, 2),
                new CalcKey("AC", null, null, null, 8, 2) },
            new CalcKey[] { numberKey("4"), numberKey("5"), numberKey("6"),
                new CalcKey("×", "×", null, null, 0, 2),
                new CalcKey("÷", "÷", null, null, 0, 2) },
            new CalcKey[] { numberKey("1"), numberKey("2"), numberKey("3"),
                new CalcKey("+", "+", null, null, 0, 2),
                new CalcKey("−", "−", null, null, 0, 2) },
            new CalcKey[] { numberKey("0"), numberKey(dot),
                new CalcKey("EXP", "E", null, null, 0, 1),
                new CalcKey("Ans", "Ans", null, null, 0, 1),
                new CalcKey("=", null, null, null, 9, 3) } };

        // Collects keys from both pads in build order, function pad first, for the keys array.
        ArrayList<CalcKey> keyList = new ArrayList<>();
        LinearLayout secondPad2 = buildKeypad(activity, secondPad, keyList, landscape ? 13.0F : 15.0F);
        LinearLayout primary = buildKeypad(activity, primaryPad, keyList, landscape ? 17.0F : 22.0F);

        // Landscape puts the pads side by side with weights 6 to 5; portrait stacks them with
        // weights 4 to 5.4.
        if (landscape) {
            keypadContainer.addView(secondPad2, new LinearLayout.LayoutParams(0, -1, 6f));
            MathUtil.addWeighted(0, -1, 5.0F, keypadContainer, primary);
        } else {
            keypadContainer.addView(secondPad2, new LinearLayout.LayoutParams(-1, 0, 4f));
            MathUtil.addWeighted(-1, 0, 5.4F, keypadContainer, primary);
        }
        keys = keyList.toArray(new CalcKey[0]);

        // Registered before the saved text is restored, so the restore itself notifies this
        // watcher.
        expressionField.addTextChangedListener(new DispatchingTextWatcher(this, (byte) 15));
        String saved = prefs.getString("expr", "");
        expressionField.setText(saved);
        // Cursor goes to the end so further keypad input appends to the restored expression.
        expressionField.setSelection(saved.length());
        expressionField.requestFocus();

        angleButton.setText(angleMode == 0 ? "DEG" : (angleMode == 1 ? "RAD" : "GRAD"));
        updateMemoryLabel();
        updateKeyColors();
    }

    /**
     * Style 1 makes number keys the only non-bold labels, because buildKeypad passes key.style !=
     * 1 as the bold flag.
     */
    public static CalcKey numberKey(String label) { return new CalcKey(label, label, null, null, 0, 1); }

    public static CalcKey functionKey(String label, String insert, String inverse, String inverseInsert) {
        return new CalcKey(label, insert, inverse, inverseInsert, 0, 0);
    }

    public static CalcKey plainKey(String label, String insert) { return new CalcKey(label, insert, null, null, 0, 0); }

    /**
     * Only the expression is written here; ans, memory and history are saved as they change.
     */
    @Override public final void release() {
        prefs.edit().putString("expr", expressionField.getText().toString()).apply();
    }

    public final TextView createTextButton(ToolActivity activity, String text) {
        TextView button = DisplayUtils.createText(activity, 14.0F, R.color.tg_accent, true);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(36.0F));
        button.setPadding(dp(14.0F), dp(6.0F), dp(14.0F), dp(6.0F));
        button.setBackground(ThemeUtils.cellBackground(dp(18.0F), activity));
        return button;
    }

    // ─── evaluation ─────────────────────────────────────────────────────────

    /** Evaluates the expression, updates the display, ans and the history. */
    public final Double evaluate() {
        // A blank field returns null and leaves the result line, ans and history untouched.
        String text = expressionField.getText().toString();
        if (text.trim().isEmpty()) return null;
        String expressionString;
        Double value;
        try {
            ExpressionEvaluator evaluator = ExpressionEvaluator.parse(text);
            evaluator.angleMode = angleMode;
            evaluator.ans = ans;
            // The expression is evaluated with an empty variable array.
            double real = evaluator.root.evaluate(new double[0]);
            expressionString = ExpressionEvaluator.format(real, 12, DECIMAL_SEPARATOR);
            // A null from format is treated as a math error, so value stays null and nothing is
            // stored.
            value = expressionString == null ? null : real;
            if (expressionString == null) expressionString = getContext().getString(R.string.tl_scicalc_math_error);
        } catch (ExpressionSyntaxException exception) {
            expressionString = getContext().getString(R.string.tl_scicalc_syntax_error);
            value = null;
        }
        // Only a successful result updates ans, persists it and adds to history; both error paths
        // just show a message in the accent colour.
        if (value != null) {
            ans = value;
            saveValues();
            try {
                JSONObject item = new JSONObject();
                item.put("e", text);
                item.put("r", expressionString);
                // The new entry goes first, then older entries are copied unless they match both
                // the same "e" and "r", stopping at 50. For example, with history [A, B] where A
                // equals the new item, the result is [new, B].
                JSONArray updated = new JSONArray();
                updated.put(item);
                for (int i = 0; i < history.length() && updated.length() < 50; i++) {
                    JSONObject old = history.getJSONObject(i);
                    if (!old.optString("e").equals(text) || !old.optString("r").equals(expressionString)) updated.put(old);
                }
                history = updated;
                prefs.edit().putString("history", history.toString()).apply();
            } catch (JSONException ignored) {}
            resultShown = true;
            resultView.setText("= " + expressionString);
            resultView.setTextColor(getContext().getColor(R.color.tg_text_primary));
        } else {
            resultView.setText(expressionString);
            resultView.setTextColor(getContext().getColor(R.color.tg_accent));
        }
        // Final results use a larger text size than the live preview's 18 or 22 sp, whether the
        // outcome is a value or an error.
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, landscape ? 26.0F : 34.0F);
        // Logged for every non-blank evaluation, errors included.
        Analytics.logEvent("tool_scicalc_equals");
        return value;
    }

    // ─── history ────────────────────────────────────────────────────────────

    public final void showHistory() {
        // The list is rebuilt from the current history on every call, so it reflects entries added
        // since it was last shown.
        Context context = getContext();
        LinearLayout container = historyContainer;
        container.removeAllViews();
        if (history.length() == 0) {
            MathUtils3.addNote(context, R.string.tl_scicalc_history_empty, context, container);
            return;
        }
        container.addView(DisplayUtils.createNote(context, context.getString(R.string.tl_scicalc_history_hint)));
        LinearLayout list = DisplayUtils.card(context);
        container.addView(list);
        for (int i = 0; i < history.length(); i++) {
            JSONObject item = history.optJSONObject(i);
            // Entries that are not JSON objects are skipped instead of stopping the listing.
            if (item == null) continue;
            String expression = item.optString("e");
            String result = item.optString("r");
            TextView expressionView = DisplayUtils.createText(context, 17.0F, R.color.tg_text_secondary, false);
            expressionView.setText(expression);
            expressionView.setGravity(Gravity.END);
            expressionView.setPadding(0, dp(10.0F), 0, dp(2.0F));
            // The expression and result lines each pass their own text to HistoryClickListener,
            // with mode bytes 0 and 1.
            expressionView.setOnClickListener(new HistoryClickListener(this, expression, (byte) 0));
            list.addView(expressionView, new LinearLayout.LayoutParams(-1, -2));
            TextView resultView = DisplayUtils.createText(context, 22.0F, R.color.tg_text_primary, true);
            resultView.setText("= " + result);
            resultView.setGravity(Gravity.END);
            resultView.setPadding(0, dp(2.0F), 0, dp(10.0F));
            resultView.setOnClickListener(new HistoryClickListener(this, result, (byte) 1));
            list.addView(resultView, new LinearLayout.LayoutParams(-1, -2));
        }
        TextView clear = DisplayUtils.textButton(context, context.getString(R.string.tl_scicalc_clear_history), new CalculatorButtonListener(this, (byte) 2));
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(-2, -2);
        clearParams.gravity = Gravity.CENTER_HORIZONTAL;
        clearParams.setMargins(0, dp(12.0F), 0, dp(16.0F));
        container.addView(clear, clearParams);
    }

    // ─── interaction ────────────────────────────────────────────────────────

    public final LinearLayout buildKeypad(ToolActivity activity, CalcKey[][] rows, ArrayList<CalcKey> collector, float labelSize) {
        // Each row gets weight 1 in the grid, so all rows share the pad height equally.
        LinearLayout grid = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        for (CalcKey[] row : rows) {
            LinearLayout rowView = new LinearLayout(activity);
            MathUtil.addWeighted(-1, 0, 1.0F, grid, rowView);
            for (CalcKey key : row) {
                int textColor = key.style == 3 ? R.color.tg_on_accent
                    : (key.style == 2 ? R.color.tg_accent : R.color.tg_text_primary);
                // Text colour depends on style: 3 uses the on-accent colour, 2 the accent colour,
                // and any other value the primary colour.
                TextView label = DisplayUtils.createText(activity, labelSize, textColor, key.style != 1);
                label.setGravity(Gravity.CENTER);
                label.setSingleLine(true);
                label.setMinHeight(dp(landscape ? 30.0F : 40.0F));
                // Background role keeps styles 1, 2 and 3, and maps any other style to 0.
                int roleStyle = key.style == 3 ? 3
                    : (key.style == 2 ? 2 : (key.style == 1 ? 1 : 0));
                Drawable background = ViewUtils.rounded(
                    dp(14.0F), roleStyle, getContext());
                label.setBackground(new RippleDrawable(
                    ColorStateList.valueOf(0x40808080), background, null));
                // The dispatcher receives the CalcKey itself, so one listener class serves every
                // key.
                label.setOnClickListener(new ClickDispatcher(this, key, (byte) 26));
                // Only the delete key also gets a long-click listener; delete and clear get spoken
                // descriptions.
                if (key.kind == 7) {
                    label.setContentDescription(activity.getString(R.string.tl_scicalc_delete));
                    label.setOnLongClickListener(new CalcLongClickListener(this, (byte) 1));
                } else if (key.kind == 8) label.setContentDescription(activity.getString(R.string.tl_scicalc_clear));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1f);
                params.setMargins(dp(3.0F), dp(3.0F), dp(3.0F), dp(3.0F));
                rowView.addView(label, params);
                // Storing the view on the key lets updateKeyColors relabel and recolour it later.
                key.view = label;
                collector.add(key);
            }
        }
        return grid;
    }

    /** Inserts text at the cursor, replacing the selection, and clears an active result. */
    public final void insertText(String text) {
        // After a result, an operator from OPERATOR_LABELS starts the field as "Ans" followed by
        // that operator. Pressing "+" gives "Ans+", while pressing "7" replaces the field with
        // "7". Matching compares the whole inserted string, so "abs(" does not continue.
        if (resultShown) {
            resultShown = false;
            // After a result, operators continue from that result; anything else starts fresh.
            boolean continuable = false;
            for (String operatorLabel : OPERATOR_LABELS) {
                if (operatorLabel.equals(text)) {
                    continuable = true;
                    break;
                }
            }
            expressionField.setText(continuable ? "Ans" : "");
            expressionField.setSelection(expressionField.length());
        }
        // Selection positions are -1 when there is none, so they are clamped to 0. min and max
        // also cover a selection made backwards.
        int start = Math.max(0, expressionField.getSelectionStart());
        int end = Math.max(0, expressionField.getSelectionEnd());
        expressionField.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Shows a live preview of the expression result while typing. */
    public final void updatePreview() {
        resultView.setTextColor(getContext().getColor(R.color.tg_text_secondary));
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, landscape ? 18.0F : 22.0F);
        String text = expressionField.getText().toString();
        String preview = null;
        if (!text.trim().isEmpty()) {
            try {
                ExpressionEvaluator evaluator = ExpressionEvaluator.parse(text);
                evaluator.angleMode = angleMode;
                evaluator.ans = ans;
                preview = ExpressionEvaluator.format(evaluator.root.evaluate(new double[0]), 12, DECIMAL_SEPARATOR);
            } catch (ExpressionSyntaxException ignored) {}
        }
        // Do not preview if the result is just the number already on screen.
        resultView.setText(preview == null || preview.equals(text.trim()) ? "" : "= " + preview);
    }

    public final void saveValues() {
        // Raw bits preserve the exact double, so the constructor's longBitsToDouble restores the
        // same value.
        prefs.edit().putLong("ans", Double.doubleToRawLongBits(ans))
            .putLong("memory", Double.doubleToRawLongBits(memory)).apply();
    }

    public final void updateKeyColors() {
        for (CalcKey key : keys) {
            // A key shows its alternate label only while the second layer is on and that key has
            // one.
            boolean alternate = secondActive && key.secondLabel != null;
            TextView label = key.view;
            int style = key.style;
            label.setText(alternate ? key.secondLabel : key.label);
            // Kind-1 keys are skipped here because the 2nd key's colour is set separately below.
            if (key.kind != 1) {
                // The white text for style 3 applies only on the primary label; alternate labels
                // and style 2 use the accent colour, and everything else uses the primary colour.
                label.setTextColor(!alternate && style == 3 ? Color.WHITE : getContext().getColor(alternate || style == 2 ? R.color.tg_accent : R.color.tg_text_primary));
            }
        }
        View second = secondKey.view;
        // The 2nd key uses background role 3 while active and 0 otherwise, showing whether the
        // layer is on.
        second.setBackground(new RippleDrawable(
            ColorStateList.valueOf(0x40808080),
            ViewUtils.rounded(dp(14.0F),
                secondActive ? 3 : 0,
                getContext()),
            null));
        secondKey.view.setTextColor(secondActive ? Color.WHITE : getContext().getColor(R.color.tg_accent));
    }

    public final void updateMemoryLabel() {
        // Memory is shown with 8 significant places, fewer than the 12 used for results.
        String text = memory == 0 ? "" : "M = " + ExpressionEvaluator.format(memory, 8, DECIMAL_SEPARATOR);
        memoryView.setText(text);
    }

    public final void toggleHistory() {
        // Visibility decides the direction, so each call flips between history and keypad.
        boolean showing = historyScroll.getVisibility() != VISIBLE;
        historyScroll.setVisibility(showing ? VISIBLE : GONE);
        // The keypad becomes INVISIBLE rather than GONE, so it keeps its layout space under the
        // history overlay.
        keypadContainer.setVisibility(showing ? INVISIBLE : VISIBLE);
        historyButton.setText(showing ? R.string.tl_scicalc_close : R.string.tl_scicalc_history);
        if (showing) showHistory();
    }

}
