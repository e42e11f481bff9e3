package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.system.launcher.ios14.R;

/**
 * One row read back from the desktop menu: its type (the row's position in the desktop menu: 0
 * theme, 1 options, 2 widgets, 3 page, 4 desktop icons, 5 auto arrange, 6 launcher settings, 7
 * remove ads), its label, the row's own image and whether it opens a submenu.
 */
public final class OrderedItem {
    public final int type;
    public final String label;
    public final Drawable icon;
    public final boolean hasArrow;

    public OrderedItem(int type, String label, Drawable icon, boolean hasArrow) {
        this.type = type;
        this.label = label;
        this.icon = icon;
        this.hasArrow = hasArrow;
    }

    /** The glass menu icon of this row's type, or 0 when there is none (the row's own image is used then). */
    public int resolveAction(Context context) {
        switch (type) {
            case 0:
                return R.drawable.ic_glass_brush;
            case 1:
                return R.drawable.ic_glass_customize;
            case 2:
                return R.drawable.ic_glass_widgets;
            case 3:
                return R.drawable.ic_glass_pages;
            case 4:
                return R.drawable.ic_glass_desktop_icons;
            case 5:
                return R.drawable.ic_glass_arrange;
            case 6:
                return R.drawable.ic_glass_settings;
            case 7:
                return R.drawable.ic_glass_remove_ads;
            default:
                return 0;
        }
    }
}
