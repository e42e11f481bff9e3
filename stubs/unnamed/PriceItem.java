// Stand-in for a subscription price phase of Play Billing's ProductDetails (billing can't be had here; the app stays unpaid).
package unnamed;

public final class PriceItem {
    public final String price;

    public PriceItem(String price) {
        this.price = price;
    }
}
