/*
 * Measures and places a slider made of a thumb and a track. measure finds the measurable tagged
 * THUMB and measures it with the incoming constraints. It then finds TRACK and measures it with
 * constraints shrunk by the thumb's size along the slider axis, so the thumb can overhang both
 * track ends by half its size. The thumb's offset along the axis comes from the state's value
 * fraction. For stepped sliders off the end ticks, that offset is narrowed by the track's
 * TRACK_INSET alignment line. The final size is written back into state.layoutWidth and
 * state.layoutHeight, and a ThumbTrackPlacement positions both children.
 */
package unnamed;

import java.util.List;

public final class ThumbTrackMeasurePolicy implements IntrinsicMeasurePolicy {
    public final ThumbTrackState state;

    public ThumbTrackMeasurePolicy(ThumbTrackState state) {
        this.state = state;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List measurables, long constraints) {
        ThumbTrackState state = this.state;
        byte steps = state.steps;
        float[] tickFractions = state.tickFractions;
        Orientation sliderOrientation = state.orientation;
        int size = measurables.size();
        int inset;
        int thumbX;
        LayoutMeasurable track;
        for (int i = 0; i < size; i++) {
            ValueSource3 thumbMeasurable = (ValueSource3) measurables.get(i);
            if (LayoutIds.layoutIdOf(thumbMeasurable) == SliderPart.THUMB) {
                LayoutMeasurable thumb = thumbMeasurable.toValue(constraints);
                int size2 = measurables.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    ValueSource3 trackMeasurable = (ValueSource3) measurables.get(i2);
                    if (LayoutIds.layoutIdOf(trackMeasurable) == SliderPart.TRACK) {
                        Orientation vertical = Orientation.Vertical;
                        // A vertical slider gives up the thumb's height from the height
                        // constraint; a horizontal one gives up the thumb's width from the width
                        // constraint.
                        long trackConstraints = sliderOrientation == vertical
                                ? ConstraintsHelper.copy(ConstraintsOffsets.offset(0, -thumb.height, 1, constraints), 0, 0, 0, 0, 14)
                                : ConstraintsHelper.copy(ConstraintsOffsets.offset(-thumb.width, 0, 2, constraints), 0, 0, 0, 0, 11);
                        track = trackMeasurable.toValue(trackConstraints);
                        IntHolder thumbY = new IntHolder();
                        float fraction = state.valueFraction();
                        // At the first or last tick fraction the thumb uses the full track length,
                        // so it lands flush with the track ends instead of the inset positions.
                        boolean atEnd = Equality.areEqual(fraction, CollectionUtils.first(tickFractions)) || Equality.areEqual(fraction, CollectionUtils.last(tickFractions));
                        int alignment = track.getAlignmentLine(SliderAlignmentLines.TRACK_INSET);
                        // Integer.MIN_VALUE means the track reported no TRACK_INSET line, which is
                        // treated as no inset.
                        inset = alignment != Integer.MIN_VALUE ? alignment : 0;
                        if (sliderOrientation == vertical) {
                            int maxWidth = Math.max(track.width, thumb.width);
                            int totalHeight = thumb.height + track.height;
                            int trackX = (maxWidth - track.width) / 2;
                            // The track starts half a thumb down, and the thumb's top ranges over
                            // 0 to track.height. With a 20px thumb and a 200px track the total is
                            // 220, and at fraction 1 the thumb's center lands at 210, the track's
                            // end.
                            int trackY = thumb.height / 2;
                            int centeredThumbX = (maxWidth - thumb.width) / 2;
                            // Stepped and off the ends, with track 200, inset 8 and fraction 0.25:
                            // 8 + round(184 * 0.25) = 54. Unstepped, the same fraction gives
                            // round(50) = 50.
                            thumbY.value = (steps <= 0 || atEnd) ? MathUtils2.roundToInt(track.height * fraction) : inset + MathUtils2.roundToInt((track.height - (inset * 2)) * fraction);
                            state.layoutWidth.setValue(maxWidth);
                            state.layoutHeight.setValue(totalHeight);
                            return measureScope.layout(maxWidth, totalHeight, EmptyAlignmentMap.INSTANCE, new ThumbTrackPlacement(track, trackX, trackY, thumb, centeredThumbX, thumbY));
                        }
                        int totalWidth = track.width + thumb.width;
                        int maxHeight = Math.max(track.height, thumb.height);
                        int trackX = thumb.width / 2;
                        int trackY = (maxHeight - track.height) / 2;
                        // This mirrors the vertical case along the width; thumbY then only centers
                        // the thumb across the track's height.
                        thumbX = steps > 0 && !atEnd ? inset + MathUtils2.roundToInt((track.width - (inset * 2)) * fraction) : MathUtils2.roundToInt(track.width * fraction);
                        thumbY.value = (maxHeight - thumb.height) / 2;
                        state.layoutWidth.setValue(totalWidth);
                        state.layoutHeight.setValue(maxHeight);
                        return measureScope.layout(totalWidth, maxHeight, EmptyAlignmentMap.INSTANCE, new ThumbTrackPlacement(track, trackX, trackY, thumb, thumbX, thumbY));
                    }
                }
                // Reached only when no measurable carries the TRACK id.
                CollectionUtils2.noSuchElement("Collection contains no element matching the predicate.");
                Logger3.unreachable();
                return null;
            }
        }
        // Reached only when no measurable carries the THUMB id.
        CollectionUtils2.noSuchElement("Collection contains no element matching the predicate.");
        Logger3.unreachable();
        return null;
    }
}
