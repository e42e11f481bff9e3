/*
 * Handles the reminder editor's buttons by action code: 0 starts a fresh draft, 1 sets its time to
 * tomorrow at 09:00, 2 cancels editing, and any other code validates and submits the draft. The
 * draft is kept in the panel's SharedPreferences under "d_text", "d_at" and "d_repeat", which the
 * save path reads back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

public final class ReminderClickListener implements View.OnClickListener {
    public final byte action;
    public final ToolPanelView host;

    public ReminderClickListener(ToolPanelView toolPanelView, byte b) {
        this.action = b;
        this.host = toolPanelView;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        ToolPanelView toolPanelView = this.host;
        switch (b) {
            case 0:
                // Rounds to the start of the next hour: at 14:37 the draft time becomes
                // 15:00:00.000 local time, and it is stored as epoch milliseconds in the system
                // zone, with "edit" reset to 0, the text cleared and repeat set to 0.
                LocalDateTime plusHours = LocalDateTime.now()
                        .plusHours(1L).withMinute(0).withSecond(0).withNano(0);
                toolPanelView.prefs.edit()
                        .putLong("edit", 0L).putString("d_text", "")
                        .putLong("d_at", plusHours.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                        .putInt("d_repeat", 0).apply();
                toolPanelView.renderReminderEditor();
                return;
            case 1:
                // Always tomorrow at 09:00 local time, whatever the current time of day.
                toolPanelView.saveReminderTime(LocalDate.now()
                        .plusDays(1L).atTime(9, 0));
                return;
            case 2:
                toolPanelView.cancelReminderEdit();
                return;
            default:
                ToolPanelView toolPanelView2 = this.host;
                Context context = toolPanelView2.getContext();
                SharedPreferences sharedPreferences = toolPanelView2.prefs;
                // Trimmed, so text made only of spaces counts as empty and is rejected below.
                String trim = sharedPreferences.getString("d_text", "").trim();
                long j = sharedPreferences.getLong("d_at", 0L);
                int i = sharedPreferences.getInt("d_repeat", 0);
                if (trim.isEmpty()) {
                    Toast.makeText(context, R.string.ap_reminders_text_needed, 0).show();
                    return;
                } else if (j <= System.currentTimeMillis() && i == 0) {
                    Toast.makeText(context, R.string.ap_todo_due_past, 0).show();
                    return;
                } else {
                    ((ToolActivity) toolPanelView2.getContext()).runWithNotificationPermission(new DeferredAction(toolPanelView2, trim, j, i, context, (byte) 2));
                    return;
                }
        }
    }
}
