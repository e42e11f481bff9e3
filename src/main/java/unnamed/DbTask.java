package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Kind 11 (a read inside DBUtil.performBlocking): how many items are placed on desktop page pageNo, as an Integer. */
public final class DbTask implements Function1 {
    public final int pageNo;
    public final byte kind;

    public DbTask(int pageNo, byte kind) {
        this.pageNo = pageNo;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare("SELECT COUNT(*) FROM ViewItemTable WHERE pageNo = ? AND parentFolder = ?");
        try {
            ItemStatements.bindAll(st, pageNo, "Desktop");
            return st.step() ? (int) st.getLong(0) : 0;
        } finally {
            st.close();
        }
    }
}
