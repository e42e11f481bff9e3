/*
 * A plain holder for one task bar app row. setValues fills every field except id. isCurrentUser
 * starts true until setValues sets it.
 */
package unnamed;

/** A row of TaskBarAppPackageTable: an app pinned to the task bar. */
public class TaskBarAppEntity {
    /**
     * setValues never sets id, so it keeps whatever value it was given separately.
     */
    public int id;
    public String userId;
    public String name;
    public String packageName;
    public String info;
    public String appName;
    public boolean isLocked;
    public boolean isCurrentUser = true;

    public void setValues(String userId, String name, String packageName, String info, boolean isLocked,
            boolean isCurrentUser, String appName) {
        this.userId = userId;
        this.name = name;
        this.packageName = packageName;
        this.info = info;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
        this.appName = appName;
    }
}
