package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.math.BigDecimal;
import java.math.MathContext;

/** Input fields, result labels and number formatting of the calculator tools. */
public final class NumberParser {

    private static final String SUPERSCRIPT_DIGITS = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079";

    private NumberParser() {
    }

    // ---- layout ----

    /** A scrolling, padded column filling root; returns the column. */
    public static LinearLayout createRootGroup(ViewGroup root) {
        Context context = root.getContext();
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        LinearLayout content = ParcelWriter.createPage(context);
        scroll.addView(content);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    /** Adds a row to parent: the label, the field and, when given, a unit label after it. */
    public static void addRow(LinearLayout parent, String label, EditText field, View unit) {
        Context context = parent.getContext();
        LinearLayout row = ParcelWriter.createRow(context);
        row.setPadding(0, DisplayUtils.dpToPx(4.0f, context), 0, DisplayUtils.dpToPx(4.0f, context));
        TextView name = DisplayUtils.createText(context, 15.0f, R.color.tg_text_secondary, false);
        name.setText(label);
        row.addView(name, ParcelWriter.weightParams());
        row.addView(field, ParcelWriter.weightParams());
        if (unit != null) {
            unit.setPadding(DisplayUtils.dpToPx(6.0f, context), 0, 0, 0);
            row.addView(unit, ParcelWriter.wrapParams());
        }
        parent.addView(row, ParcelWriter.matchWidthParams());
    }

    /** A number field; signed allows a minus sign. */
    public static EditText createNumberField(Context context, String hint, boolean signed) {
        int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (signed) {
            type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        EditText field = ParcelWriter.createEditText(context, hint, type);
        field.setSingleLine(true);
        return field;
    }

    /** A one-line field for a value that may carry a prefix letter (4.7k, 10M). */
    public static EditText createNumberInput(Context context, String hint) {
        EditText field = ParcelWriter.createEditText(context, hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        field.setSingleLine(true);
        return field;
    }

    /** A one-line text field. */
    public static EditText createTextField(Context context, String hint) {
        EditText field = ParcelWriter.createEditText(context, hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        field.setSingleLine(true);
        return field;
    }

    public static TextView createUnitLabel(Context context, String unit) {
        TextView label = DisplayUtils.createText(context, 15.0f, R.color.tg_text_secondary, false);
        label.setText(unit);
        label.setGravity(Gravity.CENTER_VERTICAL);
        return label;
    }

    /** The large result line under the inputs. */
    public static TextView createResultText(Context context) {
        TextView result = DisplayUtils.createText(context, 20.0f, R.color.tg_text_primary, true);
        result.setPadding(0, DisplayUtils.dpToPx(10.0f, context), 0, DisplayUtils.dpToPx(6.0f, context));
        result.setTextIsSelectable(true);
        return result;
    }

    public static Spinner createSpinner(Context context, String[] items) {
        Spinner spinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /** A sideways-scrolling row of chips, one per item; a tap tells listener the item's index. */
    public static View createChipRow(Context context, CharSequence[] items, OptionPickListener listener) {
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = ParcelWriter.createRow(context);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            row.addView(ParcelWriter.chip(context, items[i].toString(), false, v -> listener.onItemPicked(index)),
                    ParcelWriter.chipParams(context));
        }
        scroll.addView(row);
        return scroll;
    }

    /** Runs update after each change of any of the fields. */
    public static void attachWatchers(Runnable update, EditText... fields) {
        for (EditText field : fields) {
            ParcelWriter.onTextChanged(field, update);
        }
    }

    // ---- numbers ----

    /** The string's hash, as the number one string adds to a hash of several. */
    public static long toNumber(String s) {
        return s.hashCode();
    }

    public static boolean isBlank(EditText field) {
        return field.getText().toString().trim().isEmpty();
    }

    /** The field's number; NaN when blank or not a number. */
    public static double parseValue(EditText field) {
        return ParcelWriter.parseNumber(field.getText());
    }

    /** The value rounded to digits significant digits, without trailing zeros: 273.150 gives "273.15". */
    public static String formatDigits(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(digits)).stripTrailingZeros();
        return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
    }

    /** The number written in superscript digits (with a superscript minus when negative). */
    public static String superscript(int value) {
        String digits = Integer.toString(Math.abs(value));
        StringBuilder out = new StringBuilder(value < 0 ? "\u207b" : "");
        for (int i = 0; i < digits.length(); i++) {
            out.append(SUPERSCRIPT_DIGITS.charAt(digits.charAt(i) - '0'));
        }
        return out.toString();
    }
}
