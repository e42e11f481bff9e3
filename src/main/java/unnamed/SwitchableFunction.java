/*
 * A one-argument function with three behaviours picked by switchingField: mode 0 draws a marker
 * shifted and rotated, mode 1 applies one bounded scroll step from a running animation, and mode
 * 2, which the second constructor sets, advances a spring animation by one frame and reports how
 * far it moved.
 */
package unnamed;

public final class SwitchableFunction implements Alignment {
    public final byte switchingField;
    public final float finalValueBias;
    public final Object first;
    public final Object second;

    public SwitchableFunction(float finalValueBias, Object first, Object second, byte switchingField) {
        this.switchingField = switchingField;
        this.finalValueBias = finalValueBias;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes mode 2; damping becomes finalValueBias, which divides the elapsed frame time in
     * invoke.
     */
    public SwitchableFunction(SpringAnimator springAnimator, float damping, Alignment updateFn) {
        this.switchingField = (byte) 2;
        this.first = springAnimator;
        this.finalValueBias = damping;
        this.second = updateFn;
    }

    @Override
    public final Object invoke(Object input) {
        byte b = this.switchingField;
        kotlin.Unit unitValue2 = kotlin.Unit.INSTANCE;
        Object obj = this.second;
        float value = this.finalValueBias;
        Object obj2 = this.first;
        switch (b) {
            case 0: {
                Marker marker1 = (Marker) obj2;
                ItemHandler itemHandler = (ItemHandler) obj;
                DrawScope drawScope = (DrawScope) input;
                drawScope.prepare();
                DrawState drawState = drawScope.scope.drawState;
                long size = drawState.getSize();
                // size is read before the canvas is saved and goes to restoreDrawState in the
                // finally block, which runs even if drawing throws.
                drawState.getCanvas().save();
                try {
                    CanvasTransform transform = (CanvasTransform) drawState.transform;
                    transform.translate(value, 0.0f);
                    transform.rotate(45.0f, 0L);
                    DrawHelpers.drawMarker(drawScope, marker1, itemHandler);
                } finally {
                    MathUtil.restoreDrawState(drawState, size);
                }
                return unitValue2;
            }
            case 1: {
                FloatState floatState = (FloatState) obj2;
                FlingFunction flingFunction = (ScrollModeDelegate) obj;
                FloatAnimator targetValue = (FloatAnimator) input;
                float boundary;
                // The animated value is clamped to the bound on the side of its sign: with bound
                // 50 and animated 70 the boundary is 50, with bound -50 and animated -20 it is
                // -20, and a zero bound forces 0.
                if (value > 0.0f) {
                    boundary = ((Number) targetValue.animatedValue.getValue()).floatValue();
                    if (boundary > value) {
                        boundary = value;
                    }
                } else if (value < 0.0f) {
                    boundary = ((Number) targetValue.animatedValue.getValue()).floatValue();
                    if (boundary < value) {
                        boundary = value;
                    }
                } else {
                    boundary = 0.0f;
                }
                float suggestedDelta = boundary - floatState.value;
                // The animation stops when the consumer takes a different amount than the step or
                // the value was clamped; for example, with state 30 and boundary 50 the step is
                // 20.
                if (suggestedDelta != flingFunction.consume(suggestedDelta) || boundary != ((Number) targetValue.animatedValue.getValue()).floatValue()) {
                    targetValue.stop();
                }
                floatState.value += suggestedDelta;
                return unitValue2;
            }
            default: {
                SpringAnimator springAnimator = (SpringAnimator) obj2;
                Alignment alignment = (Alignment) obj;
                long ownTimeNanos = (Long) input;
                long startFrameTimeNanos = springAnimator.lastFrameNanos;
                // Long.MIN_VALUE marks that there was no earlier frame, so the first frame counts
                // zero elapsed time.
                if (startFrameTimeNanos == Long.MIN_VALUE) {
                    springAnimator.lastFrameNanos = ownTimeNanos;
                    startFrameTimeNanos = ownTimeNanos;
                }
                float currentPosition = springAnimator.position;
                Point1D initialPosition = new Point1D(currentPosition);
                Point1D targetPosition = SpringAnimator.TARGET;
                // A zero factor jumps to the spec's full duration; otherwise the time since the
                // last frame is divided by the factor, so 16,000,000 ns with a factor of 2 gives
                // 8,000,000 ns.
                long playTimeNanos = value == 0.0f
                        ? springAnimator.spec.durationNanos(new Point1D(currentPosition), targetPosition, springAnimator.velocity)
                        : MathUtils2.roundToLong((ownTimeNanos - startFrameTimeNanos) / value);
                float inPlaceValue = ((Point1D) springAnimator.spec.valueAt(playTimeNanos, initialPosition, targetPosition, springAnimator.velocity)).value;
                springAnimator.velocity = (Point1D) springAnimator.spec.velocityAt(playTimeNanos, initialPosition, targetPosition, springAnimator.velocity);
                springAnimator.lastFrameNanos = ownTimeNanos;
                // The delta is the old position minus the new one: going from 100 to 80 reports 20
                // to the callback, after the new position and velocity are stored.
                float scrollBy = springAnimator.position - inPlaceValue;
                springAnimator.position = inPlaceValue;
                alignment.invoke(scrollBy);
                return unitValue2;
            }
        }
    }
}
