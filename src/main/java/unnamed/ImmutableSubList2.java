/*
 * Presents a window of another descriptor set without copying: index i maps to the delegate's
 * index i + offset for length elements, and the backing array is shared with the delegate.
 */
package unnamed;

public final class ImmutableSubList2 extends AudioDescriptorSet
{
    public final transient int length;
    public final transient int offset;
    public final AudioDescriptorSet delegate;

    public ImmutableSubList2(AudioDescriptorSet descriptors, int i, int l)
    {
        delegate = descriptors;
        offset = i;
        length = l;
    }

    @Override
    public Object[] backingArray()
    {
        return delegate.backingArray();
    }

    @Override
    public int arrayOffset()
    {
        // For example, a delegate arrayOffset of 4 and an offset of 2 give 6, and with length 3
        // arrayEnd gives 9.
        return offset + delegate.arrayOffset();
    }

    @Override
    public int arrayEnd()
    {
        return offset + delegate.arrayOffset() + length;
    }

    @Override
    public Object get(int i)
    {
        // Indices past length are rejected even when the delegate holds more elements.
        Preconditions3.checkIndex(i, length);
        return delegate.get(i + offset);
    }

    @Override
    public boolean isPartialView()
    {
        return true;
    }

    @Override
    public AudioDescriptorSet subList(int i, int j)
    {
        Preconditions3.checkRange(i, j, length);
        // Nested views go straight to the delegate with shifted bounds, so they never chain:
        // subList(1, 2) on offset 2 becomes delegate.subList(3, 4).
        return delegate.subList(i + offset, j + offset);
    }

    @Override
    public int size()
    {
        return length;
    }
}
