/*
 * Serves as one listener object for several unrelated callbacks, carrying four untyped values
 * whose meaning depends on which callback fires. Each method casts the values to the types it
 * expects, so an instance works only for the callback it was built for, and any other callback
 * that reads them fails with ClassCastException. onDatePicked and onTimePicked form a chain:
 * picking a date opens a time picker whose listener is a new instance laid out for onTimePicked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

// import com.calroro.os14launcher.depth.DepthClockRenderer; (only the moved paint(Canvas, int) used it; the class exists nowhere)
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;

public final class ReminderAction implements CancelListener, BoundsCallback, TimePickedListener, SettingsListener, ColorPickedListener, DatePickedListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ReminderAction(Object obj, Object obj2, Object obj3, Object obj4) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public void onTimePicked(LocalTime time) {
        ToolPageView page = (ToolPageView) this.first;
        LocalDate date = (LocalDate) this.second;
        Context context = (Context) this.third;
        TodoItem item = (TodoItem) this.fourth;
        // Combines the picked date and time into epoch milliseconds; a moment at or before now
        // shows a short toast (duration 0 is Toast.LENGTH_SHORT) and schedules nothing.
        long timeMillis = ColorPalette2.toEpochMillis(date, time);
        if (timeMillis <= System.currentTimeMillis()) {
            Toast.makeText(context, R.string.ap_todo_due_past, 0).show();
        } else {
            ((ToolActivity) page.getContext()).runWithNotificationPermission(new ReminderRunnable(page, item, timeMillis, (byte) 3));
        }
    }

    @Override
    public void onColorPicked(int selectedColor) {
        final NoteEditorTool editor = (NoteEditorTool) this.first;
        NoteItem item = (NoteItem) this.second;
        LinearLayout linearLayout2 = (LinearLayout) this.third;
        Runnable[] apply = (Runnable[]) this.fourth;
        // The colour is stored and saved before the row's 18dp rounded background is repainted;
        // apply must hold at least one Runnable.
        item.colour = selectedColor;
        editor.saveNote(item);
        linearLayout2.setBackground(ThemeUtils.roundedBackground(editor.dp(18.0f), selectedColor, editor.getContext()));
        apply[0].run();
    }

    @Override
    public void onBounds(RectF rectF) {
        HomeScreenView homeScreen = (HomeScreenView) this.first;
        final LauncherItemView extractor = (LauncherItemView) this.second;
        RectF applied = (RectF) this.third;
        LauncherItemView item = (LauncherItemView) this.fourth;
        Drawable drawable = extractor.iconDrawable;
        // Without an icon drawable the home screen's touch bounds for the item are used instead.
        if (drawable == null) {
            homeScreen.getTouchBounds(item, rectF);
            return;
        }
        // Plate bounds are written into the shared third RectF, then moved to screen coordinates:
        // location (100, 200), scale 0.5 and left 20 give 100 + 20 × 0.5 = 110; both axes are
        // scaled by getScaleX.
        extractor.fillPlateBounds(drawable, applied);
        int[] location = new int[2];
        extractor.getLocationOnScreen(location);
        float scaleX = extractor.getScaleX();
        applied.set(
                location[0] + (applied.left * scaleX),
                location[1] + (applied.top * scaleX),
                location[0] + (applied.right * scaleX),
                location[1] + (applied.bottom * scaleX));
        ThemeUtils2.applyBounds(applied, 1, rectF);
    }

    @Override
    public void onDatePicked(LocalDate localDate) {
        final ToolPageView page = (ToolPageView) this.first;
        Context context = (Context) this.second;
        LocalDateTime localDateTime = (LocalDateTime) this.third;
        TodoItem timingRecord = (TodoItem) this.fourth;

        // Opens the time picker at the existing reminder's time of day, with a listener laid out
        // as page, date, context, item, the order onTimePicked reads.
        ColorPalette2.showTimePicker(context, localDateTime.toLocalTime(), new ReminderAction(page, localDate, context, timingRecord));

    }

    @Override
    public void onSettingsChanged(KeyList keyList) {
        String key = (String) this.first;
        Context ctx = (Context) this.second;
        String displayName = (String) this.third;
        Runnable onSuccess = (Runnable) this.fourth;
        // On success the key, and the display name when not null, are recorded in ReportHistory
        // before the thanks toast and onSuccess run; on failure only a failure toast is shown.
        if (keyList.isSuccessful()) {
            ReportHistory.reportedKeys.add(key);
            if (displayName != null) ReportHistory.reportedNames.add(displayName);
            Toast.makeText(ctx, R.string.report_thanks, Toast.LENGTH_LONG).show();
            onSuccess.run();
        } else {
            Toast.makeText(ctx, R.string.report_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling needs no action.
     */
    @Override
    public void onCancel() {
    }
}
