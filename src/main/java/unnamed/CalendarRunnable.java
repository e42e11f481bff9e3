package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.system.launcher.ios14.R;

/**
 * The calendar 2x2 widget's jobs by kind. Kind 0 (its click, CalendarWidgetController.clickRunnable)
 * opens the calendar app at the current time, as the wide calendar widget does (ClickDispatcher
 * kind 13): the calendar's "time" view first, then any app of the calendar category, else a toast.
 */
public final class CalendarRunnable implements Runnable {
    public final CalendarWidgetController controller;
    public final byte kind;

    public CalendarRunnable(CalendarWidgetController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = controller.context;
        Uri calendarUri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
                .appendPath(String.valueOf(System.currentTimeMillis())).build();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, calendarUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent main = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException | SecurityException e) {
            try {
                context.startActivity(main);
            } catch (ActivityNotFoundException | SecurityException fallbackError) {
                Toast.makeText(context, R.string.calendar_app_missing, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
