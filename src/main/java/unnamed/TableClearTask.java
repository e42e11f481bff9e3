package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** "Unlock all apps" (DispatchRunnable3 case 1): kind 2 clears the lock flag of every row of the task bar apps (TaskBarAppPackageTable). */
public final class TableClearTask implements Function1 {
    public final byte kind;

    public TableClearTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object connection) {
        SQLiteStatement statement = ((SQLiteConnection) connection).prepare("UPDATE TaskBarAppPackageTable SET isLocked = 0");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
