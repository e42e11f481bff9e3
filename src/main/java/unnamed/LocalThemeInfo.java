package unnamed;

/** A row of LocalThemeInfoTable: an icon taken from an icon pack for an app's activity. */
public class LocalThemeInfo {
    public int id;
    public String iconPackId;
    public String pkgName;
    public String activityName;
    public String iconPath;
    public String iconName;
}
