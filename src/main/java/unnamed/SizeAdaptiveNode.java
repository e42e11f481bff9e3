/*
 * A layout node that lets its single child grow without limit along the scroll axis, then clips
 * its own size to the incoming constraints. The overflow along that axis becomes the scroll range.
 * Measuring writes the range, viewport size and content size into the shared scroll state, clamps
 * the scroll position into the new range and clears the dirty flag. The layout callback then
 * receives the range, and writeProperties exposes the range for the active axis. The intrinsic
 * queries pass an unbounded size along the scroll axis and leave the cross axis size as given.
 */
package unnamed;

public final class SizeAdaptiveNode extends ModifierNode implements IntrinsicMeasurePolicy2, PropertyProvider {
    public ScrollPositionState state;
    public boolean vertical;

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        return valueSource3.countOf(!this.vertical ? Integer.MAX_VALUE : i);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, ValueSource3 valueSource3, long constraints) {
        int scrollRange;
        Orientation orientation = this.vertical ? Orientation.Vertical : Orientation.Horizontal;
        ConstraintChecks.assertNotNested(constraints, orientation);
        // Only the scroll axis is unbounded; the cross axis keeps the parent's maximum.
        int childMaxHeight = this.vertical ? Integer.MAX_VALUE : ConstraintsFactory.maxHeight(constraints);
        int childMaxWidth = this.vertical ? ConstraintsFactory.maxWidth(constraints) : Integer.MAX_VALUE;
        // The minimums are reset to 0, so the child may be smaller than the parent demands.
        LayoutMeasurable measurable = valueSource3.toValue(ConstraintsFactory.copy(constraints, 0, childMaxWidth, 0, childMaxHeight, 5));
        int width = Math.min(measurable.width, ConstraintsFactory.maxWidth(constraints));
        int height = Math.min(measurable.height, ConstraintsFactory.maxHeight(constraints));
        if (this.vertical) {
            // For a child 1500 px tall in a 600 px maximum, height is 600 and the range is 900.
            scrollRange = measurable.height - height;
        } else {
            scrollRange = measurable.width - width;
        }
        ScrollPositionState scrollState = this.state;
        IntState maxValue = scrollState.maxValue;
        IntState value = scrollState.value;
        maxValue.setIntValue(scrollRange);
        Snapshot snapshot = SnapshotScope.currentSnapshot();
        ReadObserver observer = null;
        if (snapshot != null) {
            observer = snapshot.getReadObserver();
        }
        // The clamp runs with the current snapshot entered. The finally block restores the
        // previous snapshot and read observer even if the write throws.
        Snapshot previous = SnapshotScope.enter(snapshot);
        try {
            // If content shrinks, a stored position of 1200 is pulled back to 900; a position
            // already inside the range is left alone.
            if (value.getIntValue() > scrollRange) {
                value.setIntValue(scrollRange);
            }
        } finally {
            SnapshotScope.restore(snapshot, previous, observer);
        }
        ScrollPositionState scrollState2 = this.state;
        scrollState2.viewportSize.setIntValue(this.vertical ? height : width);
        scrollState2.contentSize.setIntValue(this.vertical ? measurable.height : measurable.width);
        scrollState2.dirtyFlag.setValue(Boolean.FALSE);
        // The layout receives scrollRange and the measured child, so placement can offset the
        // child by the current position within that range.
        return measureScope.layout(width, height, LayoutDefaults.NO_LINES, new FolderExistsQuery(this, scrollRange, measurable, (byte) 2));
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        return valueSource3.extentOf(!this.vertical ? Integer.MAX_VALUE : i);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        return valueSource3.offsetOf(this.vertical ? Integer.MAX_VALUE : i);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ValueSource3 valueSource3, int i) {
        return valueSource3.mapIndex(this.vertical ? Integer.MAX_VALUE : i);
    }

    @Override
    public final void writeProperties(PropertyWriter propertyWriter) {
        PropertyTable.prepare(propertyWriter);
        // Only one axis is published, matching the vertical flag. Both accessors point back at
        // this node, so they read its live state.
        if (this.vertical) {
            propertyWriter.set(PropertyKeys.verticalScrollRange, new ScrollAxisRange(new ScrollNodeAccessor(this, (byte) 0), new ScrollNodeAccessor(this, (byte) 1)));
            return;
        }
        propertyWriter.set(PropertyKeys.horizontalScrollRange, new ScrollAxisRange(new ScrollNodeAccessor(this, (byte) 0), new ScrollNodeAccessor(this, (byte) 1)));
    }
}
