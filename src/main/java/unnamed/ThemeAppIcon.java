package unnamed;

/** A row of ThemeAppIconsTable: the theme icon (package and resource name) used for an item. */
public class ThemeAppIcon {
    public int id;
    public String themePkg;
    public String themResIdName;
    public String label;
    public String type;
}
