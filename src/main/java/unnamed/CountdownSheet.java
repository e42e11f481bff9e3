/*
 * A tool page that keeps a list of dated events, shows their countdowns, and edits one event at a
 * time. The events are stored as a JSON array in a per-tool file, and a single container shows
 * either the card list or the editor form. The editor's draft lives in the "app_countdown"
 * preferences under "edit" and the d_* keys. When "edit" is present, the constructor opens the
 * editor and resume keeps it open; closeEditor clears those keys. Each event's reminder goes to
 * AppReminders under "countdown:<id>", scheduled both on resume and by the static rescheduleAll,
 * which reads the file directly.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Countdowns to personal dates such as birthdays, trips and exams. */
public final class CountdownSheet extends ToolPage {

    /**
     * Time of day used for every reminder trigger, so a reminder fires at 09:00 on the event's
     * next date.
     */
    public static final LocalTime DEFAULT_TIME = LocalTime.of(9, 0);

    /** Preset names offered as chips in the editor. */
    public static final int[] EVENT_LABELS = {
            R.string.ap_countdown_birthday, R.string.ap_countdown_exam, R.string.ap_countdown_trip,
            R.string.ap_countdown_holiday, R.string.ap_countdown_anniversary
    };

    /**
     * Holds the editor draft. The presence of "edit" means the editor is open, and its long value
     * is the id being edited, with 0 meaning a new countdown.
     */
    public final SharedPreferences prefs;
    /**
     * File that loadEvents parses and saveEvents rewrites in full from the events list.
     */
    public final File eventsFile;
    /**
     * In-memory events, loaded once in the constructor; saveEvents writes this list back and
     * resume reschedules reminders from it.
     */
    public final ArrayList<CalendarEvent> events = new ArrayList<>();
    /**
     * Back-press callback that is enabled only while the editor is shown, so while the list is up
     * the dispatcher passes back presses on.
     */
    public final BackController refreshListener;
    /**
     * Sole child of the page; showList and showEditor each empty it and rebuild their views from
     * scratch.
     */
    public final FrameLayout container;

    public CountdownSheet(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_countdown", 0);
        eventsFile = new File(ColorPalette2.toolDir(activity, "countdown"), "events.json");
        events.addAll(loadEvents(eventsFile));

        container = new FrameLayout(activity);
        addView(container);

        // Registered with the activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        refreshListener = new BackController(this, (byte) 4);
        ((ToolActivity) getContext()).getOnBackPressedDispatcher()
                .addCallback(((ToolActivity) getContext()), refreshListener);

        // A draft left in prefs reopens the editor, so an edit in progress survives the page being
        // rebuilt.
        if (prefs.contains("edit")) {
            showEditor();
        } else {
            showList();
        }
    }

