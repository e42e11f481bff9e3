/*
 * Performs one insert against the Database passed to apply, with kind choosing the route: kind 0
 * and any unknown kind go through the panel's primary or secondary ChildViewFinder, while kind 1
 * writes an ItemEntity row into ViewItemTable directly and returns its row id.
 */
package unnamed;

public final class ViewItemInsertFunction implements Alignment {
    public final byte kind;
    public final ControlPanel database;
    public final ItemEntity entity;

    public ViewItemInsertFunction(ControlPanel eventHandler, ItemEntity entity, byte type) {
        this.kind = type;
        this.database = eventHandler;
        this.entity = entity;
    }

    @java.lang.Override
    public final Object apply(Object obj) {
        Database db = (Database) obj;
        switch (this.kind) {
            case 0:
                ((ChildViewFinder) this.database.primaryFinder).insert(db, this.entity);
                return null;
            case 1: {
                ViewItemDao dao = (ViewItemDao) this.database.connection;
                db.getClass();
                long rowId;
                // A null entity skips the database and returns -1.
                if (this.entity == null) {
                    rowId = -1L;
                } else {
                    // nullif(?, 0) stores an id of 0 as NULL; the column order must match what
                    // dao.bind binds, and OR ABORT makes a conflicting row fail the statement.
                    SqlStatement statement = db.prepare("INSERT OR ABORT INTO `ViewItemTable` (`id`,`userId`,`xP`,`yP`,`xL`,`yL`,`label`,`isSet`,`type`,`pkg`,`widgetId`,`useMask`,`parentFolder`,`resIdName`,`url`,`useTheme`,`themePackage`,`themeResIdName`,`time`,`noti_count`,`folderIconIndex`,`isHidden`,`isLocked`,`isSystemWidget`,`infoName`,`notiColor`,`isCurrentUser`,`color`,`colorPos`,`spanX`,`spanY`,`widgetWidthDp`,`widgetHeightDp`,`cellSpanX`,`cellSpanY`,`blockRowP`,`blockColP`,`blockRowL`,`blockColL`,`pageNo`,`rename`,`isResizeEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    try {
                        dao.bind(statement, this.entity);
                        statement.step();
                    } catch (Throwable e) {
                        // On failure the statement is closed with the error attached and the error
                        // rethrown; on success it is closed before the row id is read.
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(statement, e);
                        }
                    }
                    Closeables.closeFinally(statement, null);
                    rowId = SqlHelpers.lastInsertRowId(db);
                }
                return rowId;
            }
            default:
                // Any kind other than 0 or 1 returns the secondary finder's insert result.
                return ((ChildViewFinder) this.database.secondaryFinder).insert(db, this.entity);
        }
    }
}
