/*
 * Builds one tool panel in one of two forms, chosen by the mode byte. With mode 1 it is a
 * searchable periodic table with category filter chips and an element detail dialog. With any
 * other mode it is six tabbed calculators whose inputs and chosen tab are read from the
 * "tool_calcs" preferences. The four Object fields hold different types in each mode and are cast
 * at each use, so a method written for one mode must not run in the other. In calculator mode
 * selectTab rebuilds the tab strip and the form, stores that tab's Runnable in secondaryView and
 * runs it once to fill the results. In periodic mode selectedTab holds a category index, or -1 for
 * none, which updateTabHighlight and updateHighlight turn into chip backgrounds and the table's
 * highlight mask.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.NumberFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Tool panel: mode 1 shows the periodic table, any other mode the calculators
 * (tip, discount, loan, BMI, dates, unit price).  Calculator inputs persist.
 */
public final class CalculatorsView extends BaseToolPanel implements ElementDetailHost {

    /**
     * Label resources for the calculator tabs. Index t matches case t of selectTab, and index 5
     * reaches that switch's default unit price branch. The array length also sets the upper bound
     * the constructor passes when reading the saved tab.
     */
    public static final int[] TAB_TITLES = {
            R.string.tl_calcs_tab_tip, R.string.tl_calcs_tab_discount,
            R.string.tl_calcs_tab_loan, R.string.tl_calcs_tab_bmi,
            R.string.tl_calcs_tab_dates, R.string.tl_calcs_tab_unit};
    /**
     * In calculator mode this holds the tab chips that selectTab clears and refills. In periodic
     * mode it sits inside the scroller held by secondaryView, which is set to GONE.
     */
    public final LinearLayout tabBar;
    /**
     * In calculator mode this is the vertical box for the current tab's form, emptied on every
     * selectTab. In periodic mode it is the row of category chips, where child index i is the
     * category index that updateTabHighlight compares with selectedTab.
     */
    public final LinearLayout contentBox;
    /**
     * Not final because selectTab replaces it with the Runnable of the tab being built. In
     * periodic mode it holds the hidden HorizontalScrollView instead.
     */
    public Object secondaryView;
    /**
     * In calculator mode this is a tab index from 0 to 5. In periodic mode it is the chosen
     * category index, or -1 when no category filter is active.
     */
    public int selectedTab;
    /**
     * The value 1 selects the periodic table. Every other value builds the calculators, but
     * pause() acts only for 0.
     */
    public final byte mode;
    /**
     * An EditText search field in periodic mode and a main-thread Handler otherwise.
     */
    public final Object primaryView;
    /**
     * A PeriodicTableView in periodic mode and the SharedPreferences otherwise. A cast made for
     * the wrong mode throws ClassCastException, so updateHighlight and showElementDetail need mode
     * 1, and addInputField and selectTab need another mode.
     */
    public final Object store;
    /**
     * In periodic mode this is the no-match hint. In calculator mode it is the Runnable whose
     * pending posts pause() removes from the Handler.
     */
    public final Object tertiaryView;

