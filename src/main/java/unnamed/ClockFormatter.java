/*
 * Holds a time format, an origin point and three AnimationSequence tracks. Each track is driven by
 * a FractionSupplier bound to this instance with kind 0, 1 or 2.
 */
package unnamed;

import java.util.Set;

public final class ClockFormatter {
    /**
     * Captures the name inside square brackets made of uppercase letters, digits, underscores or
     * dots; for example "[SECOND_Z]" captures SECOND_Z.
     */
    public static final RegexPattern pattern = new RegexPattern("\\[([A-Z0-9_.]+)\\]");
    /**
     * Fixed set of six token names, each starting with SECOND or MILLISECOND.
     */
    public static final Set keywords = CollectionUtils.setOf(new String[]{"SECOND", "SECOND_Z", "MILLISECOND", "SECOND_MILLISECOND", "SECOND_MILLISECOND_FRACTION", "SECOND_ROTATION"});
    public final TimeFormat format;
    public final double originX;
    public final double originY;
    public final AnimationSequence firstTrack;
    public final AnimationSequence secondTrack;
    public final AnimationSequence thirdTrack;

    public ClockFormatter(TimeFormat format, double originX, double originY) {
        this.format = format;
        this.originX = originX;
        this.originY = originY;
        // The suppliers get this instance after format and origin are assigned.
        this.firstTrack = new AnimationSequence(new FractionSupplier(this, (byte) 0));
        this.secondTrack = new AnimationSequence(new FractionSupplier(this, (byte) 1));
        this.thirdTrack = new AnimationSequence(new FractionSupplier(this, (byte) 2));
    }
}
