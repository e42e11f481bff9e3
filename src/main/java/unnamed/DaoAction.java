package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * DAO writes run in one Room transaction (DBUtil.performBlocking body). kind 22: inserts the entries through the
 * DAO's insertion adapter (KeyList: task bar slots, KeyboardLayout: themed app icons).
 */
public final class DaoAction implements Function1 {
    public final Object dao;
    public final Object[] entries;
    public final byte kind;

    public DaoAction(Object dao, Object[] entries, byte kind) {
        this.dao = dao;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        EntityAdapter adapter = dao instanceof KeyList ? ((KeyList) dao).entityAdapter : ((KeyboardLayout) dao).entityAdapter;
        adapter.insert(entries);
        return null;
    }
}
