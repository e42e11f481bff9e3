package unnamed;

import java.util.Comparator;

/** Kind 12: home items top to bottom, then left to right, by their pixel position. */
public final class PositionComparator implements Comparator {
    public final byte kind;

    public PositionComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        HomeItem a = (HomeItem) first;
        HomeItem b = (HomeItem) second;
        int byRow = Integer.compare(a.gridY, b.gridY);
        return byRow != 0 ? byRow : Integer.compare(a.gridX, b.gridX);
    }
}
