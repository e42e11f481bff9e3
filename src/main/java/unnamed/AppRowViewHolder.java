/*
 * Builds a fixed-height horizontal list row entirely in code: a square icon, a single-line title
 * that fills the remaining width, and a small trailing status view. Every size, padding and margin
 * is converted through sidebarLayout.scaleToPx. The three children are kept in final fields for
 * whoever binds data to the row.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;

public final class AppRowViewHolder extends BaseViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final StatusIconView trailingView;

    public AppRowViewHolder(TrailRenderer sidebarLayout, ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout itemView = (LinearLayout) this.itemView;
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setPadding(sidebarLayout.scaleToPx(12.0f), sidebarLayout.scaleToPx(8.0f), sidebarLayout.scaleToPx(12.0f), sidebarLayout.scaleToPx(8.0f));
        itemView.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sidebarLayout.scaleToPx(60.0f)));
        TypedValue tv = new TypedValue();
        // strokePaint must hold the MainActivity, or the cast throws ClassCastException. The
        // activity supplies the theme and acts as the context for every child view.
        MainActivity activity = (MainActivity) sidebarLayout.strokePaint;
        // The row's background is resolved from the theme's selectableItemBackground, so it shows
        // the platform's press feedback.
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
        itemView.setBackgroundResource(tv.resourceId);
        ImageView imageView = new ImageView(activity);
        this.iconView = imageView;
        itemView.addView(imageView, new LinearLayout.LayoutParams(sidebarLayout.scaleToPx(40.0f), sidebarLayout.scaleToPx(40.0f)));
        TextView textView = new TextView(activity);
        // The colour is ARGB 0xE6000000, black at about 90% alpha.
        textView.setTextColor(-436207616);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take whatever space the icon and trailing view
        // leave, so long titles are cut with an ellipsis instead of pushing the trailing view off
        // the row.
        LinearLayout.LayoutParams teLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        teLp.leftMargin = sidebarLayout.scaleToPx(16.0f);
        teLp.rightMargin = sidebarLayout.scaleToPx(12.0f);
        itemView.addView(textView, teLp);
        this.titleView = textView;
        StatusIconView statusIconView = new StatusIconView(activity);
        this.trailingView = statusIconView;
        itemView.addView(statusIconView, new LinearLayout.LayoutParams(sidebarLayout.scaleToPx(24.0f), sidebarLayout.scaleToPx(24.0f)));
    }
}
