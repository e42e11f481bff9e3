/*
 * Holds one group of layout items with their per-item spans and a shared int array, and computes
 * the group's extent from its largest item plus spacing. placeItems then places each item in turn,
 * moving an index forward by that item's span so later items read entries further along the array.
 */
package unnamed;

import java.util.List;

public final class SegmentGroup {
    public final int offset;
    public final LayoutItem[] items;
    public final DropResult sizeSpec;
    public final List sizes;
    public final int spacing;
    public final int maxItemSize;
    public final int totalSize;

    public SegmentGroup(int i, LayoutItem[] layoutItems, DropResult dropResult, List list, int i2) {
        this.offset = i;
        this.items = layoutItems;
        this.sizeSpec = dropResult;
        this.sizes = list;
        this.spacing = i2;
        int i3 = 0;
        int i4 = 0;
        for (LayoutItem item : layoutItems) {
            i4 = Math.max(i4, item.size);
        }
        this.maxItemSize = i4;
        // The largest item size plus spacing, clamped at 0: sizes 3 and 7 with spacing 2 give 9,
        // no items and spacing 0 give 0, and a negative sum gives 0.
        int i5 = i4 + this.spacing;
        if (i5 >= 0) {
            i3 = i5;
        }
        this.totalSize = i3;
    }

    public final LayoutItem[] placeItems(int i, int i2, int i3) {
        int length = this.items.length;
        int i5 = 0;
        // The running index i5 selects each item's array entry and is also passed to place; with
        // spans 1, 2, 1 the items use entries 0, 1 and 3, so the sizes list needs an entry for
        // every item and the array must reach the last index.
        for (int i4 = 0; i4 < length; i4++) {
            LayoutItem item = this.items[i4];
            int i6 = (int) ((SpanInfo) this.sizes.get(i4)).span;
            item.place(i, ((int[]) this.sizeSpec.data)[i5],
                    i2, i3, this.offset, i5);
            i5 += i6;
        }
        return this.items;
    }
}
