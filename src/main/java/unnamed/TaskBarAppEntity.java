package unnamed;

/** A row of TaskBarAppPackageTable: an app pinned to the task bar. */
public class TaskBarAppEntity {
    public int id;
    public String userId;
    public String name;
    public String packageName;
    public String info;
    public String appName;
    public boolean isLocked;
    public boolean isCurrentUser = true;
}
