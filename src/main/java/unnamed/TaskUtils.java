/*
 * Static helpers for the tools hub. They check screen size, open a tool through an Intent or an
 * in-place scan, build tool tiles (a colored square showing the title's first letter above the
 * title) and stretch grid children to equal widths.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

/** Tool tiles and grids of the tools hub. */
public final class TaskUtils {

    private TaskUtils() {
    }

    /** At least 600dp wide. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with rotation, so a tablet stays a tablet in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen(Context context) {
        // screenWidthDp is the current width, so this can change when the device rotates, unlike
        // isTablet.
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    /**
     * Opens a tool: the scanner runs in ToolsActivity (in place when already there), every other
     * tool in ToolActivity, named by its constant.
     */
    public static void openTool(Activity activity, HubTool tool) {
        // HubTool.B goes through ToolsActivity. If that activity is already showing, startScan is
        // called on it directly and no new activity is started.
        if (tool == HubTool.B) {
            if (activity instanceof ToolsActivity) {
                ((ToolsActivity) activity).startScan();
            } else {
                activity.startActivity(new Intent(activity, ToolsActivity.class)
                        .putExtra("scan", true));
            }
        } else {
            // The extra carries the enum constant's name() string, so renaming a HubTool constant
            // changes the value sent.
            activity.startActivity(new Intent(activity, ToolActivity.class).putExtra("tool", tool.name()));
        }
    }

    /** A tile of the tools grid: the tool's initial on its colour above its title. */
    public static LinearLayout createTile(Activity activity, HubTool tool) {
        // Same card as createToolCard except for the icon: 56dp here, 52dp there.
        return createCard(activity, tool, 56, 12f);
    }

    /** A tile of the explore search results. */
    public static LinearLayout createToolCard(Activity activity, HubTool tool) {
        return createCard(activity, tool, 52, 12f);
    }

    private static LinearLayout createCard(final Activity activity, final HubTool tool, int iconDp, float textSp) {
        LinearLayout tile = new LinearLayout(activity);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ViewFactory2.dp(6f, activity);
        tile.setPadding(pad, ViewFactory2.dp(10f, activity), pad, ViewFactory2.dp(10f, activity));
        String title = activity.getString(tool.titleRes);
        TextView icon = new TextView(activity);
        // Takes the first UTF-16 char of the title, so the title must not be empty.
        icon.setText(title.substring(0, 1));
        icon.setTextSize(22f);
        icon.setTextColor(0xFFFFFFFF);
        icon.setGravity(Gravity.CENTER);
        GradientDrawable square = new GradientDrawable();
        square.setCornerRadius(ViewFactory2.dp(14f, activity));
        square.setColor(tool.color);
        icon.setBackground(square);
        // One size is used for both width and height, which keeps the icon square.
        int size = ViewFactory2.dp(iconDp, activity);
        tile.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = ViewFactory2.createText(activity, textSp, R.color.tg_text_primary, false);
        name.setText(title);
        name.setGravity(Gravity.CENTER);
        name.setMaxLines(2);
        name.setPadding(0, ViewFactory2.dp(6f, activity), 0, 0);
        tile.addView(name);
        // The description is set so accessibility services read the full title rather than the
        // single letter.
        tile.setContentDescription(title);
        // The click handler captures both the activity and the tool, and hands them to openTool.
        tile.setOnClickListener(v -> openTool(activity, tool));
        return tile;
    }

    /** Gives every tile of the grid an equal share of the row width. */
    public static void decorateGrid(Activity activity, GridLayout grid) {
        layoutGrid(activity, grid);
        // The children's layout params are set before the rounded background is applied to the
        // grid itself.
        grid.setBackground(ThemeUtils.roundedBackground(ViewFactory2.dp(20f, activity), 0xFF808080, activity));
    }

    public static void layoutGrid(Activity activity, GridLayout grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // The row spec is left undefined so GridLayout places children in order. The column
            // spec has weight 1, so every child gets an equal share of the spare width.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 makes the weight alone decide each column's width, whatever the content
            // measures.
            params.width = 0;
            params.setGravity(Gravity.FILL_HORIZONTAL);
            // The params are replaced outright, so any margins or specs a child had before are
            // discarded.
            child.setLayoutParams(params);
        }
    }
}
