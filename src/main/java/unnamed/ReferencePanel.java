/*
 * Shows reference tables kept as string arrays: a sideways-scrolling row of tab buttons sits above
 * a vertically scrolling column of two-cell rows. The constructor builds the view tree once and
 * then calls show with the stored index. Each call to show saves the index and rebuilds both the
 * tabs and the rows from scratch. Each tab's click calls show again with that tab's own index.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Reference tables (res/values/arrays_toolsB.xml): a row of table names and the chosen table's
 * rows, each "left|right". The last table shown is remembered.
 */
public final class ReferencePanel extends BaseToolPanel {

    /**
     * Tabs pair with this array by position: the i-th title of tl_ref_titles opens TABLES[i], and
     * the stored "table" value is an index into this array.
     */
    public static final int[] TABLES = {R.array.tl_ref_greek, R.array.tl_ref_si, R.array.tl_ref_shapes,
            R.array.tl_ref_units, R.array.tl_ref_powers};

    public final LinearLayout tabs;
    public final LinearLayout rows;
    public int selected;

    public ReferencePanel(ToolActivity activity) {
        super(activity);
        // A stored index past the end is clamped: a saved 7 with five tables becomes 4.
        selected = Math.min(TABLES.length - 1, activity.getSharedPreferences("app_reference", Context.MODE_PRIVATE).getInt("table", 0));
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(16f));
        tabs = ParcelWriter.createRow(activity);
        HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
        tabScroll.addView(tabs);
        column.addView(tabScroll);
        rows = ParcelWriter.createColumn(activity);
        column.addView(rows);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
        show(selected);
    }

    public void show(int index) {
        Context context = getContext();
        selected = index;
        context.getSharedPreferences("app_reference", Context.MODE_PRIVATE).edit().putInt("table", index).apply();
        tabs.removeAllViews();
        String[] titles = context.getResources().getStringArray(R.array.tl_ref_titles);
        // Stops at the shorter of the two arrays, so extra titles get no tab.
        for (int i = 0; i < titles.length && i < TABLES.length; i++) {
            final int which = i;
            TextView tab = ParcelWriter.createButton(context, titles[i], v -> show(which));
            // The chosen tab is fully opaque and the others are dimmed to 0.55.
            tab.setAlpha(i == index ? 1f : 0.55f);
            tabs.addView(tab);
        }
        rows.removeAllViews();
        for (String line : context.getResources().getStringArray(TABLES[index])) {
            // Split at the first bar: "a|b|c" gives left "a" and right "b|c". A line with no bar
            // goes wholly on the left, with an empty right cell.
            int bar = line.indexOf('|');
            LinearLayout row = ParcelWriter.createRow(context);
            row.setPadding(0, dp(8f), 0, dp(8f));
            TextView left = ViewFactory2.createText(context, 16f, R.color.tg_text_primary, true);
            left.setText(bar < 0 ? line : line.substring(0, bar));
            // Zero width with weight 1 on both cells gives each half of the row.
            row.addView(left, new LinearLayout.LayoutParams(0, -2, 1f));
            TextView right = ViewFactory2.createText(context, 16f, R.color.tg_text_secondary, false);
            right.setGravity(Gravity.END);
            right.setText(bar < 0 ? "" : line.substring(bar + 1));
            row.addView(right, new LinearLayout.LayoutParams(0, -2, 1f));
            rows.addView(row);
        }
    }
}
