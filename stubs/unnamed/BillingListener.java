// Stand-in for Play Billing's result listener (billing can't be had here; the app stays unpaid): told each billing result.
package unnamed;

public interface BillingListener {
    void onBillingResult(BillingResult result);
}
