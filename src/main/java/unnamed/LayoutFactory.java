package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Layout parameters, chip rows and button styles of the content screens (games hub, tools). */
public final class LayoutFactory {

    private LayoutFactory() {
    }

    public static LinearLayout linearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** Width 0 with the given weight: a share of the row's spare width. */
    public static LinearLayout.LayoutParams weightParams(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    }

    /** width x height (px, or MATCH_PARENT / WRAP_CONTENT) with margins in dp. */
    public static LinearLayout.LayoutParams paramsWithMargins(Context context, int width, int height, int left,
            int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ParcelWriter.setMarginsDp(params, context, left, top, right, bottom);
        return params;
    }

    /** Full width with a small gap below: one row of a list. */
    public static LinearLayout.LayoutParams rowParams(Context context) {
        LinearLayout.LayoutParams params = ParcelWriter.matchWidthParams();
        params.bottomMargin = DisplayUtils.dpToPx(6.0f, context);
        return params;
    }

    /** An equal share of the tab row, with a small gap on each side. */
    public static LinearLayout.LayoutParams tabParams(Context context) {
        LinearLayout.LayoutParams params = weightParams(1.0f);
        int gap = DisplayUtils.dpToPx(3.0f, context);
        params.setMargins(gap, 0, gap, 0);
        return params;
    }

    /**
     * Adds a sideways-scrolling row for chips to parent and returns the row the chips go in.
     */
    public static LinearLayout chipGroup(ViewGroup parent) {
        Context context = parent.getContext();
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setClipToPadding(false);
        LinearLayout row = ParcelWriter.createRow(context);
        int pad = DisplayUtils.dpToPx(6.0f, context);
        row.setPadding(0, pad, 0, pad);
        scroller.addView(row);
        parent.addView(scroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Styles a text view as a filled accent button. */
    public static void styleButton(TextView button) {
        Context context = button.getContext();
        button.setTextColor(context.getColor(com.system.launcher.ios14.R.color.tg_on_accent));
        button.setBackground(ParcelWriter.roundedBackground(DisplayUtils.dpToPx(22.0f, context), DisplayUtils.accentColor(context)));
    }

    /** Styles a text view as a secondary (outlined) button. */
    public static void styleSecondary(TextView button) {
        Context context = button.getContext();
        int accent = DisplayUtils.accentColor(context);
        GradientDrawable background = ParcelWriter.roundedBackground(DisplayUtils.dpToPx(22.0f, context), Color.TRANSPARENT);
        background.setStroke(DisplayUtils.dpToPx(1.5f, context), accent);
        button.setBackground(background);
        button.setTextColor(accent);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Wide enough for two columns side by side: 600 dp or more. */
    public static boolean isWide(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Gives every child of the row an equal share of its width. */
    public static void finishRow(LinearLayout row) {
        for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setLayoutParams(weightParams(1));
    }
}
