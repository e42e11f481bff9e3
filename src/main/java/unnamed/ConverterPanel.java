/*
 * Builds a scrolling column with a kind spinner, an amount field, a unit spinner and a results
 * list, and rebuilds the list through convert whenever the kind, unit or amount changes. Volume
 * and weight convert by scaling through the base-unit factor table, and temperature goes through
 * kelvin. Each convert run writes kind, unit and amount to the app_converter preferences, which
 * the constructor reads back, so the panel reopens as it was left.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * The everyday (kitchen) converter: an amount in one unit shown in every unit of the same kind,
 * volume (millilitres base), weight (grams base) or temperature. The kind, unit and amount are
 * remembered.
 */
public final class ConverterPanel extends BaseToolPanel {

    /**
     * Row index is the kind, which is also the kindSpinner position; column index is the
     * unitSpinner position, and FACTORS uses the same two indexes.
     */
    public static final String[][] UNITS = {
            {"ml", "l", "tsp", "tbsp", "cup", "fl oz", "pint (US)", "pint (UK)"},
            {"g", "kg", "oz", "lb"},
            {"°C", "°F", "K"}};
    /** Size of each unit in the kind's base unit (temperature converts by formula). */
    public static final double[][] FACTORS = {
            {1, 1000, 4.92892, 14.7868, 240, 29.5735, 473.176, 568.261},
            {1, 1000, 28.3495, 453.592},
            {1, 1, 1}};

    public final SharedPreferences prefs;
    public final Spinner kindSpinner;
    public final Spinner unitSpinner;
    public final EditText amountField;
    public final LinearLayout results;
    public int kind;

    public ConverterPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_converter", Context.MODE_PRIVATE);
        // Clamped to the last kind so a larger stored value still indexes UNITS.
        kind = Math.min(UNITS.length - 1, prefs.getInt("kind", 0));
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        kindSpinner = new Spinner(activity);
        kindSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,
                activity.getResources().getStringArray(R.array.tl_conv_kinds)));
        kindSpinner.setSelection(kind);
        column.addView(kindSpinner);
        amountField = ParcelWriter.createEditText(activity, activity.getString(R.string.tl_conv_amount),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        amountField.setText(prefs.getString("amount", "1"));
        column.addView(amountField);
        unitSpinner = new Spinner(activity);
        column.addView(unitSpinner);
        results = ParcelWriter.createColumn(activity);
        column.addView(results);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
        // Called before any listener is attached: it fills the unit spinner with the saved unit
        // and runs a first convert.
        showUnits(prefs.getInt("unit", 0));
        kindSpinner.setOnItemSelectedListener(new SimpleItemSelected(position -> {
            // Only a real change of kind resets the unit to 0, so a selection event that reports
            // the current kind leaves the restored unit alone.
            if (position != kind) {
                kind = position;
                showUnits(0);
            }
        }));
        unitSpinner.setOnItemSelectedListener(new SimpleItemSelected(position -> convert()));
        amountField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) { convert(); }
        });
    }

    private void showUnits(int unit) {
        unitSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, UNITS[kind]));
        // A saved unit can belong to a kind with more units (volume has 8, weight 4), so it is
        // clamped to the last unit of the current kind.
        unitSpinner.setSelection(Math.min(unit, UNITS[kind].length - 1));
        convert();
    }

    /** Kelvin from a temperature in unit (0 °C, 1 °F, 2 K) and back. */
    static double toKelvin(double v, int unit) {
        return unit == 0 ? v + 273.15 : unit == 1 ? (v - 32) * 5 / 9 + 273.15 : v;
    }

    /**
     * Inverse of toKelvin with the same unit codes; for example, 300 K gives 26.85 °C.
     */
    static double fromKelvin(double k, int unit) {
        return unit == 0 ? k - 273.15 : unit == 1 ? (k - 273.15) * 9 / 5 + 32 : k;
    }

    public void convert() {
        // getSelectedItemPosition gives -1 when nothing is selected; max turns that into index 0.
        int unit = Math.max(0, unitSpinner.getSelectedItemPosition());
        String text = amountField.getText().toString();
        // Saved before parsing, so text that does not parse is still remembered.
        prefs.edit().putInt("kind", kind).putInt("unit", unit).putString("amount", text).apply();
        results.removeAllViews();
        double amount = ParcelWriter.parseNumber(text);
        // When parsing yields NaN the list stays empty, because it was cleared just above.
        if (Double.isNaN(amount)) return;
        for (int i = 0; i < UNITS[kind].length; i++) {
            // The chosen unit itself is left out of the list.
            if (i == unit) continue;
            // Volume and weight pass through the base unit: 2 cups is 2 × 240 = 480 ml, and 480 /
            // 29.5735 ≈ 16.2307 fl oz. Temperature passes through kelvin: 100 °C gives 373.15 K,
            // then (373.15 − 273.15) × 9 / 5 + 32 = 212 °F.
            double value = kind == 2 ? fromKelvin(toKelvin(amount, unit), i)
                    : amount * FACTORS[kind][unit] / FACTORS[kind][i];
            TextView row = ViewFactory2.createText(getContext(), 18f, R.color.tg_text_primary, false);
            row.setPadding(0, dp(8f), 0, dp(8f));
            row.setText(ParcelWriter.formatDecimal(value, 4) + " " + UNITS[kind][i]);
            results.addView(row);
        }
    }

    /** Calls back with the selected position. */
    static final class SimpleItemSelected implements android.widget.AdapterView.OnItemSelectedListener {
        final java.util.function.IntConsumer onSelected;

        SimpleItemSelected(java.util.function.IntConsumer onSelected) {
            this.onSelected = onSelected;
        }

        @Override
        public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
            onSelected.accept(position);
        }

        @Override
        public void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    }
}
