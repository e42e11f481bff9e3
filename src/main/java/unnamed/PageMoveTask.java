package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * (Inside a transaction) the stored item itemId moves from page oldPage to newPage; its place on
 * the new page (kind 0 portrait, 1 landscape) is cleared until the page saves where it put it.
 */
public final class PageMoveTask implements Function1 {
    public final int oldPage;
    public final int newPage;
    public final int desktopView;
    public final long itemId;
    public final byte kind;

    public PageMoveTask(int oldPage, int newPage, int desktopView, long itemId, byte kind) {
        this.oldPage = oldPage;
        this.newPage = newPage;
        this.desktopView = desktopView;
        this.itemId = itemId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        String sql = this.kind == 0
                ? "UPDATE ViewItemTable SET pageNo = ?, xP = -1, yP = -1 WHERE id = ? AND pageNo = ?"
                : "UPDATE ViewItemTable SET pageNo = ?, xL = -1, yL = -1 WHERE id = ? AND pageNo = ?";
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(sql);
        try {
            ItemStatements.bindAll(st, this.newPage, this.itemId, this.oldPage);
            st.step();
        } finally {
            st.close();
        }
        return null;
    }
}
