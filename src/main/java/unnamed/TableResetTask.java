package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/** "Unlock all apps" (DispatchRunnable3 case 1): kind 12 clears the lock flag of every row of the home items (ViewItemTable). */
public final class TableResetTask implements fb2 {
    public final byte kind;

    public TableResetTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object e(Object connection) {
        SQLiteStatement statement = ((SQLiteConnection) connection).prepare("UPDATE ViewItemTable SET isLocked = 0");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
