/*
 * Places a toolbar's children into the text drawer passed to place. The start and end children go
 * at the origin, and the center child is centered across the width, corrected for the spacer's
 * insets, with its top set bottomOffset above the height. The footer sits flush with the bottom,
 * and an optional badge is placed last. Every position comes from values fixed at construction,
 * and place returns Unit.
 */
package unnamed;

public final class ToolbarLayoutPolicy implements Alignment {
    public final LayoutMeasurable startChild;
    public final LayoutMeasurable endChild;
    public final LayoutMeasurable centerChild;
    public final int width;
    public final SpacerPolicy spacer;
    public final LayoutContext layoutContext;
    public final int height;
    public final int bottomOffset;
    public final LayoutMeasurable footer;
    public final BadgeMeasurable badge;
    public final LayoutMeasurable badgeMeasurable;
    public final Integer badgeOffset;

    public ToolbarLayoutPolicy(LayoutMeasurable startChild, LayoutMeasurable endChild, LayoutMeasurable centerChild, int toolbarWidth, SpacerPolicy spacer, LayoutContext layoutContext, int height, int bottomOffset, LayoutMeasurable footer, BadgeMeasurable badge, LayoutMeasurable badgeMeasurable, Integer badgeOffset) {
        this.startChild = startChild;
        this.endChild = endChild;
        this.centerChild = centerChild;
        this.width = toolbarWidth;
        this.spacer = spacer;
        this.layoutContext = layoutContext;
        this.height = height;
        this.bottomOffset = bottomOffset;
        this.footer = footer;
        this.badge = badge;
        this.badgeMeasurable = badgeMeasurable;
        this.badgeOffset = badgeOffset;
    }

    @Override
    public final Object place(Object obj) {
        AbstractTextDrawer textDrawer = (AbstractTextDrawer) obj;
        AbstractTextDrawer.drawAt(textDrawer, this.startChild, 0, 0);
        AbstractTextDrawer.drawAt(textDrawer, this.endChild, 0, 0);
        LayoutMeasurable layoutMeasurable = this.centerChild;
        int centerWidth = layoutMeasurable.width;
        SpacerPolicy spacerPolicy = this.spacer;
        LayoutContext layoutContext = this.layoutContext;
        // Half of the inset difference shifts the center child: width 360, center width 100, left
        // inset 16 and right inset 0 give x = (360 - 100 + 16 - 0) / 2 = 138.
        AbstractTextDrawer.drawAt(textDrawer, layoutMeasurable, (((this.width - centerWidth) + spacerPolicy.getLeft(layoutContext, layoutContext.getLayoutDirection())) - spacerPolicy.getRight(layoutContext, layoutContext.getLayoutDirection())) / 2, this.height - this.bottomOffset);
        LayoutMeasurable footerMeasurable = this.footer;
        AbstractTextDrawer.drawAt(textDrawer, footerMeasurable, 0, this.height - footerMeasurable.height);
        BadgeMeasurable badgeMeasurable = this.badge;
        if (badgeMeasurable != null) {
            // The x position comes from the badge's width, while the view actually drawn is
            // badgeMeasurable.
            int badgeX = badgeMeasurable.width;
            Integer num = this.badgeOffset;
            // The badge offset must be non-null whenever badge is; getClass() throws
            // NullPointerException on null before the value is unboxed.
            num.getClass();
            AbstractTextDrawer.drawAt(textDrawer, this.badgeMeasurable, badgeX, this.height - num.intValue());
        }
        return kotlin.Unit.INSTANCE;
    }
}
