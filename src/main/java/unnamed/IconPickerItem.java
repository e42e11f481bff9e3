package unnamed;

/**
 * One icon of the icon picker: a drawable of the app (imageRes, e.g. a folder image), or an icon
 * resource (iconRes), or only a resource name of a theme (resName); index is its place in the
 * source list and name its label.
 */
public final class IconPickerItem {
    public final int imageRes;
    public final int iconRes;
    public final int index;
    public final String name;
    public final String resName;

    public IconPickerItem(int imageRes, int iconRes, int index, String name, String resName) {
        this.imageRes = imageRes;
        this.iconRes = iconRes;
        this.index = index;
        this.name = name;
        this.resName = resName;
    }

    /** The drawable to show, or 0 when the icon only has a theme resource name. */
    public int drawableRes() {
        return this.imageRes != 0 ? this.imageRes : this.iconRes;
    }
}
