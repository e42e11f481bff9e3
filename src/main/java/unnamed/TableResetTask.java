package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** "Unlock all apps" (DispatchRunnable3 case 1): kind 12 clears the lock flag of every row of the home items (ViewItemTable). */
public final class TableResetTask implements Function1 {
    public final byte kind;

    public TableResetTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object connection) {
        SQLiteStatement statement = ((SQLiteConnection) connection).prepare("UPDATE ViewItemTable SET isLocked = 0");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
