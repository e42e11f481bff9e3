/*
 * Builds the whole graphing screen in the constructor. It creates three formula fields, restores
 * their text from a private preferences store, and adds a horizontally scrolling symbol keypad, an
 * action row and a hint. These are arranged side by side in landscape and stacked otherwise.
 * refreshFunction turns one field's text into a parsed evaluator and stores it in the graph slot
 * with the same index, or stores null for blank or unparsable text. The constructor calls it for
 * every field once the graph is attached. setTraceMode keeps the trace button's look, the hint
 * text and the graph's selection state in step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Plots up to three functions of x, each entered in a color-matched row,
 * with a symbol keypad and trace, roots, intersect and reset actions.
 * In landscape the inputs sit beside the graph.
 */
public final class GraphPanel extends BaseToolPanel {
    /**
     * Store named tool_graph; each field's starting text is read from it under a key built from
     * "f" and the field index.
     */
    public final SharedPreferences prefs;
    /**
     * The graph's functions slot i holds the parsed form of inputs[i], or null when that field is
     * blank or fails to parse.
     */
    public final GraphView graph;
    /**
     * Three fields; the loops, startingValues, SUBSCRIPTS and the GraphView.SERIES_COLORS lookups
     * are all indexed by this same 0 to 2 position.
     */
    public final EditText[] inputs = new EditText[3];

    public final TextView traceButton;
    public final TextView hintView;
    /**
     * Written in this class only by setTraceMode, together with graph.hasSelection.
     */
    public boolean traceMode;
    /**
     * Starts null, so the loop sets it once, to inputs[0].
     */
    public EditText firstInput;

    public GraphPanel(ToolActivity toolActivity) {
        super(toolActivity);
        // Must be obtained before the field loop, which reads each field's saved text from it.
        prefs = toolActivity.getSharedPreferences("tool_graph", Context.MODE_PRIVATE);

        // Landscape places the inputs and the graph side by side.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        graph = new GraphView(toolActivity);
        graph.listener = new ActionListener(this, (byte)25);

        android.widget.LinearLayout inputColumn = LayoutFactory.linearLayout(toolActivity, 1);

        // One starting value per field, so the third field starts empty unless text was saved.
        String[] startingValues = {"sin(x)", "x/2", ""};
        for (int i = 0; i < inputs.length; i++) {
            // Each field restores its saved text under StringFormatter.concat("f", i), falling
            // back to sin(x), x/2 or blank on first use.
            String saved = prefs.getString(StringFormatter.concat("f", i), startingValues[i]);

            android.widget.LinearLayout row = MathUtil.createRow(toolActivity, android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12),0,dp(8),0);
            float radius = dp(14);
            // The row is tinted with the same series color as its curve, so each field matches its
            // plotted line.
            row.setBackground(ThemeUtils.roundedBackground(radius,
                    GraphView.SERIES_COLORS[i], toolActivity));

            String subscript = SUBSCRIPTS[i];
            TextView label = ViewFactory2.createText(toolActivity, 17, R.color.tg_text_primary, true);
            // The label takes its subscript by index, for example i = 1 gives "y₂ =".
            label.setText("y" + subscript + " =");
            label.setTextColor(GraphView.SERIES_COLORS[i]);
            row.addView(label);

            EditText edit = new EditText(toolActivity);
            edit.setBackground(null);
            edit.setTextSize(18);
            edit.setSingleLine(true);
            edit.setTextColor(toolActivity.getColor(R.color.tg_text_primary));
            edit.setHintTextColor(toolActivity.getColor(R.color.tg_text_secondary));
            edit.setHint(R.string.tl_graph_field_hint);
            // The visible-password variation is commonly used to stop keyboards from offering
            // suggestions or autocorrecting expressions such as sin(x).
            edit.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                    | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // IME_FLAG_NO_EXTRACT_UI keeps the field in place in landscape instead of opening the
            // keyboard's full-screen editor.
            edit.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI
                    | android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            edit.setMinHeight(dp(48));
            edit.setPadding(dp(8),dp(6),dp(8),dp(6));
            edit.setText(saved);
            final int index = i;
            edit.setOnFocusChangeListener(new InputFocusListener(this, edit, (byte)0));
            // The watcher gets the field's index, the same position refreshFunction and
            // graph.functions use.
            edit.addTextChangedListener(new CoefficientWatcher(this, index, (byte)1));
            inputs[i] = edit;
            if (firstInput == null) firstInput = edit;
            // Zero width with weight 1 lets the field fill whatever row width the label leaves.
            row.addView(edit, new android.widget.LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            android.widget.LinearLayout.LayoutParams rowParams =
                    new android.widget.LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, dp(3), 0, dp(3));
            row.setLayoutParams(rowParams);
            inputColumn.addView(row);
        }

