/*
 * Static lookup from a type string to its TypedHandler, built once when the class loads, with a
 * preset handler returned for any type not found.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class TypeRegistry {
    public static final LinkedHashMap types;
    public static final PresetTypeHandler fallback;

    public static TypedHandler forType(String type) {
        TypedHandler handler = (TypedHandler) types.get(type);
        if (handler != null) {
            return handler;
        }
        return fallback;
    }

    static {
        Iterable handlers = SyncLock.asList(new TypedHandler[]{new StandardTypeHandler(), new CompactTypeHandler(), new ExtendedTypeHandler(), new VariantTypeHandler((byte) 8), new VariantTypeHandler((byte) 0), new LayeredTypeHandler(), new StackedTypeHandler(), new FramedTypeHandler(), new PresetTypeHandler((byte) 1), new PresetTypeHandler((byte) 3), new PresetTypeHandler((byte) 0), new PresetTypeHandler((byte) 2), new VariantTypeHandler((byte) 6), new VariantTypeHandler((byte) 7), new TiledTypeHandler(), new DetailedTypeHandler(), new MinimalTypeHandler(), new VariantTypeHandler((byte) 4), new VariantTypeHandler((byte) 2), new VariantTypeHandler((byte) 1), new CompassWidget(), new VariantTypeHandler((byte) 3), new OutlinedTypeHandler(), new VariantTypeHandler((byte) 5), new RoundedTypeHandler(), new PlainTypeHandler()});
        int n = MapUtils.capacityFor(SyncLock.sizeOrDefault(handlers, 10));
        int n2 = 16;
        // The capacity comes from the handler count through MapUtils.capacityFor, but is never
        // below 16.
        LinkedHashMap destination = new LinkedHashMap(n >= n2 ? n : n2);
        // Handlers are keyed by the type they report
        for (Object element : handlers) {
            // If two handlers report the same type, the later one replaces the earlier, while the
            // key keeps its first insertion position.
            destination.put(((TypedHandler) element).getType(), element);
        }
        types = destination;
        // The fallback, PresetTypeHandler with byte 4, is not in the map, so callers reach it only
        // when forType finds no match.
        fallback = new PresetTypeHandler((byte) 4);
    }
}
