package unnamed;

/** A row of ThemeInfoTable: an installed icon theme. */
public class ThemeInfo {
    public int id;
    public int drawableID;
    public String pkgName;
    public String info;
    public int bgId;
    public String iconName;
}
