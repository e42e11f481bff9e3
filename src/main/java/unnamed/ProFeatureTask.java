package unnamed;

/** Kind 1: the app is ready, so the pro feature dialog's rewarded ad load that waited for it starts. */
public final class ProFeatureTask implements Runnable {

    public final ProFeatureDialog dialog;
    public final byte kind;

    public ProFeatureTask(ProFeatureDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.rewardedAdCallback = null;
        dialog.adLoading = false;
        dialog.loadRewardedAd();
    }
}
