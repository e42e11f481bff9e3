package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One row of a glass popup menu: icon (a drawable resource, or a drawable set later), title, and
 * the action run when the row is tapped. highlighted rows (destructive actions) are drawn in red;
 * expanded marks the header row of an open submenu, hasChevron/hasSubmenu show a chevron, noTint
 * keeps the icon's own colours. A disabled or hidden row still runs its action but does not close
 * the menu first (ActionClickListener2). view is the row built for it.
 */
public final class GlassMenuItem {
    public final int iconRes;
    public final CharSequence label;
    public boolean highlighted;
    public final Runnable action;
    public Drawable icon;
    public boolean noTint;
    public boolean expanded;
    public boolean hasChevron;
    public boolean hasSubmenu;
    public boolean disabled;
    public boolean hidden;
    public View view;
    /** The pro feature the row belongs to; its badge shows while the feature is locked. Null for none. */
    public PinType badge;

    public GlassMenuItem(int iconRes, CharSequence label, boolean highlighted, Runnable action) {
        this.iconRes = iconRes;
        this.label = label;
        this.highlighted = highlighted;
        this.action = action;
    }
}
