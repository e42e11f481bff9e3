/*
 * Generated-style message with four int and two string fields, where each setter also sets one
 * presence bit so a set field can be told apart from its default. Writes go through static setters
 * that take the record. dispatch answers the base class's numbered requests for message info, new
 * instances, builders and the shared default, which the static block registers at class load.
 */
package unnamed;

public final class WordRecord extends GeneratedMessageBase {
    private static final WordRecord DEFAULT_INSTANCE = new WordRecord();
    /**
     * Bits: version 1, name 2, kind 4, title 8, startIndex 0x10, endIndex 0x20.
     */
    private int presenceBits;
    private int version;
    private int kind;
    private int startIndex;
    private int endIndex;
    private String name = "";
    private String title = "";

    static {
        GeneratedMessageBase.registerDefault(WordRecord.class, DEFAULT_INSTANCE);
    }

    public static void setVersion(final WordRecord record, final int n) {
        record.presenceBits |= 1;
        record.version = n;
    }

    public static WordRecordBuilder newBuilder() {
        return (WordRecordBuilder) WordRecord.DEFAULT_INSTANCE.createBuilder();
    }

    public static void setTitle(final WordRecord record, final String title) {
        record.presenceBits |= 8;
        record.title = title;
    }

    public static void setName(final WordRecord record, final String value) {
        // getClass() throws NullPointerException on null before the bit or the field changes.
        value.getClass();
        record.presenceBits |= 2;
        record.name = value;
    }

    public static void setEndIndex(final WordRecord record, final int n) {
        record.presenceBits |= 0x20;
        record.endIndex = n;
    }

    public static void setStartIndex(final WordRecord record, final int n) {
        record.presenceBits |= 0x10;
        record.startIndex = n;
    }

    public static void setKind(final WordRecord record, final int n) {
        // The value is stored after passing through checkPlural, and the bit is set only once that
        // call returns.
        record.kind = ArrayCapacity.checkPlural(n);
        record.presenceBits |= 4;
    }

    @Override
    public final Object dispatch(final int n) {
        // Switches on n - 1: 1 gives the byte 1, 3 the message info, 4 a new record, 5 a builder,
        // 6 the default instance; any other value, 2 included, throws a NullPointerException.
        switch (n - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objects = {"", "", "", "", FieldTypes.DEFAULT_TYPE, "", "", ""};
                return new RawOneofInfo(WordRecord.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new WordRecord();
            case 4:
                return new WordRecordBuilder(WordRecord.DEFAULT_INSTANCE);
            case 5:
                return WordRecord.DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
