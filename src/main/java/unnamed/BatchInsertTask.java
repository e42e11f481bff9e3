package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The body DownloadDir's migration runs in one Room transaction (DBUtil.performBlocking): inserts the rows copied
 * from the old database through the DAO's insertion adapter. kind 2: locked apps (LockedAppPackageDao, the LockedAppPackageTable DAO);
 * kind 24: task bar apps (KeyList, the TaskBarAppPackageTable DAO).
 */
public final class BatchInsertTask implements Function1 {
    public final Object dao;
    public final List list;
    public final byte kind;

    public BatchInsertTask(Object dao, List list, byte kind) {
        this.dao = dao;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 2:
                ((LockedAppPackageDao) dao).entityAdapter.insert(list);
                return null;
            default:
                ((KeyList) dao).entityAdapter.insert(list);
                return null;
        }
    }
}
