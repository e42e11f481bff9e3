// Stand-in for Play Billing's ProductDetails (billing can't be had here): no product list is ever loaded, so the app stays unpaid.
package unnamed;

public final class BillingProduct {
    public final String sku;
    private final PriceInfo priceInfo;

    public BillingProduct(String sku, PriceInfo priceInfo) {
        this.sku = sku;
        this.priceInfo = priceInfo;
    }

    /** The one-time purchase offer's price, or null when the product has none. */
    public PriceInfo priceInfo() {
        return priceInfo;
    }
}