    /**
     * Entries that are not JSON objects are skipped. Missing fields fall back to id 0, an empty
     * name, epoch day 0 (1 January 1970), colour COLOURS[1], and both flags off.
     */
    public static ArrayList<CalendarEvent> loadEvents(File file) {
        ArrayList<CalendarEvent> list = new ArrayList<>();
        JSONArray arr = ColorPalette2.readJsonArray(file);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            CalendarEvent e = new CalendarEvent();
            e.id = o.optLong("id");
            e.name = o.optString("name");
            e.date = LocalDate.ofEpochDay(o.optLong("date"));
            e.colour = o.optInt("colour", ColorPalette2.COLOURS[1]);
            e.yearly = o.optBoolean("yearly");
            e.notify = o.optBoolean("notify");
            list.add(e);
        }
        return list;
    }

    // ── notifications ───────────────────────────────────────────────────

    public static void scheduleReminder(Context context, CalendarEvent event) {
        // Schedule and cancel both address the reminder through this per-id key, so an event maps
        // to one reminder slot.
        String key = "countdown:" + event.id;
        LocalDate today = LocalDate.now();
        LocalDate nextDate = event.nextOccurrence(today);
        long trigger = ColorPalette2.toEpochMillis(nextDate, DEFAULT_TIME);
        // A yearly date already passed is due a year later, never in the past.
        if (!event.notify || trigger <= System.currentTimeMillis()) {
            // Example: a yearly event whose next date is today, checked at 10:00, has a 09:00
            // trigger that has already passed, so the trigger moves to 09:00 a year later. A
            // one-off event in the same state, or any event with notify off, has its reminder
            // cancelled instead.
            if (event.notify && event.yearly) {
                trigger = ColorPalette2.toEpochMillis(nextDate.plusYears(1), DEFAULT_TIME);
            } else {
                AppReminders.cancelReminder(context, key);
                return;
            }
        }
        AppReminders.scheduleReminder(context, key, trigger, 0,
                event.name, context.getString(R.string.ap_countdown_notify_text), HubTool.COUNTDOWN);
    }

    /** Reschedules every countdown's reminder. */
    public static void rescheduleAll(Context context) {
        // Reads the file afresh rather than using a sheet's list, so it needs only a Context.
        ArrayList<CalendarEvent> list =
                loadEvents(new File(ColorPalette2.toolDir(context, "countdown"), "events.json"));
        for (CalendarEvent event : list) scheduleReminder(context, event);
    }

    // ── refresh ─────────────────────────────────────────────────────────

    @Override
    public final void resume() {
        // Rescheduling on every resume lets passed triggers move on or be cancelled. The list is
        // rebuilt too, so day counts follow the current date, while an open editor is left
        // untouched.
        for (CalendarEvent event : events) scheduleReminder(getContext(), event);
        if (!prefs.contains("edit")) showList();
    }

    // ── the countdown list ──────────────────────────────────────────────

    public final void showList() {
        Context context = getContext();
        // The list needs no back handling, so the editor's callback is switched off here.
        refreshListener.setEnabled(false);
        container.removeAllViews();
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = LayoutFactory.linearLayout(context, LinearLayout.VERTICAL);
        column.setPadding(dp(16), dp(4), dp(16), dp(96));
        scroll.addView(column);
        container.addView(scroll);

        // A single date read drives the split, the sorting and every card, so all counts agree
        // even if midnight passes during the build.
        LocalDate today = LocalDate.now();
        ArrayList<CalendarEvent> upcoming = new ArrayList<>();
        ArrayList<CalendarEvent> past = new ArrayList<>();
        for (CalendarEvent event : events) {
            // An event goes under the past heading only when its next occurrence lies before
            // today; an occurrence falling today counts as upcoming.
            if (event.nextOccurrence(today).isBefore(today)) past.add(event); else upcoming.add(event);
        }
        upcoming.sort(new MultiModeComparator(today, (byte) 3));
        past.sort(new SortComparator((byte) 8));

        // With no events, the empty-state view is the only content, because both card lists are
        // empty and add nothing.
        if (events.isEmpty()) {
            column.addView(ColorPalette2.emptyState(context, 24, 0xFFF4511E,
                    context.getString(R.string.ap_countdown_empty),
                    context.getString(R.string.ap_countdown_empty_hint)));
        }
        addEventCards(column, upcoming, today);
        if (!past.isEmpty()) {
            column.addView(ViewFactory2.createHeader(context, context.getString(R.string.ap_countdown_past)));
            addEventCards(column, past, today);
        }
        // The button is given the container rather than the scrolling column, so it is not part of
        // the scrolled content.
        ColorPalette2.addFab(container, context.getString(R.string.ap_countdown_new),
                new ActionClickListener2(this, today, (byte) 10));
    }

    /**
     * Lays cards into rows of one, or of two on screens at least 600dp wide, with each card taking
     * equal weight in its row.
     */
    public final void addEventCards(LinearLayout column, ArrayList<CalendarEvent> list, LocalDate today) {
        Context context = getContext();
        boolean wide = context.getResources().getConfiguration().screenWidthDp >= 600;
        int columns = wide ? 2 : 1;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                column.addView(row);
            }
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // Outer edges get no margin and inner edges get 6dp. With two columns, card 0 gets 0
            // left and 6dp right, and card 1 gets 6dp left and 0 right. With one column both sides
            // are 0.
            lp.setMargins(i % columns == 0 ? 0 : dp(6), dp(6),
                    i % columns == columns - 1 ? 0 : dp(6), dp(6));
            row.addView(eventCard(list.get(i), today), lp);
        }
        // Keep a half-full row from stretching full-width.
        if (list.size() % columns != 0 && row != null) {
            // Example: three events on a wide screen leave 3 % 2 = 1, so the last row gets this
            // weight-1 spacer and its card keeps half the width.
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        }
    }

    private View eventCard(CalendarEvent event, LocalDate today) {
        Context context = getContext();
        LocalDate nextDate = event.nextOccurrence(today);
        // Signed whole days from today: positive when ahead, 0 for today, negative for dates
        // already passed.
        long days = ChronoUnit.DAYS.between(today, nextDate);
        boolean past = days < 0;
        LinearLayout card = StringFormatter.createRow(context, Gravity.CENTER_VERTICAL);
        card.setPadding(dp(18), dp(16), dp(18), dp(16));
        int colour = event.colour;
        // A past event's colour is blended with grey by the 0.6 factor, so past cards stand apart
        // from upcoming ones.
        if (past) colour = ColorUtil.blend(colour, 0.6f, 0xFF808080);
        card.setBackground(ThemeUtils.roundedBackground(dp(22), colour, context));

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        TextView title = ViewFactory2.createText(context, 18, R.color.tg_on_accent, true);
        title.setTextColor(Color.WHITE);
        title.setText(event.name);
        info.addView(title);
        TextView dateView = ViewFactory2.createText(context, 13, R.color.tg_on_accent, false);
        dateView.setTextColor(0xDDFFFFFF);
        String dateText = nextDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                .withLocale(Locale.getDefault()));
        if (event.yearly) dateText = MathUtils3.appendString(context, R.string.ap_countdown_every_year,
                PrefsHelper.concat(dateText, "  ·  "));
        dateView.setText(dateText);
        dateView.setPadding(0, dp(4), 0, 0);
        info.addView(dateView);
        // A yearly countdown shows how many years its next date marks.
        if (event.yearly && event.date.isBefore(nextDate) && event.date.getYear() < nextDate.getYear()) {
            TextView years = ViewFactory2.createText(context, 13, R.color.tg_on_accent, true);
            years.setTextColor(Color.WHITE);
            // The count is the year of the next date minus the stored year. For example, a stored
            // date 40 calendar years before the next one shows 40, and the same number picks the
            // plural form and fills it.
            years.setText(context.getResources().getQuantityString(R.plurals.ap_countdown_years,
                    (int) (long) (nextDate.getYear() - event.date.getYear()),
                    (int) (long) (nextDate.getYear() - event.date.getYear())));
            years.setPadding(0, dp(2), 0, 0);
            info.addView(years);
        }
        card.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // The day count.
        LinearLayout countBox = new LinearLayout(context);
        countBox.setOrientation(LinearLayout.VERTICAL);
        countBox.setGravity(Gravity.CENTER);
        countBox.setMinimumWidth(dp(84));
        TextView countView = ViewFactory2.createText(context, 40, R.color.tg_on_accent, true);
        countView.setTextColor(Color.WHITE);
        countView.setShadowLayer(dp(6), 0, dp(1), 0x59000000);
        countView.setGravity(Gravity.CENTER);
        TextView unit = ViewFactory2.createText(context, 13, R.color.tg_on_accent, false);
        unit.setTextColor(0xEEFFFFFF);
        unit.setGravity(Gravity.CENTER);
        // Zero days replaces the number with the today text at 26sp instead of 40sp, with its own
        // note as the unit.
        if (days == 0) {
            countView.setTextSize(26);
            countView.setText(R.string.ap_countdown_today);
            unit.setText(R.string.ap_countdown_today_note);
        } else {
            countView.setText(String.format(Locale.getDefault(), "%d", Math.abs(days)));
            // The plural form is chosen by sign. The quantity is the absolute day count clamped to
            // Integer.MAX_VALUE, so the int cast cannot wrap for very distant dates.
            unit.setText(context.getResources().getQuantityString(
                    past ? R.plurals.ap_countdown_days_ago : R.plurals.ap_countdown_days_left,
                    (int) Math.min(Math.abs(days), Integer.MAX_VALUE)));
        }
        countBox.addView(countView);
        countBox.addView(unit);
        card.addView(countBox);

        // Accessibility services get the name, count and unit as one phrase, read from the texts
        // just set.
        card.setContentDescription(event.name + ", " + countView.getText() + " " + unit.getText());
        card.setOnClickListener(new ActionClickListener2(this, event, (byte) 11));
        return card;
    }

    // ── the editor ──────────────────────────────────────────────────────

    /** Drops the draft, hides the keyboard and goes back to the list. */
    public final void closeEditor() {
        // Removing "edit" is what makes the constructor and resume show the list next time; the
        // d_* keys are the draft fields the editor reads.
        prefs.edit().remove("edit").remove("d_name").remove("d_date").remove("d_colour").remove("d_yearly")
                .remove("d_notify").apply();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        showList();
    }

    /**
     * Serialises every event with the same keys loadEvents reads, storing the date as an epoch-day
     * number.
     */
    public final void saveEvents() {
        JSONArray arr = new JSONArray();
        try {
            for (CalendarEvent event : events) {
                arr.put(new JSONObject().put("id", event.id).put("name", event.name)
                        .put("date", event.date.toEpochDay()).put("colour", event.colour)
                        .put("yearly", event.yearly).put("notify", event.notify));
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written, so the file keeps its previous contents.
            return;
        }
        // The whole array replaces the file, so events removed from the list disappear from
        // storage.
        ColorPalette2.writeJsonArray(eventsFile, arr);
    }

    /**
     * Every field is filled from the draft in prefs, so rebuilding the form keeps what was
     * entered.
     */
    public final void showEditor() {
        Context context = getContext();
        // While the form is up, back presses go to this page's callback.
        refreshListener.setEnabled(true);
        container.removeAllViews();
        // An id of 0 means a new countdown, which selects the new-countdown header over the edit
        // header.
        long editId = prefs.getLong("edit", 0);

        ScrollView scroll = new ScrollView(context);
        LinearLayout column = LayoutFactory.linearLayout(context, LinearLayout.VERTICAL);
        column.setPadding(dp(16), dp(4), dp(16), dp(24));
        scroll.addView(column);
        container.addView(scroll);
        column.addView(ViewFactory2.createHeader(context,
                context.getString(editId == 0 ? R.string.ap_countdown_new : R.string.ap_countdown_edit)));

        LinearLayout form = ViewFactory2.createCard(context);
        form.setPadding(dp(16), dp(14), dp(16), dp(14));
        column.addView(form);

        EditText nameField = ColorPalette2.editText(context, context.getString(R.string.ap_countdown_name_hint), false);
        // Empty when no draft name is stored.
        nameField.setText(prefs.getString("d_name", ""));
        ColorPalette2.addTextWatcher(nameField, new ChangeHandler(this));
        form.addView(nameField);

        // Preset chips for the usual occasions.
        HorizontalScrollView chipScroll = new HorizontalScrollView(context);
        chipScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout chipRow = new LinearLayout(context);
        chipRow.setPadding(0, dp(10), 0, 0);
        chipScroll.addView(chipRow);
        // One chip per preset label; each listener receives the name field and that label's
        // resource id.
        for (int labelRes : EVENT_LABELS) {
            chipRow.addView(ColorPalette2.choiceChip(context, context.getString(labelRes), false,
                    new ActionClickListener6(this, nameField, labelRes, (byte) 2)));
        }
        form.addView(chipScroll);

        // The event date as a tappable row.
        LocalDate eventDate = LocalDate.ofEpochDay(prefs.getLong("d_date", LocalDate.now().toEpochDay()));
        // The date comes from the draft, or today when none is stored, and is shown in the full
        // localized style.
        TextView dateButton = ViewFactory2.createText(context, 15, R.color.tg_text_primary, true);
        dateButton.setText(eventDate.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.getDefault())));
        dateButton.setGravity(Gravity.CENTER_VERTICAL);
        dateButton.setMinHeight(dp(48));
        dateButton.setPadding(dp(12), 0, dp(12), 0);
        dateButton.setBackground(ColorPalette2.roundRect(dp(14), context.getColor(R.color.tg_sheet_cell)));
        Drawable calendarIcon = new IconDrawable(24, context.getColor(R.color.tg_accent));
        calendarIcon.setBounds(0, 0, dp(20), dp(20));
        dateButton.setCompoundDrawablesRelative(calendarIcon, null, null, null);
        dateButton.setCompoundDrawablePadding(dp(8));
        // The click handler is given the date currently shown as its starting value.
        dateButton.setOnClickListener(new ClickDispatcher3(this, context, eventDate, (byte) 5));
        LinearLayout.LayoutParams dateLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLp.topMargin = dp(14);
        form.addView(dateButton, dateLp);

        TextView colourLabel = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, false);
        colourLabel.setText(R.string.ap_notes_colour);
        colourLabel.setPadding(0, dp(14), 0, 0);
        form.addView(colourLabel);
        HorizontalScrollView swatchesScroll = new HorizontalScrollView(context);
        swatchesScroll.setHorizontalScrollBarEnabled(false);
        // The initial swatch is the draft colour, or COLOURS[1] as for loaded events that have no
        // colour.
        swatchesScroll.addView(ColorPalette2.colourPicker(context,
                prefs.getInt("d_colour", ColorPalette2.COLOURS[1]), new ChangeHandler(this)));
        form.addView(swatchesScroll);

        // Each toggle reads and writes its own draft key, d_yearly or d_notify.
        form.addView(createToggleRow(R.string.ap_countdown_yearly, "d_yearly"));
        form.addView(createToggleRow(R.string.ap_countdown_notify, "d_notify"));
        form.addView(ViewFactory2.createHint(context, context.getString(R.string.ap_countdown_notify_note)));

        LinearLayout buttonRow = StringFormatter.createRow(context, Gravity.END | Gravity.CENTER_VERTICAL);
        buttonRow.setPadding(0, dp(16), 0, 0);
        buttonRow.addView(ColorUtil.createOutlinedButton(context, context.getString(android.R.string.cancel),
                new ActionHandler(this, (byte) 0)));
        buttonRow.addView(ParcelWriter.createButton(context, context.getString(R.string.ap_notes_save),
                new ActionHandler(this, (byte) 1)));
        column.addView(buttonRow);
    }

    /** A labelled on/off row bound to a {@code d_*} draft boolean. */
    public final LinearLayout createToggleRow(int labelRes, String key) {
        Context context = getContext();
        LinearLayout row = StringFormatter.createRow(context, Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(52));
        TextView label = ViewFactory2.createText(context, 16, R.color.tg_text_primary, false);
        row.addView(label, PrefsHelper.labelParams(label, labelRes, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ToggleSwitch toggle = new ToggleSwitch(context);
        // The toggle starts off when the key is absent; the listener gets the same key so it
        // writes back to that draft field.
        toggle.setChecked(prefs.getBoolean(key, false));
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, key, (byte) 2));
        row.addView(toggle);
        return row;
    }
}
