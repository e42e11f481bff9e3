package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Bookkeeping of the home screen tips (ActivityActionRunnable): at most one tip a day
 * ("home_tip_last_day"), and the current session's start for the usage time ("home_tip_use_ms").
 */
public final class SignalSender {
    /** elapsedRealtime when the current home session began; 0 when none is running. */
    public static long sessionStart;

    private SignalSender() {
    }

    public static SharedPreferences getTipPrefs(Context context) {
        return PreferencesProvider.getPreferences(context.getApplicationContext());
    }

    /** Today as a local day number, so a change of date gives a different value. */
    public static long getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** A tip of the kind (1 customise, 2 go pro, 3 games) was shown: no other tip today, and the same kind waits 2 days. */
    public static void recordTipShown(Context context, int kind) {
        SharedPreferences.Editor editor = getTipPrefs(context).edit().putLong("home_tip_last_day", getCurrentDay());
        long next = System.currentTimeMillis() + 172800000L;
        if (kind == 1) {
            editor.putLong("home_tip_next_customize", next);
        } else if (kind == 2) {
            editor.putLong("home_tip_next_go_pro", next);
        }
        editor.apply();
    }
}
