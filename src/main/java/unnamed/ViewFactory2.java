package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/** Small view builders shared by the tools screens and panels. */
public final class ViewFactory2 {

    private ViewFactory2() {
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dp(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A text view of the given size (sp), colour resource and weight. */
    public static TextView createText(Context context, float sizeSp, int colorRes, boolean bold) {
        TextView text = new TextView(context);
        text.setTextSize(sizeSp);
        text.setTextColor(context.getColor(colorRes));
        if (bold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return text;
    }

    /** A secondary-coloured line of explanatory text. */
    public static TextView createLabel(Context context, String text) {
        TextView label = createText(context, 13f, R.color.tg_text_secondary, false);
        label.setText(text);
        int pad = dp(8f, context);
        label.setPadding(0, pad, 0, pad);
        return label;
    }

    /** A rounded vertical card on the cell colour. */
    public static android.widget.LinearLayout createCard(Context context) {
        android.widget.LinearLayout card = new android.widget.LinearLayout(context);
        card.setOrientation(android.widget.LinearLayout.VERTICAL);
        int pad = dp(12f, context);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(DrawableFactory.roundedRect(dp(16f, context), 0, context));
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(8f, context);
        card.setLayoutParams(params);
        return card;
    }

    /** A section heading. */
    public static TextView createHeader(Context context, String text) {
        TextView header = createText(context, 17f, R.color.tg_text_primary, true);
        header.setText(text);
        header.setPadding(0, dp(16f, context), 0, dp(6f, context));
        return header;
    }

    /** A line of hint text. */
    public static TextView createHint(Context context, String text) {
        TextView hint = createText(context, 14f, R.color.tg_text_secondary, false);
        hint.setText(text);
        hint.setPadding(0, dp(6f, context), 0, dp(6f, context));
        return hint;
    }

    /** Adds a label on the left and returns the value text on the right of a new row. */
    public static TextView addRow(android.widget.LinearLayout parent, String label) {
        Context context = parent.getContext();
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(4f, context), 0, dp(4f, context));
        TextView name = createText(context, 15f, R.color.tg_text_secondary, false);
        name.setText(label);
        row.addView(name, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        TextView value = createText(context, 15f, R.color.tg_text_primary, true);
        value.setGravity(android.view.Gravity.END);
        row.addView(value, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        parent.addView(row);
        return value;
    }

    public static TextView addRow(android.widget.LinearLayout parent, CharSequence label) {
        return addRow(parent, String.valueOf(label));
    }

    public static TextView createHeader(Context context, CharSequence text) {
        return createHeader(context, String.valueOf(text));
    }

    public static TextView createHint(Context context, CharSequence text) {
        return createHint(context, String.valueOf(text));
    }

    /** Adds a row of label and value, and returns the label of the next row (nextLabelRes). */
    public static String addRowNextLabel(android.widget.LinearLayout parent, String label, String value, Context context, int nextLabelRes) {
        DisplayUtils.addRow(parent, label).setText(value);
        return context.getString(nextLabelRes);
    }

    /** Appends the string resource to the builder and returns the whole text. */
    public static String appendString(Context context, int resId, StringBuilder builder) {
        builder.append(context.getString(resId));
        return builder.toString();
    }

    /** Turns an outlined button into the filled accent one that marks the main action. */
    public static void emphasize(TextView button) {
        Context context = button.getContext();
        button.setBackground(ParcelWriter.roundedBackground(DisplayUtils.dpToPx(22.0f, context), DisplayUtils.accentColor(context)));
        button.setTextColor(context.getColor(com.system.launcher.ios14.R.color.tg_on_accent));
    }

    /** A label added to the bottom of parent. */
    public static TextView createLabel(android.widget.LinearLayout parent, String text) {
        TextView label = createLabel(parent.getContext(), text);
        parent.addView(label);
        return label;
    }
}
