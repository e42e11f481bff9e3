package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.calroro.os14launcher.tools.TimersAlarm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The timers of the Timers tool, kept in the "tool_timers" preferences: each timer's label,
 * length, state, deadline (wall clock) and sequence (0 is the Pomodoro), plus the Pomodoro's phase
 * (0 focus, 1 break) and cycle. persist() stores them and sets the alarm for the next deadline.
 */
public final class TimerList {

    private static final String PREFS = "tool_timers";

    /** While set, the alarm does nothing: no timer is loaded, stored or notified. */
    public static boolean disabled;

    public final ArrayList<TimerState> timers = new ArrayList<>();
    public int phase;
    public int cycle;
    /** The sequence number the next timer gets: one past the highest in the list, so none repeats. */
    public int nextId = 1;

    /** True when exact alarms may be set. */
    public static boolean canScheduleExact(Context context) {
        if (Build.VERSION.SDK_INT < 31) return true;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return am != null && am.canScheduleExactAlarms();
    }

    public static TimerList load(Context context) {
        TimerList list = new TimerList();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        list.phase = prefs.getInt("phase", 0);
        list.cycle = prefs.getInt("cycle", 0);
        try {
            JSONArray array = new JSONArray(prefs.getString("timers", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                TimerState t = new TimerState();
                t.label = o.optString("label");
                t.baseTime = o.optLong("base");
                t.state = o.optInt("state");
                t.deadline = o.optLong("deadline");
                t.pausedElapsed = o.optLong("paused");
                t.sequence = o.optInt("sequence");
                list.timers.add(t);
                list.nextId = Math.max(list.nextId, t.sequence + 1);
            }
        } catch (JSONException e) {
            // A damaged list starts empty.
        }
        return list;
    }

    /** The running timers whose deadline is at or before now; they are stopped. */
    public final ArrayList<TimerState> dueTimers(long now) {
        ArrayList<TimerState> due = new ArrayList<>();
        for (TimerState t : timers) {
            if (t.state == 1 && t.deadline <= now) {
                due.add(t);
                t.reset();
            }
        }
        return due;
    }

    /** Stores the timers and sets (or cancels) the alarm for the earliest running deadline. */
    public final void persist(Context context) {
        JSONArray array = new JSONArray();
        long next = Long.MAX_VALUE;
        try {
            for (TimerState t : timers) {
                array.put(new JSONObject().put("label", t.label).put("base", t.baseTime).put("state", t.state)
                        .put("deadline", t.deadline).put("paused", t.pausedElapsed).put("sequence", t.sequence));
                if (t.state == 1) next = Math.min(next, t.deadline);
            }
        } catch (JSONException e) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("timers", array.toString())
                .putInt("phase", phase).putInt("cycle", cycle).apply();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, TimersAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (next == Long.MAX_VALUE) {
            am.cancel(pi);
        } else if (canScheduleExact(context)) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
        } else {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
        }
    }
}