        // The fifteen keypad keys sit in a horizontal scroller because they may not fit the screen
        // width.
        HorizontalScrollView symbolRow = new HorizontalScrollView(toolActivity);
        symbolRow.setHorizontalScrollBarEnabled(false);
        android.widget.LinearLayout symbols = new android.widget.LinearLayout(toolActivity);
        symbolRow.addView(symbols);
        for (int i = 0; i < KEYPAD_KEYS.length; i++) {
            String[] key = KEYPAD_KEYS[i];
            // The key shows its label, key[0], while the whole pair goes to the click listener, so
            // the text to insert, key[1], stays available to it.
            TextView b = createKeyButton(toolActivity, key[0], false);
            b.setMinWidth(dp(48));
            b.setOnClickListener(new ActionClickListener2(this, key, (byte)24));
            symbols.addView(b, newButtonParams());
        }
        inputColumn.addView(symbolRow);

        HorizontalScrollView actionRow = new HorizontalScrollView(toolActivity);
        actionRow.setHorizontalScrollBarEnabled(false);
        android.widget.LinearLayout actions = new android.widget.LinearLayout(toolActivity);
        actionRow.addView(actions);

        // Trace is kept as a field because setTraceMode restyles it; the other action buttons stay
        // local.
        traceButton = createKeyButton(toolActivity, toolActivity.getString(R.string.tl_graph_trace), false);
        // All four actions share GraphActionListener and differ only by tag: 0 trace, 1 roots, 2
        // intersect, 3 reset.
        traceButton.setOnClickListener(new GraphActionListener(this, (byte)0));
        actions.addView(traceButton, newButtonParams());

        // Roots and intersect are built with accent true, so they get the accent chip and white
        // text.
        android.view.View rootButton = createKeyButton(toolActivity,
                toolActivity.getString(R.string.tl_graph_roots), true);
        rootButton.setOnClickListener(new GraphActionListener(this, (byte)1));
        actions.addView(rootButton, newButtonParams());

        android.view.View intersectButton = createKeyButton(toolActivity,
                toolActivity.getString(R.string.tl_graph_intersect), true);
        intersectButton.setOnClickListener(new GraphActionListener(this, (byte)2));
        actions.addView(intersectButton, newButtonParams());

        android.view.View reset = createKeyButton(toolActivity,
                toolActivity.getString(R.string.tl_graph_reset), false);
        reset.setOnClickListener(new GraphActionListener(this, (byte)3));
        actions.addView(reset, newButtonParams());

        // Kept as a field because setTraceMode swaps its text between the normal and trace hints.
        hintView = ViewFactory2.createHint(toolActivity, toolActivity.getString(R.string.tl_graph_hint));
        hintView.setTextIsSelectable(true);

