/*
 * Encodes a memory region through the shared INSTANCE by writing its fields under four fixed keys.
 * Base address and size go in as longs and the name as a plain value. The uuid is converted to
 * bytes with Encodings.CHARSET. The region is read through the MemoryRegionValue cast, so any
 * other MemoryRegion implementation fails with a ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class MemoryRegionEncoder implements ErrorHandler2 {
    public static final MemoryRegionEncoder INSTANCE = new MemoryRegionEncoder();

    public static final FieldKey BASE_ADDRESS_KEY = FieldKey.of("baseAddress");
    public static final FieldKey SIZE_KEY = FieldKey.of("size");
    public static final FieldKey NAME_KEY = FieldKey.of("name");
    public static final FieldKey UUID_KEY = FieldKey.of("uuid");

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        MemoryRegion memoryRegion = (MemoryRegion) obj;
        EncoderContext objectEncoderContext = (EncoderContext) ctx;
        objectEncoderContext.addLong(BASE_ADDRESS_KEY, ((MemoryRegionValue) memoryRegion).baseAddress);
        objectEncoderContext.addLong(SIZE_KEY, ((MemoryRegionValue) memoryRegion).size);
        objectEncoderContext.addValue(NAME_KEY, ((MemoryRegionValue) memoryRegion).name);
        String str = ((MemoryRegionValue) memoryRegion).uuid;
        // A null uuid is still written, with a null value, instead of being left out.
        objectEncoderContext.addValue(
                UUID_KEY, str != null ? str.getBytes(Encodings.CHARSET) : null);
    }
}
