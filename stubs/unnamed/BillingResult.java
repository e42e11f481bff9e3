// Stand-in for Play Billing's BillingResult (billing can't be had here; the app stays unpaid): a response code and a debug message.
package unnamed;

public final class BillingResult {
    public int subResponseCode;
    public int responseCode;
    public String debugMessage = "";

    @Override
    public final String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
