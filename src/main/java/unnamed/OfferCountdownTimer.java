/*
 * Shows a mm:ss countdown on a TextView, updated each second, and clears the owning dialog's timer
 * reference when done.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/** Ticks the one-hour offer countdown of PremiumFeaturesDialog each second as mm:ss, ending at "00:00". */
public final class OfferCountdownTimer extends CountDownTimer {
    public final PremiumFeaturesDialog dialog;
    public final TextView timerView;

    public OfferCountdownTimer(PremiumFeaturesDialog dialog, long millisInFuture, TextView timerView) {
        super(millisInFuture, 1000L);
        this.dialog = dialog;
        this.timerView = timerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 3599999 ms gives 3599 s, shown as "59:59".
        long seconds = millisUntilFinished / 1000L;
        timerView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L));
    }

    @Override
    public void onFinish() {
        // This is set directly because the last tick may not have reached zero.
        timerView.setText("00:00");
        dialog.countDownTimer = null;
    }
}
