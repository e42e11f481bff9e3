/*
 * A mutable record of one gesture setting, filled either by set() or column by column when the DAO
 * reads rows.
 */
package unnamed;

/** A row of GestureDataTable: what a home-screen gesture (e.g. "Swipe down") does. */
public class SwipeTarget {
    public int id;
    public String userId;
    public String gestureName;
    public String appName;
    public String packageName;
    public String info;
    public String gestureActionType;
    public boolean isLocked;
    /**
     * Defaults to true for new objects. set() overwrites it but never touches id.
     */
    public boolean isCurrentUser = true;

    public void set(String userId, String gestureName, String gestureActionType, String appName, String packageName, String info, boolean isLocked, boolean isCurrentUser) {
        this.userId = userId;
        this.gestureName = gestureName;
        this.gestureActionType = gestureActionType;
        this.appName = appName;
        this.packageName = packageName;
        this.info = info;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
    }
}
