/*
 * Immutable value holding two floats packed into one long, compared and hashed by that long alone,
 * with a readable form for debugging output.
 */
package unnamed;

public final class DpOffset {
    public final long packedValue;

    public DpOffset(long l) {
        this.packedValue = l;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof DpOffset && this.packedValue == ((DpOffset) object).packedValue) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        long packedValue = this.packedValue;
        // Both halves holding NaN marks an unspecified offset
        if (packedValue != 9205357640488583168L) {
            // The high 32 bits give the first float and the low 32 bits the second, and each is
            // formatted by DpValue.
            return InlineOps.concat("(", DpValue.toDisplayString(Float.intBitsToFloat((int) (packedValue >> 32))), ", ",
                    DpValue.toDisplayString(Float.intBitsToFloat((int) (0xFFFFFFFFL & packedValue))), ")");
        }
        return "DpOffset.Unspecified";
    }
}
