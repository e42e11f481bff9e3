/*
 * Positions three measured children inside a bar of the given height, each centred vertically. The
 * first sits at the left edge and the third flush right. The second is a title, placed after the
 * first and pulled left if it would overlap the third.
 */
package unnamed;

public final class LayoutPositioner implements ObjectFunction {
    public final LayoutMeasurable first;
    public final int height;
    public final LayoutMeasurable second;
    public final LayoutMeasurable third;
    public final long width;
    public final LayoutDensity density;

    public LayoutPositioner(LayoutMeasurable a, int n, LayoutMeasurable b, LayoutMeasurable c, long l, LayoutDensity d, TitleArrangement arrangement, int first, int second) {
        this.first = a;
        this.height = n;
        this.second = b;
        this.third = c;
        this.width = l;
        this.density = d;
    }

    @Override
    public final Object apply(Object scope) {
        AbstractTextDrawer s = (AbstractTextDrawer) scope;
        LayoutMeasurable l = this.first;
        int offset = this.height;
        // Vertical centring: a bar 56 high with a child 24 high gives y = (56 - 24) / 2 = 16.
        AbstractTextDrawer.place(s, l, 0, (offset - l.height) / 2);
        // The title's minimum x is the larger of the padding in pixels and the first child's
        // width, so the title clears the leading child.
        final int minimumEllipsizeWidth = Math.max(this.density.roundToPixels(BarMetrics.horizontalPadding), this.first.width);
        LayoutMeasurable l2 = this.third;
        int third = l2.width;
        LayoutMeasurable l3 = this.second;
        int second = l3.width;
        long width = this.width;
        int shift;
        final int bias = -1;
        // bias -1 makes the factor 0, so titleX starts at 0; a bias of 0 would centre the title in
        // the free width.
        int titleX = Math.round((bias + 1) * ((PackedConstraints.maxWidth(width) - second) / 2.0f));
        if (titleX < minimumEllipsizeWidth) {
            shift = minimumEllipsizeWidth - titleX;
        } else {
            shift = 0;
            // Pulls the title left until it ends where the third child starts. For example, width
            // 400, third 50 and a title 300 wide at x 120 give 420 > 350, so the shift is -70 and
            // x becomes 50.
            if (l3.width + titleX > PackedConstraints.maxWidth(width) - third) {
                shift = PackedConstraints.maxWidth(width) - third - (l3.width + titleX);
            }
        }
        titleX += shift;
        AbstractTextDrawer.place(s, l3, titleX, (offset - l3.height) / 2);
        AbstractTextDrawer.place(s, l2, PackedConstraints.maxWidth(width) - l2.width, (offset - l2.height) / 2);
        return kotlin.Unit.INSTANCE;
    }
}
