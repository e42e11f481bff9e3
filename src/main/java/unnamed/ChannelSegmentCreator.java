/*
 * Provides one shared two-argument function object that builds a new ChannelSegment from a numeric
 * id and the previous segment, reusing that segment's owner.
 */
package unnamed;

import java.util.Objects;

public final class ChannelSegmentCreator extends FunctionReferenceBase implements BinaryFunction {
    public static final ChannelSegmentCreator CREATE_SEGMENT = new ChannelSegmentCreator(2, SegmentFactory.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        ChannelSegment previous = (ChannelSegment) obj2;
        ChannelSegment placeholder = SegmentFactory.PLACEHOLDER_SEGMENT;
        // The id may arrive as any Number and is narrowed with longValue. The previous segment and
        // its owner must both be non-null, or a NullPointerException is thrown.
        return new ChannelSegment(longValue, previous, Objects.requireNonNull(previous.owner), 0);
    }

    public ChannelSegmentCreator(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
