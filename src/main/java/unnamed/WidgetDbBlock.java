package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Stores a placed widget's size (dp) and grid position in its ViewItemTable row, found by folder,
 * system flag, widget id and page. Kind 0 writes the portrait position (xP, yP), kind 1 the
 * landscape one (xL, yL).
 */
public final class WidgetDbBlock implements Function1 {
    public final int widthDp;
    public final int heightDp;
    public final int gridX;
    public final int gridY;
    public final String parentFolder;
    public final boolean isSystemWidget;
    public final int widgetId;
    public final int page;
    public final byte kind;

    public WidgetDbBlock(int widthDp, int heightDp, int gridX, int gridY, String parentFolder, boolean isSystemWidget, int widgetId, int page, byte kind) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.gridX = gridX;
        this.gridY = gridY;
        this.parentFolder = parentFolder;
        this.isSystemWidget = isSystemWidget;
        this.widgetId = widgetId;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        String position = kind == 0 ? "xP = ?, yP = ?" : "xL = ?, yL = ?";
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "UPDATE ViewItemTable SET widgetWidthDp = ?, widgetHeightDp = ?, " + position
                        + " WHERE parentFolder = ? AND isSystemWidget = ? AND widgetId = ? AND pageNo = ?");
        try {
            ItemStatements.bindAll(st, widthDp, heightDp, gridX, gridY, parentFolder, isSystemWidget ? 1 : 0, widgetId, page);
            st.step();
        } finally {
            st.close();
        }
        return null;
    }
}
