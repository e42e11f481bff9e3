/*
 * Message type with two list fields, reached through u. The method u switches on
 * MathUtils3.ordinalOf(method) and returns one of these: a marker byte, message info, a new
 * instance, a builder, the shared default instance or a lazily made parser. The static block
 * builds the default instance and passes it to afb.s when the class is initialised, so it exists
 * before any instance can call u.
 */
package unnamed;

public final class ProtoMessage6 extends afb {

    private static final ProtoMessage6 DEFAULT_INSTANCE;
    private gfb fields;
    private gfb fieldsCopy;
    private static volatile MessageParser parser;

    @Override
    public final Object u(int method, afb other) {
        switch (MathUtils3.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[2];
                objects[0] = "";
                objects[1] = "";
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage6();
            case 4:
                return new CacheConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser result;
                // Double-checked locking on the volatile parser field, so concurrent callers share
                // one LazyParser.
                if ((result = parser) == null) {
                    synchronized (ProtoMessage6.class) {
                        result = parser;
                        if (result == null) {
                            result = new LazyParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }

                return result;
            default:
                throw null;
        }
    }

    static {
        ProtoMessage6 instance;
        DEFAULT_INSTANCE = instance = new ProtoMessage6();
        afb.s(ProtoMessage6.class, instance);
    }

    public ProtoMessage6() {
        gfb emptyList = sfb.z;
        this.fields = emptyList;
        this.fieldsCopy = emptyList;
    }
}
