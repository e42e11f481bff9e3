/*
 * Shows a dialog for a locked feature that can be unlocked by watching a rewarded ad, and records
 * the unlock in the default shared preferences. showDialog builds and shows the dialog, then calls
 * updateDialogState and loadRewardedAd. loadRewardedAd either defers its request until
 * FileExplorerApp is ready or asks HouseAdsManager for the ad. The fields adLoading, adFailed,
 * rewardedAd and loadedAd together decide the state and text of the watch button. recordUnlock
 * stores either a use count or a one-hour expiry, depending on feature.isHideFeature.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.FileExplorerApp;
import com.system.launcher.ios14.R;

public final class ProFeatureDialog {
    public final Activity activity;
    public AppDialog dialog;
    public View contentView;
    public final PinType feature;
    public Campaign loadedAd;
    public final Runnable onUnlock;
    public ProFeatureTask rewardedAdCallback;
    public InterstitialAdLauncher rewardedAd;
    public boolean adFailed;
    public boolean adLoading;
    public boolean unlockRecorded;
    public TextView watchVideoAccentText;
    public TextView watchVideoText;

    public ProFeatureDialog(Activity activity, PinType feature, Runnable onUnlock) {
        this.activity = activity;
        this.feature = feature;
        this.onUnlock = onUnlock;
    }

    public final void showDialog() {
        // For a finishing or destroyed activity nothing is built, so dialog keeps its previous
        // value, which is null on a first call.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_rewarded_unlock, null);
        ((TextView) content.findViewById(R.id.tv_unlock_title)).setText(feature.getTitle(activity));
        ((TextView) content.findViewById(R.id.tv_unlock_message)).setText(feature.isHideFeature() ? R.string.pro_feature_hide_message : R.string.pro_feature_message);
        ((TextView) content.findViewById(R.id.tv_unlock_progress)).setText(feature.isHideFeature() ? R.string.pro_feature_hide_watch_subtitle : R.string.pro_feature_watch_subtitle);
        watchVideoText = (TextView) content.findViewById(R.id.tv_watch_video);
        watchVideoAccentText = (TextView) content.findViewById(R.id.tv_watch_video_accent);
        contentView = content.findViewById(R.id.ll_watch_video);
        // All three clickable views share ProFeatureClickListener and are told apart by selectors
        // 0, 1 and 2. contentView is kept because setWatchButtonEnabled toggles it.
        contentView.setOnClickListener(new ProFeatureClickListener(this, (byte) 0));
        content.findViewById(R.id.ll_get_premium).setOnClickListener(new ProFeatureClickListener(this, (byte) 1));
        content.findViewById(R.id.iv_unlock_close).setOnClickListener(new ProFeatureClickListener(this, (byte) 2));
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(content);
        DialogBuilder builder = DialogFactory.create(activity);
        ((DialogParams) builder.params).view = scrollView;
        dialog = builder.create();
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnDismissListener(new DismissListener(this, (byte) 5));
        dialog.show();
        Analytics.logEvent("locked_" + feature.key);
        // This must come after show(), because updateDialogState returns early while
        // isDialogShowing is false.
        updateDialogState();
        // loadRewardedAd sets adLoading and refreshes the state again, so the button ends up
        // disabled with the loading text.
        loadRewardedAd();
    }

    public final boolean isDialogShowing() {
        // The activity must also be alive, so UI updates and dismissal are skipped once it is
        // finishing or destroyed.
        return dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed();
    }

    public final void dismissDialog() {
        try {
            if (isDialogShowing()) {
                dialog.dismiss();
            }
        } catch (Exception exception) {
            // Dismiss failures are logged through ErrorReporter.logExpected rather than thrown to
            // the caller.
            ErrorReporter.logExpected("ProFeatureDialog", exception);
        }
    }

    public final void loadRewardedAd() {
        // Repeated calls do nothing while a request is in flight or an ad is already held.
        if (rewardedAd != null || loadedAd != null || adLoading) {
            return;
        }
        HouseAdsManager.init(activity);
        // adLoading is set before the branch, so a second call made during the deferred wait also
        // stops at the guard above.
        adLoading = true;
        updateDialogState();
        // When the app is not ready, ProFeatureTask selector 1 is queued and kept in
        // rewardedAdCallback, and no ad request is made on this call.
        if (!FileExplorerApp.appReady) {
            rewardedAdCallback = new ProFeatureTask(this, (byte) 1);
            FileExplorerApp.runWhenReady(rewardedAdCallback);
            return;
        }
        // The result of the request is handled by ProFeatureAdCallback with selector 0.
        HouseAdsManager.showAd(activity, activity.getString(R.string.rewarded_ad_id), new AdRequestCallback(new AdRequestBuilder((byte) 1)), new ProFeatureAdCallback(this, (byte) 0));
    }

    public final void updateDialogState() {
        if (!isDialogShowing()) {
            return;
        }
        // With no ad held, a loading or failed state disables the button and shows the loading
        // text, while an idle state enables a retry. Once an ad is held, the button is enabled and
        // shows the watch text with its accent.
        if (rewardedAd == null && loadedAd == null) {
            if (adLoading || adFailed) {
                setWatchButtonEnabled(false);
                watchVideoText.setText(R.string.rewarded_unlock_loading);
                watchVideoAccentText.setText("");
                return;
            }
            setWatchButtonEnabled(true);
            watchVideoText.setText(R.string.rewarded_unlock_retry);
            watchVideoAccentText.setText("");
            return;
        }
        setWatchButtonEnabled(true);
        watchVideoText.setText(R.string.rewarded_unlock_watch);
        watchVideoAccentText.setText(R.string.pro_feature_watch_accent);
    }

    public final void setWatchButtonEnabled(boolean enabled) {
        contentView.setEnabled(enabled);
        // A disabled button is drawn at 55% opacity.
        contentView.setAlpha(enabled ? 1.0F : 0.55F);
    }

    public final void recordUnlock() {
        String feature = this.feature.key;
        // Because of this flag, the method takes effect only once per dialog instance; later calls
        // write no preferences and log nothing.
        if (unlockRecorded) {
            return;
        }
        unlockRecorded = true;
        if (this.feature.isHideFeature()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // Math.max turns a negative stored count into 0 before the increment, so a stored -3
            // is written back as 1. The read key is built with + and the write key with
            // StringFormatter.concat, both from the same two parts.
            int count = Math.max(0, prefs.getInt("pro_feature_uses_" + feature, 0));
            prefs.edit().putInt(StringFormatter.concat("pro_feature_uses_", feature), count + 1).apply();
        } else {
            // Other features get an expiry one hour ahead: 60 * 60 * 1000 = 3600000 ms added to
            // the current time, all computed in long.
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit()
                    .putLong(StringFormatter.concat("pro_feature_until_", feature), System.currentTimeMillis() + 60L * 60L * 1000L)
                    .apply();
        }
        Analytics.logEvent("unlocked_" + feature);
    }
}
