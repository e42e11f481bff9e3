package unnamed;

/** The rewarded ad load of a pro feature dialog: a loaded ad enables the watch button, a failure marks it failed. */
public final class ProFeatureAdCallback extends AdResultCallback {

    public final ProFeatureDialog dialog;
    public final byte kind;

    public ProFeatureAdCallback(ProFeatureDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void handleResult(Object ad) {
        dialog.adLoading = false;
        dialog.adFailed = false;
        dialog.rewardedAd = (InterstitialAdLauncher) ad;
        dialog.updateDialogState();
    }

    @Override
    public void handleError(LoggedRequestError error) {
        dialog.adLoading = false;
        dialog.adFailed = true;
        dialog.updateDialogState();
    }
}
