package unnamed;

import java.util.HashMap;

/** DownloadDir's cache of pinned-shortcut icons, keyed "package/shortcutId"; callers lock it while they use it. */
public final class IconCache extends HashMap<String, Object> {
    public IconCache(int initialCapacity) {
        super(initialCapacity);
    }
}
