/*
 * Holds the state of one desktop entry as public mutable fields, with no behaviour of its own.
 * Each constructor fills a different subset of fields. Any field a constructor skips keeps the
 * initial value declared here, so callers depend on those defaults. Position fields come in a
 * P-suffixed and an L-suffixed set.
 */
package desktop.Entity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * No field is final and no constructor copies or checks its arguments, so references such as view,
 * icon and tempBmp stay shared with whoever assigned them.
 */
public class ViewItem {
    public View view;
    /**
     * The empty default only survives the no-argument constructor; every other constructor assigns
     * its label argument directly, so passing null leaves label null.
     */
    public String label = "";
    public String type;
    public String resIdName;
    public String pkg;
    public String infoName;
    public String url;
    public String time;
    public int index;
    public Bitmap icon;
    public boolean isHidden;
    public int noti_count;
    public boolean useMask = false;
    public int notiColor;
    public boolean isDraging;
    /**
     * Starts at -1 and no constructor assigns it, so it keeps -1 until some caller sets it.
     */
    public long mID = -1;

    /**
     * No constructor sets xP, yP, xL or yL, so every new instance starts with all four at -1,
     * whichever constructor built it.
     */
    public int xP = -1;
    public int yP = -1;
    public int xL = -1;
    public int yL = -1;
    public int pageNo;
    public Bitmap tempBmp;
    /**
     * No constructor takes a folder, so each new item starts with parentFolder equal to "Desktop".
     */
    public String parentFolder = "Desktop";
    public int folderIconIndex;
    public String color;
    public int colorPos;

    public boolean useTheme = false;
    public String themePackage;
    public String themeResIdName;
    /**
     * Only the three constructors whose first parameter is userId assign rename; the rest keep the
     * empty string.
     */
    public String rename = "";
    public int widgetId;
    public int cellSpanX;
    public boolean isResizeEnabled = false;
    public int cellSpanY;
    public boolean isLocked = false;

    // Widget/Block support
    public boolean isSystemWidget = false;
    /**
     * spanX and spanY start at 1, while cellSpanX and cellSpanY fall back to the int default of 0;
     * no constructor sets either pair.
     */
    public int spanX = 1;
    public int spanY = 1;
    public int blockRowP = -1;  // Portrait row
    public int blockColP = -1;  // Portrait column
    public int blockRowL = -1;  // Landscape row
    public int blockColL = -1;  // Landscape column

    // Multi-user support
    public String userId = "";
    /**
     * Stays true unless one of the userId-first constructors passes false.
     */
    public boolean isCurrentUser = true;
    
    // Widget size info (in dp)
    public int widgetWidthDp = 150;   // Default ~150dp
    /**
     * Both dimensions start at 150 and no constructor changes them.
     */
    public int widgetHeightDp = 150;  // Default ~150dp
    
    // Widget resize capability
    public boolean canResizeH = true;  // Can resize horizontally
    public boolean canResizeV = true;  // Can resize vertically

    // Animation state
    public boolean isAnimating = false;
    /**
     * All three floats start at 0 and are never set by a constructor.
     */
    public float animStartX = 0.0F;
    public float animStartY = 0.0F;
    public float animProgress = 0.0F;
    public boolean isClickAnimating = false;

    /**
     * The only constructor that assigns index; every other one leaves it at 0.
     */
    public ViewItem(String label, String type, int index, String resIdName, String pkg, int pageNo) {
        this.label = label;
        this.type = type;
        this.index = index;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.pageNo = pageNo;
    }

    public ViewItem(String label, String type, String pkg, String infoName, boolean hidden,
            int pageNO) {
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = hidden;
        this.pageNo = pageNO;
    }

    /**
     * Setting isHidden and isLocked to false matches their defaults, so these two assignments
     * change nothing.
     */
    public ViewItem(String label, String type, String resIdName, String pkg, int noti_count,
            int pageNO) {
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.isHidden = false;
        this.isLocked = false;
        this.noti_count = noti_count;
        this.pageNo = pageNO;
    }

    public ViewItem(String label, String type, String resIdName, String pkg, int pageNO) {
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.pageNo = pageNO;
    }

    /**
     * Leaves resIdName and infoName null, since only url and time are filled beyond the shared
     * fields.
     */
    public ViewItem(String label, String type, String pkg, String url, String time, int pageNO) {
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.url = url;
        this.time = time;
        this.pageNo = pageNO;
    }

    public ViewItem(String label, String type, String resIdName, String pkg, boolean useTheme,
            boolean useMask, String themePackage, String themeResIdName, int pageNo) {
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
        this.pageNo = pageNo;
    }

    /**
     * Takes no resIdName, so it stays null here.
     */
    public ViewItem(String userId, String label, String rename, String type,
                    String pkg, String infoName, boolean isHidden, boolean isLocked,
                    int noti_count, boolean useTheme, boolean useMask, String themePackage,
                    String themeResIdName, boolean isCurrentUser, int pageNo) {
        this.userId = userId;
        this.label = label;
        this.rename = rename;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.noti_count = noti_count;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
        this.isCurrentUser = isCurrentUser;
        this.pageNo = pageNo;
    }

    public ViewItem(String userId, String label, String rename, String type,
                    String pkg, String infoName, boolean isHidden, boolean isLocked,
                    int noti_count, boolean isCurrentUser, int pageNo) {
        this.userId = userId;
        this.label = label;
        this.rename = rename;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.noti_count = noti_count;
        this.isCurrentUser = isCurrentUser;
        this.pageNo = pageNo;
    }

    /**
     * Same as the constructor above plus resIdName, placed between useMask and themePackage; all
     * three are Strings, so swapping them still compiles.
     */
    public ViewItem(String userId, String label, String rename, String type,
                    String pkg, String infoName, boolean isHidden, boolean isLocked,
                    int noti_count, boolean useTheme, boolean useMask, String resIdName,
                    String themePackage, String themeResIdName, boolean isCurrentUser, int pageNo) {
        this.userId = userId;
        this.label = label;
        this.rename = rename;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.noti_count = noti_count;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.resIdName = resIdName;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
        this.isCurrentUser = isCurrentUser;
        this.pageNo = pageNo;
    }

    /**
     * Leaves every field at its declared default, so type, pkg and view start null.
     */
    public ViewItem() {
    }
}
