/*
 * Mutable model of one home-screen entry, converted from and back to ViewItem. fromViewItem
 * resolves the stored type name to an int code and copies the persisted fields, filling some nulls
 * with defaults; toViewItem writes the same fields back. Grid, screen and cell coordinates,
 * children, folderInfo, childKeys, isPinned, isTinted and the icon-state flags take part in
 * neither conversion and keep their own values. The predicates read those fields, where -1
 * coordinates mean no position.
 */
package unnamed;

import android.graphics.Bitmap;

import desktop.Entity.ViewItem;

import java.util.ArrayList;

public final class HomeItem {
  public int cellSpanX;
  public int cellSpanY;
  public boolean isResizeEnabled;
  public boolean isSystemWidget;
  public int widgetId;
  public int pageNo;
  /**
   * Stays -1 until fromViewItem or a caller assigns it; fromViewItem always copies item.mID.
   */
  public long itemId = -1;
  /**
   * Default code 2 is the one toString prints as EMPTY.
   */
  public int itemType = 2;
  public String type;
  public CellPosition spanSize = CellPosition.EMPTY;
  /**
   * "Desktop" means not inside any folder; isInFolder compares against this exact string.
   */
  public String parentFolder = "Desktop";
  public String label;
  public String rename = "";
  public String pkg;
  public String url;
  public String time;
  public String infoName;
  public String userId = "";
  public boolean isCurrentUser = true;
  public Bitmap icon;
  public boolean useMask;
  public boolean useTheme;
  public String themePackage;
  public String themeResIdName;
  public String resIdName;
  public String color;
  public int colorPos;
  public int folderIconIndex;
  public int notiCount;
  public int notiColor;
  public int widgetWidthDp = 150;
  public int widgetHeightDp = 150;
  public boolean canResizeH = true;
  public boolean canResizeV = true;
  public boolean isHidden;
  public boolean isLocked;
  public volatile ArrayList children;
  public boolean isPinned;
  public boolean isTinted;
  /**
   * -1 on either axis makes hasGridPosition false; cellX and cellY work the same way for
   * hasCellPosition.
   */
  public int gridX = -1;
  public int gridY = -1;
  public int screenX = -1;
  public int screenY = -1;
  public int cellX = -1;
  public int cellY = -1;
  public volatile CityZone folderInfo;
  // Icon state set by HomeIconLoader while it builds the item's icon.
  public boolean needsBackground;
  public boolean isGlyph;
  public boolean hasSystemIcon;
  public ArrayList childKeys;

  public static HomeItem fromViewItem(ViewItem item) {
    // Resolve the stored type name to its code; unknown names become EMPTY (2).
    int typeInt = 2;
    outerArray:
    if (item.type != null) {
        // Codes are tried in the order MathUtils3.allCodes(8) returns them, and the first whose
        // typeName equals item.type wins.
        for (int t : MathUtils3.allCodes(8)) {
            String typeStr = Interpolator3.typeName(t);
            if (typeStr.equals(item.type)) {
                typeInt = t;
                break outerArray;
            }
        }
    }
    HomeItem hi = new HomeItem();
    hi.itemId = item.mID;
    hi.itemType = typeInt;
    // A name that leaves the code at 2 is kept verbatim unless it is "AppEmpty", so toViewItem
    // writes it back; for example "Foo" gives itemType 2 and type "Foo", and a round trip stores
    // "Foo" again.
    if (hi.itemType == 2 && item.type != null && !item.type.equals("AppEmpty"))
      hi.type = item.type;
    hi.pageNo = item.pageNo;
    hi.parentFolder = (item.parentFolder == null) ? "Desktop" : item.parentFolder;
    hi.label = item.label;
    hi.rename = (item.rename == null) ? "" : item.rename;
    hi.pkg = item.pkg;
    hi.url = item.url;
    hi.time = item.time;
    hi.infoName = item.infoName;
    hi.userId = item.userId != null ? item.userId : "";
    hi.isCurrentUser = item.isCurrentUser;
    hi.icon = item.icon;
    hi.useMask = item.useMask;
    hi.useTheme = item.useTheme;
    hi.themePackage = item.themePackage;
    hi.themeResIdName = item.themeResIdName;
    hi.resIdName = item.resIdName;
    hi.color = item.color;
    hi.colorPos = item.colorPos;
    hi.folderIconIndex = item.folderIconIndex;
    // Both spans live in one CellPosition derived from EMPTY; toViewItem reads them back as
    // columnSpan and rowSpan.
    hi.spanSize = CellPosition.EMPTY.withSize(item.spanX, item.spanY);
    hi.notiCount = item.noti_count;
    hi.notiColor = item.notiColor;
    hi.widgetId = item.widgetId;
    hi.cellSpanX = item.cellSpanX;
    hi.cellSpanY = item.cellSpanY;
    hi.widgetWidthDp = item.widgetWidthDp;
    hi.widgetHeightDp = item.widgetHeightDp;
    hi.isSystemWidget = item.isSystemWidget;
    hi.isResizeEnabled = item.isResizeEnabled;
    hi.canResizeH = item.canResizeH;
    hi.canResizeV = item.canResizeV;
    hi.isHidden = item.isHidden;
    hi.isLocked = item.isLocked;
    return hi;
  }

