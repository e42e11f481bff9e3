/*
 * Keeps a smoothed ratio of sample-time progress to reference-time progress, clamped to rateRange
 * and starting at its upper bound.
 */
package unnamed;

import android.util.Range;

public final class RateEstimator {
    public Range rateRange;
    public double estimatedRate;
    public long lastReferenceTime;
    public long lastSampleTime;

    public RateEstimator() {
        Range range = new Range<>(0.0, 1.0);
        this.rateRange = range;
        this.estimatedRate = (Double) range.getUpper();
        // -9223372036854775807 marks a time not seen yet, and update rejects it as an argument.
        this.lastReferenceTime = -9223372036854775807L;
        this.lastSampleTime = -9223372036854775807L;
    }

    public final void update(long referenceTime, long sampleTime) {
        double rate;
        Checks.checkArgument(referenceTime != -9223372036854775807L);
        Checks.checkArgument(sampleTime != -9223372036854775807L);
        long previousReference = this.lastReferenceTime;
        long previousSample;
        // With no previous pair, or with an unchanged reference time, the upper bound stands in
        // for the rate, which also avoids dividing by zero.
        if (previousReference != -9223372036854775807L && (previousSample = this.lastSampleTime) != -9223372036854775807L && referenceTime != previousReference) {
            rate = (double) (sampleTime - previousSample) / (referenceTime - previousReference);
        } else {
            rate = (Double) this.rateRange.getUpper();
        }
        // Smoothing uses weights of about 0.2 and 0.8. With range [0, 1], an old estimate of 1.0,
        // a previous pair of (1000, 500) and a new pair of (2000, 1300), the rate is 0.8 and the
        // new estimate is 0.96.
        this.estimatedRate = (Double) this.rateRange.clamp(rate) * 0.20000000298023224 + this.estimatedRate * 0.800000011920929;
        this.lastReferenceTime = referenceTime;
        this.lastSampleTime = sampleTime;
    }

    public final void setScale(float scale) {
        Checks.checkArgument(scale > 0.0f);
        Double lower = 0.0;
        // Scale 2 gives the range [0, 0.5], and reset then restarts the estimate at 0.5.
        Double upper = 1.0 / scale;
        this.rateRange = new Range<>(lower, upper);
        reset();
    }

    public final void reset() {
        this.estimatedRate = (Double) this.rateRange.getUpper();
        this.lastReferenceTime = -9223372036854775807L;
        this.lastSampleTime = -9223372036854775807L;
    }
}
