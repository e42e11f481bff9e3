package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The body DownloadDir's migration runs in one Room transaction (DBUtil.performBlocking): inserts the copied rows.
 * kind 0: themed app icons (KeyboardLayout, the ThemeAppIconsTable DAO); kind 2: icon themes (SessionPair, the
 * ThemeInfoTable DAO); kind 9: home items (ControlPanel, the ViewItemTable DAO), answering their new row ids.
 */
public final class BulkInsertTask implements Function1 {
    public final Object dao;
    public final List list;
    public final byte kind;

    public BulkInsertTask(Object dao, List list, byte kind) {
        this.dao = dao;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 0:
                ((KeyboardLayout) dao).entityAdapter.insert(list);
                return null;
            case 2:
                ((SessionPair) dao).entityAdapter.insert(list);
                return null;
            default:
                return ((ControlPanel) dao).entityAdapter.insertAndReturnIdsArray(list);
        }
    }
}
