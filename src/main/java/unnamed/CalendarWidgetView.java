/*
 * Home-screen calendar widget drawn entirely on a Canvas. onDraw paints a rounded card and picks
 * text colours from the shared ButtonBackground theme or from dark-mode defaults. It then lays out
 * either a wide card (weekday, date number, up to two events, month grid) or a narrow card holding
 * only the month grid. drawMonth reads colour fields that onDraw sets just before calling it, so
 * it belongs inside onDraw. The events list from orderEvents is shared by drawing and
 * updateContentDescription, and null and empty lists select different placeholder messages.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class CalendarWidgetView extends View {
    /**
     * weekendColor, textColor and todayTextColor are reassigned on every onDraw from the theme or
     * the defaults below, and drawMonth reads them; the initial values matter only before the
     * first draw.
     */
    public int weekendColor;
    public int textColor;
    public int todayTextColor;
    /**
     * Fallback colours used when the shared ButtonBackground reports isEmpty; primaryColor follows
     * dark mode, chosen in the constructor.
     */
    public final int secondaryColor;
    public final int primaryColor;
    public final float cornerRadius;
    /**
     * Paint(1) sets Paint.ANTI_ALIAS_FLAG. fillPaint and strokePaint draw the card only when
     * ButtonBackground did not paint one itself.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint monthPaint = ClockPaints.createPaint(ClockPaints.boldTypeface, -902608);
    public final Paint dayPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, -16777216);
    public final Paint detailPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, -7434605);
    /**
     * weekdayPaint and dateNumberPaint are shared across steps: drawMonth changes their colour and
     * typeface per cell and resets colour to textColor afterwards, and onDraw also draws event
     * titles with weekdayPaint.
     */
    public final Paint weekdayPaint = ClockPaints.createPaint(ClockPaints.lightTypeface, -16777216);
    public final Paint dateNumberPaint = ClockPaints.createPaint(ClockPaints.lightTypeface, -16777216);
    public final Paint todayCirclePaint = new Paint(1);
    public final Paint eventColorPaint = new Paint(1);
    public final RectF bounds = new RectF();
    /**
     * Any pending post of this task is cancelled in onDetachedFromWindow.
     */
    public final DispatchRunnable4 refreshTask = new DispatchRunnable4(this, (byte) 26);
    /**
     * Set on each ACTION_DOWN to whether the press began left of the horizontal centre.
     */
    public boolean leftHalfTouched;
    /**
     * Incremented on every detach from the window.
     */
    public int detachCount;
    /**
     * Built by orderEvents; null draws the permission-needed text, an empty list draws the
     * no-more-events text.
     */
    public ArrayList events;

    /**
     * Only palette and stroke setup happen here; the text colours actually used are overwritten in
     * onDraw. The content description is set at once, while events is still null, so it holds just
     * the date.
     */
    public CalendarWidgetView(Context context) {
        super(context);
        this.cornerRadius = context.getResources().getDimension(R.dimen.home_widget_corner);
        boolean isDarkMode = DesktopUtils.isDarkMode(context);
        this.primaryColor = isDarkMode ? -1 : -16777216;
        this.secondaryColor = -7434605;
        this.fillPaint.setColor(isDarkMode ? -14935010 : -1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        MathUtils3.applyStrokeWidth(context.getResources().getDisplayMetrics().density, 0.75f, 1.0f, this.strokePaint);
        this.strokePaint.setColor(isDarkMode ? 536870911 : 335544320);
        this.dayPaint.setColor(this.primaryColor);
        this.weekdayPaint.setColor(this.primaryColor);
        this.dateNumberPaint.setColor(this.primaryColor);
        this.todayCirclePaint.setColor(-902608);
        this.todayTextColor = -1;
        setClickable(true);
        updateContentDescription();
    }

    /**
     * Greedy word wrap: words join the current line while the measured width stays within
     * maxWidth, and a word that does not fit starts a new line. The first word of a line is always
     * accepted, so one word wider than maxWidth still gets a line of its own. Text size and
     * alignment are set on the passed paint and stay set for later users of that paint.
     */
    public static void drawWrappedText(Canvas canvas, String text, float x, float y, float lineHeight, Paint paint, float textSize, float maxWidth) {
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        String[] words = text.split(" ");
        ArrayList lines = new ArrayList();
        StringBuilder line = new StringBuilder();
        for (String word : words) {
            if (line.length() == 0) {
                line = new StringBuilder(word);
            } else {
                String candidate = line + " " + word;
                if (paint.measureText(candidate) <= maxWidth || line.length() == 0) {
                    line = new StringBuilder(candidate);
                } else {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                }
            }
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        // At most three lines are drawn; the third one carries all remaining text
        for (int i = 0; i < Math.min(3, lines.size()); i++) {
            String lineText = (String) lines.get(i);
            if (i == 2 && lines.size() > 3) {
                StringBuilder rest = new StringBuilder(lineText);
                for (int j = i + 1; j < lines.size(); j++) {
                    rest.append(' ').append((String) lines.get(j));
                }
                lineText = rest.toString();
            }
            // Line i sits i line heights below y.
            ClockPaints.drawText(canvas, lineText, x, (((float) i) * lineHeight) + y, paint, textSize, maxWidth, Paint.Align.LEFT);
        }
    }

    /**
     * Returns null for null input so the caller can still show the permission-needed case. Timed
     * events are kept only while their end is after the current time, all-day events regardless of
     * time; input order is preserved inside each group.
     */
    public static ArrayList orderEvents(List list) {
        if (list == null) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList result = new ArrayList();
        // Timed events that have not ended yet come first, all-day events after them
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DeviceCalendarEvent event = (DeviceCalendarEvent) it.next();
            if (!event.allDay && event.end > currentTimeMillis) {
                result.add(event);
            }
        }
        Iterator allDayIt = list.iterator();
        while (allDayIt.hasNext()) {
            DeviceCalendarEvent event = (DeviceCalendarEvent) allDayIt.next();
            if (event.allDay) {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * Spoken description: the current date formatted by DateUtils, then ", " and the first event's
     * title when the list has any.
     */
    public final void updateContentDescription() {
        String formatDateTime = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), 22);
        if (this.events != null && !this.events.isEmpty()) {
            setContentDescription(PrefsHelper.concat(formatDateTime, ", ").append(((DeviceCalendarEvent) this.events.get(0)).title).toString());
        } else {
            setContentDescription(formatDateTime);
        }
    }

    /**
     * Draws the month name, a weekday header row and the day numbers in a seven-column grid from
     * left to left+width; vertical positions are fractions of the full view height, and compact
     * selects the narrow-card proportions. Calendar fields 5 and 7 are DAY_OF_MONTH and
     * DAY_OF_WEEK.
     */
    public final void drawMonth(float left, float width, float height, Canvas canvas, Calendar calendar, boolean compact) {
        String monthName = DateFormat.format("LLLL", calendar).toString().toUpperCase(Locale.getDefault());
        float monthY = 0.0F + (height * (compact ? 0.135F : 0.16F));
        float monthSize = height * (compact ? 0.066F : 0.058F);
        Paint.Align align = Paint.Align.LEFT;
        ClockPaints.drawText(canvas, monthName, 0.005F * width + left, monthY, this.monthPaint, monthSize, width, align);
        // Cloned so moving to day 1 leaves the caller's calendar alone; its day of month is still
        // needed for the today highlight.
        Calendar firstOfMonth = (Calendar) calendar.clone();
        firstOfMonth.set(5, 1);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        // Column of the first day of the month
        int offset = (firstOfMonth.get(7) - firstDayOfWeek + 7) % 7;
        int actualMaximum = calendar.getActualMaximum(5);
        int cellCount = offset + actualMaximum;
        // Example: a 31-day month starting on Wednesday with Sunday first gives offset 3, 34 cells
        // and lastRow (34+6)/7-1 = 4, so five rows.
        int lastRow = ((cellCount + 6) / 7) - 1;
        float columnWidth = width / 7.0f;
        float firstColumnX = (columnWidth / 2.0f) + left;
        Calendar instance = Calendar.getInstance();
        String[] dayNames = new String[7];
        boolean[] weekend = new boolean[7];
        for (int column = 0; column < 7; column++) {
            // Maps a column to a DAY_OF_WEEK value counted from firstDayOfWeek and wrapped into
            // 1..7; with Monday (2) first, column 0 gives 2 and column 6 gives ((6+1)%7)+1 = 1,
            // Sunday. Values 7 and 1 are Saturday and Sunday, marked as weekend.
            int dayOfWeek = ((column + (firstDayOfWeek - 1)) % 7) + 1;
            instance.set(7, dayOfWeek);
            dayNames[column] = DateFormat.format("EEEEE", instance).toString().toUpperCase(Locale.getDefault());
            weekend[column] = dayOfWeek == 7 || dayOfWeek == 1;
        }
        float headerY = 0.0F + (height * (compact ? 0.255F : 0.27F));
        Paint paint = this.weekdayPaint;
        paint.setTypeface(ClockPaints.lightTypeface);
        for (int column = 0; column < 7; column++) {
            paint.setColor(weekend[column] ? this.weekendColor : this.textColor);
            ClockPaints.drawText(canvas, dayNames[column], (((float) column) * columnWidth) + firstColumnX, headerY, paint, (compact ? 0.058F : 0.05F) * height, 0.95f * columnWidth, Paint.Align.CENTER);
        }
        paint.setColor(this.textColor);
        float firstRowY = (compact ? 0.385F : 0.377F) * height;
        float lastRowY = 0.0F + ((compact ? 0.895F : 0.9F) * height);
        // Rows spread evenly from firstRowY to lastRowY but never further apart than the cap; for
        // a 100-pixel-high wide card with five rows, (90-37.7)/4 = 13.075 exceeds the 10.3 cap, so
        // rows are 10.3 apart. A single-row grid gets height 0.
        float rowHeight = lastRow > 0 ? Math.min((compact ? 0.13F : 0.103F) * height, (lastRowY - firstRowY) / ((float) lastRow)) : 0.0F;
        int today = calendar.get(5);
        // Day numbers scale to about 62% of the row height, capped by a fraction of the view
        // height.
        float numberSize = Math.min((compact ? 0.072F : 0.062F) * height, rowHeight * 0.62f + (height * 0.0001F));
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        for (int day = 1; day <= actualMaximum; day++) {
            int cell = (offset + day) - 1;
            int row = cell / 7;
            int column = cell % 7;
            float cellX = (((float) column) * columnWidth) + firstColumnX;
            float cellY = (((float) row) * rowHeight) + firstRowY;
            if (day == today) {
                this.dateNumberPaint.setTextSize(numberSize);
                this.dateNumberPaint.getFontMetrics(fontMetrics);
                // cellY is the text baseline; adding the mean of ascent (negative) and descent
                // moves the centre up to the middle of the glyphs. The radius is the larger of
                // half a row and 0.88 of the text size, limited to 0.47 of a column so
                // neighbouring circles in a row stay apart.
                canvas.drawCircle(cellX, cellY + ((fontMetrics.ascent + fontMetrics.descent) / 2.0F), Math.min(0.47F * columnWidth, Math.max(rowHeight * 0.5F, 0.88f * numberSize)), this.todayCirclePaint);
                this.dateNumberPaint.setColor(this.todayTextColor);
                this.dateNumberPaint.setTypeface(ClockPaints.boldTypeface);
            } else {
                this.dateNumberPaint.setColor(weekend[column] ? this.weekendColor : this.textColor);
                this.dateNumberPaint.setTypeface(ClockPaints.lightTypeface);
            }
            // Weekend numbers other than today are drawn at 88% size.
            ClockPaints.drawText(canvas, String.valueOf(day), cellX, cellY, this.dateNumberPaint, (!weekend[column] || day == today) ? numberSize : numberSize * 0.88f, 0.98f * columnWidth, Paint.Align.CENTER);
        }
        // Restores the shared paint's colour after the today and weekend changes.
        this.dateNumberPaint.setColor(this.textColor);
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(this.refreshTask);
        this.detachCount++;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Skips drawing until layout has given the view a non-zero size.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        this.bounds.set(0.0f, 0.0f, width, height);
        // Corner radius is clamped to half the shorter side; a 300x200 view with a larger resource
        // radius gets at most 100.
        float min = Math.min(this.cornerRadius, Math.min(width, height) / 2.0f);
        ButtonBackground background = ButtonBackground.getInstance(getContext());
        // draw reports whether the shared theme painted the card; when it did not, the filled
        // rounded rect and outline are drawn here.
        boolean drawn = background.draw(this, canvas, min);
        int shadowColor = background.shadowColor;
        boolean useDefaults = background.isEmpty;
        if (!drawn) {
            canvas.drawRoundRect(this.bounds, min, min, this.fillPaint);
            RectF rectF = this.bounds;
            Paint paint = this.strokePaint;
            float halfStroke = paint.getStrokeWidth() / 2.0f;
            // Insetting by half the stroke width keeps the centred stroke inside the view. bounds
            // is reset at the start of every draw, so the inset does not accumulate.
            rectF.inset(halfStroke, halfStroke);
            canvas.drawRoundRect(this.bounds, min, min, paint);
        }
        // With an empty theme, colours fall back to the defaults; otherwise each text role takes
        // one theme colour, e.g. weekend and detail text both use shadowColor.
        this.textColor = useDefaults ? this.primaryColor : background.highlightColor;
        this.weekendColor = useDefaults ? this.secondaryColor : shadowColor;
        this.todayTextColor = useDefaults ? -1 : background.disabledColor;
        int monthColor = useDefaults ? -902608 : background.iconColor;
        this.monthPaint.setColor(monthColor);
        int circleColor = useDefaults ? -902608 : background.ripplePressedColor;
        this.todayCirclePaint.setColor(circleColor);
        int detailColor = useDefaults ? this.secondaryColor : shadowColor;
        this.detailPaint.setColor(detailColor);
        int dayColor = this.textColor;
        this.dayPaint.setColor(dayColor);
        int weekdayColor = this.textColor;
        this.weekdayPaint.setColor(weekdayColor);
        this.dateNumberPaint.setColor(this.textColor);
        Calendar now = Calendar.getInstance();
        // Wide layout: date and events on the left, month grid on the right
        if (width > 1.4F * height) {
            // Example: a 300x200 view is wide because 300 > 280; anything at or below 1.4 times
            // its height uses the narrow, month-only layout.
            float dateX = 0.047F * width;
            float maxTextWidth = 0.44F * width;
            Paint.Align align = Paint.Align.LEFT;
            ClockPaints.drawText(canvas, DateFormat.format("EEEE", now).toString().toUpperCase(Locale.getDefault()), dateX, 0.155F * height, this.monthPaint, 0.066F * height, maxTextWidth, align);
            ClockPaints.drawText(canvas, String.valueOf(now.get(5)), dateX - (0.008F * height), 0.345F * height, this.dayPaint, height * 0.23F, maxTextWidth, align);
            float eventLeft = width * 0.058F;
            // Placeholder text goes through drawWrappedText, at most three lines; the permission
            // message gets a slightly narrower column than the no-events one.
            if (this.events == null) {
                drawWrappedText(canvas, getContext().getString(R.string.calendar_permission_needed), eventLeft, 0.55F * height, 0.0925F * height, this.detailPaint, height * 0.07F, width * 0.27F);
            } else if (this.events.isEmpty()) {
                drawWrappedText(canvas, getContext().getString(R.string.calendar_no_more_events), eventLeft, 0.55F * height, 0.0925F * height, this.detailPaint, height * 0.07F, width * 0.3F);
            } else {
                float barWidth = Math.max(2.0F, 0.012F * height);
                float eventTop = 0.46F * height;
                float rowHeight = 0.2F * height;
                float rowPadding = 0.02F * height;
                // Only the first two events are drawn; each row is 0.2 of the height and eventTop
                // advances by that plus padding, so rows start at 0.46h and 0.68h.
                for (int index = 0; index < Math.min(2, this.events.size()); index++) {
                    DeviceCalendarEvent calendarEvent = (DeviceCalendarEvent) this.events.get(index);
                    int eventColor = calendarEvent.color;
                    int barColor = -902608;
                    // A colour of 0 keeps the default bar colour; any other is ORed with the top
                    // byte set, forcing a fully opaque alpha.
                    if (!(eventColor == 0)) {
                        barColor = eventColor | -16777216;
                    }
                    Paint barPaint = this.eventColorPaint;
                    barPaint.setColor(barColor);
                    float barTop = eventTop + rowPadding;
                    float barBottom = eventTop + rowHeight - rowPadding;
                    float barRight = eventLeft + barWidth;
                    canvas.drawRoundRect(new RectF(eventLeft, barTop, barRight, barBottom), barWidth / 2.0f, barWidth / 2.0f, barPaint);
                    float textLeft = barRight + (0.04F * height);
                    // Text width is what remains of the 0.44-width column after the bar and the
                    // gap.
                    float textWidth = maxTextWidth - (textLeft - eventLeft);
                    Paint titlePaint = this.weekdayPaint;
                    titlePaint.setTypeface(ClockPaints.lightTypeface);
                    ClockPaints.drawText(canvas, calendarEvent.title, textLeft, (0.085F * height) + eventTop, titlePaint, 0.064F * height, textWidth, Paint.Align.LEFT);
                    // All-day events show a label; others show start and end times in the device's
                    // 12- or 24-hour format.
                    ClockPaints.drawText(canvas, calendarEvent.allDay ? getContext().getString(R.string.calendar_all_day) : DateFormat.getTimeFormat(getContext()).format(new Date(calendarEvent.begin)) + " – " + DateFormat.getTimeFormat(getContext()).format(new Date(calendarEvent.end)), textLeft, (0.165F * height) + eventTop, this.detailPaint, height * 0.058F, textWidth, Paint.Align.LEFT);
                    eventTop += rowHeight + rowPadding;
                }
            }
            // The month grid fills the right part of the card, from 0.525 to 0.955 of the width.
            drawMonth(0.525F * width, 0.43F * width, height, canvas, now, false);
            return;
        }
        // Narrow layout: only the month grid, inset 7.5% from each side.
        drawMonth(width * 0.075F, width * 0.85F, height, canvas, now, true);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so the side is recorded only at the start of a gesture; the
        // event still goes to super so normal click handling runs.
        if (motionEvent.getActionMasked() == 0) {
            this.leftHalfTouched = motionEvent.getX() < ((float) getWidth()) * 0.5f;
        }
        return super.onTouchEvent(motionEvent);
    }
}
