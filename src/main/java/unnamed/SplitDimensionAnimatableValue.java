package unnamed;

import java.util.List;

/**
 * Combines two separately animated dimension values into one animation.
 */
public final class SplitDimensionAnimatableValue implements AnimatableValue {
    public final AnimatableDimensionValue first;
    public final AnimatableDimensionValue second;

    public SplitDimensionAnimatableValue(AnimatableDimensionValue first, AnimatableDimensionValue second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new SplitDimensionPathAnimation(this.first.createAnimation(), this.second.createAnimation());
    }

    @Override
    public final boolean isStatic() {
        // Static only if both parts are static.
        return this.first.isStatic() && this.second.isStatic();
    }

    @Override
    public final List getKeyframes() {
        // Keyframes are held by the two parts separately, so this always throws.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }
}
