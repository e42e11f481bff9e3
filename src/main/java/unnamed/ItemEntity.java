package unnamed;

/**
 * One row of ViewItemTable: an item of the home screen (app icon, folder, widget, system icon)
 * with its place in portrait (xP, yP) and landscape (xL, yL), its page and the folder that holds
 * it ("Desktop" for the page itself).
 */
public class ItemEntity {
    public int id;
    public String userId;
    public int xP = -1;
    public int yP = -1;
    public int xL = -1;
    public int yL = -1;
    public String label;
    public boolean isSet;
    public String type;
    public String pkg;
    public int widgetId;
    public boolean useMask;
    public String parentFolder = "Desktop";
    public String resIdName;
    public String url;
    public boolean useTheme;
    public String themePackage;
    public String themeResIdName;
    public String time;
    /** Column noti_count. */
    public int notiCount;
    public int folderIconIndex;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isSystemWidget;
    public String infoName;
    public int notiColor;
    public boolean isCurrentUser = true;
    public String color;
    public int colorPos;
    public int spanX = 1;
    public int spanY = 1;
    public int widgetWidthDp;
    public int widgetHeightDp;
    public int cellSpanX;
    public int cellSpanY;
    public int blockRowP = -1;
    public int blockColP = -1;
    public int blockRowL = -1;
    public int blockColL = -1;
    public int pageNo;
    public String rename;
    public boolean isResizeEnabled;
}
