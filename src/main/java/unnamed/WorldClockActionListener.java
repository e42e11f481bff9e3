/*
 * Handles the world clock's buttons by opening a list of time zones to add, opening a date or time
 * picker that edits the converter's moment, or resetting that moment to now. The moment lives in
 * clock.convertTimeOrPhasePicker as a LocalDateTime; each change writes it back and calls
 * updateConverter so the shown conversions follow.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
        // Taken once per tap and captured by the picker callbacks, so a pick applies to the moment
        // as it was when the dialog opened.
        LocalDateTime at = (LocalDateTime) clock.convertTimeOrPhasePicker;
        switch (kind) {
            case 0: {
                // Every zone of the regions, listed by city name; a tap adds it (ZoneSelectionListener).
                TimeZoneNames names = (TimeZoneNames) clock.zoneNamesOrSessionsWeek;
                ArrayList<ZoneOption> options = new ArrayList<>();
                for (String id : ZoneId.getAvailableZoneIds()) {
                    for (String region : ToolPanelView3.zoneRegionPrefixes) {
                        if (id.startsWith(region)) {
                            options.add(new ZoneOption(id, ToolPanelView3.cityName(names, id) + "  (" + id + ")"));
                            // Stops at the first matching prefix so a zone id is listed once even
                            // if several prefixes match it.
                            break;
                        }
                    }
                }
                // Sorted by label regardless of case; the adapter shows each option through
                // ZoneOption.toString, which returns the label.
                options.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
                ArrayAdapter<ZoneOption> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options);
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                AlertDialog dialog = new AlertDialog.Builder(context).setView(list).create();
                // The dialog is created before the listener so the listener can be handed it.
                list.setOnItemClickListener(new ZoneSelectionListener(clock, adapter, dialog));
                dialog.show();
                return;
            }
            case 1:
                new DatePickerDialog(context, (picker, year, month, day) -> {
                    // DatePickerDialog counts months from 0 and LocalDateTime from 1, hence month
                    // + 1 here and getMonthValue() - 1 below: March is 2 in the picker. withMonth
                    // first clamps a day that does not fit, e.g. 31 January becomes the end of
                    // February, then withDayOfMonth sets the picked day.
                    clock.convertTimeOrPhasePicker = at.withYear(year).withMonth(month + 1).withDayOfMonth(day);
                    clock.updateConverter();
                }, at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth()).show();
                return;
            case 2:
                new TimePickerDialog(context, (picker, hour, minute) -> {
                    // Only hour and minute change; the date and any seconds already held stay.
                    clock.convertTimeOrPhasePicker = at.withHour(hour).withMinute(minute);
                    clock.updateConverter();
                }, at.getHour(), at.getMinute(), DateFormat.is24HourFormat(context)).show();
                return;
            default:
                // Seconds and smaller are zeroed: 10:42:37.5 becomes 10:42.
                clock.convertTimeOrPhasePicker = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
                clock.updateConverter();
        }
    }
}
