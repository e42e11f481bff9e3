/*
 * Places LayoutMeasurable targets for a drawer. Before each placement it copies the drawer's
 * visiting flag onto the target. An offset is a long with x in the high 32 bits and y in the low
 * 32 bits; IntOffsetMath.plus adds it to the target's placementOffset. The aligned variants mirror
 * x when the layout direction is not Ltr and getLineCount is non-zero. accept holds visiting true
 * while its Alignment runs, so targets placed from inside it are marked.
 */
package unnamed;

public abstract class AbstractTextDrawer implements ViewStateContract {
    /**
     * Read by applyState; set only by accept.
     */
    public boolean visiting;

    public static void drawAt(AbstractTextDrawer drawer, LayoutMeasurable target, int x, int y) {
        drawer.applyState(target);
        // y is masked so a negative value does not sign-extend into the x half. For example, x 3
        // and y 5 pack to 0x0000000300000005.
        target.placeAt(IntOffsetMath.plus((long) y & 0xFFFFFFFFL | ((long) x << 32), target.placementOffset), 0.0f, null);
    }

    public static void drawAtOffset(AbstractTextDrawer drawer, LayoutMeasurable target, long offset) {
        drawer.applyState(target);
        target.placeAt(IntOffsetMath.plus(offset, target.placementOffset), 0.0f, null);
    }

    public static void drawAlignedStart(AbstractTextDrawer drawer, LayoutMeasurable target, int x, int y) {
        long packed = ((long) x << 32) | ((long) y & 0xFFFFFFFFL);
        LayoutDirection direction = drawer.getLayoutDirection();
        // Ltr, or a line count of 0, places the target at the unmirrored offset.
        if (direction == LayoutDirection.Ltr || drawer.getLineCount() == 0) {
            drawer.applyState(target);
            target.placeAt(IntOffsetMath.plus(packed, target.placementOffset), 0.0f, null);
        } else {
            // New x is lineCount minus target width minus x. For example, 100 - 20 - 10 gives 70,
            // and y is carried over from the low bits.
            int mirrored = drawer.getLineCount() - target.width - (int) (packed >> 32);
            packed = (((long) mirrored << 32) | ((long) ((int) (packed & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
            drawer.applyState(target);
            target.placeAt(IntOffsetMath.plus(packed, target.placementOffset), 0.0f, null);
        }
    }

    public static void drawAlignedStartWithFont(AbstractTextDrawer drawer, LayoutMeasurable target, int x, int y) {
        // Same as drawAlignedStart, except PlacementDefaults.defaultLayer goes to placeAt instead
        // of null.
        Constants3 router = PlacementDefaults.defaultLayer;
        long packed = ((long) x << 32) | ((long) y & 0xFFFFFFFFL);
        LayoutDirection direction = drawer.getLayoutDirection();
        if (direction == LayoutDirection.Ltr || drawer.getLineCount() == 0) {
            drawer.applyState(target);
            target.placeAt(IntOffsetMath.plus(packed, target.placementOffset), 0.0f, router);
        } else {
            int mirrored = drawer.getLineCount() - target.width - (int) (packed >> 32);
            packed = (((long) mirrored << 32) | ((long) ((int) (packed & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
            drawer.applyState(target);
            target.placeAt(IntOffsetMath.plus(packed, target.placementOffset), 0.0f, router);
        }
    }

    public static void drawAlignedLong(AbstractTextDrawer drawer, LayoutMeasurable target, long offset) {
        Constants3 router = PlacementDefaults.defaultLayer;
        LayoutDirection direction = drawer.getLayoutDirection();
        if (direction == LayoutDirection.Ltr || drawer.getLineCount() == 0) {
            drawer.applyState(target);
            target.placeAt(IntOffsetMath.plus(offset, target.placementOffset), 0.0f, router);
        } else {
            // Mirrors an already packed offset the same way, splitting it into x from the high
            // bits and y from the low bits.
            long mirrored = (((long) (drawer.getLineCount() - target.width - (int) (offset >> 32)) << 32) | ((long) ((int) (offset & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
            drawer.applyState(target);
            target.placeAt(IntOffsetMath.plus(mirrored, target.placementOffset), 0.0f, router);
        }
    }

    public static void drawWithBrush(AbstractTextDrawer drawer, LayoutMeasurable target, Alignment alignment) {
        drawer.applyState(target);
        // Offset 0 puts the target exactly at its placementOffset; the given Alignment is passed
        // to placeAt.
        target.placeAt(IntOffsetMath.plus(0L, target.placementOffset), 0.0f, alignment);
    }

    public static void drawWithFontSpan(AbstractTextDrawer drawer, LayoutMeasurable target, long offset) {
        Constants3 router = PlacementDefaults.defaultLayer;
        drawer.applyState(target);
        target.placeAt(IntOffsetMath.plus(offset, target.placementOffset), 0.0f, router);
    }

    /**
     * Base answer is NaN for any constraints; subclasses may override it.
     */
    public float measure(MeasureConstraints constraints) {
        return Float.NaN;
    }

    public abstract LayoutDirection getLayoutDirection();

    public abstract int getLineCount();

    public final void applyState(LayoutMeasurable target) {
        if (target instanceof VisitingTarget) {
            ((VisitingTarget) target).setVisiting(visiting);
        }
    }

    public final void accept(Alignment alignment) {
        visiting = true;
        // There is no finally block, so if invoke throws, visiting stays true for later
        // placements.
        alignment.invoke(this);
        visiting = false;
    }
}
