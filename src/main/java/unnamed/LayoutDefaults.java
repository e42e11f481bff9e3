/*
 * Shared default layout objects, plus a method that computes a scroll offset from a layout state.
 */
package unnamed;

public abstract class LayoutDefaults {
    public static final ConstantFloatProvider defaultConfig = new ConstantFloatProvider((byte) 0);

    public static final ScrollLayoutState defaultLayout = new ScrollLayoutState(0, 0, 0, 0, 0, 0, jha.D, new MeasureCallback((byte) 3), ScopeFactory.create(EmptyContext.INSTANCE), defaultConfig, ConstraintsPacker.pack(0, 0, 0, 0, 15));

    /**
     * Content length is count × (itemSize + spacing), minus beforePadding, plus afterPadding,
     * minus one trailing spacing; for example, 5 items of 100 with spacing 10 and paddings 20 and
     * 30 give 550. Horizontal layouts use the high 32 bits of viewportSize and other layouts the
     * low 32 bits, and a negative result becomes 0.
     */
    public static final long computeLayoutOffset(ScrollLayoutState state, int i) {
        int spacing = state.itemSpacing;
        long contentSize = ((long) i * (state.itemSize + spacing)) + (-state.beforePadding) + state.afterPadding - spacing;
        jp4 orientation = state.orientation;
        int viewSize = (int) (orientation == jp4.Horizontal ? state.viewportSize() >> 32 : state.viewportSize() & 4294967295L);
        long offset = contentSize - (viewSize - MathUtils4.clamp(0, 0, viewSize));
        if (offset < 0) {
            return 0L;
        }
        return offset;
    }
}
