/*
 * Places up to nine measured pieces in a row: placeable2 at the start edge and placeable3 at the
 * end edge, both centered above placeable7, which sits at the bottom; placeable4, placeable0 and
 * placeable1 follow placeable2, and placeable5 sits just before placeable3. When owner holds a
 * LayoutMeasurable, that piece is placed by layout direction and weight and the row items drop
 * below it; otherwise each item's y comes from RowMeasurePolicy.verticalPosition.
 */
package unnamed;

public final class RowLayoutPlacer implements Invokable {
    public final Holder3 owner;
    public final RowMeasurePolicy spec;
    public final int startIndex;
    public final int spacing;
    public final MeasureContext view;
    public final int availableWidth;
    public final int availableHeight;
    public final LayoutMeasurable placeable0;
    public final LayoutMeasurable placeable1;
    public final LayoutMeasurable placeable2;
    public final LayoutMeasurable placeable3;
    public final LayoutMeasurable placeable4;
    public final LayoutMeasurable placeable5;
    public final LayoutMeasurable placeable6;
    public final LayoutMeasurable placeable7;
    public final float weight;

    /**
     * Arguments map by position, not by name: the int after widthSpec becomes startIndex, the next
     * one spacing, and the two ints after view become availableWidth and availableHeight.
     */
    public RowLayoutPlacer(Holder3 intRef, RowMeasurePolicy widthSpec, int baseline, int startY, MeasureContext view, int fragment, int parent, LayoutMeasurable placeable0, LayoutMeasurable placeable1, LayoutMeasurable placeable2, LayoutMeasurable placeable3, LayoutMeasurable placeable4, LayoutMeasurable placeable5, LayoutMeasurable placeable6, LayoutMeasurable placeable7, float weight) {
        this.owner = intRef;
        this.spec = widthSpec;
        this.startIndex = baseline;
        this.spacing = startY;
        this.view = view;
        this.availableWidth = fragment;
        this.availableHeight = parent;
        this.placeable0 = placeable0;
        this.placeable1 = placeable1;
        this.placeable2 = placeable2;
        this.placeable3 = placeable3;
        this.placeable4 = placeable4;
        this.placeable5 = placeable5;
        this.placeable6 = placeable6;
        this.placeable7 = placeable7;
        this.weight = weight;
    }

    @Override
    public final Object invoke(Object input) {
        boolean fixedHeight2;
        int spacingOffset;
        ReadingDirection layoutDirection;
        int baseline;
        // The input must be an AbstractTextDrawer, or the cast throws ClassCastException; the
        // result is always Unit.
        AbstractTextDrawer scope = (AbstractTextDrawer)input;
        Object ownerValue = this.owner.value;
        RowMeasurePolicy widthSpec = this.spec;
        MeasureContext view = this.view;
        int availablePlacementWidth = this.availableWidth;
        int centeredY = this.availableHeight;
        LayoutMeasurable placeable0 = this.placeable0;
        LayoutMeasurable placeable1 = this.placeable1;
        LayoutMeasurable placeable2 = this.placeable2;
        LayoutMeasurable placeable3 = this.placeable3;
        LayoutMeasurable placeable4 = this.placeable4;
        LayoutMeasurable placeable5 = this.placeable5;
        LayoutMeasurable placeable6 = this.placeable6;
        LayoutMeasurable placeable7 = this.placeable7;
        if(ownerValue != null) {
            fixedHeight2 = widthSpec.singleLine;
            spacingOffset = this.spacing;
            // For singleLine specs the owner's y starts from startIndex less its own height;
            // otherwise from the top inset in pixels plus spacing.
            if(fixedHeight2) {
                baseline = this.startIndex - (((LayoutMeasurable)ownerValue)).height;
                baseline = AlignMath.center(baseline, 2f, 1f);
            }
            else {
                baseline = view.toPixels(widthSpec.topInset) + spacingOffset;
            }

            LayoutMeasurable verticalSpacing = (LayoutMeasurable)this.owner.value;
            // Row items in this branch start directly below the owner: with spacing 16 and an
            // owner height of 24 they get y 40.
            int verticalOffset = spacingOffset + verticalSpacing.height;
            layoutDirection = view.getLayoutDirection();
            AttachedState verticalAlignment = widthSpec.alignment;
            // placeable6 and placeable0 are placed with no null check, unlike the other pieces.
            AbstractTextDrawer.drawAt(scope, placeable6, 0, 0);
            // centeredY becomes the height left above placeable7: with availableHeight 200 and a
            // placeable7 height of 40 it is 160, so placeable7 goes at y 160 and the edge pieces
            // are centered within the top 160.
            centeredY -= (placeable7 == null ? 0 : placeable7.height);
            if(placeable2 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable2, 0, AlignMath.center(centeredY - placeable2.height, 2f, 1f));
            }

            float horizontalBias = this.weight;
            // The owner's y combines baseline and spacing through Interpolation.lerp with weight.
            int alignedStartY2 = Interpolation.lerp(baseline, horizontalBias, spacingOffset);
            // rtl holds ReadingDirection.Ltr, so the first branch runs for left-to-right layouts
            // and starts from placeable2's width; other directions start from placeable3's width.
            ReadingDirection rtl = ReadingDirection.Ltr;
            spacingOffset = 0;
            if(layoutDirection == rtl) {
                if(placeable2 != null) {
                    spacingOffset = placeable2.width;
                }
            }
            else if(placeable3 != null) {
                spacingOffset = placeable3.width;
            }

            // Free width left for the owner after both edge pieces.
            baseline = (availablePlacementWidth - (placeable2 == null ? 0 : placeable2.width) - (placeable3 == null ? 0 : placeable3.width)) - verticalSpacing.width;
            float alignmentBias = layoutDirection == rtl ? -1f : -1f * -1f;
            Checks.notNull(verticalAlignment);
            // The bias is -1 for Ltr, making the factor 0, and 1 otherwise, giving the whole free
            // width. With width 400, edge pieces of 48 and an owner of 100, the free width is 204:
            // Ltr gives x 48, other directions 48 + 204 = 252, ending the owner against
            // placeable3.
            baseline = spacingOffset + (Math.round(((float)baseline) / 2f * (1f + alignmentBias)));
            AbstractTextDrawer.drawAt(scope, verticalSpacing, Interpolation.lerp(baseline, horizontalBias, (spacingOffset + (Math.round((((float)(availablePlacementWidth - (placeable2 == null ? 0 : placeable2.width) - (placeable3 == null ? 0 : placeable3.width) - verticalSpacing.width)) / 2f * (1f + (layoutDirection == rtl ? -1f : -1f * -1f)))) ))), alignedStartY2);
            if(placeable4 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable4, (placeable2 == null ? 0 : placeable2.width), verticalOffset);
            }

