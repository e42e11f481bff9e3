package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Click listener carrying two values and a flag; kind picks the action: 0 shows a badge's
 * details (first the screen, second the RewardItem, flag whether it is earned).
 */
public final class ClickActionListener implements View.OnClickListener {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public ClickActionListener(byte kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) first;
                RewardItem badge = (RewardItem) second;
                new AlertDialog.Builder(activity)
                        .setIcon(new RewardIconDrawable(badge, !flag))
                        .setTitle(badge.getName(activity))
                        .setMessage(badge.getDescription(activity) + "\n\n" + activity.getString(flag ? R.string.eng_badge_earned : R.string.eng_badge_locked))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
            default:
                return;
        }
    }
}
