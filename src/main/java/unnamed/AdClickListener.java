/*
 * Handles three spin-wheel dialog buttons, chosen by the action byte given at construction: 0
 * spins the wheel, 1 shows a rewarded ad, and any other value closes the dialog. Every action is
 * ignored while the dialog's spinning flag is set. A spin reads the dialog's spinRequest pair,
 * uses an in-memory flag and the extra_spin_granted preference to pick a path, and animates the
 * wheel view toward a random segment that is handed to SpinAnimatorListener.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.system.launcher.ios14.R;

import java.util.Random;

public final class AdClickListener implements View.OnClickListener {
    public final byte action;
    public final SpinWheelDialog host;

    public AdClickListener(SpinWheelDialog dialog, byte action) {
        this.action = action;
        this.host = dialog;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        SpinWheelDialog dialog = host;
        switch (action) {
            case 0:
                if (!dialog.spinning) {
                    // Nothing happens when spinRequest is null; its first element is the dialog to
                    // spin and its second is the context used for strings and preferences.
                    ObjectPair pair = dialog.spinRequest;
                    if (pair != null) {
                        Context context = (Context) pair.second;
                        SpinWheelDialog panel = (SpinWheelDialog) pair.first;
                        panel.setControlsEnabled(false);
                        // If neither the in-memory flag nor the stored preference grants an extra
                        // spin, the spin goes through RewardsHelper.requestSpin with the claim
                        // tag. Otherwise control falls through to the extra-spin path below. A
                        // null preferences object counts as no grant.
                        if (!panel.extraSpinGranted) {
                            Context appContext = context.getApplicationContext();
                            SharedPreferences prefs = PreferencesProvider.getPreferences(appContext);
                            boolean used = false;
                            if (prefs != null) {
                                used = prefs.getBoolean("extra_spin_granted", false);
                            }
                            if (!used) {
                                RewardsHelper.spinActive = true;
                                panel.setStatus(context.getString(R.string.spinning));
                                RewardsHelper.requestSpin(panel, context, "claim");
                                // nextInt(12) gives segments 0 to 11, which matches twelve slices
                                // of 30 degrees filling the 360 passed to rotatedX.
                                int segment = new Random().nextInt(12);
                                if (!panel.spinning) {
                                    // Setting spinning before start makes the guards at the top of
                                    // onClick reject further clicks until the flag is cleared.
                                    panel.spinning = true;
                                    ((ImageView) panel.binding.hintView).setVisibility(8);
                                    float targetAngle = PrefsHelper.rotatedX(segment, 30.0f, 360.0f, 1800.0f);
                                    // The wheel rotates from 0 to the computed angle over 4000 ms
                                    // with a deceleration factor of 1.5, and the animator is kept
                                    // on the dialog.
                                    ObjectAnimator spinAnimator = ObjectAnimator.ofFloat((ImageView) panel.binding.wheelView, View.ROTATION, 0.0f, targetAngle);
                                    spinAnimator.setDuration(4000L);
                                    spinAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator(1.5f));
                                    spinAnimator.addListener(new SpinAnimatorListener(panel, segment));
                                    panel.spinAnimator = spinAnimator;
                                    spinAnimator.start();
                                }
                                return;
                            }
                        }
                        // On the extra-spin path the grant is cleared both in memory and in
                        // preferences before spinning, so it can be used only once. Unlike the
                        // path above, this path stamps lastSpinMillis and does not call
                        // requestSpin.
                        panel.extraSpinGranted = false;
                        SharedPreferences extraPrefs = PreferencesProvider.getPreferences(context.getApplicationContext());
                        if (extraPrefs != null) {
                            Interpolator3.putBoolean(extraPrefs, "extra_spin_granted", false);
                        }
                        RewardsHelper.spinActive = true;
                        RewardsHelper.lastSpinMillis = System.currentTimeMillis();
                        panel.setStatus(context.getString(R.string.spinning));
                        int segment = new Random().nextInt(12);
                        if (!panel.spinning) {
                            panel.spinning = true;
                            ((ImageView) panel.binding.hintView).setVisibility(8);
                            float targetAngle = PrefsHelper.rotatedX(segment, 30.0f, 360.0f, 1800.0f);
                            ObjectAnimator spinAnimator = ObjectAnimator.ofFloat((ImageView) panel.binding.wheelView, View.ROTATION, 0.0f, targetAngle);
                            spinAnimator.setDuration(4000L);
                            spinAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator(1.5f));
                            spinAnimator.addListener(new SpinAnimatorListener(panel, segment));
                            panel.spinAnimator = spinAnimator;
                            spinAnimator.start();
                        }
                    }
                }
                return;
            case 1:
                if (!dialog.spinning) {
                    Context ctx = dialog.getContext();
                    // The loop stops at the first Activity in the getBaseContext chain, or ends
                    // with activity still null once a context is not a ContextWrapper.
                    Activity activity = null;
                    // Unwrap the context until the hosting activity is found
                    while (true) {
                        if (!(ctx instanceof ContextWrapper)) {
                            break;
                        }
                        if (ctx instanceof Activity) {
                            activity = (Activity) ctx;
                            break;
                        }
                        ctx = ((ContextWrapper) ctx).getBaseContext();
                    }
                    if (activity == null) {
                        ToastHelper.makeToast(dialog.getContext(), R.string.error_displaying_ad, 0).show();
                        return;
                    }
                    // There are three outcomes. If the ad is not ready, a toast is shown, the ad
                    // is reloaded and the buttons are refreshed. If it is ready but rewarded
                    // unlock is unsupported for this activity, an unavailable toast is shown. If
                    // it is ready and supported, the ad is shown.
                    if (!dialog.isAdReady() || RewardedSupport.isSupported(activity)) {
                        if (dialog.isAdReady()) {
                            InterstitialAdLauncher adLauncher = dialog.adLauncher;
                            AdCallback callback = RewardedSupport.createCallback(new RewardListener(), new SpinDialogAction(dialog, (byte) 3));
                            // The reward callback, pairing a RewardListener with dialog action 3,
                            // is attached to the launcher before show is called.
                            adLauncher.listeners.rewardCallback = callback;
                            dialog.adLauncher.show(activity, new DialogTask(dialog, (byte) 26));
                        } else {
                            ToastHelper.makeToast(dialog.getContext(), R.string.ad_not_ready, 0).show();
                            dialog.reloadAd();
                            dialog.refreshButtons();
                        }
                    } else {
                        ToastHelper.makeToast(dialog.getContext(), R.string.rewarded_unlock_unavailable, 0).show();
                    }
                }
                return;
            default:
                // Any other action byte closes the dialog, but not during a spin.
                if (!dialog.spinning) {
                    dialog.dismiss();
                }
                return;
        }
    }
}
