/*
 * Growable short buffer. ensureCapacity enlarges it, getPosition reports how many elements are in
 * use, and build copies the first size elements into a ShortArrayHolder.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends ArrayBuilderBase {
    public short[] buffer;
    public int size;

    @Override // unnamed.ArrayBuilderBase
    public final Object build() {
        short[] copyOf = Arrays.copyOf(this.buffer, this.size);
        return new ShortArrayHolder(copyOf);
    }

    @Override // unnamed.ArrayBuilderBase
    public final void ensureCapacity(int i) {
        short[] sArr = this.buffer;
        // Grows to the larger of double the current length and the requested size. For length 8, a
        // request for 10 gives 16 and a request for 20 gives 20; an empty buffer grows straight to
        // the request.
        if (sArr.length < i) {
            int doubled = sArr.length * 2;
            this.buffer = Arrays.copyOf(sArr, i < doubled ? doubled : i);
        }
    }

    @Override // unnamed.ArrayBuilderBase
    public final int getPosition() {
        return this.size;
    }
}
