/*
 * Combines two float animatables into one value whose animation is a split-dimension path keyframe
 * animation built from the animation of each part. The value counts as static only when both parts
 * are static, and it has no keyframes of its own, so getKeyframes always throws.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

import java.util.List;

public final class SplitDimensionAnimatableValue implements com.airbnb.lottie.model.animatable.AnimatableValue {
    public final AnimatableFloatValue first;
    public final AnimatableFloatValue second;

    public SplitDimensionAnimatableValue(AnimatableFloatValue first, AnimatableFloatValue second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(this.first.createAnimation(), this.second.createAnimation());
    }

    @Override
    public final boolean isStatic() {
        return this.first.isStatic() && this.second.isStatic();
    }

    @Override
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }
}
