/*
 * Builds a scrollable Android panel of five random tools: a coin flip, a spinning wheel, a number
 * generator, a team maker and a single-item picker, each a card of inputs, a result text and a
 * button. Inputs and checkboxes start from values in the panel's preferences, and each gets a
 * watcher or listener tied to its preference key. Clicks on views and buttons go to
 * ToolClickListener instances told apart by a kind byte from 0 to 6. flipCoin and spinWheel share
 * one SecureRandom and keep their running animators on the coin and wheel views, which pause
 * cancels.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.security.SecureRandom;
import java.util.ArrayList;

public final class RandomTool extends BaseToolPanel {
    public final KnobView coinView;
    public final EditText countInput;
    public final TextView coinResult;
    /**
     * Coin tally counter, shown with tails in coinTally; it starts at zero when the panel is
     * built.
     */
    public int heads;
    public final TextView coinTally;
    public final EditText fromInput;
    public final CheckBox uniqueBox;
    public final CheckBox sortedBox;
    public final TextView generateResult;
    public final WheelView wheelView;
    public final TextView wheelResult;
    public final EditText itemsInput;
    public final TextView pickResult;
    public final SharedPreferences prefs;
    public final EditText toInput;
    /**
     * Shared by flipCoin and spinWheel for the coin side, the wheel winner and the landing offset.
     */
    public final SecureRandom random = new SecureRandom();
    public int tails;
    public final EditText namesInput;
    public final TextView teamsResult;
    public final EditText teamCountInput;
    public final EditText wheelOptions;

    public RandomTool(ToolActivity toolActivity) {
        super(toolActivity);
        // Every saved input and checkbox of this panel lives in this one preferences file, under
        // keys such as wheel, from, to, count, unique, sorted, names, teams and items.
        this.prefs = toolActivity.getSharedPreferences("tool_random", 0);
        ScrollView scrollView = new ScrollView(toolActivity);
        LinearLayout content = LayoutFactory.linearLayout(toolActivity, 1);
        content.setPadding(dp(16.0f), dp(4.0f), dp(16.0f), dp(24.0f));
        scrollView.addView(content);
        // The scroll view is added to the panel and every card goes into content inside it, so the
        // whole stack scrolls together.
        addView(scrollView);
        ThemeStyler.applyThemeOnLayout(this);
        content.addView(DisplayUtils.header(toolActivity, toolActivity.getString(R.string.tl_random_coin)));
        LinearLayout coinCard = DisplayUtils.card(toolActivity);
        coinCard.setBackground(ThemeUtils.roundedBackground(dp(20.0f), -1527734, toolActivity));
        coinCard.setGravity(1);
        content.addView(coinCard);
        KnobView knobView = new KnobView(toolActivity, toolActivity.getString(R.string.tl_random_heads), toolActivity.getString(R.string.tl_random_tails));
        this.coinView = knobView;
        knobView.setContentDescription(toolActivity.getString(R.string.tl_random_flip));
        // Tapping the coin itself and the flip button below use listeners of kinds 0 and 1; the
        // wheel and its spin button likewise use kinds 2 and 3.
        knobView.setOnClickListener(new ToolClickListener(this, (byte) 0));
        coinCard.addView(knobView, new LinearLayout.LayoutParams(-1, -2));
        TextView coinResultText = DisplayUtils.createText(toolActivity, 22.0f, R.color.tg_text_primary, true);
        this.coinResult = coinResultText;
        coinResultText.setGravity(17);
        coinCard.addView(coinResultText);
        TextView coinTallyText = DisplayUtils.createText(toolActivity, 13.0f, R.color.tg_text_secondary, false);
        this.coinTally = coinTallyText;
        coinTallyText.setGravity(17);
        coinCard.addView(coinTallyText);
        coinCard.addView(wrapInRow(toolActivity, ParcelWriter.createButton(toolActivity, toolActivity.getString(R.string.tl_random_flip), new ToolClickListener(this, (byte) 1))));
        content.addView(DisplayUtils.header(toolActivity, toolActivity.getString(R.string.tl_random_wheel)));
        LinearLayout wheelCard = DisplayUtils.card(toolActivity);
        wheelCard.setBackground(ThemeUtils.roundedBackground(dp(20.0f), -1021272, toolActivity));
        content.addView(wheelCard);
        WheelView wheelView = new WheelView(toolActivity);
        this.wheelView = wheelView;
        wheelView.setContentDescription(toolActivity.getString(R.string.tl_random_spin));
        wheelView.setOnClickListener(new ToolClickListener(this, (byte) 2));
        wheelCard.addView(wheelView, new LinearLayout.LayoutParams(-1, -2));
        TextView wheelResultText = DisplayUtils.createText(toolActivity, 22.0f, R.color.tg_text_primary, true);
        this.wheelResult = wheelResultText;
        wheelResultText.setGravity(17);
        wheelResultText.setPadding(0, dp(8.0f), 0, 0);
        wheelCard.addView(wheelResultText);
        wheelCard.addView(wrapInRow(toolActivity, ParcelWriter.createButton(toolActivity, toolActivity.getString(R.string.tl_random_spin), new ToolClickListener(this, (byte) 3))));
        // The wheel options start from the saved wheel text, or the default option list, one
        // option per line.
        EditText wheelOptionsInput = multilineInput(toolActivity, R.string.tl_random_options_hint, "wheel", toolActivity.getString(R.string.tl_random_wheel_default));
        this.wheelOptions = wheelOptionsInput;
        wheelCard.addView(wheelOptionsInput);
        wheelOptionsInput.addTextChangedListener(new WheelEditBinder(this, wheelOptionsInput));
        // The wheel is seeded once here from the current text so it draws its slices before the
        // first edit or spin.
        ArrayList<String> options = parseLines(wheelOptionsInput);
        wheelView.options = new ArrayList<>(options);
        wheelView.invalidate();
        content.addView(DisplayUtils.header(toolActivity, toolActivity.getString(R.string.tl_random_numbers)));
        LinearLayout numbersCard = DisplayUtils.card(toolActivity);
        content.addView(numbersCard);
        ViewGroup linearLayout = new LinearLayout(toolActivity);
        // From and to accept a sign; count does not.
        this.fromInput = numberInput(toolActivity, R.string.tl_random_from, "from", "1", true);
        this.toInput = numberInput(toolActivity, R.string.tl_random_to, "to", "100", true);
        this.countInput = numberInput(toolActivity, R.string.tl_random_count, "count", "1", false);
        LinearLayout fromField = labeledField(toolActivity, R.string.tl_random_from, this.fromInput);
        // Each of the three number fields takes an equal share of the row through weight 1 and
        // width 0.
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        marginLayoutParams.setMarginEnd(0);
        linearLayout.addView(fromField, marginLayoutParams);
        LinearLayout toField = labeledField(toolActivity, R.string.tl_random_to, this.toInput);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        marginLayoutParams2.setMarginEnd(0);
        linearLayout.addView(toField, marginLayoutParams2);
        LinearLayout countField = labeledField(toolActivity, R.string.tl_random_count, this.countInput);
        ViewGroup.MarginLayoutParams marginLayoutParams3 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        marginLayoutParams3.setMarginEnd(0);
        linearLayout.addView(countField, marginLayoutParams3);
        numbersCard.addView(linearLayout);
        // Unique starts checked and sorted unchecked unless saved values say otherwise.
        this.uniqueBox = addCheckBox(toolActivity, numbersCard, R.string.tl_random_unique, "unique", true);
        this.sortedBox = addCheckBox(toolActivity, numbersCard, R.string.tl_random_sorted, "sorted", false);
        TextView generateResultText = DisplayUtils.createText(toolActivity, 22.0f, R.color.tg_text_primary, true);
        this.generateResult = generateResultText;
        generateResultText.setTextIsSelectable(true);
        generateResultText.setPadding(0, dp(8.0f), 0, 0);
        numbersCard.addView(generateResultText);
        // The generate, make-teams and pick-one buttons use listener kinds 4, 5 and 6.
        numbersCard.addView(wrapInRow(toolActivity, ParcelWriter.createButton(toolActivity, toolActivity.getString(R.string.tl_random_generate), new ToolClickListener(this, (byte) 4))));
        content.addView(DisplayUtils.header(toolActivity, toolActivity.getString(R.string.tl_random_teams)));
        LinearLayout teamsCard = DisplayUtils.card(toolActivity);
        content.addView(teamsCard);
        EditText namesEdit = multilineInput(toolActivity, R.string.tl_random_names_hint, "names", "");
        this.namesInput = namesEdit;
        teamsCard.addView(namesEdit);
        // Names and items are multi-line, so their save watchers are attached here rather than
        // inside multilineInput.
        namesEdit.addTextChangedListener(new TextWatcherAdapter(this, "names", namesEdit, (byte) 2));
        EditText teamCountEdit = numberInput(toolActivity, R.string.tl_random_team_count, "teams", "2", false);
        this.teamCountInput = teamCountEdit;
        teamsCard.addView(labeledField(toolActivity, R.string.tl_random_team_count, teamCountEdit));
        TextView teamsResultText = DisplayUtils.createText(toolActivity, 16.0f, R.color.tg_text_primary, false);
        this.teamsResult = teamsResultText;
        teamsResultText.setTextIsSelectable(true);
        teamsResultText.setPadding(0, dp(8.0f), 0, 0);
        teamsCard.addView(teamsResultText);
        teamsCard.addView(wrapInRow(toolActivity, ParcelWriter.createButton(toolActivity, toolActivity.getString(R.string.tl_random_make_teams), new ToolClickListener(this, (byte) 5))));
        content.addView(DisplayUtils.header(toolActivity, toolActivity.getString(R.string.tl_random_pick)));
        LinearLayout pickCard = DisplayUtils.card(toolActivity);
        content.addView(pickCard);
        EditText itemsEdit = multilineInput(toolActivity, R.string.tl_random_items_hint, "items", "");
        this.itemsInput = itemsEdit;
        pickCard.addView(itemsEdit);
        itemsEdit.addTextChangedListener(new TextWatcherAdapter(this, "items", itemsEdit, (byte) 2));
        TextView pickResultText = DisplayUtils.createText(toolActivity, 24.0f, R.color.tg_text_primary, true);
        this.pickResult = pickResultText;
        pickResultText.setTextIsSelectable(true);
        pickResultText.setGravity(17);
        pickResultText.setPadding(0, dp(8.0f), 0, 0);
        pickCard.addView(pickResultText);
        pickCard.addView(wrapInRow(toolActivity, ParcelWriter.createButton(toolActivity, toolActivity.getString(R.string.tl_random_pick_one), new ToolClickListener(this, (byte) 6))));
        // Results stay hidden until showResult or showError makes them visible.
        generateResultText.setVisibility(View.GONE);
        teamsResultText.setVisibility(View.GONE);
        pickResultText.setVisibility(View.GONE);
        // The tally is filled with both counters, which are still zero at this point.
        coinTallyText.setText(getContext().getString(R.string.tl_random_coin_tally, Integer.valueOf(this.heads), Integer.valueOf(this.tails)));
    }

    /**
     * Centers a single button with vertical padding.
     */
    public final LinearLayout wrapInRow(ToolActivity context, TextView textView) {
        LinearLayout row = MathUtil.createRow(context, Gravity.CENTER);
        // Ten dp above and below keep each button apart from the card content.
        row.setPadding(0, dp(10.0f), 0, dp(10.0f));
        row.addView(textView);
        return row;
    }

    /**
     * Makes the target visible, shows the message from the given string resource and paints it in
     * the fixed error color; showResult later restores the primary color.
     */
    public static void showError(int i, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(i);
        textView.setTextColor(-1754827);
    }

    public final CheckBox addCheckBox(ToolActivity toolActivity, LinearLayout linearLayout, int labelRes, final String key, boolean defaultValue) {
        CheckBox checkBox = new CheckBox(toolActivity);
        checkBox.setText(labelRes);
        checkBox.setTextColor(toolActivity.getColor(R.color.tg_text_primary));
        // State comes from the preference key, defaulting to defaultValue. The listener receives the same
        // key.
        checkBox.setChecked(this.prefs.getBoolean(key, defaultValue));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, key, (byte) 6));
        linearLayout.addView(checkBox);
        return checkBox;
    }

    /**
     * Builds a 3 to 10 line text box filled from the preference key or defaultValue; it attaches
     * no watcher, so each caller adds its own.
     */
    public final EditText multilineInput(ToolActivity toolActivity, int hintRes, final String key, String defaultValue) {
        EditText editText = new EditText(toolActivity);
        editText.setHint(hintRes);
        editText.setInputType(147457);
        editText.setTextColor(toolActivity.getColor(R.color.tg_text_primary));
        editText.setHintTextColor(toolActivity.getColor(R.color.tg_text_secondary));
        editText.setMinLines(3);
        editText.setMaxLines(10);
        // Text starts at the top-left in left-to-right
        // layouts.
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setText(this.prefs.getString(key, defaultValue));
        editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return editText;
    }

    // Non-empty, trimmed lines of the input.
    public static ArrayList<String> parseLines(EditText editText) {
        ArrayList<String> lines = new ArrayList<>();
        // Splits on newline only and trims each piece, so "a\n\n  b \n" gives [a, b] and an
        // all-blank text gives an empty list.
        for (String raw : editText.getText().toString().split("\n")) {
            String line = raw.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    public final LinearLayout labeledField(ToolActivity toolActivity, int labelRes, EditText editText) {
        LinearLayout field = LayoutFactory.linearLayout(toolActivity, 1);
        // The 8 dp end padding spaces fields placed side by side in a row.
        field.setPadding(0, dp(6.0f), dp(8.0f), 0);
        TextView label = DisplayUtils.createText(toolActivity, 13.0f, R.color.tg_text_secondary, false);
        label.setText(labelRes);
        field.addView(label);
        field.addView(editText);
        return field;
    }

    public final EditText numberInput(ToolActivity toolActivity, int hintRes, final String key, String defaultValue, boolean signed) {
        EditText editText = new EditText(toolActivity);
        editText.setHint(hintRes);
        // The 4096 flag is added only when signed is true.
        editText.setInputType(2 | (signed ? 4096 : 0));
        editText.setTextColor(toolActivity.getColor(R.color.tg_text_primary));
        editText.setHintTextColor(toolActivity.getColor(R.color.tg_text_secondary));
        editText.setSingleLine(true);
        // The saved text, or defaultValue, is set before the watcher is attached, so restoring it
        // does not fire the watcher.
        editText.setText(this.prefs.getString(key, defaultValue));
        editText.addTextChangedListener(new TextWatcherAdapter(this, key, editText, (byte) 2));
        return editText;
    }

    /**
     * Counterpart of showError: shows the text and resets the color to primary, so a result after
     * an error does not keep the error color.
     */
    public final void showResult(TextView textView, CharSequence charSequence) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(charSequence);
        textView.setTextColor(getContext().getColor(R.color.tg_text_primary));
    }

    public static Long parseNumber(EditText editText) {
        try {
            // Trims and removes every plus sign before parsing, so " +42 " gives 42, while text
            // that still is not a whole number, such as 4.5 or abc, gives null.
            return Long.parseLong(editText.getText().toString().trim().replace("+", ""));
        } catch (NumberFormatException unused) {
            return null;
        }
    }

    public final void flipCoin() {
        // The side is drawn before the animation starts and travels with onFlipped, so the
        // animation only shows a result that is already fixed.
        boolean isHeads = this.random.nextBoolean();
        Analytics.logEvent("tool_random_coin");
        // Clears the previous result text for the duration of the new flip.
        this.coinResult.setText("");
        DrawOfferListener onFlipped = new DrawOfferListener((byte) 5, this, isHeads);
        KnobView knobView = this.coinView;
        ValueAnimator running = knobView.animator;
        // A second flip during a running one cancels it and starts over from the new side.
        if (running != null) {
            running.cancel();
            knobView.animator = null;
        }
        // The view is told the drawn side through inverted before the 1.1 second decelerating
        // animation runs from 0 to 1.
        knobView.inverted = isHeads;
        ValueAnimator flip = ValueAnimator.ofFloat(0.0f, 1.0f);
        flip.setDuration(1100L);
        flip.setInterpolator(new DecelerateInterpolator(1.4f));
        flip.addUpdateListener(new ValueAnimatorUpdater(knobView, (byte) 12));
        flip.addListener(new AnimatorCallbackAdapter(knobView, onFlipped, (byte) 1));
        knobView.animator = flip;
        flip.start();
    }

    public final void spinWheel() {
        final WheelView wheelView = this.wheelView;
        ValueAnimator valueAnimator = wheelView.spinAnimator;
        // Taps while a spin is still running are ignored, so one spin cannot be replaced mid-turn.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        // Options are re-read from the text box at every spin, so edits made since the last spin
        // are used.
        final ArrayList<String> options = parseLines(this.wheelOptions);
        // At least two non-empty lines are needed; otherwise the error replaces the wheel result
        // and nothing spins.
        if (options.size() < 2) {
            showError(R.string.tl_random_need_two, this.wheelResult);
            return;
        }
        Analytics.logEvent("tool_random_wheel");
        wheelView.options = new ArrayList<>(options);
        wheelView.invalidate();
        this.wheelResult.setText("");
        // The winner is an index into options chosen uniformly, from 0 to size - 1.
        final int winner = this.random.nextInt(options.size());
        // The landing offset lies between 0.15 and 0.85 of a slice, keeping the stop away from the
        // slice borders.
        final float offset = 0.15f + 0.7f * this.random.nextFloat();
        final WaterGoalPickerListener onSpun = new WaterGoalPickerListener(this, options, (byte) 0);
        if (wheelView.options.isEmpty()) {
            return;
        }
        ValueAnimator valueAnimator2 = wheelView.spinAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
            wheelView.spinAnimator = null;
        }
        // Stop at a random point inside the winning slice, at least five full turns ahead.
        float size = 360.0f / wheelView.options.size();
        // With 4 options each slice is 90 degrees; winner 2 and offset 0.5 give target -90 - (180
        // + 45) = -315.
        float target = (-90.0f) - ((size * winner) + (offset * size));
        // Starting from the angle reduced modulo 360 keeps the start value small, so the loop
        // below adds whole turns relative to it.
        float start = wheelView.angle % 360.0f;
        // Whole turns are added until the target is more than 1800 degrees past start; from start
        // 0 the -315 above becomes 1845, so the slice position is unchanged.
        while (target <= 1800.0f + start) {
            target += 360.0f;
        }
        ValueAnimator spin = ValueAnimator.ofFloat(start, target);
        // A 4.2 second, strongly decelerating spin.
        spin.setDuration(4200L);
        spin.setInterpolator(new DecelerateInterpolator(2.2f));
        spin.addUpdateListener(new ValueAnimatorUpdater(wheelView, (byte) 13));
        // The end listener gets the winner index along with onSpun, which holds the options list
        // used for this spin.
        spin.addListener(new WheelEndListener(onSpun, winner, (byte) 2));
        wheelView.spinAnimator = spin;
        spin.start();
    }

    @Override
    public final void pause() {
        KnobView knobView = this.coinView;
        ValueAnimator valueAnimator = knobView.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            knobView.animator = null;
        }
        WheelView wheelView = this.wheelView;
        ValueAnimator valueAnimator2 = wheelView.spinAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
            wheelView.spinAnimator = null;
        }
    }
}
