package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/** An app or folder tile on the intro's home-screen and drawer previews. */
public final class PreviewTile {
    /** The app's icon, or null to show iconRes. */
    public final Drawable icon;
    public final int iconRes;
    public final CharSequence label;
    /** The icons of a folder tile, or null for an app tile. */
    public final List folderIcons;
    /** True for icons that keep their own shape instead of the preview mask. */
    public final boolean skipMask;

    public PreviewTile(Drawable icon, int iconRes, CharSequence label, List folderIcons, boolean skipMask) {
        this.icon = icon;
        this.iconRes = iconRes;
        this.label = label;
        this.folderIcons = folderIcons;
        this.skipMask = skipMask;
    }
}
