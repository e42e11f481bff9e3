package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * State of the daily reward wheel, shared by the open SpinWheelDialog and the rewards server's
 * replies (RewardSpinCallback): the last reported cooldown and whether today's spin is used.
 */
public final class RewardsHelper {
    public static SpinWheelDialog activePanel;
    public static long lastCheckTime;
    public static boolean spunToday;
    public static int secondsUntilNext;
    public static long lastClaimTime;
    public static int claimCooldown;
    public static boolean spinActive;
    public static long lastSpinMillis;

    private RewardsHelper() {
    }

    /** The wheel dialog now on screen; replies for any other one are dropped. */
    public static SpinWheelDialog getActivePanel() {
        return activePanel;
    }

    /** The last reported cooldown less the time since it was reported; 0 once it is over. */
    public static int getRemainingSeconds() {
        long elapsed = (System.currentTimeMillis() - lastClaimTime) / 1000L;
        return (int) Math.max(0L, claimCooldown - elapsed);
    }

    /** e.g. 3725 seconds gives 01:02:05. */
    public static String formatTime(Context context, int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Sends "check" or "claim" for this panel to the rewards server; the device's id is the advertiser id. */
    public static void requestSpin(SpinWheelDialog panel, Context context, String action) {
        lastCheckTime = System.currentTimeMillis();
        String advertiserId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new TaskRunnable3(panel, advertiserId, action, context).run();
    }
}
