/*
 * Holds three shared codec instances, created once when the class loads and exposed as static
 * fields.
 */
package unnamed;

public abstract class CodecRegistry {
    public static final CodecSlot codecA = new CodecSlot(SlotFactory.INSTANCE);
    public static final CodecTable codecB = new CodecTable(TableFactory.INSTANCE);
    public static final CodecWrapper codecC = new CodecWrapper(new CodecSource((byte) 22), (byte) 1);
}
