package unnamed;

/** A row of LockedAppPackageTable: an app locked behind the app lock. */
public class LockedAppEntry {
    public int id;
    public String name;
    public String packageName;
    public boolean isCurrentUser = true;
}
