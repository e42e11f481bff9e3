/*
 * Draws a measured element at an offset computed on each call: it subtracts the element's left and
 * top from the stored x and y offsets, packs the pair into one long, and lets the owner's
 * offsetProvider map it using the layout direction from $density.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CellRenderer implements Function1 {
    public final CellOwner $this_drawBehind;
    public final LayoutMeasurable $topLeft;
    public final int $xOffset;
    public final int $yOffset;
    public final g34 $density;

    public CellRenderer(CellOwner cellOwner, int xOffset, LayoutMeasurable layoutMeasurable, int yOffset, g34 density) {
        this.$this_drawBehind = cellOwner;
        this.$xOffset = xOffset;
        this.$topLeft = layoutMeasurable;
        this.$yOffset = yOffset;
        this.$density = density;
    }

    @Override
    public final Object invoke(Object obj) {
        AbstractTextDrawer abstractTextDrawer = (AbstractTextDrawer) obj;
        BinaryFunction binaryFunction = this.$this_drawBehind.offsetProvider;
        LayoutMeasurable layoutMeasurable = this.$topLeft;
        int left = layoutMeasurable.left;
        // Example: xOffset 50 with left 20 gives dx 30; the y difference follows the same rule.
        int dx = this.$xOffset - left;
        int top = layoutMeasurable.top;
        // Offset packed as x in the high and y in the low 32 bits
        AbstractTextDrawer.drawAtOffset(abstractTextDrawer, layoutMeasurable, ((PackedOffset) binaryFunction.invoke(new TimeMicros((((long) dx) << 32) | (((long) (this.$yOffset - top)) & 4294967295L)), this.$density.getLayoutDirection())).value);
        return kotlin.Unit.INSTANCE;
    }
}