            // placeable0 and placeable1 get the same x and y, after placeable2 and placeable4, so
            // they overlap.
            alignedStartY2 = (placeable2 == null ? 0 : placeable2.width) + (placeable4 == null ? 0 : placeable4.width);
            AbstractTextDrawer.drawAlignedStart(scope, placeable0, alignedStartY2, verticalOffset);
            if(placeable1 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable1, alignedStartY2, verticalOffset);
            }

            if(placeable5 != null) {
                // placeable5 ends where placeable3 begins.
                AbstractTextDrawer.drawAlignedStart(scope, placeable5, availablePlacementWidth - (placeable3 == null ? 0 : placeable3.width) - placeable5.width, verticalOffset);
            }

            if(placeable3 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable3, availablePlacementWidth - placeable3.width, AlignMath.center(centeredY - placeable3.height, 2f, 1f));
            }

            if(placeable7 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable7, 0, centeredY);
            }
        }
        else {
            // Without an owner piece, the top padding is turned into pixels by density and each
            // row item's y comes from verticalPosition, using the space above placeable7.
            float density = view.density();
            // An offset of 0L puts placeable6 at the origin, as in the other branch.
            AbstractTextDrawer.drawAtOffset(scope, placeable6, 0L);
            centeredY -= (placeable7 == null ? 0 : placeable7.height);
            baseline = Rounding.round(widthSpec.padding.calculateTop() * density);
            if(placeable2 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable2, 0, AlignMath.center(centeredY - placeable2.height, 2f, 1f));
            }

            if(placeable4 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable4, (placeable2 == null ? 0 : placeable2.width), RowMeasurePolicy.verticalPosition(widthSpec, centeredY, baseline, placeable4));
            }

            spacingOffset = (placeable2 == null ? 0 : placeable2.width) + (placeable4 == null ? 0 : placeable4.width);
            AbstractTextDrawer.drawAlignedStart(scope, placeable0, spacingOffset, RowMeasurePolicy.verticalPosition(widthSpec, centeredY, baseline, placeable0));
            if(placeable1 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable1, spacingOffset, RowMeasurePolicy.verticalPosition(widthSpec, centeredY, baseline, placeable1));
            }

            if(placeable5 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable5, availablePlacementWidth - (placeable3 == null ? 0 : placeable3.width) - placeable5.width, RowMeasurePolicy.verticalPosition(widthSpec, centeredY, baseline, placeable5));
            }

            if(placeable3 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable3, availablePlacementWidth - placeable3.width, AlignMath.center(centeredY - placeable3.height, 2f, 1f));
            }

            if(placeable7 != null) {
                AbstractTextDrawer.drawAlignedStart(scope, placeable7, 0, centeredY);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
