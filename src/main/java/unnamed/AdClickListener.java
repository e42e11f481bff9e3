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
                    ObjectPair pair = dialog.spinRequest;
                    if (pair != null) {
                        Context context = (Context) pair.second;
                        SpinWheelDialog panel = (SpinWheelDialog) pair.first;
                        panel.setControlsEnabled(false);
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
                                return;
                            }
                        }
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
            default:
                if (!dialog.spinning) {
                    dialog.dismiss();
                }
                return;
        }
    }
}
