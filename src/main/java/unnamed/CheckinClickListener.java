/*
 * Handles the check-in screen's buttons by kind: kind 0 closes the activity. Any other kind claims
 * only while claimAvailable is set: it writes the claim, clears the flag, refreshes the views and
 * plays a pop animation on the claimed day's streak badge.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calroro.os14launcher.activity.DailyCheckinActivity;

/**
 * The check-in screen's buttons: 0 goes back; 1 claims today's reward, storing today's midnight
 * and the streak day (the premium dialog reads both for the check-in discount), then shows the
 * day as done.
 */
public final class CheckinClickListener implements View.OnClickListener {
    public final DailyCheckinActivity activity;
    public final byte kind;

    public CheckinClickListener(DailyCheckinActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DailyCheckinActivity activity = this.activity;
        if (kind == 0) {
            activity.finish();
            return;
        }
        // After one claim the flag is false, so repeated taps do nothing until the activity sets
        // it again.
        if (!activity.claimAvailable) {
            return;
        }
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        prefs.edit()
                .putLong("last_checkin_claim_midnight", activity.todayMidnight)
                .putInt("last_checkin_claim_day", activity.streakDay)
                .apply();
        activity.claimAvailable = false;
        activity.updateViews();
        LinearLayout streak = (LinearLayout) activity.binding.quaternary;
        // streakDay counts from 1, badges from 0: day 3 animates child 2. Indexes out of range and
        // children that are not groups are skipped.
        int index = activity.streakDay - 1;
        if (index >= 0 && index < streak.getChildCount() && streak.getChildAt(index) instanceof ViewGroup) {
            View badge = streak.getChildAt(index);
            badge.setScaleX(0.6f);
            badge.setScaleY(0.6f);
            // The badge starts at 60% size and overshoots past full size before settling, over 500
            // ms.
            badge.animate().scaleX(1f).scaleY(1f).setDuration(500L)
                    .setInterpolator(new android.view.animation.OvershootInterpolator(2f)).start();
        }
    }
}
