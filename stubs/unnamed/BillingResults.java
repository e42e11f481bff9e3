// Stand-in for Play Billing's stock results (billing can't be had here; the app stays unpaid): builds results, and the error result (code 6, ERROR).
package unnamed;

public final class BillingResults {
    public static final BillingResult errorResult = create(6, "An internal error occurred.");

    public static BillingResult create(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
