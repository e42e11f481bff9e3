/*
 * Measured entry of a lazy layout that takes the largest main-axis and cross-axis sizes from its
 * placeables. Width is the main axis unless reverseLayout is set, in which case height is. The
 * constructor derives the start and end spacing and offsets and a packed size from these two
 * values. Later, place and setOffsets store the item's position as two ints packed into
 * currentOffset in an orientation-dependent order, and getScrollOffsetMain unpacks it. markPlaced
 * records that placement happened.
 */
package unnamed;

import java.util.List;

public final class LazyLayoutItem implements MeasuredItem
{
    public final int index;
    public final Object key;
    /**
     * Each entry is cast to LayoutMeasurable when sizes are measured; an empty list gives both
     * sizes 0.
     */
    public final List placeables;
    public final boolean reverseLayout;
    public final int crossAxisSpacing;
    public final int mainAxisSpacing;
    public final Object contentType;
    public final LayoutDirection layoutDirection;
    public final int startSpacing;
    public final int endSpacing;
    public final int startOffset;
    public final int endOffset;
    public final int mainAxisSize;
    /**
     * Always the widest width in the high 32 bits and the tallest height in the low 32, whatever
     * the orientation. Placeables 40x10 and 30x20 give main 40, cross 20 unreversed, or main 20,
     * cross 40 reversed, and both pack as 40<<32 | 20.
     */
    public final long packedOffsets;
    /**
     * Packed position written by setOffsets; 0 until the item is placed.
     */
    public long currentOffset;
    /**
     * Holds Integer.MIN_VALUE until place or setOffsets stores a value.
     */
    public int scrollOffset;
    public boolean visible;
    /**
     * Set only by markPlaced; nothing here clears it.
     */
    public boolean placed;

    public LazyLayoutItem(int index, Object key, List placeables, boolean reverseLayout, int spacing, int crossAxisSpacing, int mainAxisSpacing, int beforeContentPadding, int afterContentPadding, Object contentType, LayoutDirection layoutDirection, long constraints)
    {
        this.index = index;
        this.key = key;
        this.placeables = placeables;
        this.reverseLayout = reverseLayout;
        this.crossAxisSpacing = crossAxisSpacing;
        this.mainAxisSpacing = mainAxisSpacing;
        this.contentType = contentType;
        this.layoutDirection = layoutDirection;
        visible = true;

        // Largest main-axis size among the placeables
        int maxMain;
        if (placeables.isEmpty())
        {
            maxMain = 0;
        }
        else
        {
            LayoutMeasurable item = (LayoutMeasurable) placeables.get(0);
            maxMain = reverseLayout ? item.height : item.width;
            int last = placeables.size() - 1;
            if (1 <= last)
            {
                int position = 1;
                while (true)
                {
                    item = (LayoutMeasurable) placeables.get(position);
                    int currentSize = this.reverseLayout ? item.height : item.width;
                    if (currentSize > maxMain)
                    {
                        maxMain = currentSize;
                    }

                    if (position == last)
                    {
                        break;
                    }

                    position++;
                }
            }
        }

        this.mainAxisSize = maxMain;

        // Largest cross-axis size among the placeables
        List items = this.placeables;
        int maxCross;
        if (items.isEmpty())
        {
            maxCross = 0;
        }
        else
        {
            LayoutMeasurable item = (LayoutMeasurable) items.get(0);
            maxCross = this.reverseLayout ? item.width : item.height;
            int last = items.size() - 1;
            if (1 <= last)
            {
                int position = 1;
                while (true)
                {
                    item = (LayoutMeasurable) items.get(position);
                    int currentSize = this.reverseLayout ? item.width : item.height;
                    if (currentSize > maxCross)
                    {
                        maxCross = currentSize;
                    }

                    if (position == last)
                    {
                        break;
                    }

                    position++;
                }
            }
        }

        this.scrollOffset = Integer.MIN_VALUE;
        // The spacing argument lands in startOffset when unreversed and in startSpacing when
        // reversed, so getMainAxisSize reads the same total either way.
        if (!this.reverseLayout)
        {
            this.startSpacing = 0;
            this.endSpacing = maxCross;
            this.endOffset = this.mainAxisSize;
            this.startOffset = spacing;
        }
        else
        {
            this.startSpacing = spacing;
            this.endSpacing = this.mainAxisSize;
            this.endOffset = maxCross;
            this.startOffset = 0;
        }

        // Both sizes packed into one long, the high half chosen by the orientation
        if (!this.reverseLayout)
        {
            this.packedOffsets = (long) this.mainAxisSize << 32 | maxCross & 0xffffffffL;
        }
        else
        {
            this.packedOffsets = this.mainAxisSize & 0xffffffffL | (long) maxCross << 32;
        }

        this.currentOffset = 0L;
    }

