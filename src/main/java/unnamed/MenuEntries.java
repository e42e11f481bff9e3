package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Entries of the glass popup menus (PopupMenus.build) that are not rows. */
public final class MenuEntries {
    private MenuEntries() {
    }

    /** A thin line between two groups of rows, in the menu's text colour at low alpha. */
    public static View divider(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        View line = new View(context);
        line.setBackgroundColor(WidgetUiHelper.themedColor(context, 31));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Math.max(1, Math.round(0.8f * density)));
        params.topMargin = Math.round(2.0f * density);
        params.bottomMargin = Math.round(2.0f * density);
        line.setLayoutParams(params);
        return line;
    }
}
