// Stand-in for the billing client's loaded subscription inventory (billing can't be had here): MainActivity.getBillingSnapshot() gives none, so the monthly plan stays hidden and the app stays unpaid.
package unnamed;

import java.util.ArrayList;

public final class BillingSnapshot {
    public final Inventory inventory = new Inventory();

    /** The monthly subscription's price phases, in order; the last one is the recurring price. */
    public static final class Inventory {
        public final ArrayList<PriceItem> items = new ArrayList<>();
    }
}
