/*
 * Collects migration steps and then asks Room to create the database of klass, stored under name,
 * with those steps.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;

/** Builds a BaseDatabase subclass through Room: Room makes its generated X_Impl and runs the migrations. */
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

    /**
     * Can be called more than once; steps are appended in call order.
     */
    public final void addMigrations(DatabaseMigration... steps) {
        Collections.addAll(migrations, steps);
    }

    public final BaseDatabase build() {
        // The cast to BaseDatabase fails if klass is not a BaseDatabase subclass.
        return (BaseDatabase) Room.databaseBuilder(context, klass, name)
                .addMigrations((Migration[]) migrations.toArray(new Migration[0]))
                .build();
    }
}
