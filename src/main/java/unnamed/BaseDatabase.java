package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base of the app's database: each subclass X has a generated X_Impl that DatabaseBuilder makes
 * and initialises. Operations go through closeBarrier, whose handle is the open file.
 */
public abstract class BaseDatabase {
    public final CloseBarrier closeBarrier = new CloseBarrier();
    public Context context;
    public String name;
    public Object invalidationTracker;
    public Object openHelper;

    public abstract Object createInvalidationTracker();

    public abstract Object createOpenHelper();

    public abstract List getAutoMigrations(LinkedHashMap specs);

    public abstract Set getRequiredAutoMigrationSpecs();

    public abstract Map getRequiredTypeConverters();

    /** Called by DatabaseBuilder.build: names the file and the newest version it is brought to. */
    public void init(Context context, String name, int version, List migrations) {
        this.context = context;
        this.name = name;
        this.closeBarrier.handle = new DatabaseHandle(this, name, version, migrations);
        this.openHelper = createOpenHelper();
        this.invalidationTracker = createInvalidationTracker();
    }

    /** Creates the tables of a new file; the generated open helper fills this in. */
    public void onCreateSchema(SQLiteDatabase db) {
    }
}
