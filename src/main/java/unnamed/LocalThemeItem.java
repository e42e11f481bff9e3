package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/** Kind 14 (a read inside DBUtil.performBlocking): how many icons of local themes are stored (LocalThemeInfoTable rows), as an Integer. */
public final class LocalThemeItem implements Function1 {
    public final byte kind;

    public LocalThemeItem(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare("SELECT COUNT(*) FROM LocalThemeInfoTable");
        try {
            return st.step() ? (int) st.getLong(0) : 0;
        } finally {
            st.close();
        }
    }
}
