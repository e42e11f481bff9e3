/*
 * Holds an immutable list of flags and decodes one from a CodedStream. fromReader reads a signed
 * count, then for each flag reads a tag varint. The tag's high bits give the id as a delta from
 * the last nonzero id, or zero followed by an inline name, and its low three bits pick how the
 * value is read. A negative count, an id above the limit or an unknown type logs a warning and
 * returns null, never a partial set. Equality and hashing both delegate to the flag list.
 */
package unnamed;

import java.io.IOException;

public final class FlagSet {
    /**
     * Shared set backed by FlagLists.EMPTY.
     */
    public static final FlagSet EMPTY;
    public final ImmutableFlagList flags;

    static {
        int i = ImmutableFlagList.MODE;
        EMPTY = new FlagSet(FlagLists.EMPTY);
    }

    public FlagSet(ImmutableFlagList flags) {
        this.flags = flags;
    }

    public static FlagSet fromReader(CodedStream codedStream) throws IOException {
        int count = codedStream.readInt32();
        if (count < 0) {
            ErrorReporter3.warn("Negative number of flags");
            return null;
        }
        int i = ImmutableFlagList.MODE;
        FlagListBuilder builder = new FlagListBuilder(BuilderDefaults.INITIAL);
        long lastId = 0;
        for (int i2 = 0; i2 < count; i2++) {
            // Low three bits hold the value type; the rest is the id delta, or 0 when a name follows.
            long tag = codedStream.readUInt64();
            long delta = tag >>> 3;
            long id;
            String name;
            if (delta == 0) {
                name = codedStream.readString();
                id = 0;
            } else {
                // Ids are delta coded: deltas 5 then 3 give ids 5 and 8, and a named flag read in
                // between leaves lastId at 5 because its id stays 0.
                id = delta + lastId;
                // The limit equals 2^61 - 1.
                if (id > 2305843009213693951L) {
                    ErrorReporter3.warn("Flag name larger than max size");
                    return null;
                }
                name = null;
            }
            // Types 0 and 1 carry no payload; 2 reads a varint, 3 keeps a double as its raw bits
            // in the long slot, 4 reads a string and 5 reads bytes.
            int type = (int) tag & 7;
            Flag flag;
            if (type == 0 || type == 1) {
                flag = new Flag(id, name, type, 0L, null);
            } else if (type == 2) {
                flag = new Flag(id, name, type, codedStream.readUInt64(), null);
            } else if (type == 3) {
                flag = new Flag(id, name, type, Double.doubleToRawLongBits(codedStream.readDouble()), null);
            } else if (type == 4) {
                flag = new Flag(id, name, type, 0L, codedStream.readString());
            } else if (type == 5) {
                flag = new Flag(id, name, type, 0L, codedStream.readBytes());
            } else {
                ErrorReporter3.warn(Interpolator3.concat(type, "Unrecognized flag type ", new StringBuilder(String.valueOf(type).length() + 23)));
                return null;
            }
            // Named flags have id 0, so they never reset the base that later deltas add to.
            if (flag.id != 0L) {
                lastId = flag.id;
            }
            builder.add(flag);
        }
        return new FlagSet(builder.build());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FlagSet)) {
            return false;
        }
        ImmutableFlagList mine = this.flags;
        ImmutableFlagList other = ((FlagSet) obj).flags;
        return mine.equals(other);
    }

    @Override
    public int hashCode() {
        ImmutableFlagList list = this.flags;
        // getClass() throws NullPointerException when flags is null, before hashing starts.
        list.getClass();
        return SolarCalculator.hashList(list);
    }
}
