package unnamed;

/** A row of HiddenAppPackageTable: an app hidden from the home screen. */
public class HiddenAppEntry {
    public int id;
    public String name;
    public String packageName;
    public boolean isCurrentUser = true;
}
