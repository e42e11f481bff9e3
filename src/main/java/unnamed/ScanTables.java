/*
 * Builds a PropertyMap of color connectors between ColorTransferTables.PRIMARY and SECONDARY once,
 * at class load. It holds an identity ColorConnector for PRIMARY to itself and one RgbConnector in
 * each direction between the two.
 */
package unnamed;

public abstract class ScanTables {
    public static final PropertyMap TABLE;

    static {
        ColorSpaceEntry first = ColorTransferTables.PRIMARY;
        int firstId = first.id;
        ColorConnector identity = new ColorConnector(first, first, 1);
        ColorSpaceEntry second = ColorTransferTables.SECONDARY;
        RgbConnector forward = new RgbConnector(first, second, 0);
        RgbConnector backward = new RgbConnector(second, first, 0);
        PropertyMap defaults = DefaultsHolder.EMPTY;
        PropertyMap table = new PropertyMap();
        // Keys pack the source id and the destination id as (source << 6 | destination).
        table.put(firstId | firstId << 6, identity);
        // For example, ids 1 and 2 give key 1 << 6 | 2 = 66 for this direction and 2 << 6 | 1 =
        // 129 for the reverse.
        table.put(firstId << 6 | second.id, forward);
        table.put(second.id << 6 | firstId, backward);
        TABLE = table;
    }
}
