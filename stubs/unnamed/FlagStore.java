// Stand-in for the ads SDK's flag store (the ad service can't be had here): no remote config, so every flag reads its default.
package unnamed;

public final class FlagStore {
    public static final FlagStore INSTANCE = new FlagStore();
    public static final FlagStore store = INSTANCE;
    public static final FlagStore instance = INSTANCE;
    public final Values flags = new Values();
    public final Values reader = flags;

    public Flag flag(String key, Object defaultValue) {
        return new Flag(key, defaultValue);
    }

    public static final class Values {
        public Object get(Flag flag) {
            return flag.defaultValue;
        }

        public Object read(Flag flag) {
            return flag.defaultValue;
        }
    }
}
