package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Database body (DBUtil.performBlocking) run when the recycle bin turns empty or full
 * (DispatchTask kind 6): kind 24 gives every home item of the bin (pkg "computer.recycle.bin") the
 * matching icon (resIdName "recycle_bin" / "recycle_bin_filled", theme icon "rec_empty" /
 * "rec_fill") and the bin's label.
 */
public final class RecycleBinItem implements Function1 {
    public final String resIdName;
    public final String themeResIdName;
    public final String label;
    public final byte kind;

    public RecycleBinItem(String resIdName, String themeResIdName, String label, byte kind) {
        this.resIdName = resIdName;
        this.themeResIdName = themeResIdName;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "UPDATE ViewItemTable SET resIdName = ?, themeResIdName = ?, label = ? WHERE pkg = 'computer.recycle.bin'");
        try {
            st.bindText(1, resIdName);
            st.bindText(2, themeResIdName);
            st.bindText(3, label);
            st.step();
            return null;
        } finally {
            st.close();
        }
    }
}
