/*
 * Builds an integer animation of an indicator's radius scaled by factor i, with the endpoints
 * swapped when reversed.
 */
package unnamed;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

public final class ScaleDownAnimation extends vr5 {
    public ScaleDownAnimation(qk6 indicator) {
        super(indicator);
    }

    @Override
    public final PropertyValuesHolder g(boolean reverse) {
        int radius = this.h;
        float scaleFactor = this.i;
        String propertyName;
        int startValue;
        if (reverse) {
            propertyName = "ANIMATION_SCALE_REVERSE";
            // With radius 10 and factor 0.7, forward runs 10 to 7 and reverse runs 7 to 10, under
            // a different property name.
            startValue = (int) (radius * scaleFactor);
        } else {
            propertyName = "ANIMATION_SCALE";
            startValue = radius;
            radius = (int) (radius * scaleFactor);
        }
        PropertyValuesHolder ofInt = PropertyValuesHolder.ofInt(propertyName, startValue, radius);
        ofInt.setEvaluator(new IntEvaluator());
        return ofInt;
    }
}
