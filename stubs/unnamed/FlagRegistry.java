// Stand-in for Play services measurement's flag registry (Play services can't be had here): every flag reads its default.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FlagRegistry {
    /** The ads SDK's flag store, reached under this name too; every flag reads its default. */
    public static final FlagStore INSTANCE = FlagStore.INSTANCE;
    public static final FlagStore instance = FlagStore.INSTANCE;

    public final AtomicReferenceArray cache = new AtomicReferenceArray(128);
    public final Object provider = new FlagSourceHolder();

    /** The long flag cached in slot, created on first use. */
    public FlagValue longFlag(int slot, long defaultValue, String name) {
        return flag(slot, name, defaultValue);
    }

    /** The string flag cached in slot, created on first use. */
    public FlagValue stringFlag(String name, int slot, String defaultValue) {
        return flag(slot, name, defaultValue);
    }

    private FlagValue flag(int slot, String name, Object defaultValue) {
        FlagValue value = (FlagValue) cache.get(slot);
        if (value == null) {
            cache.compareAndSet(slot, null, new FlagValue(name, defaultValue, (FlagSource) ((FlagSourceHolder) provider).source));
            value = (FlagValue) cache.get(slot);
        }
        return value;
    }
}
