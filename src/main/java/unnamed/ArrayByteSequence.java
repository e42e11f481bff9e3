/*
 * Byte sequence backed by one whole array. Reads, copies, hashing and writes go straight to the
 * array, and substring returns a slice over the same array. Equality compares whole arrays against
 * another array-backed sequence, compares a range against a slice, and otherwise hands the check
 * to the other sequence's equalsBytes.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayByteSequence extends ByteSequence {
    public final byte[] bytes;

    public ArrayByteSequence(byte[] bArr) {
        // The array reference is kept as given, so later writes to that array change this
        // sequence.
        this.bytes = bArr;
    }

    @Override
    public final byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final void copyTo(int n, byte[] dstArray) {
        // Copies the first n bytes into dstArray from index 0; if n exceeds either array's length,
        // System.arraycopy throws.
        System.arraycopy(this.bytes, 0, dstArray, 0, n);
    }

    @Override
    public final boolean equalsBytes(ByteSequence byteString) {
        boolean result;
        if (byteString instanceof ArrayByteSequence) {
            ArrayByteSequence literalByteString = (ArrayByteSequence) byteString;
            result = Arrays.equals(this.bytes, literalByteString.bytes);
        } else if (byteString instanceof ByteStringSlice) {
            ByteStringSlice byteStringSlice = (ByteStringSlice) byteString;
            int n = byteStringSlice.length;
            int n2 = this.bytes.length;
            if (n2 > n) {
                throw new IllegalArgumentException("Length too large: " + n2 + n2);
            }
            if (n2 <= n) {
                // Compares all n2 bytes of this array with the slice's bytes from its offset. For
                // example, with a slice of length 5 and this array of length 3, only the slice's
                // first 3 bytes are checked.
                result = (byteString instanceof ArrayByteSequence) ? ByteSequence.rangeEquals(0, 0, n2, this.bytes, ((ArrayByteSequence) byteString).bytes) : (byteString instanceof ByteStringSlice) ? ByteSequence.rangeEquals(0, byteStringSlice.offset, n2, this.bytes, byteStringSlice.bytes) : byteString.substring(0, n2).equals(this.substring(0, n2));
            } else {
                RangeErrors.raise(Texts.joinInts(n2, n, "Ran off end of other: 0, ", ", "));
                result = false;
            }
        } else {
            // Any other subclass does the comparison from its own side, with this passed as the
            // argument.
            result = byteString.equalsBytes(this);
        }
        return result;
    }

    @Override
    public final int partialHash(int n, int n2) {
        int n3 = ByteHasher.hash(n, 0, n2, this.bytes);
        return n3;
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }

    @Override
    public final ByteSequence substring(int n, int n2) {
        int n3 = ByteSequence.checkRange(n, n2, this.bytes.length);
        // A zero-length range gives the shared EMPTY sequence; otherwise the slice uses offset n
        // and length n3 over this same array.
        ByteSequence result = n3 == 0 ? ByteSequence.EMPTY : new ByteStringSlice(this.bytes, n, n3);
        return result;
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) throws InvalidProtocolException {
        codedWriter.write(this.bytes, 0, this.bytes.length);
    }
}
