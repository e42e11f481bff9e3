package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Starts a countdown (4) of the picked hours, minutes and seconds as a timer of the Timers tool:
 * its alarm (TimersAlarm) posts the notification when the time is up, even with the app closed.
 */
public final class CreateClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanel panel;
    public final NumberPicker hours;
    public final NumberPicker minutes;
    public final NumberPicker seconds;

    public CreateClickListener(ToolPanel panel, NumberPicker hours, NumberPicker minutes, NumberPicker seconds, byte kind) {
        this.kind = kind;
        this.panel = panel;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final void onClick(View view) {
        long length = ((hours.getValue() * 60L + minutes.getValue()) * 60L + seconds.getValue()) * 1000L;
        if (length <= 0) return;
        ToolActivity activity = (ToolActivity) panel.getContext();
        activity.runWithNotificationPermission(() -> {
            Context context = activity.getApplicationContext();
            TimerList list = TimerList.load(context);
            int sequence = 1;
            for (TimerState timer : list.timers) sequence = Math.max(sequence, timer.sequence + 1);
            TimerState timer = new TimerState();
            timer.label = context.getString(R.string.tl_timers_default_name, list.timers.size() + 1);
            timer.baseTime = length;
            timer.sequence = sequence;
            timer.schedule(System.currentTimeMillis());
            list.timers.add(timer);
            list.persist(context);
            Toast.makeText(activity, activity.getString(R.string.tl_timer_started, ToolPanel.formatTime(length)), Toast.LENGTH_SHORT).show();
        });
    }
}