    /**
     * Each switch branch assigns every final field exactly once, so any new branch must do the
     * same for the class to compile.
     */
    public CalculatorsView(ToolActivity host, byte mode) {
        super(host);
        this.mode = mode;
        switch (mode) {
        case 1:
            // Starts with no category chosen, so updateTabHighlight below paints every chip with
            // the plain cell background.
            selectedTab = -1;
            int px = dp(12);
            LinearLayout searchPanel = LayoutFactory.linearLayout(host, 1);
            searchPanel.setPadding(px, dp(4), px, dp(4));
            this.addView(searchPanel);
            // The search field asks the keyboard for a search action, and the editor listener is
            // attached before the field is added to the panel.
            primaryView = NumberParser.createTextField(host,
                    host.getString(R.string.tl_periodic_search_hint));
            ((EditText) primaryView).setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            ViewUtils.styleEditText((EditText) primaryView);
            ((EditText) primaryView).setOnEditorActionListener(new EditorActionListener(this, (byte) 3));
            searchPanel.addView((EditText) primaryView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

            // A scroller that wraps tabBar and stays GONE in this mode. It exists so the final
            // tabBar and the secondaryView slot are filled.
            secondaryView = new HorizontalScrollView(host);
            ((HorizontalScrollView) secondaryView).setHorizontalScrollBarEnabled(false);
            tabBar = new LinearLayout(host);
            ((HorizontalScrollView) secondaryView).addView(tabBar);
            ((HorizontalScrollView) secondaryView).setVisibility(View.GONE);
            searchPanel.addView((HorizontalScrollView) secondaryView);

            // The no-match hint starts hidden and sits between the search row and the table.
            tertiaryView = ViewFactory2.createHint(host,
                    host.getString(R.string.tl_periodic_no_match));
            ((TextView) tertiaryView).setVisibility(View.GONE);
            searchPanel.addView((TextView) tertiaryView);

            store = new PeriodicTableView(host);
            ((PeriodicTableView) store)
                    .elementListener = new CallbackAdapter2(this, (byte) 14);
            // A zero height with weight 1 gives the table all the height that the search field,
            // chips and hint leave free.
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            tp.topMargin = dp(6);
            searchPanel.addView((PeriodicTableView) store, tp);

            HorizontalScrollView catScroll = new HorizontalScrollView(host);
            catScroll.setHorizontalScrollBarEnabled(false);
            contentBox = new LinearLayout(host);
            catScroll.addView(contentBox);
            searchPanel.addView(catScroll);
            // One chip per category. The bound 11 is fixed, so categoryNames and categoryColors
            // must each hold at least 11 entries. Each listener receives its index ci, the same
            // value that updateTabHighlight and updateHighlight compare with selectedTab.
            for (int ci = 0, cn = 11; ci < cn; ci++) {
                TextView chip = ViewFactory2.createText(host, 13, R.color.tg_text_primary, false);
                chip.setText(PeriodicTable.categoryNames[ci]);
                chip.setGravity(Gravity.CENTER_VERTICAL);
                // A 12 dp oval in the category colour is drawn before the chip text as a swatch.
                // The detail dialog uses the same colour table for its header cell.
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(PeriodicTable.categoryColors[ci]);
                dot.setSize(dp(12), dp(12));
                chip.setCompoundDrawablesRelativeWithIntrinsicBounds(dot, null, null, null);
                chip.setCompoundDrawablePadding(dp(6));
                chip.setPadding(dp(10), dp(8), dp(12), dp(8));
                chip.setOnClickListener(new PeriodicTableChipListener(this, ci, (byte) 0));
                LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                cp.setMargins(0, dp(6), dp(6), dp(2));
                contentBox.addView(chip, cp);
            }
            // Paints the chips once now that all of them exist. With selectedTab at -1, none gets
            // the accent badge.
            updateTabHighlight();

            TextView ghint = ViewFactory2.createHint(host,
                    host.getString(R.string.tl_periodic_hint));
            searchPanel.addView(ghint);
            // The text watchers are attached last, after the table, hint and chips exist, so any
            // callback it starts meets a fully built panel.
            NumberParser.attachWatchers(new TaskRunner(this, (byte) 5),
                    (EditText) primaryView);
            break;
        default:
            // The Object slots are reused for the calculators. They hold a main-thread Handler, a
            // placeholder Runnable that selectTab replaces before it runs, and the Runnable that
            // pause() cancels.
            primaryView = new Handler(Looper.getMainLooper());
            secondaryView = new NoopRunnable((byte) 3);
            tertiaryView = new DispatchRunnable2(this, (byte) 29);
            store = host.getSharedPreferences("tool_calcs", Context.MODE_PRIVATE);
            // The stored tab is read with bounds 0 and TAB_TITLES.length - 1 and a default of 0,
            // so the value handed to selectTab stays within the tabs the switch builds.
            selectedTab = PrefsHelper.getClampedInt(
                    (SharedPreferences) store, "tab", 0, TAB_TITLES.length - 1, 0);

            ScrollView scrollView = new ScrollView(host);
            LinearLayout rootBox = LayoutFactory.linearLayout(host, 1);
            rootBox.setPadding(dp(16), dp(4), dp(16), dp(24));
            scrollView.addView(rootBox);
            this.addView(scrollView);

            ThemeStyler.applyThemeOnLayout(this);

            HorizontalScrollView tabScroll = new HorizontalScrollView(host);
            tabScroll.setHorizontalScrollBarEnabled(false);
            tabBar = new LinearLayout(host);
            tabScroll.addView(tabBar);
            rootBox.addView(tabScroll);

            contentBox = new LinearLayout(host);
            contentBox.setOrientation(LinearLayout.VERTICAL);
            rootBox.addView(contentBox);
            // Builds the chosen tab and writes its index back to preferences.
            selectTab(selectedTab);
        }
    }

    /**
     * Writes an en dash into every label given, the placeholder for a result that cannot be
     * computed. With no arguments it does nothing.
     */
    public static void showDashes(TextView... labels) {
        for (TextView label : labels) label.setText("\u2013");
    }

    /**
     * The Celsius part uses no decimals when the Kelvin value is whole and two otherwise. For
     * example, 300 K gives 26.85 °C shown as "27", while 273.15 K gives "0.00". The test is on
     * Kelvin, so a whole Celsius value can still show two decimals.
     */
    public static String formatKelvin(double k) {
        boolean whole = k == Math.rint(k);
        String celsius = String.format(Locale.getDefault(),
                whole ? "%,.0f" : "%,.2f", k - 273.15);
        return MathUtil.appendAll(
                new StringBuilder(NumberParser.formatDigits(k, 7)),
                " K (", celsius, " \u00b0C)");
    }

    /**
     * Always two fraction digits with the default locale's grouping. For example, 1234.5 becomes
     * "1,234.50" in an English locale, and negative values keep their sign.
     */
    public static String formatAmount(double value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /**
     * Returns NaN for a null field, empty text, text that does not parse, or an infinite result,
     * so callers can test one value. Commas become dots first, so "1,5" reads as 1.5. A grouped
     * "1,000.5" turns into two dots and is rejected. An exponent such as "1e400" overflows to
     * infinity and also gives NaN.
     */
    public static double parseInput(EditText input) {
        if (input == null) return Double.NaN;
        String s = input.getText().toString().trim().replace(',', '.');
        if (s.isEmpty() || s.indexOf('.') != s.lastIndexOf('.')) return Double.NaN;
        try {
            double v = Double.parseDouble(s);
            return Double.isInfinite(v) ? Double.NaN : v;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Only mode 0 removes pending posts of tertiaryView from the Handler. The casts there are
     * valid only when those fields hold the calculator-mode types.
     */
    @Override
    public void pause() {
        switch (mode) {
        case 0:
            ((Handler) primaryView).removeCallbacks(
                    (DispatchRunnable2) tertiaryView);
            break;
        }
    }

    /**
     * Gives the chip whose index equals selectedTab an accent badge and every other chip the plain
     * cell background. A selectedTab of -1 matches no chip.
     */
    public void updateTabHighlight() {
        for (int i = 0; i < contentBox.getChildCount(); i++) {
            View v = contentBox.getChildAt(i);
            v.setBackground(i == selectedTab ? ThemeUtils.badgeBackground(dp(16),
                    getContext().getColor(R.color.tg_accent), getContext())
                    : ThemeUtils.cellBackground(dp(16), getContext()));
        }
    }

    /**
     * Builds the highlight mask for the table and redraws it. With selectedTab below 0 the mask is
     * cleared, so no element is singled out.
     */
    public void updateHighlight() {
        PeriodicTableView table = (PeriodicTableView) store;
        if (selectedTab < 0) {
            table.highlighted = null;
            table.invalidate();
            return;
        }
        // Indexed by atomic number 1 to 118, and slot 0 stays false. For example, with selectedTab
        // 2, keep[z] is true exactly where element z has category 2.
        boolean[] keep = new boolean[119];
        for (int z = 1; z <= 118; z++)
            keep[z] = PeriodicTable.element(z).category == selectedTab;
        table.highlighted = keep;
        table.invalidate();
    }

    /**
     * Builds a pill chip with its own rounded background. An active chip gets the accent fill and
     * on-accent text, and an inactive one gets the group fill. Both selectTab's tab strip and the
     * tip presets use this.
     */
    public TextView chip(String text, boolean active, View.OnClickListener click) {
        TextView chip = ViewFactory2.createText(getContext(), 14, active ? R.color.tg_on_accent
                : R.color.tg_text_primary, active);
        chip.setText(text);
        GradientDrawable fill = MathUtil.paddedBackground(chip, dp(16), dp(8), dp(16), dp(8));
        fill.setCornerRadius(dp(18));
        fill.setColor(getContext().getColor(active ? R.color.tg_accent : R.color.tg_sheet_group));
        chip.setBackground(fill);
        chip.setOnClickListener(click);
        return chip;
    }

    /**
     * Chips are spaced 8 dp to the right and above and below, with none on the left, so the first
     * chip lines up with the content edge.
     */
    public LinearLayout.LayoutParams chipParams() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, dp(8), dp(8), dp(8));
        return p;
    }

    /**
     * The click listener may be null. The date buttons are created that way and get their
     * listeners once the date arrays exist.
     */
    public TextView createButton(String label, DateClickListener click) {
        TextView btn = ViewFactory2.createText(getContext(), 15, R.color.tg_accent, true);
        btn.setText(label);
        btn.setGravity(Gravity.CENTER);
        GradientDrawable fill = MathUtil.paddedBackground(btn, dp(14), dp(10), dp(14), dp(10));
        fill.setCornerRadius(dp(20));
        fill.setColor(getContext().getColor(R.color.tg_sheet_cell));
        btn.setBackground(fill);
        if (click != null) btn.setOnClickListener(click);
        return btn;
    }

    /**
     * Adds a labelled numeric row and returns its field. The field starts with the value stored
     * under key, or def when none is stored. Decimals are always allowed, and a sign only when
     * allowSign is set, so callers that need whole numbers override the input type afterwards.
     */
    public EditText addInputField(LinearLayout parent, int labelRes, String key,
                                  String def, boolean allowSign) {
        Context c = getContext();
        ViewGroup row = StringFormatter.createRow(c, 16);
        TextView label = ViewFactory2.createText(c, 15, R.color.tg_text_secondary, false);
        row.addView(label, PrefsHelper.labelParams(label, labelRes, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        EditText field = new EditText(c);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | (allowSign ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
        field.setSingleLine(true);
        field.setGravity(Gravity.END);
        field.setTextSize(18);
        field.setTextColor(c.getColor(R.color.tg_text_primary));
        field.setText(((SharedPreferences) store).getString(key, def));
        // The watcher is added after setText, so loading the saved text does not notify it. It
        // receives the same key that was used to read the value.
        field.addTextChangedListener(new FieldTextWatcher(this, key, (byte) 3));
        row.addView(field, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(row);
        return field;
    }

    /**
     * A row with a weighted label on the left and the given view on the right at its own width.
     * Callers add it to their parent themselves.
     */
    public LinearLayout createRow(int labelRes, TextView value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(6), 0, dp(6));
        TextView label = ViewFactory2.createText(getContext(), 15, R.color.tg_text_secondary, false);
        label.setText(labelRes);
        row.addView(label, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(value);
        return row;
    }

    /**
     * Switches to a tab in four steps: store the index, rebuild the tab chips with this tab
     * active, rebuild contentBox for it, then run the new secondaryView Runnable once so results
     * show at once. Any tab value other than 0 to 4 builds the unit price form.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        ((SharedPreferences) store).edit()
                .putInt("tab", selectedTab).apply();

        tabBar.removeAllViews();
        for (int t = 0; t < TAB_TITLES.length; t++)
            tabBar.addView(chip(getContext().getString(TAB_TITLES[t]),
                    t == selectedTab, new ActionClickListener5(this, t, (byte) 7)), chipParams());

        // All views of the previous tab go here, and secondaryView is replaced by each case below
        // before the Runnable is run after the switch.
        contentBox.removeAllViews();
        switch (selectedTab) {
        case 0: { // Tip
            Context c = getContext();
            LinearLayout form = ViewFactory2.createCard(c);
            contentBox.addView(form);
            EditText bill = addInputField(form, R.string.tl_calcs_bill, "tip_bill", "", false);
            EditText pct = addInputField(form, R.string.tl_calcs_tip_pct, "tip_pct", "15", false);
            EditText people = addInputField(form, R.string.tl_calcs_people, "tip_people", "1", false);
            // This overrides the decimal type that addInputField set, so the head count takes
            // whole numbers only.
            people.setInputType(InputType.TYPE_CLASS_NUMBER);

            LinearLayout pills = new LinearLayout(c);
            // Preset percentages. Each chip's listener receives the percent field and its value,
            // and no chip is shown as active.
            for (int p : new int[]{10, 15, 18, 20, 25})
                pills.addView(chip(String.format(Locale.getDefault(), "%d%%", p),
                        false, new MonthsChoiceClick(pct, p, (byte) 0)), chipParams());
            HorizontalScrollView scroller = new HorizontalScrollView(c);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(pills);
            form.addView(scroller);

            LinearLayout result = ViewFactory2.createCard(c);
            contentBox.addView(result);
            TextView outTip = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_tip));
            TextView outTotal = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_total));
            TextView outPerson = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_per_person));
            TextView outTipPerson = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_tip_per_person));
            TextView outRounded = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_rounded_up));
            // The task gets the three inputs and five output rows. It runs at the end of selectTab
            // to fill them.
            secondaryView = new ToolUpdateTask(bill, pct, people, outTip, outTotal,
                    outPerson, outTipPerson, outRounded, c);
            break;
        }
        case 1: { // Discount
            Context c = getContext();
            LinearLayout form = ViewFactory2.createCard(c);
            contentBox.addView(form);
            EditText price = addInputField(form, R.string.tl_calcs_price, "dis_price", "", false);
            EditText percent = addInputField(form, R.string.tl_calcs_discount_pct, "dis_off", "20", false);
            EditText tax = addInputField(form, R.string.tl_calcs_tax_pct, "dis_tax", "0", false);

            LinearLayout result = ViewFactory2.createCard(c);
            contentBox.addView(result);
            TextView outSaved = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_you_save));
            TextView outSale = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_sale_price));
            TextView outTax = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_tax));
            TextView outFinal = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_final_price));
            contentBox.addView(ViewFactory2.createHint(c,
                    c.getString(R.string.tl_calcs_discount_note)));
            // Price, discount and tax inputs feed the four result rows. The discount note is
            // placed below the results.
            secondaryView = new CalcTask(price, percent, tax, outSaved, outSale, outTax, outFinal, (byte) 3);
            break;
        }
        case 2: { // Loan
            Context c = getContext();
            LinearLayout form = ViewFactory2.createCard(c);
            contentBox.addView(form);
            EditText amount = addInputField(form, R.string.tl_calcs_loan_amount, "loan_amount", "", false);
            EditText rate = addInputField(form, R.string.tl_calcs_rate, "loan_rate", "", false);
            EditText years = addInputField(form, R.string.tl_calcs_years_field, "loan_years", "", false);
            EditText months = addInputField(form, R.string.tl_calcs_months_field, "loan_months", "", false);
            // Years and months are switched to whole-number input, overriding the decimal type
            // from addInputField.
            years.setInputType(InputType.TYPE_CLASS_NUMBER);
            months.setInputType(InputType.TYPE_CLASS_NUMBER);

            LinearLayout result = ViewFactory2.createCard(c);
            contentBox.addView(result);
            TextView outMonthly = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_monthly));
            TextView outInterest = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_total_interest));
            TextView outTotal = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_total_paid));
            // The error hint starts hidden with empty text, and its view is handed to the loan
            // calculator.
            TextView loanError = ViewFactory2.createHint(c, "");
            loanError.setVisibility(View.GONE);
            contentBox.addView(loanError);

            contentBox.addView(ViewFactory2.createHeader(c,
                    c.getString(R.string.tl_calcs_schedule)));
            LinearLayout schedulePanel = new LinearLayout(c);
            contentBox.addView(schedulePanel);
            LinearLayout block = ViewFactory2.createCard(c);
            contentBox.addView(block);
            LinearLayout headerRow = new LinearLayout(c);
            LinearLayout rowPanel = new LinearLayout(c);
            TextView[] col = new TextView[4];
            int[] titles = {R.string.tl_calcs_col_period,
                    R.string.tl_calcs_col_principal,
                    R.string.tl_calcs_col_interest,
                    R.string.tl_calcs_col_balance};
            // The header cells and the value columns share the same weights, 0.7 for the period
            // column and 1 for the rest, so headings sit over their values.
            for (int i = 0; i < col.length; i++) {
                TextView h = ViewFactory2.createText(c, 12,
                        R.color.tg_text_secondary, true);
                h.setText(titles[i]);
                h.setGravity(i == 0 ? Gravity.START : Gravity.END);
                headerRow.addView(h, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, i == 0 ? 0.7f : 1));
                col[i] = ViewFactory2.createText(c, 13, R.color.tg_text_primary, false);
                // Tabular figures give every digit the same width, so numbers in the schedule
                // columns line up from row to row.
                col[i].setFontFeatureSettings("tnum");
                col[i].setGravity(i == 0 ? Gravity.START : Gravity.END);
                col[i].setLineSpacing(dp(4), 1f);
                rowPanel.addView(col[i], new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, i == 0 ? 0.7f : 1));
            }
            headerRow.setPadding(0, dp(6), 0, dp(6));
            block.addView(headerRow);
            block.addView(rowPanel);

            // A one-element array shared with the schedule task and the loan calculator, so a
            // change made by one is seen by the other. It defaults to true when nothing is stored.
            boolean[] yearly = {((SharedPreferences) store)
                    .getBoolean("loan_yearly", true)};
            // Holds the redraw task so it can be passed to its own constructor. The slot is filled
            // right after the task is built.
            Runnable[] refresh = new Runnable[1];
            ViewTask redraw = new ViewTask(this, schedulePanel, c,
                    yearly, refresh, (byte) 8);
            refresh[0] = redraw;
            // Draws the schedule panel before the loan calculator exists, and the calculator then
            // runs after the switch.
            redraw.run();

            secondaryView = new LoanCalculator(amount, rate, years, months,
                    loanError, col, outMonthly, outInterest, outTotal,
                    yearly, c);
            break;
        }
        case 3: { // BMI
            Context c = getContext();
            // The stored unit system decides which chip is active and which input fields are
            // created. It defaults to metric.
            boolean metric = ((SharedPreferences) store)
                    .getBoolean("bmi_metric", true);
            LinearLayout units = new LinearLayout(c);
            units.addView(chip(c.getString(R.string.tl_calcs_metric), metric,
                    new UnitToggleListener(this, (byte) 0)), chipParams());
            units.addView(chip(c.getString(R.string.tl_calcs_imperial), !metric,
                    new UnitToggleListener(this, (byte) 1)), chipParams());
            contentBox.addView(units);

            LinearLayout form = ViewFactory2.createCard(c);
            contentBox.addView(form);
            // Only the fields of the chosen system are created, and the others stay null.
            // parseInput returns NaN for a null field.
            EditText cm = null, kg = null, ft = null, in = null, lb = null;
            if (metric) {
                cm = addInputField(form, R.string.tl_calcs_height_cm, "bmi_cm", "", false);
                kg = addInputField(form, R.string.tl_calcs_weight_kg, "bmi_kg", "", false);
            } else {
                ft = addInputField(form, R.string.tl_calcs_height_ft, "bmi_ft", "", false);
                in = addInputField(form, R.string.tl_calcs_height_in, "bmi_in", "", false);
                lb = addInputField(form, R.string.tl_calcs_weight_lb, "bmi_lb", "", false);
            }

            LinearLayout result = ViewFactory2.createCard(c);
            contentBox.addView(result);
            TextView outBmi = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_bmi));
            TextView outCategory = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_category));
            TextView outHealthy = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_healthy_range));
            contentBox.addView(ViewFactory2.createHint(c,
                    c.getString(R.string.tl_calcs_bmi_note)));
            // The metric flag tells the calculator which set of fields was filled. All five
            // references are passed even though one set is null.
            secondaryView = new BmiCalculator(metric, cm, kg, ft, in, lb,
                    outBmi, outCategory, outHealthy, c);
            break;
        }
        case 4: { // Date difference & days calculator
            Context c = getContext();
            // The defaults run from the first day of the current year to today, and each one is
            // replaced by a stored value when that value parses.
            LocalDate end = LocalDate.now();
            LocalDate start = end.withDayOfYear(1);
            try {
                // LocalDate.parse expects the ISO form that toString writes. Its parse exception
                // is a DateTimeException, so unreadable stored text is caught below.
                start = LocalDate.parse(((SharedPreferences) store).getString(
                        "date_from", start.toString()));
            } catch (DateTimeException e) {
                // a malformed saved date keeps the default
            }
            // A one-element array so the date listeners can swap the date while the result task
            // keeps reading the same array.
            LocalDate[] from = {start};
            try {
                end = LocalDate.parse(((SharedPreferences) store).getString(
                        "date_to", end.toString()));
            } catch (DateTimeException e) {
                // a malformed saved date keeps the default
            }
            LocalDate[] to = {end};
            // Medium-length localized date style for the button labels, in the default locale.
            DateTimeFormatter dateFormat = DateTimeFormatter
                    .ofLocalizedDate(FormatStyle.MEDIUM)
                    .withLocale(Locale.getDefault());

            LinearLayout datePanel = ViewFactory2.createCard(c);
            contentBox.addView(datePanel);
            // The buttons start with empty labels, and their listeners are attached after the date
            // arrays and fields exist.
            TextView fromBtn = createButton("", null);
            TextView toBtn = createButton("", null);
            datePanel.addView(createRow(R.string.tl_calcs_from, fromBtn));
            datePanel.addView(createRow(R.string.tl_calcs_to, toBtn));
            LinearLayout shortcuts = new LinearLayout(c);
            shortcuts.setPadding(0, dp(4), 0, dp(4));
            // The "to today" shortcut shares the to array with the end button, so both act on the
            // same end date.
            shortcuts.addView(createButton(
                    c.getString(R.string.tl_calcs_to_today),
                    new DateClickListener(this, to, (byte) 0)));
            datePanel.addView(shortcuts);

            LinearLayout result = ViewFactory2.createCard(c);
            contentBox.addView(result);
            TextView outBetween = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_between));
            TextView outDays = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_total_days));
            TextView outWeeks = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_weeks));
            TextView fromDay = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_from_weekday));
            TextView toDay = ViewFactory2.addRow(result,
                    c.getString(R.string.tl_calcs_to_weekday));

            contentBox.addView(ViewFactory2.createHeader(c,
                    c.getString(R.string.tl_calcs_add_days)));
            LinearLayout addForm = ViewFactory2.createCard(c);
            contentBox.addView(addForm);
            // Days to add may be negative, and 30 is used when nothing is stored.
            EditText daysToAdd = addInputField(addForm,
                    R.string.tl_calcs_days_to_add, "date_add", "30", true);
            // Leaves a signed whole number, which drops the decimal flag that addInputField set.
            daysToAdd.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            TextView outShifted = ViewFactory2.addRow(addForm,
                    c.getString(R.string.tl_calcs_result_date));

            contentBox.addView(ViewFactory2.createHint(c,
                    c.getString(R.string.tl_calcs_dates_note)));

            // The from and to buttons each get the array of their own date, with the kind of
            // listener chosen by the last argument.
            fromBtn.setOnClickListener(new DateClickListener(this, from, (byte) 1));
            toBtn.setOnClickListener(new DateClickListener(this, to, (byte) 2));

            // The task receives both buttons, both date arrays and the format, together with every
            // result view and the add-days field.
            secondaryView = new DateDifferenceTask(fromBtn, dateFormat, from, toBtn, to, c,
                    outBetween, outDays, outWeeks, fromDay, toDay,
                    daysToAdd, outShifted);
            break;
        }
        default: { // Unit price — compare three packs
            Context c = getContext();
            // The letters fill the pack headers and are passed to the verdict task.
            String[] packNames = {"A", "B", "C"};
            EditText[] price = new EditText[3];
            EditText[] size = new EditText[3];
            TextView[] unitLines = new TextView[3];
            for (int i = 0; i < 3; i++) {
                contentBox.addView(ViewFactory2.createHeader(c,
                        c.getString(R.string.tl_calcs_pack, packNames[i])));
                LinearLayout packForm = ViewFactory2.createCard(c);
                contentBox.addView(packForm);
                // Each pack stores its values under its own keys, built from its index 0, 1 or 2,
                // so the three packs never overwrite each other.
                price[i] = addInputField(packForm, R.string.tl_calcs_price,
                        "unit_price" + i, "", false);
                size[i] = addInputField(packForm, R.string.tl_calcs_quantity,
                        StringFormatter.concat("unit_qty", i), "", false);
                unitLines[i] = ViewFactory2.addRow(packForm,
                        c.getString(R.string.tl_calcs_per_unit));
            }
            LinearLayout result = ViewFactory2.createCard(c);
            contentBox.addView(result);
            TextView verdict = ViewFactory2.createText(c, 17, R.color.tg_text_primary, true);
            verdict.setPadding(0, dp(10), 0, dp(10));
            result.addView(verdict);
            contentBox.addView(ViewFactory2.createHint(c,
                    c.getString(R.string.tl_calcs_unit_note)));
            // The task gets the price, size and per-unit arrays aligned by pack index, plus the
            // verdict label.
            secondaryView = new UiTask(price, size, unitLines, c, verdict, packNames);
            break;
        }
        }
        ((Runnable) secondaryView).run();
    }

    /**
     * DatePickerDialog counts months from 0 and LocalDate from 1, which is why the month is offset
     * in each direction. A date in March opens the picker on month 2, and picking month 2 gives
     * back month 3.
     */
    public void showDatePicker(LocalDate date, DateCallback callback) {
        new DatePickerDialog(getContext(), (picker, year, month, day) -> callback.onDateSelected(LocalDate.of(year, month + 1, day)),
                date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).show();
    }

    /**
     * Marks element z on the table and redraws it, then builds a scrolling info dialog. Its
     * content is a coloured header cell, rows of properties, and a density note for gases. z must
     * be an atomic number that PeriodicTable.element accepts.
     */
    public void showElementDetail(int z) {
        Element el = PeriodicTable.element(z);
        ((PeriodicTableView) store).selectedElement = z;
        ((PeriodicTableView) store).invalidate();
        Context c = getContext();
        ContextThemeWrapper dc = DialogFactory.themed(c);
        ScrollView scroll = new ScrollView(dc);
        LinearLayout box = new LinearLayout(dc);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        box.setPadding(pad, dp(8), pad, dp(8));
        scroll.addView(box);

        /* header cell, colored by category, like the table */
        LinearLayout cell = new LinearLayout(dc);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(dp(12), dp(12), dp(12), dp(12));
        cell.setBackground(ThemeUtils.roundedBackground(dp(18), PeriodicTable.categoryColors[el.category], dc));
        TextView numTv = new TextView(dc);
        // Fixed dark text is used because the cell background is the category colour and does not
        // follow the theme.
        numTv.setTextColor(0xFF1A1A1A);
        numTv.setTextSize(16);
        numTv.setText(String.valueOf(z));
        cell.addView(numTv);
        TextView symTv = new TextView(dc);
        symTv.setTextColor(0xFF1A1A1A);
        symTv.setTextSize(44);
        symTv.setTypeface(Typeface.DEFAULT_BOLD);
        symTv.setText(el.symbol);
        cell.addView(symTv);
        TextView nameTv = new TextView(dc);
        nameTv.setTextColor(0xFF1A1A1A);
        nameTv.setTextSize(18);
        nameTv.setText(el.name);
        cell.addView(nameTv);
        box.addView(cell, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout info = new LinearLayout(dc);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(0, dp(8), 0, 0);
        box.addView(info);

        String na = c.getString(R.string.tl_periodic_not_known);
        // Each nested call adds one row and returns the label for the next row, so the innermost
        // call runs first. The rows come out as number and symbol, and the returned name label is
        // used for the row below.
        String nameLabel = Interpolator3.addRowAndNextLabel(info,
                Interpolator3.addRowAndNextLabel(info, c.getString(R.string.tl_periodic_number),
                String.valueOf(z), c, R.string.tl_periodic_symbol), el.symbol,
                c, R.string.tl_periodic_name);
        ViewFactory2.addRow(info, nameLabel).setText(el.name);

        // When massIsNumber is set, the mass is shown as a whole number in brackets with a
        // mass-number note on the next line. Otherwise it goes through formatDigits with 6 and
        // gets a " u" suffix.
        String massText = el.massIsNumber
                ? "[" + (int) el.atomicMass + "]\n" + c.getString(
                        R.string.tl_periodic_mass_number)
                : NumberParser.formatDigits(el.atomicMass, 6) + " u";
        ViewFactory2.addRow(info, c.getString(R.string.tl_periodic_mass)).setText(massText);
        ViewFactory2.addRow(info, c.getString(R.string.tl_periodic_category))
                .setText(c.getString(PeriodicTable.categoryNames[el.category]));

        int grp = PeriodicTable.group(z);
        String block;
        // Helium is placed in the s block even though it sits in group 18. Inner-transition
        // elements are f except 71 and 103, which fall through to the group checks. After that,
        // groups up to 2 are s, 3 to 12 are d, and the rest are p.
        if (z == 2)
            block = "s";
        else if (PeriodicTable.isInnerTransition(z) && z != 71 && z != 103)
            block = "f";
        else if (grp <= 2)
            block = "s";
        else if (grp <= 12)
            block = "d";
        else
            block = "p";
        // A group of 0 is shown with the no-group text rather than a number.
        String groupText = grp == 0
                ? c.getString(R.string.tl_periodic_no_group)
                : String.valueOf(grp);
        String blockLabel = Interpolator3.addRowAndNextLabel(info,
                Interpolator3.addRowAndNextLabel(info, c.getString(R.string.tl_periodic_group),
                groupText, c, R.string.tl_periodic_period),
                String.valueOf(PeriodicTable.period(z)), c, R.string.tl_periodic_block);
        ViewFactory2.addRow(info, blockLabel).setText(block);

        // A stored configuration is used when there is one, and otherwise one is built from the
        // subshell tables below.
        String config = PeriodicTable.configurations.get(z);
        if (config == null) {
            /* core of the preceding noble gas, then the filled subshells */
            String[] sh = PeriodicTable.orbitals;
            int[] off = PeriodicTable.nobleGasNumbers;
            int cut = -1;
            // Scans from the end for the last noble gas number below z. If none is below z, cut
            // stays -1 and no core is written.
            for (int i = off.length - 1; i >= 0; i--)
                if (off[i] < z) {
                    cut = i;
                    break;
                }
            int rem = z;
            int[] count = new int[sh.length];
            // Places z electrons into the subshells in the order of orbitals, each up to its
            // capacity. For example, with z = 5 and an order that starts 1s, 2s, 2p, the counts
            // are 2, 2 and 1.
            for (int i = 0; i < sh.length && rem > 0; i++) {
                // The capacity is 2(2l+1), where l is the position of the subshell letter in
                // "spdf". For "4f", l = 3 gives (3<<1)+1 = 7 orbitals and 14 electrons. The letter
                // s gives 2, p gives 6 and d gives 10.
                int cap = 2 * (("spdf".indexOf(
                        sh[i].charAt(1))
                        << 1) + 1);
                count[i] = Math.min(cap, rem);
                rem -= count[i];
            }
            // Subshells before coreEnds[cut] are covered by the noble gas core and are left out.
            // Without a core, every filled subshell from index 0 is listed.
            int first = cut < 0 ? 0 : PeriodicTable.coreEnds[cut];
            ArrayList<Integer> order = new ArrayList<>();
            for (int i = first; i < sh.length; i++)
                if (count[i] > 0) order.add(i);
            // The filled subshells are reordered by the comparator before printing, so the printed
            // order can differ from the fill order.
            Collections.sort(order, new SortComparator((byte) 14));
            StringBuilder sb = new StringBuilder();
            if (cut >= 0) sb.append(PeriodicTable.nobleGasCores[cut]);
            for (int i : order)
                sb.append(sb.length() > 0 ? " " : "")
                        .append(sh[i]).append(count[i]);
            config = sb.toString();
        }
        StringBuilder out = new StringBuilder();
        // Every part except a bracketed core is read as a two-character subshell name followed by
        // a count. For example, "3d10" becomes "3d" plus superscript 10. A part without a numeric
        // tail after two characters throws.
        for (String part : config.split(" ")) {
            if (out.length() > 0) out.append(' ');
            if (part.startsWith("["))
                out.append(part);
            else {
                out.append(part, 0, 2);
                out.append(NumberParser.superscript(
                        Integer.parseInt(part.substring(2))));
            }
        }
        config = out.toString();
        if (z >= 104) // configurations from element 104 on are predicted
            config = MathUtils3.appendString(c,
                    R.string.tl_periodic_predicted,
                    StringFormatter.concat(config, "\n"));
        ViewFactory2.addRow(info, c.getString(R.string.tl_periodic_config)).setText(config);

        // Missing values are stored as NaN and shown with the not-known text, and known values use
        // three digits.
        ViewFactory2.addRow(info, c.getString(R.string.tl_periodic_en))
                .setText(Double.isNaN(el.electronegativity) ? na
                        : NumberParser.formatDigits(el.electronegativity, 3));

        // An element that sublimes shows its melting value inside the sublimes text. A NaN value
        // shows as not known.
        String meltVal = Double.isNaN(el.meltingPoint) ? na
                : (el.sublimes
                ? c.getString(R.string.tl_periodic_sublimes,
                formatKelvin(el.meltingPoint))
                : formatKelvin(el.meltingPoint));
        ViewFactory2.addRow(info, c.getString(R.string.tl_periodic_melt))
                .setText(meltVal);

        // A missing boiling point shows a dash for an element that sublimes, since its melting row
        // already carries the transition. Otherwise it shows as not known.
        String boilVal = Double.isNaN(el.boilingPoint) ? (el.sublimes
                        ? "\u2013" : na)
                : formatKelvin(el.boilingPoint);

        String densityLabel = Interpolator3.addRowAndNextLabel(info, c.getString(R.string.tl_periodic_boil),
                boilVal,
                c, R.string.tl_periodic_density);
        // Gases show density in g/L and everything else in g/cm³. The extra note for gases is
        // added at the end of the dialog.
        ViewFactory2.addRow(info, densityLabel)
                .setText(Double.isNaN(el.density) ? na
                        : NumberParser.formatDigits(el.density, 5)
                        .concat(el.state == 'g' ? " g/L" : " g/cm\u00b3"));

        // The state characters s, l and g map to solid, liquid and gas, and any other character
        // shows as not known.
        String state = c.getString(el.state == 's' ? R.string.tl_periodic_solid
                : el.state == 'l' ? R.string.tl_periodic_liquid
                : el.state == 'g' ? R.string.tl_periodic_gas
                : R.string.tl_periodic_not_known);

        String discoveredLabel = Interpolator3.addRowAndNextLabel(info, c.getString(R.string.tl_periodic_state),
                state, c, R.string.tl_periodic_discovered);
        // A discovery value of 0 means ancient, a negative value means not known, and anything
        // else is printed as the number.
        ViewFactory2.addRow(info, discoveredLabel)
                .setText(el.discovered == 0 ? c.getString(R.string.tl_periodic_ancient)
                        : (el.discovered < 0 ? na : String.valueOf(el.discovered)));

        if (el.state == 'g') {
            TextView note = ViewFactory2.createHint(dc,
                    c.getString(R.string.tl_periodic_gas_density));
            box.addView(note);
        }

        // The theme is applied to the finished view tree before it becomes the dialog's custom
        // view.
        ThemeStyler.applyThemeOnLayout(scroll);
        WindowBackgroundStyler db = DialogFactory.create(c);
        ((AlertParams) db.params).view = scroll;
        db.setPositiveButton(android.R.string.ok, null);
        db.show();
    }

}
