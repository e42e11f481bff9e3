package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import android.icu.text.TimeZoneNames;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

/** The world clock's buttons: 0 add a city, 1 the converter's date, 2 its time, 3 now. */
public final class WorldClockActionListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView3 clock;

    public WorldClockActionListener(ToolPanelView3 clock, byte kind) {
        this.kind = kind;
        this.clock = clock;
    }

    @Override
    public final void onClick(View view) {
        Context context = clock.getContext();
        LocalDateTime at = (LocalDateTime) clock.convertTimeOrPhasePicker;
        switch (kind) {
            case 0: {
                // Every region zone, listed by city name.
                ArrayList<String> ids = new ArrayList<>();
                for (String id : ZoneId.getAvailableZoneIds()) {
                    if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) ids.add(id);
                }
                TimeZoneNames names = (TimeZoneNames) clock.zoneNamesOrSessionsWeek;
                ids.sort((a, b) -> ToolPanelView3.cityName(names, a).compareToIgnoreCase(ToolPanelView3.cityName(names, b)));
                CharSequence[] labels = new CharSequence[ids.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = ToolPanelView3.cityName(names, ids.get(i)) + "  (" + ids.get(i) + ")";
                }
                ParcelWriter.showOptions(context, null, labels, (dialog, which) -> {
                    ArrayList<String> zones = (ArrayList<String>) clock.zonesOrRing;
                    zones.add(ids.get(which));
                    clock.prefs.edit().putString("zones", String.join(",", zones)).apply();
                    clock.rebuildCities();
                });
                return;
            }
            case 1:
                new DatePickerDialog(context, (picker, year, month, day) -> {
                    clock.convertTimeOrPhasePicker = at.withYear(year).withMonth(month + 1).withDayOfMonth(day);
                    clock.updateConverter();
                }, at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth()).show();
                return;
            case 2:
                new TimePickerDialog(context, (picker, hour, minute) -> {
                    clock.convertTimeOrPhasePicker = at.withHour(hour).withMinute(minute);
                    clock.updateConverter();
                }, at.getHour(), at.getMinute(), DateFormat.is24HourFormat(context)).show();
                return;
            default:
                clock.convertTimeOrPhasePicker = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
                clock.updateConverter();
        }
    }
}
