/*
 * Wraps another MeasureResult: size, alignment, combiner and placement calls are forwarded to it.
 * It also keeps the item list and offsets from the pass that produced it. shiftBy lets a small
 * scroll reuse that pass by moving each movable item's offset and main-axis positions in place,
 * then returning a new wrapper with an updated start. It returns null when the move cannot be done
 * that way and a full measure is needed. The old and new wrappers share the same items list and
 * MeasuredItem objects, so both see the moved positions.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Measure result that delegates to an inner result and can be shifted by a scroll delta without remeasuring. */
public final class MeasuredSegment implements MeasureResult {
    @Override
    public final Map getAlignmentLines() { return inner.getAlignmentLines(); }
    @Override
    public final int getHeight() { return inner.getHeight(); }
    @Override
    public final BinaryFunction getCombiner() { return inner.getCombiner(); }
    @Override
    public final Alignment getFirstAlignment() { return inner.getFirstAlignment(); }
    @Override
    public final Alignment getSecondAlignment() { return inner.getSecondAlignment(); }
    /**
     * Width goes in the high 32 bits and height in the low 32. The mask stops a negative height
     * from sign-extending over the width. For example, width 100 and height 50 give (100 << 32) |
     * 50.
     */
    public final long packedSize() { return (long) inner.getWidth() << 32 | ((long)inner.getHeight() & 0xFFFFFFFFL); }

    public final boolean reversed;
    public final int start;
    public final int index;
    public final float alpha;
    public final int mode;
    public final CallbackHolder effect;
    /**
     * Stays the same across shifts; every forwarded query reads from it.
     */
    public final MeasureResult inner;
    public final Density clipBounds;
    public final long duration;
    public final float spacing;
    public final Orientation params;
    /**
     * When true, shiftBy always returns null.
     */
    public final boolean locked;
    public final int first;
    public final int trailing;
    public final int last;
    public final List items;
    public final int leading;
    public final MeasuredItem segment;

    public MeasuredSegment(MeasuredItem segment, int start, boolean reversed, float alpha, MeasureResult inner, float spacing, boolean locked, CallbackHolder effect, Density clipBounds, long duration, int index, List items, int leading, int trailing, int mode, Orientation params, int first, int last) {
        this.segment = segment;
        this.start = start;
        this.reversed = reversed;
        this.alpha = alpha;
        this.inner = inner;
        this.spacing = spacing;
        this.locked = locked;
        this.effect = effect;
        this.clipBounds = clipBounds;
        this.duration = duration;
        this.index = index;
        this.items = items;
        this.leading = leading;
        this.trailing = trailing;
        this.mode = mode;
        this.params = params;
        this.first = first;
        this.last = last;
    }

    @Override
    public final void placeChildren() {
        inner.placeChildren();
    }

    /**
     * Returns a copy moved by {@code alpha} pixels, or null when the shift
     * would leave the measured range and a full remeasure is needed.
     */
    public final MeasuredSegment shiftBy(int alpha, boolean reverse) {
        if (!locked) {
            List items = this.items;
            if (!items.isEmpty()) {
                MeasuredItem segment = this.segment;
                if (segment != null) {
                    int count = segment.getSize();
                    // The start index moves against the shift, for example start 3 and shift 2
                    // give 1. It must stay within 0 up to segment.getSize() minus one, or null is
                    // returned.
                    int newStart = start - alpha;
                    if (newStart >= 0 && newStart < count) {
                        MeasuredItem firstItem = (MeasuredItem) ListUtils.first(items);
                        MeasuredItem lastItem = (MeasuredItem) ListUtils.last(items);
                        // If either end item has a fixed position, the shift is refused.
                        if (!firstItem.fixedPosition && !lastItem.fixedPosition) {
                            int firstOffset = firstItem.offset;
                            int trailing = this.trailing;
                            int leading = this.leading;
                            // A negative shift fails when the first or last item's extent past
                            // leading or trailing is no more than the shift size. For example, a
                            // shift of -10 with extents 30 and 8 gives min 8 <= 10, so null is
                            // returned.
                            if (alpha < 0) {
                                int firstEnd = firstItem.getSize() + firstOffset - leading;
                                int lastOffset = lastItem.offset;
                                if (Math.min(firstEnd, lastItem.getSize() + lastOffset - trailing) <= -alpha) {
                                    return null;
                                }
                            } else if (Math.min(leading - firstOffset, trailing - lastItem.offset) <= alpha) {
                                return null;
                            }
                            // Items are only changed after every check has passed, so a null
                            // return leaves the shared items untouched.
                            int size = items.size();
                            for (int i = 0; i < size; i++) {
                                MeasuredItem item = (MeasuredItem) items.get(i);
                                boolean vertical = item.vertical;
                                int[] positions = item.positions;
                                if (!item.fixedPosition) {
                                    item.offset += alpha;
                                    int length = positions.length;
                                    // Only the main-axis coordinate of each (x, y) pair moves
                                    for (int j = 0; j < length; j++) {
                                        int odd = j & 1;
                                        // Vertical items move the odd indices and horizontal items
                                        // the even ones. For example, {x0, y0, x1, y1} with a
                                        // vertical shift of 5 becomes {x0, y0+5, x1, y1+5}.
                                        if (vertical && odd != 0 || !vertical && odd == 0) {
                                            positions[j] += alpha;
                                        }
                                    }
                                    // With reverse set, each placeable index of the item is
                                    // refreshed on its animator, using the item's key.
                                    if (reverse) {
                                        int placeableCount = item.placeables.size();
                                        for (int j = 0; j < placeableCount; j++) {
                                            item.animator.refresh(j, item.key);
                                        }
                                    }
                                }
                            }
                            // Once true, the reversed flag stays true on later shifts; a positive
                            // shift also sets it.
                            boolean scrolled = this.reversed || alpha > 0;
                            // The new wrapper records this shift as its alpha and keeps inner, the
                            // items list and the other settings unchanged.
                            return new MeasuredSegment(this.segment, newStart, scrolled, alpha, inner, spacing, locked,
                                    effect, clipBounds, duration, index, items, this.leading, this.trailing, mode,
                                    params, first, last);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final int getWidth() {
        return inner.getWidth();
    }
}
