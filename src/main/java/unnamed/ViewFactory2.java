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
}
