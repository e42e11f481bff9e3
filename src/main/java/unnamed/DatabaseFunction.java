package unnamed;

/** Work run against the event store's open database (an SQLiteDatabase), returning its result. */
public interface DatabaseFunction {
    Object apply(Object database);
}
