/*
 * Turns rewarded-ad load callbacks into events on the session's RetryExecutor. Each callback
 * builds a BatteryIconDrawer tagged "rewarded" and stamps it with the session's timestampMillis
 * and an event name. On failure it also adds the error code, then submits the object. Both failure
 * callbacks, one taking a LoadError and one a bare code, produce the same
 * "onRewardedAdFailedToLoad" event, so the receiver cannot tell which path raised it.
 */
package unnamed;

public final class RewardedAdListener extends AdLoadCallbackBase {

    /**
     * Supplies the executor and timestamp. Both are read when each callback fires, not at
     * construction, so later changes to the session show up in the events.
     */
    public final RemoteAdSession session;

    public RewardedAdListener(RemoteAdSession remoteAdSession) {
        this.session = remoteAdSession;
    }

    @Override
    public final void onAdFailedToLoad(LoadError loadError) {
        RemoteAdSession adSession = this.session;
        RetryExecutor executor = adSession.executor;
        long timestamp = adSession.timestampMillis;
        int errorCode = loadError.code;
        BatteryIconDrawer batteryIconDrawer = new BatteryIconDrawer("rewarded");
        batteryIconDrawer.timestamp = timestamp;
        batteryIconDrawer.eventName = "onRewardedAdFailedToLoad";
        batteryIconDrawer.errorCode = errorCode;
        executor.submit(batteryIconDrawer);
    }

    @Override
    public final void onAdLoaded() {
        RemoteAdSession adSession = this.session;
        RetryExecutor executor = adSession.executor;
        long timestamp = adSession.timestampMillis;
        BatteryIconDrawer batteryIconDrawer = new BatteryIconDrawer("rewarded");
        batteryIconDrawer.timestamp = timestamp;
        batteryIconDrawer.eventName = "onRewardedAdLoaded";
        executor.submit(batteryIconDrawer);
    }

    @Override
    public final void onAdFailedToLoadCode(int errorCode) {
        RemoteAdSession adSession = this.session;
        RetryExecutor executor = adSession.executor;
        long timestamp = adSession.timestampMillis;
        BatteryIconDrawer batteryIconDrawer = new BatteryIconDrawer("rewarded");
        batteryIconDrawer.timestamp = timestamp;
        batteryIconDrawer.eventName = "onRewardedAdFailedToLoad";
        batteryIconDrawer.errorCode = errorCode;
        executor.submit(batteryIconDrawer);
    }
}
