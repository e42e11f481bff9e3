/*
 * Holds one pending rewarded-ad request: its handle, callback and ad unit id. destroy passes the
 * ad to the callback's success target. onAdFailedToLoad logs the error and passes the event to the
 * failure target. reset simply clears the request. Each path clears all three fields, so after one
 * answer later calls find ad null and do nothing.
 */
package unnamed;

public final class RewardedAdCallback extends AdLoadListenerBase {
    public RewardedAdHandle ad;
    public LayoutResult adCallback;
    public String adUnitId;

    @Override
    public final void destroy() {
        LayoutResult callback;
        callback = this.adCallback;
        if (!(this.ad == null || callback == null)) {
            ((ChecksumFutureImpl) callback.successTarget).complete(this.ad);
            this.ad = null;
            this.adCallback = null;
            this.adUnitId = null;
        }
    }

    @Override
    public final void onAdFailedToLoad(Event event) {
        LayoutResult callback;
        callback = this.adCallback;
        if (!(this.ad == null || callback == null)) {
            String error = event.details().toString();
            String str = this.adUnitId;
            // Capacity is only a size hint: 51 is the combined length of the two fixed labels (39
            // + 12), and valueOf counts a null id as the four letters it prints.
            StringBuilder sb = new StringBuilder(String.valueOf(error).length() + 51 + String.valueOf(str).length());
            sb.append("Failed to load rewarded ad with error: ");
            sb.append(error);
            sb.append(", adUnitId: ");
            sb.append(str);
            AdLog.log(sb.toString());
            ((LoadFailureHandler) callback.failureTarget).handle(event);
            this.ad = null;
            this.adCallback = null;
            this.adUnitId = null;
        }
    }

    @Override
    public final void reset(int reason) {
        this.ad = null;
        this.adCallback = null;
        this.adUnitId = null;
    }
}
