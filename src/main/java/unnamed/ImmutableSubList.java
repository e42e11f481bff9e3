/*
 * Read-only window of length elements starting at offset in fullList, sharing its storage. Reads
 * and nested subList calls are shifted by offset and forwarded to fullList, so sublists of
 * sublists never stack wrappers; with offset 2, get(1) reads fullList.get(3).
 */
package unnamed;

public final class ImmutableSubList extends or9 {

    public final transient int length;
    public final or9 fullList;
    public final transient int offset;

    public ImmutableSubList(or9 fullList, int offset, int length) {
        super((byte) 1);
        this.fullList = fullList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] i() {
        return this.fullList.i();
    }

    @Override
    public final int b() {
        // b() minus f() is always length.
        return this.fullList.f() + offset + length;
    }

    @Override
    public final int f() {
        return this.fullList.f() + offset;
    }

    @Override
    public final Object get(int index) {
        tqb.q(index, length);
        return this.fullList.get(index + offset);
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final or9 subList(int fromIndex, int toIndex) {
        tqb.s(fromIndex, toIndex, length);
        return this.fullList.subList(fromIndex + offset, toIndex + offset);
    }
}
