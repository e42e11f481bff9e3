/*
 * Keeps a value together with its AnimationState and converts between the value and its vector
 * form through the two functions of store: first goes to the vector, second goes back. Animations
 * and snaps both run through JobRunner.execute on the shared mutatorMutex. animateTo$default
 * builds its AnimationRunnerParams from the current value, the target and the velocity held in the
 * state's velocityVector. The unbounded defaults are chosen from the concrete type of the velocity
 * vector, and coerceToBounds clamps each vector component between the bound copies.
 */
package unnamed;

/**
 * A value animated through its vector form, optionally clamped to bounds.
 */
public final class AnimatableValue {
    /** Converts between the value and its vector form. */
    public final FilePair store;
    /** Passed to the default spec. */
    public final Object initialValue;
    public final AnimationState animationState;
    public final MutableFlag isAnimating;
    public final MutableFlag currentValue;
    public final JobRunner mutatorMutex;
    public final SpringConfig defaultSpec;
    // Unbounded defaults matching the dimension of the vector
    public final AnimVector lowerBound;
    public final AnimVector upperBound;
    // Bounds that values are clamped to
    public final AnimVector lowerBoundCopy;
    public final AnimVector upperBoundCopy;

    public AnimatableValue(Object obj, FilePair filePair, Object obj2, int newVersionCode) {
        // Bit 4 of the mask marks the third argument as omitted, so null is passed in its place;
        // for example, a mask of 4 drops obj2 and a mask of 0 keeps it.
        this(obj, filePair, (newVersionCode & 4) != 0 ? null : obj2);
    }

    public AnimatableValue(Object obj, FilePair converter, Object obj2) {
        this.store = converter;
        this.initialValue = obj2;
        this.animationState = new AnimationState(converter, obj, null, 60);
        this.isAnimating = MutableStateFactory.create(false);
        this.currentValue = MutableStateFactory.create(obj);
        this.mutatorMutex = new JobRunner();
        this.defaultSpec = new SpringConfig(obj2);
        AnimVector vector = this.animationState.velocityVector;
        // Chooses the infinity vector by the type of the velocity vector: Point1D, VectorTwoDim
        // and VectorThreeDim get the 1-, 2- and 3-dimensional ones, and any other type falls
        // through to the 4-dimensional set; upperBound below follows the same order.
        this.lowerBound = vector instanceof Point1D ? SwipeDownSettings.negativeInfinity1 : vector instanceof VectorTwoDim ? SwipeDownSettings.negativeInfinity2 : vector instanceof VectorThreeDim ? SwipeDownSettings.negativeInfinity3 : SwipeDownSettings.negativeInfinity4;
        this.upperBound = vector instanceof Point1D ? SwipeDownSettings.positiveInfinity1 : vector instanceof VectorTwoDim ? SwipeDownSettings.positiveInfinity2 : vector instanceof VectorThreeDim ? SwipeDownSettings.positiveInfinity3 : SwipeDownSettings.positiveInfinity4;
        // The copies start as the very same instances as the unbounded defaults.
        this.lowerBoundCopy = this.lowerBound;
        this.upperBoundCopy = this.upperBound;
    }

    public static Object animateTo$default(AnimatableValue animatableValue, Object obj, AnimationConfig spec, AnimationContinuation continuation, int newVersionCode) {
        // Bit 2 of the mask selects defaultSpec in place of the passed spec.
        AnimationConfig animationSpec = (newVersionCode & 2) != 0 ? animatableValue.defaultSpec : spec;
        // The velocity is read out of the state's vector into value form, then turned back into a
        // vector for the runner parameters.
        Object velocity = animatableValue.store.second.invoke(animatableValue.animationState.velocityVector);
        Object current = animatableValue.getValue();
        FilePair converter = animatableValue.store;
        AnimationRunnerParams params = new AnimationRunnerParams(animationSpec, converter, current, obj,
                (AnimVector) converter.first.invoke(velocity));
        long lastFrameTimeNanos = animatableValue.animationState.lastFrameTimeNanos;
        // The result of JobRunner.execute is returned as it is, so a suspension marker reaches the
        // caller unchanged; snapTo uses the same mutatorMutex.
        return JobRunner.execute(animatableValue.mutatorMutex, new AnimateToRunner(animatableValue, velocity, params, lastFrameTimeNanos, null), continuation);
    }

    /**
     * Clamps each component of {@code value} to the current bounds; returns {@code value} itself when
     * the bounds are the unbounded defaults or nothing had to change.
     */
    public final Object coerceToBounds(Object value) {
        AnimVector lower = this.lowerBound;
        AnimVector lowerCopy = lowerBoundCopy;
        boolean isEqual = Equality.areEqual(lowerCopy, lower);
        AnimVector upper = this.upperBound;
        AnimVector upperCopy = upperBoundCopy;
        if (isEqual && Equality.areEqual(upperCopy, upper)) {
            return value;
        }
        FilePair converter = this.store;
        AnimVector vector = (AnimVector) converter.first.invoke(value);
        boolean z = false;
        int size = vector.getSize();
        for (int i = 0; i < size; i++) {
            // Only components outside their range are rewritten; for example, (5, 1) with bounds
            // (0, 0) to (3, 3) becomes (3, 1) and sets the change flag.
            if (vector.get(i) < lowerCopy.get(i) || vector.get(i) > upperCopy.get(i)) {
                vector.set(MathUtils4.clamp(vector.get(i), lowerCopy.get(i), upperCopy.get(i)), i);
                z = true;
            }
        }
        // A new value is built through store.second only when a component changed; otherwise the
        // caller's own object is returned.
        return !z ? value : converter.second.invoke(vector);
    }

    public final void reset() {
        AnimationState state = this.animationState;
        state.velocityVector.reset();
        // Long.MIN_VALUE is what animateTo$default will then pass to its runner as the last frame
        // time.
        state.lastFrameTimeNanos = Long.MIN_VALUE;
        this.isAnimating.setValue(false);
    }

    public final Object getValue() {
        return this.animationState.valueState.getValue();
    }

    /** Runs the snap to {@code obj} under the mutex. */
    public final Object snapTo(ContinuationFrame continuation, Object obj) {
        SnapToRunner runner = new SnapToRunner(this, obj, null);
        Object execute = JobRunner.execute(this.mutatorMutex, runner, continuation);
        // A suspension marker is passed through so that the caller suspends; any other result is
        // replaced by Unit.
        if (execute == CoroutineSuspended.COROUTINE_SUSPENDED) {
            return execute;
        }
        return kotlin.Unit.INSTANCE;
    }
}
