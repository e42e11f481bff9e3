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
    public boolean isCurrentUser = true;
}
