package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The base of the app's database, on androidx.room: each subclass X has a generated X_Impl that
 * DatabaseBuilder makes through Room. Closing goes through closeBarrier, whose handle closes it.
 */
public abstract class BaseDatabase extends RoomDatabase {
    public final CloseBarrier closeBarrier = new CloseBarrier();

    public BaseDatabase() {
        this.closeBarrier.handle = new DatabaseHandle(this);
    }

    /** Called by the open helper once the file is open: queries and the invalidation tracker use it. */
    public final void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Object callback : mCallbacks) {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }

    /** Called by the open helper after it has created the tables of a new file. */
    public final void onCreated(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (Object callback : mCallbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }
}
