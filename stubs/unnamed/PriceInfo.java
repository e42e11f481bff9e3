// Stand-in for Play Billing's ProductDetails.OneTimePurchaseOfferDetails (billing can't be had here; the app stays unpaid).
package unnamed;

public final class PriceInfo {
    public final String formattedPrice;
    public final String currencyCode;
    /** Price in micro-units (1,000,000 = one unit of currencyCode). */
    public final long priceAmount;

    public PriceInfo(String formattedPrice, String currencyCode, long priceAmount) {
        this.formattedPrice = formattedPrice;
        this.currencyCode = currencyCode;
        this.priceAmount = priceAmount;
    }
}
