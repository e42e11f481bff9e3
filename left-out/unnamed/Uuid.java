/*
 * Immutable 128-bit identifier stored as two public longs. It orders values as unsigned 128-bit
 * numbers and compares them by value. toString builds a 36-character text form from digits written
 * by ItemFactory.writeHexDigits, with hyphens between the groups. Java serialization is routed
 * through UuidSerializedForm: writeReplace emits that form, and readObject refuses to read a Uuid
 * directly.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class Uuid implements Comparable, Serializable {
    public static final Uuid NIL = new Uuid(0, 0);
    public final long mostSignificantBits;
    public final long leastSignificantBits;

    public Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    /**
     * A stream that carries this class's own fields fails here, so the only way a Uuid is written
     * is as the UuidSerializedForm from writeReplace.
     */
    private final void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    /**
     * Java serialization calls this before writing, so the object written is a UuidSerializedForm
     * holding both halves, not this object.
     */
    private final Object writeReplace() {
        UuidSerializedForm form = new UuidSerializedForm();
        form.mostSignificantBits = this.mostSignificantBits;
        form.leastSignificantBits = this.leastSignificantBits;
        return form;
    }

    @Override
    public final int compareTo(Object obj) {
        // A non-Uuid argument throws ClassCastException at the cast, and a null argument throws
        // NullPointerException on getClass.
        Uuid uuid = (Uuid) obj;
        uuid.getClass();
        long mine = this.mostSignificantBits;
        long theirs = uuid.mostSignificantBits;
        // High halves decide the order, and low halves are compared only on a tie; both
        // comparisons are unsigned, so a mostSignificantBits of -1 sorts after 1.
        return mine != theirs ? Long.compareUnsigned(mine, theirs) : Long.compareUnsigned(this.leastSignificantBits, uuid.leastSignificantBits);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Uuid)) return false;
        Uuid that = (Uuid) other;
        return this.mostSignificantBits == that.mostSignificantBits && this.leastSignificantBits == that.leastSignificantBits;
    }

    @Override
    public final int hashCode() {
        // XOR folds both halves into one long before hashing, which keeps this consistent with
        // equals; (5, 5) and (7, 7) both fold to 0 and collide.
        return Long.hashCode(this.mostSignificantBits ^ this.leastSignificantBits);
    }

    @Override
    public final String toString() {
        // Four hyphens (ASCII 45) sit at offsets 8, 13, 18 and 23, which leaves digit groups of 8,
        // 4, 4, 4 and 12 characters in the 36 bytes.
        byte[] bytes = new byte[36];
        ItemFactory.writeHexDigits(this.mostSignificantBits, bytes, 0, 0, 4);
        bytes[8] = 45;
        ItemFactory.writeHexDigits(this.mostSignificantBits, bytes, 9, 4, 6);
        bytes[13] = 45;
        ItemFactory.writeHexDigits(this.mostSignificantBits, bytes, 14, 6, 8);
        bytes[18] = 45;
        ItemFactory.writeHexDigits(this.leastSignificantBits, bytes, 19, 0, 2);
        bytes[23] = 45;
        ItemFactory.writeHexDigits(this.leastSignificantBits, bytes, 24, 2, 8);
        String text = new String(bytes, Charsets.DEFAULT);
        return text;
    }
}