    @Override
    public final int getStartOffset()
    {
        return this.startOffset;
    }

    @Override
    public final int getMainAxisSpacing()
    {
        return this.mainAxisSpacing;
    }

    @Override
    public final int getEndSpacing()
    {
        return this.endSpacing;
    }

    @Override
    public final List getPlaceables()
    {
        return this.placeables;
    }

    @Override
    public final int getStartSpacing()
    {
        return this.startSpacing;
    }

    @Override
    public final void place(int mainAxisOffset, int crossAxisOffset, int verticalScroll)
    {
        // Only the main offset is kept; the cross slot is written as 0, and scrollOffset takes
        // verticalScroll when reversed or crossAxisOffset otherwise.
        this.setOffsets(mainAxisOffset, 0, this.reverseLayout ? verticalScroll : crossAxisOffset);
    }

    @Override
    public final long getOffset(int placeableIndex)
    {
        // The index is ignored: every placeable shares the item's single packed offset.
        return this.currentOffset;
    }

    @Override
    public final int getIndex()
    {
        return this.index;
    }

    @Override
    public final Object getKey()
    {
        return this.key;
    }

    @Override
    public final int getCrossAxisSpacing()
    {
        return this.crossAxisSpacing;
    }

    @Override
    public final int getEndOffset()
    {
        return this.endOffset;
    }

    @Override
    public final void markPlaced()
    {
        this.placed = true;
    }

    public final int getScrollOffsetMain()
    {
        // Reads back the mainAxisOffset from the last setOffsets call: the high half when
        // unreversed, the low half when reversed.
        long offset = this.currentOffset;
        int value;
        if (!this.reverseLayout)
        {
            offset >>= 32;
            value = (int)offset;
        }
        else
        {
            value = (int)offset;
        }

        return value;
    }

    public final int getMainAxisSize()
    {
        int size;
        int spacing;
        if (this.reverseLayout)
        {
            size = this.endSpacing;
            spacing = this.startSpacing;
        }
        else
        {
            size = this.endOffset;
            spacing = this.startOffset;
        }

        // mainAxisSize plus the spacing argument, floored at 0: size 40 with spacing 8 gives 48,
        // and with spacing -50 gives 0.
        int total = size + spacing;
        if (total < 0)
        {
            total = 0;
        }

        return total;
    }

    public final void setOffsets(int mainAxisOffset, int crossAxisOffset, int scrollOffset)
    {
        this.scrollOffset = scrollOffset;
        long offset;
        if (!this.reverseLayout)
        {
            // Main goes high and cross low when unreversed, swapped when reversed, mirroring
            // getScrollOffsetMain. The mask stops a negative low value from sign-extending over
            // the high half.
            offset = crossAxisOffset & 0xffffffffL | (long) mainAxisOffset << 32;
        }
        else
        {
            offset = (long) crossAxisOffset << 32 | 0xffffffffL & mainAxisOffset;
        }

        this.currentOffset = offset;
    }
}
