package unnamed;

import java.util.ArrayList;

/**
 * A sorted set of times, each with the items that apply from that time on.
 */
public interface RangeSet {
    int getOffsetCount();

    long getOffset(int index);

    ArrayList getCues(long timeUs);
}