        // In landscape the input column has weight 1 and the graph 1.3, so the graph gets 1.3 /
        // 2.3, about 57%, of the width left after padding and margin.
        if (landscape) {
            android.widget.LinearLayout sides = new android.widget.LinearLayout(toolActivity);
            sides.setPadding(dp(12),dp(4),dp(12),dp(8));
            addView(sides);
            ScrollView left = new ScrollView(toolActivity);
            android.widget.LinearLayout stack = new android.widget.LinearLayout(toolActivity);
            stack.setOrientation(android.widget.LinearLayout.VERTICAL);
            left.addView(stack);
            stack.addView(inputColumn);
            stack.addView(actionRow);
            stack.addView(hintView);
            sides.addView(left, new android.widget.LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            android.widget.LinearLayout.LayoutParams graphParams =
                    new android.widget.LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT, 1.3f);
            graphParams.setMarginStart(dp(12));
            sides.addView(graph, graphParams);
        } else {
            // In portrait the graph has zero height and weight 1, so it takes all the height left
            // after the inputs, the action row and the fixed 64dp hint area.
            android.widget.LinearLayout column = LayoutFactory.linearLayout(toolActivity, 1);
            column.setPadding(dp(12),dp(4),dp(12),dp(4));
            addView(column);
            column.addView(inputColumn);
            android.widget.LinearLayout.LayoutParams graphParams =
                    new android.widget.LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            graphParams.setMargins(0, dp(4), 0, dp(4));
            column.addView(graph, graphParams);
            column.addView(actionRow);
            ScrollView hintScroll = new ScrollView(toolActivity);
            hintScroll.addView(hintView);
            column.addView(hintScroll, new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(64)));
        }

        // Runs after the graph is in place, so restored formulas are parsed and plotted at once
        // and invalid saved text shows its error right away.
        for (int i = 0; i < inputs.length; i++) refreshFunction(i);
    }

    public static final String[] SUBSCRIPTS = {"₁", "₂", "₃"};

    /** The function keypad: label shown on the key, text inserted into the field. */
    public static final String[][] KEYPAD_KEYS = {
            {"x", "x"}, {"x²", "²"}, {"xʸ", "^"},
            {"√", "√("}, {"sin", "sin("}, {"cos", "cos("},
            {"tan", "tan("}, {"ln", "ln("}, {"log", "log("},
            {"|x|", "abs("}, {"π", "π"}, {"e", "e"},
            {"(", "("}, {")", ")"}, {"÷", "/"},
    };

    /**
     * Parses one field with x as the variable. Blank or whitespace-only text, such as "  ", clears
     * the error and the slot. A parse failure also leaves the slot null, which removes that curve,
     * and marks the field with the syntax-error string.
     */
    public final void refreshFunction(int index) {
        String text = inputs[index].getText().toString();
        ExpressionEvaluator fn = null;
        if (!text.trim().isEmpty()) {
            try {
                fn = ExpressionEvaluator.parse(text, "x");
                inputs[index].setError(null);
            } catch (ExpressionSyntaxException e) {
                inputs[index].setError(getContext().getString(R.string.tl_scicalc_syntax_error));
            }
        } else {
            inputs[index].setError(null);
        }
        graph.functions[index] = fn;
        // If the slot being cleared was the selected one, the selection resets to -1 so the graph
        // no longer points at an empty slot.
        if (graph.selectedIndex == index && fn == null) graph.selectedIndex = -1;
        // The graph's points list is emptied on every refresh, even when parsing fails.
        graph.points.clear();
        graph.notifySelection();
        graph.invalidate();
    }

    public final TextView createKeyButton(ToolActivity context, String text,
                                                   boolean accent) {
        TextView button = ViewFactory2.createText(context, 15, accent ? R.color.tg_on_accent : R.color.tg_text_primary, true);
        button.setText(text);
        button.setGravity(android.view.Gravity.CENTER);
        button.setMinHeight(dp(44));
        button.setPadding(dp(14),dp(8),dp(14),dp(8));
        button.setBackground(ThemeUtils.chipBackground(context, accent, dp(22)));
        if (accent) button.setTextColor(0xFFFFFFFF);
        return button;
    }

    /**
     * Returns a new object on each call, so every button has its own params. Each button gets an
     * 8dp gap after it and 4dp above and below.
     */
    public final android.widget.LinearLayout.LayoutParams newButtonParams() {
        android.widget.LinearLayout.LayoutParams params =
                new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp(4), dp(8), dp(4));
        return params;
    }

    /**
     * Turning trace off also resets selectedIndex to -1. Turning it on leaves any existing
     * selection as it is.
     */
    public final void setTraceMode(boolean enabled) {
        traceMode = enabled;
        graph.hasSelection = enabled;
        if (!enabled) graph.selectedIndex = -1;
        graph.notifySelection();
        graph.invalidate();

        // When enabled, the trace button takes the accent chip and white text, like the roots and
        // intersect buttons.
        traceButton.setBackground(ThemeUtils.chipBackground(getContext(), enabled, dp(22)));
        traceButton.setTextColor(enabled ? 0xFFFFFFFF
                : getContext().getColor(R.color.tg_text_primary));
        hintView.setText(enabled ? R.string.tl_graph_trace_hint
                : R.string.tl_graph_hint);
    }

}