  public final boolean hasGridPosition() {
    return gridX >= 0 && gridY >= 0;
  }

  public final boolean isShortcut() {
    return url != null && !url.isEmpty();
  }

  public final boolean isInFolder() {
    return !"Desktop".equals(parentFolder);
  }

  public final boolean hasCellPosition() {
    return cellX >= 0 && cellY >= 0;
  }

  public final boolean isLargeAppFolder() {
    // Code 4 is the one toString names APP_FOLDER; a 2x2 or larger span counts, a 2x1 does not.
    return itemType == 4 && spanSize.columnSpan >= 2 && spanSize.rowSpan >= 2;
  }

  public final boolean isResizedWidget() {
    // Needs a widget code and both cellSpan values above zero, so the default 0 spans never count.
    return Interpolator3.isWidget(itemType)
      && cellSpanX > 0
      && cellSpanY > 0;
  }

  public final boolean isEmptyCell() {
    int i = this.itemType;
    // Code 0 reaches throw null, which raises NullPointerException; every other code returns
    // whether it is 2.
    if (i != 0) {
      return i == 2;
    }
    throw null;
  }

  public final ViewItem toViewItem() {
    ViewItem vi = new ViewItem();
    vi.mID = itemId;
    // A kept raw type name takes precedence over the name derived from itemType.
    vi.type = (type != null) ? type : Interpolator3.typeName(itemType);
    vi.pageNo = pageNo;
    vi.parentFolder = parentFolder;
    // A null label is written as "", so the ViewItem never gets null here.
    vi.label = (label != null) ? label : "";
    vi.rename = rename;
    vi.pkg = pkg;
    vi.url = url;
    vi.time = time;
    vi.infoName = infoName;
    vi.userId = userId;
    vi.isCurrentUser = isCurrentUser;
    vi.icon = icon;
    vi.useMask = useMask;
    vi.useTheme = useTheme;
    vi.themePackage = themePackage;
    vi.themeResIdName = themeResIdName;
    vi.resIdName = resIdName;
    vi.color = color;
    vi.colorPos = colorPos;
    vi.folderIconIndex = folderIconIndex;
    vi.spanX = spanSize.columnSpan;
    vi.spanY = spanSize.rowSpan;
    vi.noti_count = notiCount;
    vi.notiColor = notiColor;
    vi.widgetId = widgetId;
    vi.cellSpanX = cellSpanX;
    vi.cellSpanY = cellSpanY;
    vi.widgetWidthDp = widgetWidthDp;
    vi.widgetHeightDp = widgetHeightDp;
    vi.isSystemWidget = isSystemWidget;
    vi.isResizeEnabled = isResizeEnabled;
    vi.canResizeH = canResizeH;
    vi.canResizeV = canResizeV;
    vi.isHidden = isHidden;
    vi.isLocked = isLocked;
    return vi;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("HomeItem(");
    switch (itemType) {
        case 1: sb.append("APP"); break;
        case 2: sb.append("EMPTY"); break;
        case 3: sb.append("FILE_FOLDER"); break;
        case 4: sb.append("APP_FOLDER"); break;
        case 5: sb.append("LOCKED_APP_FOLDER"); break;
        case 6: sb.append("HIDDEN_APP_FOLDER"); break;
        case 7: sb.append("SYSTEM"); break;
        case 8: sb.append("WIDGET"); break;
        default: sb.append("null"); break;
    }
    // A non-empty rename is shown instead of label; type 1, label "Mail", empty rename and page 0
    // give "HomeItem(APP 'Mail" then spanSize's text and " page 0)".
    sb.append(" '").append(rename.isEmpty() ? label : rename).append("");
    sb.append(spanSize);
    sb.append(" page ").append(pageNo).append(")");
    return sb.toString();
  }

  /** The key LauncherUtils3.loadSystemIcon reads: "pkg/activity", plus "#serial" for another profile. */
  public String getIconKey() {
    return LauncherUtils3.iconKey(pkg, infoName, userId, isCurrentUser);
  }
}
