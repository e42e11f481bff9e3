package unnamed;

import android.view.View;

/**
 * The buttons of the pro feature dialog. Action 0 (watch video) shows the loaded rewarded ad, whose
 * reward unlocks the feature (CallbackAdapter2 action 16), or retries the load; action 1 opens the
 * premium offer; action 2 closes the dialog.
 */
public final class ProFeatureClickListener implements View.OnClickListener {

    public final ProFeatureDialog dialog;
    public final byte action;

    public ProFeatureClickListener(ProFeatureDialog dialog, byte action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                if (dialog.rewardedAd != null) {
                    dialog.rewardedAd.show(dialog.activity, new CallbackAdapter2(dialog, (byte) 16));
                } else if (!dialog.adLoading) {
                    dialog.adFailed = false;
                    dialog.loadRewardedAd();
                }
                return;
            case 1:
                dialog.dismissDialog();
                new PremiumFeaturesDialog(dialog.activity, "pro_feature_" + dialog.feature.key).show2();
                return;
            default:
                dialog.dismissDialog();
        }
    }
}
