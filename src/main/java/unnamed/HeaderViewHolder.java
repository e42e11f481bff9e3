/*
 * Builds a list heading as a bold, light-grey 13sp TextView across the parent's width; create
 * makes the view and wraps it in the holder, which keeps it as titleView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/** A heading row of a list (e.g. a letter or section of the app picker). */
public final class HeaderViewHolder extends BaseViewHolder {
    public final TextView titleView;

    public HeaderViewHolder(TextView titleView) {
        super(titleView);
        this.titleView = titleView;
    }

    public static HeaderViewHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.LTGRAY);
        // Padding is given in dp and turned into pixels with the screen density: at density 2, the
        // 16 dp sides become 32 px, the 12 dp top 24 px and the 4 dp bottom 8 px.
        int pad = Math.round(16 * density);
        title.setPadding(pad, Math.round(12 * density), pad, Math.round(4 * density));
        // The width matches the parent so the heading spans the whole row; the height wraps the
        // text and its padding.
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(title);
    }
}
