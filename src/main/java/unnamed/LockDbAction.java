package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Kind 1 (inside a transaction, after an app was uninstalled): drops the app's lock, its row of
 * LockedAppPackageTable for the same user.
 */
public final class LockDbAction implements Function1 {
    public final String pkg;
    public final boolean isCurrentUser;
    public final byte kind;

    public LockDbAction(String pkg, boolean isCurrentUser, byte kind) {
        this.pkg = pkg;
        this.isCurrentUser = isCurrentUser;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "DELETE FROM LockedAppPackageTable WHERE Package = ? AND isCurrentUser = ?");
        try {
            ItemStatements.bindAll(st, this.pkg, this.isCurrentUser ? 1 : 0);
            st.step();
        } finally {
            st.close();
        }
        return null;
    }
}
