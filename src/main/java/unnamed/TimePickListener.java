package unnamed;

import java.time.LocalTime;

/** The habit editor's reminder time was picked: kept as minutes of the day in "d_remind". */
public final class TimePickListener implements TimePickedListener {
    public final ToolPanelView panel;

    public TimePickListener(ToolPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onTimePicked(LocalTime time) {
        panel.prefs.edit().putInt("d_remind", time.getHour() * 60 + time.getMinute()).apply();
        panel.renderHabitEditor();
    }
}
