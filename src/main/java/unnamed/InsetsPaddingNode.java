/*
 * Layout node that pads its child by the part of the current insets not already consumed, reading
 * currentInsets and consumedInsets from its superclass. measure shrinks the incoming constraints
 * by that padding, measures the child, adds the padding back within the original constraints, and
 * places the child offset by the left and top amounts. combineInsets pairs the insets passed in
 * with this node's own in a CombinedInsets.
 */
package unnamed;

public class InsetsPaddingNode extends InsetsConsumingNode implements IntrinsicMeasurePolicy2 {
    public SpacerPolicy insets;

    public InsetsPaddingNode(SpacerPolicy spacerPolicy) {
        this.insets = spacerPolicy;
    }

    @Override
    public final SpacerPolicy combineInsets(SpacerPolicy spacerPolicy) {
        SpacerPolicy sp = this.insets;
        return new CombinedInsets(spacerPolicy, sp);
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // Attaching queues a re-measure so the padding is computed against the insets visible once
        // the node is attached.
        NodeUpdates.invalidateMeasure(this);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, ValueSource3 measurable, long constraints) {
        // Each side's padding is current minus consumed; for example, a 48 px top inset of which
        // 24 px is already consumed leaves 24.
        int left = currentInsets.getLeft(measureScope, measureScope.getLayoutDirection()) - consumedInsets.getLeft(measureScope, measureScope.getLayoutDirection());
        int top = currentInsets.getTop(measureScope) - consumedInsets.getTop(measureScope);
        int right = currentInsets.getRight(measureScope, measureScope.getLayoutDirection()) - consumedInsets.getRight(measureScope, measureScope.getLayoutDirection());
        int bottom = currentInsets.getBottom(measureScope) - consumedInsets.getBottom(measureScope);
        int horizontal = right + left;
        int vertical = bottom + top;
        // The child is measured with constraints reduced by the total horizontal and vertical
        // padding.
        LayoutMeasurable layoutMeasurable = measurable.toValue(ConstraintsFactory.offset(-horizontal, -vertical, constraints));
        // The padding is added back and the result clamped to the original constraints, so the
        // node never reports a size outside them.
        int width = ConstraintsFactory.constrainWidth(layoutMeasurable.width + horizontal, constraints);
        int height = ConstraintsFactory.constrainHeight(layoutMeasurable.height + vertical, constraints);
        OffsetPlacement layoutResultScope = new OffsetPlacement(layoutMeasurable, left, top, (byte) 0);
        return measureScope.layout(width, height, EmptyCollections.EMPTY, layoutResultScope);
    }
}
