package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The body DownloadDir's migration runs in one Room transaction (DBUtil.performBlocking): inserts the rows copied
 * from the old database through the DAO's insertion adapter. kind 18: gesture data (SwipeTargetDao);
 * kind 22: hidden apps (RecycleBinTask, the HiddenAppPackageTable DAO).
 */
public final class DaoListInsertTask implements Function1 {
    public final Object dao;
    public final List list;
    public final byte kind;

    public DaoListInsertTask(Object dao, List list, byte kind) {
        this.dao = dao;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 18:
                ((SwipeTargetDao) dao).entityAdapter.insert(list);
                return null;
            default:
                ((RecycleBinTask) dao).entityAdapter.insert(list);
                return null;
        }
    }
}
