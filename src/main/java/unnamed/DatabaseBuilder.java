package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/** Builds a BaseDatabase subclass: makes its generated X_Impl and brings its file to the newest migration's version. */
public final class DatabaseBuilder {
    public final Context context;
    public final Class klass;
    public final String name;
    public final ArrayList migrations = new ArrayList();

    public DatabaseBuilder(Context context, Class klass, String name) {
        this.context = context;
        this.klass = klass;
        this.name = name;
    }

    public final void addMigrations(DatabaseMigration... steps) {
        Collections.addAll(migrations, steps);
    }

    public final BaseDatabase build() {
        int version = 1;
        for (Object m : migrations) {
            version = Math.max(version, ((DatabaseMigration) m).endVersion);
        }
        BaseDatabase database;
        try {
            database = (BaseDatabase) Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + klass.getName() + "_Impl", e);
        }
        database.init(context.getApplicationContext(), name, version, migrations);
        return database;
    }
}
