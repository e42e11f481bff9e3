/*
 * Builds an electronics calculator panel whose tab strip switches one vertical container between
 * six tools: Ohm's law, resistor colour bands, series/parallel combination, LED resistor,
 * reactance with an RC section, and voltage divider. The constructor restores the last tab from a
 * private preferences file. showTab then clears the container and builds that tab. Each tab makes
 * its input fields and hands them to a calculation task, which is attached to the fields and run
 * once straight away. The colour tab keeps its band indices in resistorBands, converting through
 * toResistorBands and fromResistorBands, and pause saves the resulting ohms so that tab can be
 * restored on its next build.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class ElectronicsTool extends BaseToolPanel {

    private static final String TAB = "tab";
    private static final String BANDS = "bands";
    private static final String OHMS = "ohms";

    /**
     * Twelve entries, and their index is the colour code stored in resistorBands: 0 to 9 are digit
     * colours, while 10 and 11 are the two extra entries that the multiplier band maps to 0.1 and
     * 0.01.
     */
    public static final int[] bandColorNames = {
            R.string.tl_elec_col_black, R.string.tl_elec_col_brown, R.string.tl_elec_col_red,
            R.string.tl_elec_col_orange, R.string.tl_elec_col_yellow, R.string.tl_elec_col_green,
            R.string.tl_elec_col_blue, R.string.tl_elec_col_violet, R.string.tl_elec_col_grey,
            R.string.tl_elec_col_white, R.string.tl_elec_col_gold, R.string.tl_elec_col_silver
    };
    /**
     * Twelve values, aligned by index with bandColorNames.
     */
    public static final double[] bandMultipliers = {0, 1, 2, 0, 0, 0.5, 0.25, 0.1, 0.05, 0, 5, 10};
    /**
     * Twelve values, also aligned by index with bandColorNames.
     */
    public static final int[] bandTempcos = {250, 100, 50, 15, 25, 20, 10, 5, 1, 0, 0, 0};
    /**
     * Labels for multiplier codes 0 to 11: codes 0 to 9 are powers of ten, and 10 and 11 match the
     * 0.1 and 0.01 handling in toResistorBands and fromResistorBands.
     */
    public static final String[] multiplierLabels = {"1", "10", "100", "1k", "10k", "100k", "1M", "10M", "100M", "1G", "0.1", "0.01"};
    /**
     * Twelve mantissas for one decade, in the form nearestSeriesValue expects for its series
     * argument.
     */
    public static final double[] e6Values = {1.0, 1.2, 1.5, 1.8, 2.2, 2.7, 3.3, 3.9, 4.7, 5.6, 6.8, 8.2};
    /**
     * Twenty-four mantissas for one decade, in the same form for nearestSeriesValue.
     */
    public static final double[] e24Values = {1.0, 1.1, 1.2, 1.3, 1.5, 1.6, 1.8, 2.0, 2.2, 2.4, 2.7, 3.0,
            3.3, 3.6, 3.9, 4.3, 4.7, 5.1, 5.6, 6.2, 6.8, 7.5, 8.2, 9.1};

    public final SharedPreferences prefs;
    public final LinearLayout container;
    /**
     * Null until the colour tab is first built. It is not cleared when another tab is shown, so
     * pause still saves the last colour-code value.
     */
    public int[] resistorBands;
    public boolean suppressed;

    public ElectronicsTool(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_electronics", Context.MODE_PRIVATE);
        ViewGroup root = NumberParser.createRootGroup(this);
        CharSequence[] tabs = {text(R.string.tl_elec_tab_ohm), text(R.string.tl_elec_tab_colour),
                text(R.string.tl_elec_tab_series), text(R.string.tl_elec_tab_led),
                text(R.string.tl_elec_tab_reactance), text(R.string.tl_elec_tab_divider)};
        // Reads the stored tab index, bounded to 0 through tabs.length - 1, with 0 as the default.
        int selected = PrefsHelper.getClampedInt(prefs, TAB, 0, tabs.length - 1, 0);
        TypedHolder switcher = new TypedHolder(activity, tabs, selected, new ActionListener(this, (byte) 19));
        root.addView((HorizontalScrollView) switcher.primary);
        // The container must exist before showTab runs, because showTab empties it and then adds
        // the new tab's views to it.
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        root.addView(container);
        showTab(selected);
    }

    /**
     * Saves the index first, so reopening the panel returns to this tab. Any index other than 0 to
     * 4 falls through to the divider tab.
     */
    public final void showTab(int tab) {
        prefs.edit().putInt(TAB, tab).apply();
        container.removeAllViews();
        if (tab == 0) ohmTab();
        else if (tab == 1) colourTab();
        else if (tab == 2) seriesTab();
        else if (tab == 3) ledTab();
        else if (tab == 4) reactanceTab();
        else dividerTab();
    }

    private void ohmTab() {
        Context ctx = getContext();
        LinearLayout box = ViewFactory2.createCard(ctx);
        container.addView(box);
        TextView formula = ViewFactory2.createText(ctx, 20.0F, R.color.tg_text_primary, true);
        formula.setText("V = I \u00d7 R     P = V \u00d7 I");
        formula.setPadding(dp(2.0F), dp(8.0F), 0, dp(2.0F));
        box.addView(formula);
        // Each tab starts with sample values, here 12 V and 220 Ω, with current and power left
        // blank.
        EditText voltage = addInputField(box, R.string.tl_elec_voltage, "V", "12");
        EditText current = addInputField(box, R.string.tl_elec_current, "A", "");
        EditText resistance = addInputField(box, R.string.tl_elec_resistance, "\u03a9", "220");
        EditText power = addInputField(box, R.string.tl_elec_power, "W", "");
        TextView status = ViewFactory2.createHint(ctx, "");
        box.addView(status);
        LinearLayout results = ViewFactory2.createCard(ctx);
        container.addView(results);
        TextView vOut = ViewFactory2.addRow(results, text(R.string.tl_elec_voltage));
        TextView iOut = ViewFactory2.addRow(results, text(R.string.tl_elec_current));
        TextView rOut = ViewFactory2.addRow(results, text(R.string.tl_elec_resistance));
        TextView pOut = ViewFactory2.addRow(results, text(R.string.tl_elec_power));
        container.addView(ViewFactory2.createHint(ctx, text(R.string.tl_elec_prefix_note)));
        // The task receives every field and result row. It is attached to all four inputs and also
        // run once, because the initial texts were set before the watchers existed and so produced
        // no results on their own.
        ToolUpdateTask calculate = new ToolUpdateTask(voltage, current, resistance, power, status, vOut, iOut, rOut, pOut);
        NumberParser.attachWatchers(calculate, new EditText[]{voltage, current, resistance, power});
        calculate.run();
    }

    private void dividerTab() {
        Context ctx = getContext();
        LinearLayout box = ViewFactory2.createCard(ctx);
        container.addView(box);
        TextView formula = ViewFactory2.createText(ctx, 20.0F, R.color.tg_text_primary, true);
        formula.setText("Vout = Vin \u00d7 R2 / (R1 + R2)");
        formula.setPadding(dp(2.0F), dp(8.0F), 0, dp(2.0F));
        box.addView(formula);
        // With these defaults the shown formula gives 9 × 4.7k / (10k + 4.7k) ≈ 2.88 V, and Vout
        // starts blank so it is the unknown.
        EditText input = addInputField(box, R.string.tl_elec_vin, "V", "9");
        EditText r1 = addInputField(box, R.string.tl_elec_r1, "\u03a9", "10k");
        EditText r2 = addInputField(box, R.string.tl_elec_r2, "\u03a9", "4.7k");
        EditText output = addInputField(box, R.string.tl_elec_vout, "V", "");
        TextView ratio = NumberParser.createResultText(ctx);
        box.addView(ratio);
        TextView status = ViewFactory2.createHint(ctx, "");
        box.addView(status);
        container.addView(ViewFactory2.createHint(ctx, text(R.string.tl_chem_leave_one)));
        CalcTask calculate = new CalcTask(input, r1, r2, output, status, ratio, ctx);
        NumberParser.attachWatchers(calculate, new EditText[]{input, r1, r2, output});
        calculate.run();
    }

    private void colourTab() {
        Context ctx = getContext();
        // The band count is bounded to 4 through 6, with 4 as the default. The TypedHolder below
        // uses lastBands - 4 as its selected index.
        int lastBands = PrefsHelper.getClampedInt(prefs, BANDS, 4, 6, 4);
        // Starts from the default pattern for this count. The saved value then overwrites only the
        // digit and multiplier entries, leaving the trailing bands of the pattern in place.
        resistorBands = bandLayoutFor(lastBands);

        LinearLayout box = ViewFactory2.createCard(ctx);
        container.addView(box);
        CharSequence[] modes = {ctx.getString(R.string.tl_elec_bands, 4), ctx.getString(R.string.tl_elec_bands, 5),
                ctx.getString(R.string.tl_elec_bands, 6)};
        ResistorBandView bands = new ResistorBandView(ctx);
        EditText value = NumberParser.createNumberInput(ctx, text(R.string.tl_elec_prefix_hint));
        TextView description = ViewFactory2.createText(ctx, 15.0F, R.color.tg_text_primary, true);
        TextView status = ViewFactory2.createHint(ctx, "");
        LinearLayout results = ViewFactory2.createCard(ctx);
        TextView code = ViewFactory2.addRow(results, text(R.string.tl_elec_value));
        TextView spread = ViewFactory2.addRow(results, text(R.string.tl_elec_range));
        TextView temp = ViewFactory2.addRow(results, text(R.string.tl_elec_tempco));
        TextView e12 = ViewFactory2.addRow(results, text(R.string.tl_elec_e12));
        TextView e24 = ViewFactory2.addRow(results, text(R.string.tl_elec_e24));
        // This refresh task is shared by the band-count listener, the band tap action and the
        // value edit task, so every way of changing the bands redraws the same views.
        ToolUpdateTask refresh = new ToolUpdateTask(this, bands, description, code, spread, temp, e12, e24, value, (byte) 2);

        TypedHolder count = new TypedHolder(ctx, modes, lastBands - 4, new BandCountListener(this, bands, refresh, (byte) 4));
        box.addView((HorizontalScrollView) count.primary);
        box.addView(bands, new LinearLayout.LayoutParams(-1, -2));
        description.setGravity(android.view.Gravity.CENTER);
        box.addView(description);
        box.addView(ViewFactory2.createHint(ctx, text(R.string.tl_elec_tap_band)));
        NumberParser.addRow(box, text(R.string.tl_elec_value), value, NumberParser.createUnitLabel(ctx, "\u03a9"));
        box.addView(status);

        container.addView(results);
        // Band taps go through this action, which receives the band view, the status line and the
        // refresh task.
        bands.bandTapListener = new ReminderAction(this, bands, status, refresh);
        ViewTask editValue = new ViewTask(this, value, status, ctx, refresh);
        NumberParser.attachWatchers(editValue, new EditText[]{value});
        // Rebuilds bands from the ohms saved by pause, defaulting to 220. If the conversion
        // returns null, the default pattern is kept. With 220 and 4 bands it yields {2, 2, 1}, so
        // the result matches bandLayoutFor(4).
        int[] loaded = toResistorBands(prefs.getFloat(OHMS, 220f), lastBands);
        if (loaded != null)
            System.arraycopy(loaded, 0, resistorBands, 0, lastBands == 4 ? 3 : 4);
        refresh.run();
    }

    private void seriesTab() {
        Context ctx = getContext();
        LinearLayout box = ViewFactory2.createCard(ctx);
        container.addView(box);
        LinearLayout values = new LinearLayout(ctx);
        values.setOrientation(LinearLayout.VERTICAL);
        box.addView(values);
        LinearLayout results = ViewFactory2.createCard(ctx);
        TextView combinedSeries = ViewFactory2.addRow(results, text(R.string.tl_elec_series));
        TextView combinedParallel = ViewFactory2.addRow(results, text(R.string.tl_elec_parallel));
        // One list is shared by the calculation, the row adder and the add button, so rows added
        // later are included in the series and parallel totals.
        ArrayList<EditText> entries = new ArrayList<>();
        TaskRunnable3 calculate = new TaskRunnable3(this, entries, combinedSeries, combinedParallel, (byte) 8);
        // The remove callback and the row adder are wrapped in one-element arrays, so other
        // objects receive a reference to the array and can reach the element through it.
        Runnable[] removeCallback = {new DispatchRunnable2(values, (byte) 28)};
        RowAdder[] rows = {new SeriesRowAdder(this, ctx, entries, values, removeCallback, calculate)};
        String[] startValues = {"100", "220", "330"};
        // Each addRow(0) call is expected to append exactly one EditText to entries, because the
        // loop fills in the last entry after each call.
        for (String startValue : startValues) {
            rows[0].addRow(0);
            entries.get(entries.size() - 1).setText(startValue);
        }
        TextView add = ParcelWriter.createButton(ctx, text(R.string.tl_elec_add), new ClickDispatcher3(rows, entries, calculate, (byte) 6));
        LinearLayout.LayoutParams addLayout = new LinearLayout.LayoutParams(-2, -2);
        addLayout.setMargins(0, dp(8.0F), 0, dp(8.0F));
        box.addView(add, addLayout);
        container.addView(results);
        container.addView(ViewFactory2.createHint(ctx, text(R.string.tl_elec_series_note)));
        // Computes the totals for the three starting rows of 100, 220 and 330.
        calculate.run();
    }

    private void ledTab() {
        Context ctx = getContext();
        LinearLayout box = ViewFactory2.createCard(ctx);
        container.addView(box);
        EditText supply = addInputField(box, R.string.tl_elec_supply, "V", "5");
        EditText forward = addInputField(box, R.string.tl_elec_forward, "V", "2");
        // Forward-voltage texts, aligned by index with presetNames. 2.1 and 3.2 each appear twice
        // because two colours share each value.
        String[] presets = {"2", "2.1", "2.1", "2.2", "3.2", "3.2"};
        int[] presetNames = {R.string.tl_elec_col_red, R.string.tl_elec_col_orange, R.string.tl_elec_col_yellow,
                R.string.tl_elec_col_green, R.string.tl_elec_col_blue, R.string.tl_elec_col_white};
        CharSequence[] chips = new CharSequence[presets.length];
        for (int i = 0; i < presets.length; i++)
            chips[i] = MathUtil.appendAll(new StringBuilder().append(text(presetNames[i])).append(" "), presets[i], " V");
        // Each chip shows the colour name followed by its voltage. The dispatcher receives the
        // forward field and the preset strings in the same order as the chips.
        box.addView(NumberParser.createChipRow(ctx, chips, new ActionDispatcher(forward, presets, (byte) 9)));
        EditText current = addInputField(box, R.string.tl_elec_led_current, "mA", "20");
        current.setHint("20");
        // The LED count field is created with false as its last argument, unlike the other fields,
        // which use createNumberInput, and it has no unit label.
        EditText count = NumberParser.createNumberField(ctx, "1", false);
        count.setText("1");
        NumberParser.addRow(box, text(R.string.tl_elec_led_count), count, null);
        TextView status = ViewFactory2.createHint(ctx, "");
        box.addView(status);

        LinearLayout results = ViewFactory2.createCard(ctx);
        container.addView(results);
        TextView exact = ViewFactory2.addRow(results, text(R.string.tl_elec_exact));
        TextView standard = ViewFactory2.addRow(results, text(R.string.tl_elec_standard));
        TextView current20 = ViewFactory2.addRow(results, text(R.string.tl_elec_actual_current));
        TextView power = ViewFactory2.addRow(results, text(R.string.tl_elec_r_power));
        TextView minimumRating = ViewFactory2.addRow(results, text(R.string.tl_elec_rating));
        container.addView(ViewFactory2.createHint(ctx, text(R.string.tl_elec_led_note)));
        // One task reads all four inputs and fills the five result rows and the status line. It is
        // attached to every input and run once for the defaults.
        LedCalc calculate = new LedCalc(supply, forward, current, count, exact, standard, current20, power, minimumRating, status);
        NumberParser.attachWatchers(calculate, new EditText[]{supply, forward, current, count});
        calculate.run();
    }

    private void reactanceTab() {
        Context ctx = getContext();
        container.addView(ViewFactory2.createHeader(ctx, text(R.string.tl_elec_tab_reactance)));
        LinearLayout inputs = ViewFactory2.createCard(ctx);
        container.addView(inputs);
        // With SI prefixes, the defaults are 1 kHz, 100 nF and 10 mH. The formulas in the hint
        // then give Xc ≈ 1591.5 Ω, XL ≈ 62.83 Ω and f₀ ≈ 5033 Hz.
        EditText freq = addInputField(inputs, R.string.tl_elec_frequency, "Hz", "1k");
        EditText capacitance = addInputField(inputs, R.string.tl_elec_capacitance, "F", "100n");
        EditText inductance = addInputField(inputs, R.string.tl_elec_inductance, "H", "10m");
        LinearLayout results = ViewFactory2.createCard(ctx);
        container.addView(results);
        TextView xc = ViewFactory2.addRow(results, text(R.string.tl_elec_xc));
        TextView xl = ViewFactory2.addRow(results, text(R.string.tl_elec_xl));
        TextView resonance = ViewFactory2.addRow(results, text(R.string.tl_elec_resonance));
        container.addView(ViewFactory2.createHint(ctx, "Xc = 1 / (2\u03c0fC)     XL = 2\u03c0fL     f\u2080 = 1 / (2\u03c0\u221a(LC))"));
        container.addView(ViewFactory2.createHeader(ctx, text(R.string.tl_elec_rc)));
        LinearLayout rc = ViewFactory2.createCard(ctx);
        container.addView(rc);
        EditText resistance = addInputField(rc, R.string.tl_elec_resistance, "\u03a9", "10k");
        EditText cap2 = addInputField(rc, R.string.tl_elec_capacitance, "F", "100\u00b5");
        LinearLayout filter = ViewFactory2.createCard(ctx);
        container.addView(filter);
        TextView tau = ViewFactory2.addRow(filter, text(R.string.tl_elec_tau));
        TextView fiveTau = ViewFactory2.addRow(filter, text(R.string.tl_elec_five_tau));
        TextView fc = ViewFactory2.addRow(filter, text(R.string.tl_elec_cutoff));
        container.addView(ViewFactory2.createHint(ctx, text(R.string.tl_elec_rc_note)));
        // A single task covers both cards, so it is attached to all five inputs, and a change in
        // either card recomputes every result row.
        LoanCalculator calculate = new LoanCalculator(freq, capacitance, inductance, xc, xl, resonance,
                resistance, cap2, tau, fiveTau, fc);
        NumberParser.attachWatchers(calculate, new EditText[]{freq, capacitance, inductance, resistance, cap2});
        calculate.run();
    }

    /**
     * Builds a numeric field with the prefix hint and a unit label, sets the starting text, adds
     * it as a labelled row to box, and returns it so the caller can attach its calculation.
     */
    public final EditText addInputField(LinearLayout box, int label, String suffix, String initial) {
        EditText input = NumberParser.createNumberInput(getContext(), text(R.string.tl_elec_prefix_hint));
        input.setText(initial);
        NumberParser.addRow(box, text(label), input, NumberParser.createUnitLabel(getContext(), suffix));
        return input;
    }

    /**
     * Each call returns a new array, so later edits to resistorBands never change a shared
     * default. Every pattern encodes 220 Ω: 22 × 10 for 4 bands, and 220 × 1 for 5 and 6 bands.
     */
    public static int[] bandLayoutFor(int bandCount) {
        if (bandCount == 4) return new int[]{2, 2, 1, 10};
        if (bandCount == 5) return new int[]{2, 2, 0, 0, 1};
        return new int[]{2, 2, 0, 0, 1, 1};
    }

    /**
     * Returns the digit codes followed by the multiplier code, or null when the value cannot be
     * encoded. For 4 bands there are two digits, otherwise three.
     */
    public static int[] toResistorBands(double ohms, int bandCount) {
        if (Double.isNaN(ohms) || ohms <= 0) return null;
        int digits = bandCount == 4 ? 2 : 3;
        // Sets the exponent so the leading digit lands on the first band. For example, 4700 with 2
        // digits has floor(log10) = 3, so the decade becomes 2 and digitValue becomes 47.
        int decade = (int) Math.floor(Math.log10(ohms));
        decade -= digits - 1;
        long digitValue = Math.round(ohms / Math.pow(10, decade));
        // Rounding can add a digit. For example, 995 with 2 digits rounds 99.5 to 100, which
        // becomes 10 with decade 2, so the bands read 1, 0, ×100, which is 1000 Ω.
        if (digitValue >= Math.pow(10, digits)) {
            digitValue /= 10;
            decade++;
        }
        // The multiplier cannot go below 0.01, so precision is given up instead. For example,
        // 0.047 with 2 digits starts at 47 × 10^-3 and becomes 5 × 10^-2, which gives 0.05. A
        // value that rounds to 0 in this process leads to null.
        while (decade < -2 && digitValue > 0) {
            digitValue = Math.round(digitValue / 10.0);
            decade++;
        }
        // Decades above 9 are rejected, so with 4 bands any value whose two-digit rounding needs a
        // multiplier above 10^9 returns null.
        if (decade > 9 || decade < -2 || digitValue <= 0) return null;
        int[] out = new int[digits + 1];
        // Fills the digits from the last position backwards, taking the remainder by ten each
        // time.
        for (int i = digits - 1; i >= 0; i--) {
            out[i] = (int) (digitValue % 10);
            digitValue /= 10;
        }
        // Multiplier codes 10 and 11 stand for 0.1 and 0.01.
        out[digits] = decade == -1 ? 10 : decade == -2 ? 11 : decade;
        return out;
    }

    /**
     * Reads only the digits and the multiplier, and ignores any bands after them. For example, {2,
     * 2, 1, 10} gives 22 × 10 = 220, and {4, 7, 11, 10} gives 47 × 0.01 = 0.47.
     */
    public static double fromResistorBands(int[] values) {
        int digits = values.length == 4 ? 2 : 3;
        int significand = 0;
        for (int i = 0; i < digits; i++) significand = significand * 10 + values[i];
        int code = values[digits];
        double multiplier = code == 10 ? 0.1 : code == 11 ? 0.01 : Math.pow(10, code);
        // Rounds to three decimals so that 0.1 and 0.01 multipliers do not leave binary fractions
        // in the result.
        return Math.round(significand * multiplier * 1000.0) / 1000.0;
    }

    /**
     * Tries every mantissa scaled to the decade of ohms and to the decades on either side, then
     * keeps the candidate with the smallest absolute log ratio, which measures relative error.
     * When two candidates tie, the first one found wins, because the comparison is strict.
     */
    public static double nearestSeriesValue(double ohms, double[] series) {
        if (Double.isNaN(ohms) || ohms <= 0) return Double.NaN;
        double base = Math.pow(10, Math.floor(Math.log10(ohms)));
        double best = Double.NaN;
        double bestDistance = Double.MAX_VALUE;
        for (int decade = -1; decade <= 1; decade++) {
            for (double mantissa : series) {
                double value = mantissa * base * Math.pow(10, decade);
                // For 250 with e24Values, 240 is off by ln(250/240) ≈ 0.041 and 270 by ≈ 0.077, so
                // the result is 240. With e6Values the candidates are 220 (≈ 0.128) and 270 (≈
                // 0.077), so the result is 270.
                double distance = Math.abs(Math.log(value / ohms));
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = value;
                }
            }
        }
        return Math.round(best * 1000.0) / 1000.0;
    }

    public final String text(int id) {
        return getContext().getString(id);
    }

    /**
     * Returns NaN for zero or negative input, and a NaN parse result also passes through, because
     * NaN > 0 is false.
     */
    public static double readPositiveValue(EditText input) {
        double value = NumberParser.parseValue(input);
        return value > 0 ? value : Double.NaN;
    }

    @Override
    public final void pause() {
        // Saves only after the colour tab has been built at least once. The value is stored as a
        // float, which the colour tab reads back through toResistorBands.
        if (resistorBands != null)
            prefs.edit().putFloat(OHMS, (float) fromResistorBands(resistorBands)).apply();
    }
}
