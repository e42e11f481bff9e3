/*
 * Tool panel offering four percentage calculators on tabs: percent of a value, what percent a part
 * is, change between two values, and VAT. The constructor builds a scrolling column with a
 * horizontal tab strip and a content area, then reopens the tab saved in preferences. selectTab
 * saves the tab, redraws the chips, rebuilds that tab's cards, installs a pendingUpdate task that
 * fills in the results, and runs it once. Input fields are prefilled from preferences under
 * per-field keys, and each field gets a watcher bound to this panel and its key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.NumberFormat;
import java.util.Locale;

public final class PercentTool extends BaseToolPanel {

    /**
     * Preference file "tool_percent", holding the open tab, the VAT mode flag and the field
     * values.
     */
    public final SharedPreferences prefs;

    public final LinearLayout tabBar;

    public final LinearLayout contentLayout;

    /**
     * Starts as a no-op placeholder; each selectTab replaces it with that tab's calculator task.
     */
    public Runnable pendingUpdate;

    /**
     * Order matches the tab indices 0 to 3 that selectTab branches on.
     */
    public static final int[] TAB_TITLES = {R.string.tl_percent_tab_of, R.string.tl_percent_tab_what,
            R.string.tl_percent_tab_change, R.string.tl_percent_tab_vat};

    public PercentTool(ToolActivity host) {
        super(host);
        this.pendingUpdate = new NoopRunnable((byte) 3);
        this.prefs = host.getSharedPreferences("tool_percent", 0);

        ScrollView scroll = new ScrollView(host);
        LinearLayout root = LayoutFactory.linearLayout(host, 1);
        int pad = dp(16.0f);
        int screenWidthDp = host.getResources().getConfiguration().screenWidthDp;
        // On screens wider than 720dp the content is centred in a 680dp column: at 1000dp each
        // side gets (1000 - 680) / 2 = 160dp of padding.
        if (screenWidthDp > 720) {
            pad = dp((screenWidthDp - 680) / 2.0f);
        }
        root.setPadding(pad, dp(4.0f), pad, dp(24.0f));
        scroll.addView(root);
        this.addView(scroll);
        ThemeStyler.applyThemeOnLayout(this);

        HorizontalScrollView tabScroll = new HorizontalScrollView(host);
        tabScroll.setHorizontalScrollBarEnabled(false);
        this.tabBar = new LinearLayout(host);
        tabScroll.addView(this.tabBar);
        root.addView(tabScroll);

        this.contentLayout = new LinearLayout(host);
        this.contentLayout.setOrientation(1);
        root.addView(this.contentLayout);

        // Reopens the last saved tab; the arguments give the range 0 to 3 and fallback 0, matching
        // the four tabs.
        selectTab(PrefsHelper.getClampedInt(this.prefs, "tab", 0, 3, 0));
    }

    public final void selectTab(int tab) {
        // Saved first, so the chosen tab survives even if building the content fails later; apply
        // writes asynchronously.
        this.prefs.edit().putInt("tab", tab).apply();

        // All four chips are recreated on every selection so only the current index is drawn as
        // active; each listener carries its own index.
        this.tabBar.removeAllViews();
        for (int i = 0; i < 4; i++) {
            String label = getContext().getString(PercentTool.TAB_TITLES[i]);
            boolean active = i == tab;
            TextView chip = createTabButton(label, active, new ActionClickListener5(this, i, (byte) 19));
            this.tabBar.addView(chip, createButtonParams());
        }

        this.contentLayout.removeAllViews();
        if (tab == 0) {
            Context context = getContext();
            LinearLayout row1 = ViewFactory2.createCard(context);
            this.contentLayout.addView(row1);
            EditText percentField = addInputField(row1, R.string.tl_percent_percent, "", "15");
            EditText ofValueField = addInputField(row1, R.string.tl_percent_of_value, "of_value", "80");
            LinearLayout row2 = ViewFactory2.createCard(context);
            this.contentLayout.addView(row2);
            TextView result = addResultView(row2);
            TextView plusRow = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_plus));
            TextView minusRow = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_minus));
            // The same calculator class serves tabs 0 and 1; the trailing byte tells the two
            // computations apart.
            this.pendingUpdate = new PercentCalculator(percentField, ofValueField, result, plusRow, minusRow, context, (byte) 0);
        } else if (tab == 1) {
            Context context = getContext();
            LinearLayout row1 = ViewFactory2.createCard(context);
            this.contentLayout.addView(row1);
            EditText partField = addInputField(row1, R.string.tl_percent_part, "what_part", "12");
            EditText wholeField = addInputField(row1, R.string.tl_percent_whole, "what_whole", "48");
            LinearLayout row2 = ViewFactory2.createCard(context);
            this.contentLayout.addView(row2);
            TextView result = addResultView(row2);
            TextView wholeRatio = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_whole_of_part));
            TextView restRatio = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_rest));
            this.pendingUpdate = new PercentCalculator(partField, wholeField, result, wholeRatio, restRatio, context, (byte) 1);
        } else if (tab == 2) {
            Context context = getContext();
            LinearLayout row1 = ViewFactory2.createCard(context);
            this.contentLayout.addView(row1);
            EditText fromField = addInputField(row1, R.string.tl_percent_from, "ch_from", "40");
            EditText toField = addInputField(row1, R.string.tl_percent_to, "", "50");
            LinearLayout row2 = ViewFactory2.createCard(context);
            this.contentLayout.addView(row2);
            TextView result = addResultView(row2);
            TextView diffRow = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_difference));
            TextView newOfOld = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_new_of_old));
            TextView backAgain = ViewFactory2.addRow(row2, context.getString(R.string.tl_percent_back_again));
            this.contentLayout.addView(ViewFactory2.createHint(context, context.getString(R.string.tl_percent_change_note)));
            // Tab 2 uses CalcTask with three extra rows: the difference, the new value as a share
            // of the old, and the change needed to get back.
            this.pendingUpdate = new CalcTask(fromField, toField, result, context, diffRow, newOfOld, backAgain);
        } else {
            Context context = getContext();
            // A one-element array shares a mutable mode flag, starting from "vat_remove", between
            // the toggle-row task and the VAT calculator.
            final boolean[] vatRemove = { this.prefs.getBoolean("vat_remove", false) };

            LinearLayout toggleRow = new LinearLayout(context);
            this.contentLayout.addView(toggleRow);

            LinearLayout card = ViewFactory2.createCard(context);
            this.contentLayout.addView(card);
            
            EditText amountField = addInputField(card, R.string.tl_percent_amount, "vat_amount", "100");
            EditText rateField = addInputField(card, R.string.tl_percent_rate, "", "20");

            LinearLayout presets = new LinearLayout(context);
            // Each preset chip is bound to the rate field and its own rate through
            // MonthsChoiceClick.
            for (int rate : new int[]{5, 10, 15, 18, 20, 25}) {
                presets.addView(createTabButton(String.format(Locale.getDefault(), "", rate), false, new MonthsChoiceClick(rateField, rate, (byte) 1)), createButtonParams());
            }
            HorizontalScrollView presetScroll = new HorizontalScrollView(context);
            presetScroll.setHorizontalScrollBarEnabled(false);
            presetScroll.addView(presets);
            card.addView(presetScroll);

            LinearLayout resultCard = ViewFactory2.createCard(context);
            this.contentLayout.addView(resultCard);
            TextView net = ViewFactory2.addRow(resultCard, context.getString(R.string.tl_percent_net));
            TextView tax = ViewFactory2.addRow(resultCard, context.getString(R.string.tl_percent_tax));
            TextView gross = ViewFactory2.addRow(resultCard, context.getString(R.string.tl_percent_gross));
            TextView taxedText = ViewFactory2.createHint(context, "");
            this.contentLayout.addView(taxedText);

            // The holder is filled only after ViewTask exists, which lets that task reach itself
            // through updateAll.
            final Runnable[] updateAll = new Runnable[1];
            final Runnable updateRates = new ViewTask(this, toggleRow, context, vatRemove, updateAll, (byte) 14);
            updateAll[0] = updateRates;
            // Draws the toggle row immediately, before the calculator is installed.
            updateRates.run();

            this.pendingUpdate = new CalcTask(taxedText, vatRemove, amountField, rateField, net, tax, gross, (byte) 5);
        }
        // Runs the newly installed task so results appear for the restored or default inputs
        // without waiting for an edit.
        this.pendingUpdate.run();
    }

    public final EditText addInputField(LinearLayout content, int textRes, String lastInputKey, String defaultValue) {
        Context context = this.getContext();
        ViewGroup row = StringFormatter.createRow(context, 16);
        TextView label = ViewFactory2.createText(context, 15.0f, R.color.tg_text_secondary, false);
        // Label and input both use weight 1 within the row, so each takes half of the width.
        row.addView(label, PrefsHelper.labelParams(label, textRes, 0, -2, 1.0f));
        EditText input = new EditText(context);
        // 12290 is TYPE_CLASS_NUMBER with the decimal and signed flags, which allows values like
        // -12.5.
        input.setInputType(12290);
        input.setSingleLine(true);
        // 8388613 is Gravity.END, which puts the number at the trailing edge next to the label.
        input.setGravity(8388613);
        input.setTextSize(18.0f);
        input.setTextColor(context.getColor(R.color.tg_text_primary));
        input.setText(this.prefs.getString(lastInputKey, defaultValue));
        input.addTextChangedListener(new FieldTextWatcher(this, lastInputKey, (byte) 7));
        row.addView(input, new LinearLayout.LayoutParams(0, -2, 1.0f));
        content.addView(row);
        return input;
    }

    public final TextView addResultView(LinearLayout content) {
        TextView result = ViewFactory2.createText(getContext(), 20.0f, R.color.tg_text_primary, true);
        result.setPadding(0, dp(8.0f), 0, dp(8.0f));
        result.setTextIsSelectable(true);
        content.addView(result);
        return result;
    }

    public static String formatNumber(double value) {
        NumberFormat fmt = NumberFormat.getNumberInstance(Locale.getDefault());
        // Values below 1 in magnitude keep 6 fraction digits, others 4: 0.1234567 prints as
        // 0.123457 and 12.345678 as 12.3457.
        fmt.setMaximumFractionDigits(Math.abs(value) < 1.0d ? 6 : 4);
        return fmt.format(value);
    }

    public static String formatPercent(double value) {
        NumberFormat fmt = NumberFormat.getPercentInstance(Locale.getDefault());
        fmt.setMaximumFractionDigits(Math.abs(value) < 1.0d ? 4 : 2);
        // Input is already in percent units, and the percent format multiplies by 100, so the
        // value is divided first: 12.5 becomes 0.125 and prints as 12.5%. The 4-digit case applies
        // to values under 1 percent.
        return fmt.format(value / 100.0d);
    }

    public static String formatFixed(double value) {
        NumberFormat fmt = NumberFormat.getNumberInstance(Locale.getDefault());
        // Always exactly two decimals in the default locale: 3.5 prints as 3.50.
        fmt.setMinimumFractionDigits(2);
        fmt.setMaximumFractionDigits(2);
        return fmt.format(value);
    }

    public final LinearLayout.LayoutParams createButtonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Wrap-content chips with a trailing margin that spaces them apart in a horizontal strip.
        params.setMargins(0, dp(8.0f), dp(8.0f), dp(8.0f));
        return params;
    }

    public final TextView createTabButton(String text, boolean selected, View.OnClickListener onClick) {
        // A selected chip gets bold text in the on-accent colour over an accent background; an
        // unselected chip gets primary text over the group colour.
        TextView btn = ViewFactory2.createText(getContext(), 14.0f, selected ? R.color.tg_on_accent : R.color.tg_text_primary, selected);
        btn.setText(text);
        GradientDrawable bg = MathUtil.paddedBackground(btn, dp(16.0f), dp(8.0f), dp(16.0f), dp(8.0f));
        bg.setCornerRadius(dp(18.0f));
        bg.setColor(getContext().getColor(selected ? R.color.tg_accent : R.color.tg_sheet_group));
        btn.setBackground(bg);
        btn.setOnClickListener(onClick);
        return btn;
    }
    
    public static void clearTexts(TextView... views) {
        for (TextView v : views) v.setText("");
    }
}
