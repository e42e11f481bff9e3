/*
 * Holds up to three measured elements and their widths for one drawing pass. When invoked with an
 * AbstractTextDrawer, it draws the head if present, then the body at bodyOffset, then the tail if
 * present, starting where the body ends.
 */
package unnamed;

public final class ElementPairLayout implements Alignment {
    public final LayoutMeasurable headElement;
    public final int headWidth;
    public final LayoutMeasurable bodyElement;
    public final int bodyOffset;
    public final LayoutMeasurable tailElement;
    public final int tailWidth;
    public final int totalWidth;

    public ElementPairLayout(LayoutMeasurable headElement, int headWidth, int totalWidth, LayoutMeasurable bodyElement, int bodyOffset, LayoutMeasurable tailElement, int tailWidth) {
        this.headElement = headElement;
        this.headWidth = headWidth;
        this.totalWidth = totalWidth;
        this.bodyElement = bodyElement;
        this.bodyOffset = bodyOffset;
        this.tailElement = tailElement;
        this.tailWidth = tailWidth;
    }

    @Override
    public final Object invoke(Object obj) {
        AbstractTextDrawer drawer = (AbstractTextDrawer) obj;
        LayoutMeasurable head = this.headElement;
        int total = this.totalWidth;
        // The head and tail take their last argument from fitWidth of the space their own width
        // leaves in totalWidth; totalWidth 100 and headWidth 40 pass 60.
        if (head != null) {
            AbstractTextDrawer.drawAlignedStart(drawer, head, 0, MathUtil.fitWidth(total - this.headWidth, 2.0f, 1.0f));
        }
        LayoutMeasurable body = this.bodyElement;
        int offset = this.bodyOffset;
        // The body is drawn unconditionally and its width is read below, so bodyElement must not
        // be null.
        AbstractTextDrawer.drawAlignedStart(drawer, body, offset, 0);
        LayoutMeasurable tail = this.tailElement;
        if (tail != null) {
            // The tail starts where the body ends: a body 30 wide at offset 10 places it at 40.
            AbstractTextDrawer.drawAlignedStart(drawer, tail, body.width + offset, MathUtil.fitWidth(total - this.tailWidth, 2.0f, 1.0f));
        }
        // Returns kotlin Unit, the result a Kotlin function with no value gives.
        return kotlin.Unit.INSTANCE;
    }
}
