/*
 * Android panel that converts a typed number between units of one kind, picked from a row of tab
 * chips: seven table-driven kinds plus currency at index CURRENCY. Table kinds use two spinners
 * over unitTables[kind] and scale through a per-kind base unit, with temperature routed through
 * Celsius. Currency replaces the spinners with two code chips, a status line and a note, and
 * converts with ExchangeRates. Rates, the chosen codes and the kind persist in the tool_converter
 * preferences, and rates are refetched on a background thread once they are older than six hours.
 * Edits, spinner choices and clicks reach the panel through listener objects built with it;
 * setKind rebuilds the tabs and the visibility, then recomputes the result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Currency;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeMap;

public final class UnitConverterPanel extends BaseToolPanel {
    /**
     * Indexed by kind. Entries 0 to 6 line up with the rows of unitTables, while entry 7,
     * currency, has no row, so unitTables is only indexed after the currency case has returned.
     */
    public static final int[] unitLabelIds = {
            R.string.tool_conv_length, R.string.tool_conv_weight,
            R.string.tool_conv_temperature, R.string.tool_conv_area,
            R.string.tool_conv_volume, R.string.tool_conv_speed,
            R.string.tool_conv_data, R.string.tl_converter_currency};

    // Factors to the base unit of each kind; temperature is converted separately.
    public static final LabeledValue[][] unitTables = {
            {new LabeledValue(1e-3, "mm"), new LabeledValue(1e-2, "cm"),
                    new LabeledValue(1, "m"), new LabeledValue(1e3, "km"),
                    new LabeledValue(0.0254, "in"), new LabeledValue(0.3048, "ft"),
                    new LabeledValue(0.9144, "yd"), new LabeledValue(1609.344, "mi")},
            {new LabeledValue(1e-6, "mg"), new LabeledValue(1e-3, "g"),
                    new LabeledValue(1, "kg"), new LabeledValue(1e3, "t"),
                    new LabeledValue(0.028349523125, "oz"),
                    new LabeledValue(0.45359237, "lb"),
                    new LabeledValue(6.35029318, "st")},
            {new LabeledValue(0, "\u00b0C"), new LabeledValue(0, "\u00b0F"),
                    new LabeledValue(0, "K")},
            {new LabeledValue(1e-4, "cm\u00b2"), new LabeledValue(1, "m\u00b2"),
                    new LabeledValue(1e6, "km\u00b2"),
                    new LabeledValue(0.09290304, "ft\u00b2"),
                    new LabeledValue(4046.8564224, "acre"),
                    new LabeledValue(1e4, "ha")},
            {new LabeledValue(1e-3, "ml"), new LabeledValue(1, "l"),
                    new LabeledValue(1e3, "m\u00b3"),
                    new LabeledValue(0.00492892159, "tsp"),
                    new LabeledValue(0.0147867648, "tbsp"),
                    new LabeledValue(0.2365882365, "cup"),
                    new LabeledValue(3.785411784, "gal (US)"),
                    new LabeledValue(4.54609, "gal (UK)")},
            {new LabeledValue(1, "m/s"), new LabeledValue(0.2777777777777778, "km/h"),
                    new LabeledValue(0.44704, "mph"),
                    new LabeledValue(0.514444444, "knot")},
            {new LabeledValue(1, "B"), new LabeledValue(1e3, "KB"),
                    new LabeledValue(1e6, "MB"), new LabeledValue(1e9, "GB"),
                    new LabeledValue(1e12, "TB"), new LabeledValue(1024, "KiB"),
                    new LabeledValue(1048576, "MiB"),
                    new LabeledValue(1073741824, "GiB")}
    };

    /**
     * Position of the currency label in unitLabelIds, and the upper bound for the saved kind.
     */
    private static final int CURRENCY = 7;
    // Saved rates count as fresh for six hours.
    private static final long RATE_TTL_MS = 21600000L;
    /**
     * Keys used here: rates_json, rates_time, cur_from, cur_to and kind.
     */
    public final SharedPreferences prefs;
    public final LinearLayout unitTabs;
    public final EditText inputField;
    public final Spinner fromSpinner;
    public final TextView fromCodeView;
    public final Spinner toSpinner;
    public final TextView toCodeView;
    public final TextView resultView;
    public final TextView statusView;
    public final TextView hintView;
    public int kind;
    public ExchangeRates rates;
    /**
     * Currency codes, looked up as keys in rates.rateMap and shown on the code chips.
     */
    public String fromCode;
    public String toCode;
    /**
     * While true, fetchRates starts no second download; ratesFailed switches the status text to
     * the unavailable or saved form with a retry hint.
     */
    public boolean ratesFetching;
    public boolean ratesFailed;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public UnitConverterPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_converter", Context.MODE_PRIVATE);
        // Rates start from the last saved JSON so currency results can show before any network
        // fetch.
        rates = ExchangeRates.parse(prefs.getString("rates_json", null));
        String device;
        // Currency.getInstance throws IllegalArgumentException for an unsupported locale country
        // and can return null for a region with no currency; both cases fall back to USD.
        try {
            Currency c = Currency.getInstance(Locale.getDefault());
            device = c != null ? c.getCurrencyCode() : "USD";
        } catch (IllegalArgumentException e) {
            device = "USD";
        }
        fromCode = prefs.getString("cur_from", device);
        // The default target is EUR, or USD when the source is already EUR, so the default pair
        // differs.
        toCode = prefs.getString("cur_to", "EUR".equals(fromCode) ? "USD" : "EUR");

        ScrollView sc = new ScrollView(activity);
        LinearLayout col = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        col.setPadding(dp(16), dp(4), dp(16), dp(24));
        sc.addView(col);
        addView(sc);

        HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
        tabScroll.setHorizontalScrollBarEnabled(false);
        unitTabs = new LinearLayout(activity);
        tabScroll.addView(unitTabs);
        col.addView(tabScroll);

        ViewGroup row = DisplayUtils.card(activity);
        col.addView(row);

        inputField = new EditText(activity);
        // The keyboard allows a sign and a decimal point; readInput still rejects anything that
        // does not parse.
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        inputField.setTextSize(28);
        // Starting at 1 shows the value of one unit as soon as the panel opens.
        inputField.setText("1");
        inputField.setTextColor(activity.getColor(R.color.tg_text_primary));
        ViewStyleUtils.applyCardStyle(inputField);
        row.addView(inputField);

        fromSpinner = new Spinner(activity);
        ViewStyleUtils.applyCardStyle(fromSpinner);
        row.addView(fromSpinner);
        fromCodeView = createCodeView(activity, true);
        row.addView(fromCodeView);

        TextView swap = DisplayUtils.createText(activity, 22, R.color.tg_accent, true);
        swap.setText("\u21c5");
        swap.setGravity(Gravity.CENTER);
        swap.setPadding(0, dp(4), 0, dp(4));
        swap.setContentDescription(activity.getString(R.string.tl_converter_swap));
        swap.setBackground(new ToolIconDrawable(ThemeUtils.highlightColor(activity), dp(44)));
        row.addView(swap);

        toSpinner = new Spinner(activity);
        swap.setOnClickListener(new ConverterClickListener(this, (byte) 0));
        ViewStyleUtils.applyCardStyle(toSpinner);
        row.addView(toSpinner);
        toCodeView = createCodeView(activity, false);
        row.addView(toCodeView);

        resultView = DisplayUtils.createText(activity, 32, R.color.tg_text_primary, true);
        resultView.setTextIsSelectable(true);
        resultView.setPadding(dp(4), dp(12), dp(4), dp(12));
        row.addView(resultView);

        statusView = DisplayUtils.createText(activity, 14, R.color.tg_text_secondary, false);
        statusView.setPadding(dp(4), 0, dp(4), dp(10));
        statusView.setOnClickListener(new ConverterClickListener(this, (byte) 1));
        row.addView(statusView);

        hintView = DisplayUtils.createNote(activity, activity.getString(R.string.tl_converter_rates_note));
        col.addView(hintView);

        inputField.addTextChangedListener(new DispatchingTextWatcher(this, (byte) 1));

        ConverterSpinnerListener spinListener = new ConverterSpinnerListener(this, (byte) 0);
        fromSpinner.setOnItemSelectedListener(spinListener);
        toSpinner.setOnItemSelectedListener(spinListener);

        // Runs last because setKind touches the tabs, spinners, code chips, status line and note,
        // which must all exist by then; the saved kind is read bounded by 0 and CURRENCY.
        setKind(PrefsHelper.getClampedInt(prefs, "kind", 0, CURRENCY, 0));
    }

    @Override
    public final void resume() {
        // Only the currency kind needs rates; fetchRates itself decides whether the saved ones are
        // fresh.
        if (kind == CURRENCY) fetchRates(false);
    }

    public final void fetchRates(boolean force) {
        // A missing timestamp reads as 0, which makes the rates stale, and a time later than now
        // also counts as stale. Example: rates saved at 10:00 and checked at 14:00 are 4 hours
        // old, under the six-hour limit, so only force fetches.
        long at = prefs.getLong("rates_time", 0);
        long now = System.currentTimeMillis();
        boolean fresh = rates != null
                && at <= now
                && now - at < RATE_TTL_MS;
        // force skips the freshness test but never a download already in flight.
        if (ratesFetching || (fresh && !force)) return;
        // The flags are set and the status redrawn before the thread starts, so the loading text
        // shows at once.
        ratesFetching = true;
        ratesFailed = false;
        updateStatus();
        new Thread(new DispatchRunnable2(this, (byte) 20)).start();
        Analytics.logEvent("tool_converter_rates");
    }

    /**
     * Formats an ISO yyyy-MM-dd date in the medium style of the default locale; parse errors are
     * DateTimeException subclasses, so unreadable text comes back unchanged.
     */
    public static String formatDate(String iso) {
        try {
            return LocalDate.parse(iso).format(
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                            .withLocale(Locale.getDefault()));
        } catch (DateTimeException e) {
            return iso;
        }
    }

    /**
     * Without rates the line says loading or unavailable, with a retry hint after a failure. With
     * rates it names their date, or, after a failed refresh, says they are unavailable, gives the
     * date of the saved ones and adds a retry hint.
     */
    public final void updateStatus() {
        Context c = getContext();
        StringBuilder sb = new StringBuilder();
        if (rates == null) {
            sb.append(c.getString(ratesFetching
                    ? R.string.tl_converter_rates_loading
                    : R.string.tl_converter_rates_unavailable));
            if (ratesFailed) sb.append(' ')
                    .append(c.getString(R.string.tl_converter_tap_retry));
        } else {
            if (ratesFailed) {
                sb.append(c.getString(R.string.tl_converter_rates_unavailable)).append(' ')
                        .append(c.getString(R.string.tl_converter_rates_saved,
                                formatDate(rates.date))).append(' ')
                        .append(c.getString(R.string.tl_converter_tap_retry));
            } else {
                sb.append(c.getString(R.string.tl_converter_rates_of,
                        formatDate(rates.date)));
            }
            // Some currencies may only have rates from an older date.
            if (rates.fallbackDate != null && !rates.fallbackDate.equals(rates.date)) {
                // Adds one line per selected code whose rate comes from the older fallback date,
                // so two lines when both sides share such a code.
                for (String code : new String[]{fromCode, toCode}) {
                    if (((HashSet) rates.fallbackCodes).contains(code)) {
                        sb.append('\n').append(c.getString(
                                R.string.tl_converter_rate_date, code,
                                formatDate(rates.fallbackDate)));
                    }
                }
            }
        }
        statusView.setText(sb);
    }

    /**
     * Currency amounts are divided by the source rate and multiplied by the target rate, so 100
     * with rf 2 and rt 3 gives 150. Table kinds scale by the two unit factors or convert
     * temperature through Celsius.
     */
    public final void updateResult() {
        if (kind == CURRENCY) {
            Context c = getContext();
            // The chips and the status are refreshed on every call, so a change of code or rates
            // shows without a separate update.
            fromCodeView.setText(fromCode + " · " + currencyName(fromCode) + "  \u25be");
            toCodeView.setText(toCode + " · " + currencyName(toCode) + "  \u25be");
            updateStatus();
            double in = readInput();
            Double rf = rates != null ? (Double) ((TreeMap) rates.rateMap).get(fromCode) : null;
            Double rt = rates != null ? (Double) ((TreeMap) rates.rateMap).get(toCode) : null;
            // A dash covers bad input or a null rates object. When rates exist but one of the two
            // codes has no entry, the no-rate message is shown instead.
            if (Double.isNaN(in) || rf == null || rt == null) {
                resultView.setText(rates != null && (rf == null || rt == null)
                        ? c.getString(R.string.tl_converter_no_rate) : "\u2013");
                return;
            }
            double out = in / rf * rt;
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
            double mag = Math.abs(out);
            // The number of decimals depends on size: 12.5 shows two, 0.5 exactly four, 0.005 four
            // to six, and 0 two to four.
            nf.setMinimumFractionDigits(mag != 0 && mag < 1 ? 4 : 2);
            nf.setMaximumFractionDigits(mag != 0 && mag < 0.01 ? 6 : mag < 1 ? 4 : 2);
            resultView.setText(nf.format(out) + " " + toCode);
            return;
        }
        double in = readInput();
        if (Double.isNaN(in)) {
            resultView.setText("\u2013");
            return;
        }
        int fromIdx = fromSpinner.getSelectedItemPosition();
        int toIdx = toSpinner.getSelectedItemPosition();
        // A position outside the current table leaves the previous result on screen.
        if (fromIdx < 0 || toIdx < 0
                || fromIdx >= unitTables[kind].length
                || toIdx >= unitTables[kind].length) return;
        double out;
        // Temperature is found by its label id and uses offsets, since its table factors are all
        // 0.
        if (unitLabelIds[kind] == R.string.tool_conv_temperature) {
            // Convert through degrees Celsius.
            double c = fromIdx == 0 ? in : fromIdx == 1 ? (in - 32) * 5 / 9 : in - 273.15;
            out = toIdx == 0 ? c : toIdx == 1 ? MathUtil.stepAngle(c, 9.0, 5.0, 32) : c + 273.15;
        } else {
            // Example: 5 ft to m is 5 * 0.3048 / 1 = 1.524.
            out = in * unitTables[kind][fromIdx].value / unitTables[kind][toIdx].value;
        }
        // Very large inputs can overflow to infinity, which shows as a dash.
        if (Double.isInfinite(out) || Double.isNaN(out)) {
            resultView.setText("\u2013");
            return;
        }
        // Rounding to 10 significant digits hides binary noise, e.g. 0.30000000000000004 becomes
        // 0.3 after stripping zeros; zero is forced to a plain 0.
        BigDecimal bd = new BigDecimal(out).round(new MathContext(10));
        bd = bd.signum() == 0 ? BigDecimal.ZERO.setScale(0) : bd.stripTrailingZeros();
        String s = bd.toPlainString();
        // Plain strings longer than 18 characters switch to %.6g; 1e20 has 21 digits and prints as
        // 1.00000e+20 in an English locale.
        if (s.length() > 18) s = String.format(Locale.getDefault(), "%.6g", out);
        resultView.setText(StringFormatter.builderOf(s, " ")
                .append(unitTables[kind][toIdx].label));
    }

    /**
     * Returns NaN for empty text, for more than one decimal point, or for anything
     * Double.parseDouble rejects. A comma becomes a dot, so 1,5 reads 1.5 and 1,000 reads 1.0.
     */
    public final double readInput() {
        String s = inputField.getText().toString().trim().replace(',', '.');
        if (s.isEmpty() || s.indexOf('.') != s.lastIndexOf('.')) return Double.NaN;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Saves the kind, rebuilds every tab chip with the selected one highlighted, then shows either
     * the spinners or the currency views. Currency recomputes the result and may fetch rates;
     * other kinds get a fresh adapter over their table, with the first unit as the source.
     */
    public final void setKind(int k) {
        kind = k;
        prefs.edit().putInt("kind", kind).apply();
        unitTabs.removeAllViews();
        for (int i = 0; i < unitLabelIds.length; i++) {
            boolean sel = i == kind;
            TextView tab = DisplayUtils.createText(getContext(), 14,
                    sel ? R.color.tg_on_accent : R.color.tg_text_primary, sel);
            tab.setText(unitLabelIds[i]);
            GradientDrawable chip = MathUtil.paddedBackground(tab,
                    dp(16), dp(8), dp(16), dp(8));
            chip.setCornerRadius(dp(18));
            chip.setColor(getContext().getColor(sel
                    ? R.color.tg_accent : R.color.tg_sheet_group));
            tab.setBackground(chip);
            int idx = i;
            tab.setOnClickListener(new ActionClickListener5(this, idx, (byte) 2));
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tlp.setMargins(0, dp(8), dp(8), dp(8));
            unitTabs.addView(tab, tlp);
        }
        boolean currency = kind == CURRENCY;
        fromSpinner.setVisibility(currency ? View.GONE : View.VISIBLE);
        toSpinner.setVisibility(currency ? View.GONE : View.VISIBLE);
        fromCodeView.setVisibility(currency ? View.VISIBLE : View.GONE);
        toCodeView.setVisibility(currency ? View.VISIBLE : View.GONE);
        statusView.setVisibility(currency ? View.VISIBLE : View.GONE);
        hintView.setVisibility(currency ? View.VISIBLE : View.GONE);
        if (currency) {
            updateResult();
            fetchRates(false);
            return;
        }
        ArrayAdapter<LabeledValue> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, unitTables[kind]);
        fromSpinner.setAdapter(adapter);
        toSpinner.setAdapter(adapter);
        fromSpinner.setSelection(0);
        // The second unit is the default target, or the first when a table has only one entry.
        toSpinner.setSelection(Math.min(1, unitTables[kind].length - 1));
        updateResult();
    }

    /**
     * Returns the code itself when Currency does not know it.
     */
    private static String currencyName(String code) {
        try {
            return Currency.getInstance(code).getDisplayName(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return code;
        }
    }

    /**
     * Builds a full-width rounded chip. left is passed to its click listener and is true for the
     * source chip.
     */
    public final TextView createCodeView(ToolActivity activity, boolean left) {
        TextView v = DisplayUtils.createText(activity, 17, R.color.tg_text_primary, true);
        GradientDrawable card = MathUtil.paddedBackground(v,
                dp(14), dp(12), dp(14), dp(12));
        card.setCornerRadius(dp(14));
        card.setColor(activity.getColor(R.color.tg_sheet_cell));
        v.setBackground(card);
        v.setOnClickListener(new LanguageChipClickListener(this, left, (byte) 0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, dp(4), 0, dp(4));
        v.setLayoutParams(lp);
        return v;
    }

}
