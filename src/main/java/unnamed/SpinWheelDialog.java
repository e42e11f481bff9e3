package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/**
 * The reward wheel: on opening it asks the rewards server ("check") whether today's spin is free;
 * the spin button (AdClickListener kind 0) claims it and turns the wheel; SpinAnimatorListener
 * stores the prize. While a spin is used up, the status counts down to the next one. The watch-an-ad button
 * (AdClickListener kind 1) shows a rewarded ad for an extra spin.
 */
public final class SpinWheelDialog extends Dialog {
    public SpinWheelBinding binding;
    public boolean spinning;
    public boolean spinEnabled;
    public boolean extraSpinGranted;
    public boolean dismissed;
    public boolean destroyed;
    public ObjectPair spinRequest;
    public ObjectAnimator spinAnimator;
    public Runnable timerTick;

    public SpinWheelDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spin_wheel, null, false);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        binding = new SpinWheelBinding(root);
        binding.spinButton.setOnClickListener(new AdClickListener(this, (byte) 0));
        binding.closeButton.setOnClickListener(new AdClickListener(this, (byte) 2));
        binding.watchAdButton.setOnClickListener(new AdClickListener(this, (byte) 1));
        reloadAd();
        refreshButtons();
        setSpinEnabled(false);
        spinRequest = new ObjectPair(this, getContext());
        RewardsHelper.activePanel = this;
        RewardsHelper.requestSpin(this, getContext(), "check");
    }

    /** The spin button is usable only while the server allows a spin; the close button always, unless disabled here. */
    public final void setControlsEnabled(boolean enabled) {
        binding.closeButton.setEnabled(enabled);
        binding.spinButton.setEnabled(enabled && spinEnabled);
        binding.spinButton.setAlpha(enabled && spinEnabled ? 1.0f : 0.5f);
    }

    /** The rewarded ad of the watch-an-ad button (AdClickListener kind 1): set once one has loaded. */
    public InterstitialAdLauncher adLauncher;
    public boolean adLoading;

    public final boolean isAdReady() {
        return adLauncher != null;
    }

    /** Asks for a rewarded ad unless one is loaded or loading; the answer sets adLauncher and the buttons. */
    public final void reloadAd() {
        if (adLauncher != null || adLoading) return;
        adLoading = true;
        HouseAdsManager.showAd(getContext(), getContext().getString(R.string.rewarded_ad_id),
                new AdRequestCallback(new AdRequestBuilder((byte) 1)), new AdResultCallback() {
                    @Override
                    public void handleResult(Object ad) {
                        adLoading = false;
                        adLauncher = (InterstitialAdLauncher) ad;
                        refreshButtons();
                    }

                    @Override
                    public void handleError(LoggedRequestError error) {
                        adLoading = false;
                        refreshButtons();
                    }
                });
    }

    /** The watch-an-ad button is full only while an ad is loaded and the wheel stands still. */
    public final void refreshButtons() {
        if (binding == null) return;
        binding.watchAdButton.setAlpha(isAdReady() && !spinning ? 1.0f : 0.5f);
    }

    public final void setSpinEnabled(boolean enabled) {
        spinEnabled = enabled;
        setControlsEnabled(!spinning);
    }

    public final void setStatus(String text) {
        ((TextView) binding.statusView).setText(text);
    }

    /** While visible, the status counts down each second to the next spin (RewardsHelper.getRemainingSeconds). */
    public final void setTimerVisible(boolean visible) {
        if (timerTick != null) {
            binding.statusView.removeCallbacks(timerTick);
            timerTick = null;
        }
        if (visible) {
            timerTick = new Runnable() {
                @Override
                public void run() {
                    int left = RewardsHelper.getRemainingSeconds();
                    setStatus(getContext().getString(R.string.next_spin_in, RewardsHelper.formatTime(getContext(), left)));
                    if (left > 0 && timerTick == this) {
                        binding.statusView.postDelayed(this, 1000L);
                    }
                }
            };
            binding.statusView.postDelayed(timerTick, 1000L);
        }
    }

    public final void showResult(String text) {
        ((TextView) binding.resultView).setText(text);
        binding.resultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        dismissed = true;
        if (binding != null) {
            setTimerVisible(false);
        }
        if (RewardsHelper.activePanel == this) {
            RewardsHelper.activePanel = null;
        }
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        destroyed = true;
        super.onDetachedFromWindow();
    }
}
