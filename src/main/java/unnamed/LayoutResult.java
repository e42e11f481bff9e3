package unnamed;

import java.util.ArrayList;

/** Kind 6: the outcome of DesktopUtils.computeLayout: the items given a new or adjusted cell (placed) and those that found none (unplaced). */
public final class LayoutResult {
    public final byte kind;
    public final Object placed;
    public final Object unplaced;

    public LayoutResult(byte kind) {
        this.kind = kind;
        this.placed = new ArrayList<>();
        this.unplaced = new ArrayList<>();
    }
}
