/*
 * Builds one tool screen inside a scrolling column, chosen by the kind byte, and keeps that tool's
 * records as JSON strings in its own private preferences file. Fuel, reminders and habits load
 * their records into the shared items list, change that list on taps and write the whole list
 * back. Savings goals use the goals JSONArray instead. The reminder, habit and goal editors keep
 * their drafts in preferences keys ("edit" or "d_id", plus the "d_" fields), so a re-render reads
 * the draft back. Most screens are redrawn by clearing content and rebuilding it, so each listener
 * captures the objects from the latest pass.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Five small tools on one page, chosen by kind: 0 fuel log, 1 reminders, 2 roman numerals,
 * 3 habits, 4 savings goals. Each keeps its data in its own preferences file.
 */
public final class ToolPanelView extends BaseToolPanel {

    /** Distance units to kilometres: km, miles. */
    public static final double[] DIST_FACTORS = {1.0, 1.609344};
    /** Volume units to litres: litres, US gallons, imperial gallons. */
    public static final double[] VOLUME_FACTORS = {1.0, 3.785411784, 4.54609};
    /** Repeat steps of the reminders (once, daily, weekly) in milliseconds for AppReminders. */
    public static final long[] REPEAT_EVERY = {0L, 86_400_000L, 604_800_000L};

    /**
     * Only 0 to 3 select their own screen, and every other value reaches the savings goals branch
     * of the constructor. The preferences file index is clamped to 0..4, so kind 7, for example,
     * opens "tool_savings".
     */
    public final byte kind;
    /**
     * Holds the saved records, the unit choices and the open editor drafts, so renders read their
     * state from here rather than from views.
     */
    public final SharedPreferences prefs;
    /** The column the current screen is built in. */
    public final LinearLayout content;
    /** Fuel: the log (SolarSample: latitude odometer in km, longitude volume in L, elevation price or -1).
     *  Reminders: the ReminderEntry list. Habits: the TrackState list. */
    public final ArrayList items = new ArrayList();
    /** Savings goals: {id, name, target, saved}. */
    public JSONArray goals = new JSONArray();
    /** Roman numerals: the input field and the answer. */
    public EditText firstInput;
    /**
     * Assigned only by buildRoman, so it stays null for every kind except 2, and only the roman
     * code reads it.
     */
    public TextView resultView;
    /** Fuel: the trip cost answer. */
    public TextView fuelResult;
    /**
     * Kept alongside the superclass construction, which receives the same activity.
     */
    public final ToolActivity activity;

    /**
     * The scroll container and content are built before the switch because every loader and
     * renderer below adds views to content.
     */
    public ToolPanelView(ToolActivity activity, byte kind) {
        super(activity);
        this.activity = activity;
        this.kind = kind;
        // Indexed by kind, so each tool reads and writes a separate preferences file and keys such
        // as "edit" cannot collide between tools.
        String[] names = {"tool_fuel", "tool_reminders", "tool_roman", "tool_habits", "tool_savings"};
        // Clamping keeps the array lookup in range for any byte, including negative ones.
        prefs = activity.getSharedPreferences(names[Math.max(0, Math.min(4, kind))], Context.MODE_PRIVATE);
        ScrollView scroll = new ScrollView(activity);
        // content is placed inside the ScrollView, so long logs and lists scroll instead of being
        // cut off.
        content = ParcelWriter.createPage(activity);
        scroll.addView(content);
        addView(scroll);
        switch (kind) {
            case 0:
                // Loads the log before rendering, because the average card and the log list are
                // built from items.
                loadFuelLog();
                renderFuelLog();
                break;
            case 1:
                loadReminders();
                // Goes through refresh, so an editor left open with a stored "edit" key reopens
                // instead of the list.
                refresh();
                break;
            case 2:
                buildRoman();
                break;
            case 3:
                // Loads before rendering, because the list needs items filled in.
                loadHabits();
                renderHabitList();
                break;
            default:
                // Unparsable stored text falls back to an empty array, so a corrupt value cannot
                // stop the panel from being built.
                try {
                    goals = new JSONArray(prefs.getString("goals", "[]"));
                } catch (JSONException e) {
                    goals = new JSONArray();
                }
                // Always starts on the list and stores "list" as the mode, so a goal editor that
                // was open earlier is not restored.
                setMode("list");
                break;
        }
    }

    // ------------------------------------------------------------------ fuel log

    public int getDistanceUnit() {
        // Clamps the stored index so lookups in DIST_FACTORS and the name arrays cannot go out of
        // range; a stored 5 reads as 1 (miles).
        return Math.max(0, Math.min(1, prefs.getInt("dist_unit", 0)));
    }

    public int getVolumeUnit() {
        // Same clamp for the three volume units, 0..2.
        return Math.max(0, Math.min(2, prefs.getInt("vol_unit", 0)));
    }

    /** 0 L/100 km, 1 km/L, 2 mpg (US), 3 mpg (UK). */
    public int getConsumptionUnit() {
        // Same clamp for the four consumption units, 0..3.
        return Math.max(0, Math.min(3, prefs.getInt("use_unit", 0)));
    }

    /**
     * Gives the same clamped value as getConsumptionUnit under another name.
     */
    public int usageUnit() {
        return getConsumptionUnit();
    }

    /**
     * Converts a consumption between L/100 km and unit; each unit's conversion is its own inverse,
     * so the same call goes both ways.
     */
    public static double convertConsumption(double value, int unit) {
        // NaN, zero and negative values all give NaN, which avoids dividing by zero, so callers
        // only need to test isNaN.
        if (Double.isNaN(value) || value <= 0) return Double.NaN;
        switch (unit) {
            // For example, 8 L/100 km gives 100/8 = 12.5 km/L, and 100/12.5 gives 8 again.
            case 1: return 100.0 / value;
            // For example, 8 L/100 km gives 235.214583/8 ≈ 29.40 mpg US, and 235.214583/29.40
            // gives 8.0 again.
            case 2: return 235.214583 / value;
            case 3: return 282.480936 / value;
            // Unit 0, and any unit outside 1..3, returns the value unchanged.
            default: return value;
        }
    }

    private void loadFuelLog() {
        // Clears items first, so a reload replaces the list rather than appending duplicates.
        items.clear();
        try {
            JSONArray log = new JSONArray(prefs.getString("log", "[]"));
            for (int i = 0; i < log.length(); i++) {
                JSONObject o = log.getJSONObject(i);
                SolarSample s = new SolarSample();
                // A missing "t" reads as 0, which is the epoch start.
                s.timestampMillis = o.optLong("t");
                // The odometer is stored in km in latitude. A missing key reads as NaN through
                // optDouble.
                s.latitude = o.optDouble("km");
                s.longitude = o.optDouble("l");
                // A missing price reads as -1, and the renderer treats any negative price as "no
                // price given".
                s.elevation = o.optDouble("price", -1);
                items.add(s);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Writes the list it is given, not necessarily items, with the same keys loadFuelLog reads.
     */
    public void saveFuelLog(ArrayList log) {
        JSONArray out = new JSONArray();
        try {
            for (Object item : log) {
                SolarSample s = (SolarSample) item;
                // JSONObject.put throws for a NaN or infinite double, and that skips the whole
                // save.
                out.put(new JSONObject().put("t", s.timestampMillis).put("km", s.latitude).put("l", s.longitude)
                        .put("price", s.elevation));
            }
        } catch (JSONException ignored) {
            // Returning before the write leaves the previously stored log untouched.
            return;
        }
        // apply() writes asynchronously, and later reads of prefs in this process already see the
        // new value.
        prefs.edit().putString("log", out.toString()).apply();
    }

    /** Litres per 100 km over the whole log (each fill counts for the distance before it), or NaN. */
    private double measuredConsumption() {
        // At least two fills are needed, because the first fill only marks the starting odometer.
        if (items.size() < 2) return Double.NaN;
        double litres = 0;
        // Starts at index 1 because the first fill's fuel was burned before the measured distance
        // began. With readings 1000, 1500 (40 L) and 2000 (35 L), litres is 75.
        for (int i = 1; i < items.size(); i++) litres += ((SolarSample) items.get(i)).longitude;
        // Uses the first and last entries in stored order, so this is 2000 − 1000 = 1000 km, which
        // gives 75/1000·100 = 7.5 L/100 km.
        double km = ((SolarSample) items.get(items.size() - 1)).latitude - ((SolarSample) items.get(0)).latitude;
        // Zero or negative distance, such as two equal readings, gives NaN and hides the average
        // card.
        return km > 0 ? litres / km * 100.0 : Double.NaN;
    }

    public void renderFuelLog() {
        Context ctx = getContext();
        // Clearing removes the tagged settings block too, so renderFuelSettings recreates it at
        // index 0 on every full render.
        content.removeAllViews();
        renderFuelSettings();
        int dist = getDistanceUnit();
        int vol = getVolumeUnit();
        String[] distNames = {"km", "mi"};
        // Both gallon units share the short label here, and only the tab bar tells them apart.
        String[] volNames = {"L", "gal", "gal"};

        content.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.tl_fuel_add)));
        LinearLayout form = ViewFactory2.createCard(ctx);
        // The labels carry the current distance and volume units, so what is typed is in those
        // units.
        EditText odometer = ParcelWriter.addEditText(form, ctx.getString(R.string.tl_fuel_odometer) + " (" + distNames[dist] + ")", "",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        EditText volume = ParcelWriter.addEditText(form, ctx.getString(R.string.tl_fuel_volume) + " (" + volNames[vol] + ")", "",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        EditText price = ParcelWriter.addEditText(form, ctx.getString(R.string.tl_fuel_paid), ctx.getString(R.string.ap_money_optional),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The red hint stays hidden until the add handler, which receives it, shows it.
        TextView error = ViewFactory2.createHint(ctx, "");
        error.setTextColor(0xFFE53935);
        error.setVisibility(View.GONE);
        form.addView(error);
        // The handler gets the three fields, the live items list and the error view, so it can
        // validate and change the log.
        form.addView(ParcelWriter.button(ctx, ctx.getString(R.string.tl_fuel_add), true,
                new ClickActionHandler2(this, odometer, volume, price, items, error)), ParcelWriter.matchWidthParams());
        content.addView(form);

        double measured = measuredConsumption();
        if (!Double.isNaN(measured)) {
            LinearLayout card = ViewFactory2.createCard(ctx);
            // The measured value is in L/100 km and is converted only for display.
            double shown = convertConsumption(measured, getConsumptionUnit());
            ViewFactory2.addRow(card, ctx.getString(R.string.tl_fuel_average))
                    .setText(ParcelWriter.formatDecimal(shown, 2) + " " + consumptionName(getConsumptionUnit()));
            card.addView(ParcelWriter.outlinedButton(ctx, ctx.getString(R.string.tl_fuel_use_average),
                    new SaveUsageClickListener(this, Math.round(measured * 100) / 100.0)));
            content.addView(card);
        }

        if (!items.isEmpty()) {
            content.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.tl_fuel_log)));
            LinearLayout list = ViewFactory2.createCard(ctx);
            // Walks backwards, so the newest entry is drawn at the top.
            for (int i = items.size() - 1; i >= 0; i--) {
                SolarSample s = (SolarSample) items.get(i);
                // The fill's timestamp is shown as a date in the device's time zone.
                String when = ParcelWriter.formatDate(Instant.ofEpochMilli(s.timestampMillis).atZone(ZoneId.systemDefault()).toLocalDate());
                // Stored values are divided by the factors for display. For example, 160.9344 km /
                // 1.609344 gives 100.0 mi.
                String line = ParcelWriter.formatDecimal(s.latitude / DIST_FACTORS[dist], 1) + " " + distNames[dist] + " \u00b7 "
                        + ParcelWriter.formatDecimal(s.longitude / VOLUME_FACTORS[vol], 2) + " " + volNames[vol]
                        + (s.elevation >= 0 ? " \u00b7 " + ParcelWriter.formatMoney(prefs, s.elevation) : "");
                TextView row = ViewFactory2.addRow(list, when);
                row.setText(line);
                // The long-press listener goes on the row container returned as the text's parent,
                // not on the text alone.
                View rowView = (View) row.getParent();
                rowView.setOnLongClickListener(v -> {
                    ParcelWriter.confirm(ctx, ctx.getString(R.string.tl_fuel_delete_ask), R.string.tl_fuel_delete, () -> {
                        // Removes the entry captured for this row, then saves and redraws, so the
                        // average is recalculated.
                        items.remove(s);
                        saveFuelLog(items);
                        renderFuelLog();
                    });
                    return true;
                });
            }
            content.addView(list);
        }
    }

    private String consumptionName(int unit) {
        // Indexed directly, so callers pass the clamped unit from getConsumptionUnit.
        return new String[]{"L/100 km", "km/L", "mpg (US)", "mpg (UK)"}[unit];
    }

    /** The units and the trip cost calculator at the top of the fuel page. */
    public void renderFuelSettings() {
        Context ctx = getContext();
        // Looking the block up by tag lets a unit change rebuild only the settings, without
        // clearing the log below.
        LinearLayout settings = (LinearLayout) content.findViewWithTag("fuel_settings");
        if (settings == null) {
            settings = ParcelWriter.createColumn(ctx);
            settings.setTag("fuel_settings");
            content.addView(settings, 0);
        }
        settings.removeAllViews();
        // The byte given to each listener does not follow the row order: 0 here, 2 for volume, 1
        // for consumption.
        settings.addView(CalcViews.createTabBar(ctx, new CharSequence[]{"km", "mi"}, getDistanceUnit(), new UnitPickListener(this, (byte) 0)));
        settings.addView(CalcViews.createTabBar(ctx, new CharSequence[]{"L", "US gal", "UK gal"}, getVolumeUnit(), new UnitPickListener(this, (byte) 2)));
        settings.addView(CalcViews.createTabBar(ctx, new CharSequence[]{"L/100 km", "km/L", "mpg US", "mpg UK"}, getConsumptionUnit(), new UnitPickListener(this, (byte) 1)));
        LinearLayout card = ViewFactory2.createCard(ctx);
        // Each field is stored as raw text under its key ("trip", "use", "price") and read back by
        // updateFuelResults.
        addFuelField(card, "trip", ctx.getString(R.string.tl_fuel_trip));
        addFuelField(card, "use", ctx.getString(R.string.tl_fuel_consumption) + " (" + consumptionName(getConsumptionUnit()) + ")");
        addFuelField(card, "price", ctx.getString(R.string.tl_fuel_price));
        // Replaced on every settings rebuild, so updateFuelResults always writes to the view
        // currently on screen.
        fuelResult = ViewFactory2.createText(ctx, 18f, R.color.tg_text_primary, true);
        fuelResult.setPadding(0, dp(8f), 0, 0);
        card.addView(fuelResult);
        settings.addView(card);
        // Fills the answer at once from the stored text, without waiting for an edit.
        updateFuelResults();
    }

    private void addFuelField(LinearLayout card, String key, String label) {
        EditText field = ParcelWriter.addEditText(card, label, "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Restores the last typed text, so the calculator survives a rebuild.
        field.setText(prefs.getString(key, ""));
        // Each text change is handed to an ActionDispatcher bound to this field's key.
        ParcelWriter.addTextWatcher(field, (StringCallback) new ActionDispatcher(this, key, (byte) 0)::saveString);
    }

    /** Fuel and cost of the trip from the stored distance, consumption and price. */
    public void updateFuelResults() {
        // Does nothing before renderFuelSettings has created the result view.
        if (fuelResult == null) return;
        // Converts the trip to km. For example, 250 mi × 1.609344 = 402.336 km.
        double trip = ParcelWriter.parseNumber(prefs.getString("trip", "")) * DIST_FACTORS[getDistanceUnit()];
        // The stored consumption is in the chosen unit and is turned back into L/100 km through
        // the same self-inverse call. For example, 30 mpg US gives 7.8405.
        double per100 = convertConsumption(ParcelWriter.parseNumber(prefs.getString("use", "")), getConsumptionUnit());
        double price = ParcelWriter.parseNumber(prefs.getString("price", ""));
        // A missing price does not block the answer; it only drops the cost part.
        if (Double.isNaN(trip) || Double.isNaN(per100) || trip <= 0) {
            fuelResult.setText("");
            return;
        }
        // 402.336 × 7.8405 / 100 ≈ 31.545 L, and dividing by 3.785411784 gives 8.333 US gal, which
        // is the same as 250/30.
        double litres = trip * per100 / 100.0;
        double volume = litres / VOLUME_FACTORS[getVolumeUnit()];
        String text = ParcelWriter.formatDecimal(volume, 2) + (getVolumeUnit() == 0 ? " L" : " gal");
        if (!Double.isNaN(price) && price >= 0) {
            // The cost is volume in the chosen unit times price, so the price is per litre or per
            // gallon to match.
            text += " \u00b7 " + ParcelWriter.formatMoney(prefs, volume * price);
        }
        fuelResult.setText(text);
    }

    // ------------------------------------------------------------------ reminders

    private void loadReminders() {
        // Same clear-then-parse pattern as the fuel log, using the "list" key.
        items.clear();
        try {
            JSONArray list = new JSONArray(prefs.getString("list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                ReminderEntry r = new ReminderEntry();
                r.id = o.optLong("id");
                r.text = o.optString("text");
                r.time = o.optLong("time");
                // The repeat index is read as stored, and it is clamped only when a reminder is
                // saved.
                r.repeat = o.optInt("repeat");
                items.add(r);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Writes all of items on every call. A JSONException skips the write and keeps the old list.
     */
    public void saveReminders() {
        JSONArray out = new JSONArray();
        try {
            for (Object item : items) {
                ReminderEntry r = (ReminderEntry) item;
                out.put(new JSONObject().put("id", r.id).put("text", r.text).put("time", r.time).put("repeat", r.repeat));
            }
        } catch (JSONException ignored) {
            return;
        }
        prefs.edit().putString("list", out.toString()).apply();
    }

    /** Shows the editor while one is open (an "edit" id is stored), else the list. */
    public void refresh() {
        // Only the presence of "edit" counts, so a new draft with id 0 still opens the editor.
        if (prefs.contains("edit")) renderReminderEditor();
        else renderReminderList();
    }

    public void renderReminderList() {
        Context ctx = getContext();
        content.removeAllViews();
        content.addView(ParcelWriter.button(ctx, ctx.getString(R.string.ap_reminders_new), true,
                new ReminderClickListener(this, (byte) 0)), ParcelWriter.matchWidthParams());
        if (items.isEmpty()) {
            content.addView(ParcelWriter.emptyState(ctx, ctx.getString(R.string.ap_reminders_empty), ctx.getString(R.string.ap_reminders_empty_hint)));
            return;
        }
        // Read once, so every row is judged against the same instant.
        long now = System.currentTimeMillis();
        ArrayList past = new ArrayList();
        LinearLayout list = ViewFactory2.createCard(ctx);
        for (Object item : items) {
            ReminderEntry r = (ReminderEntry) item;
            // A one-time reminder at or before now counts as done, while repeating ones are never
            // done because they always have a next time.
            boolean done = r.repeat == 0 && r.time <= now;
            // Done reminders are collected for the clear button below.
            if (done) past.add(r);
            TextView row = ViewFactory2.addRow(list, r.text);
            // Done rows show a label, and the others show the next firing time worked out from
            // now.
            row.setText(done ? ctx.getString(R.string.ap_reminders_done) : formatWhen(r.nextTrigger(now)));
            View rowView = (View) row.getParent();
            // A tap hands this entry to EntryClickListener with code 3.
            rowView.setOnClickListener(new EntryClickListener((byte) 3, this, r, false));
            rowView.setOnLongClickListener(v -> {
                ColorPalette2.showConfirm(ctx, ctx.getString(R.string.ap_reminders_delete_confirm), ctx.getString(R.string.ap_notes_delete), () -> {
                    // Cancels under the same "reminder:" plus id key that saveReminder schedules
                    // with.
                    AppReminders.cancelReminder(ctx, "reminder:" + r.id);
                    items.remove(r);
                    saveReminders();
                    renderReminderList();
                });
                return true;
            });
        }
        content.addView(list);
        // The clear button appears only when at least one done reminder exists, and it receives
        // just those.
        if (!past.isEmpty()) {
            content.addView(ParcelWriter.outlinedButton(ctx, ctx.getString(R.string.ap_todo_clear_done),
                    new ClickDispatcher(this, past, (byte) 20)));
        }
    }

    private String formatWhen(long millis) {
        // Converts with the device's default time zone, the same zone the editor uses to store
        // times.
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        return ParcelWriter.formatDate(t.toLocalDate()) + ", " + ColorUtil.formatTime(getContext(), t.toLocalTime());
    }

    /** The editor of the draft kept in prefs: "edit" (id, 0 for new), "d_text", "d_at", "d_repeat". */
    public void renderReminderEditor() {
        Context ctx = getContext();
        content.removeAllViews();
        LinearLayout card = ViewFactory2.createCard(ctx);
        EditText text = ParcelWriter.addEditText(card, ctx.getString(R.string.ap_reminders_text), "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        text.setText(prefs.getString("d_text", ""));
        // Saves each keystroke to the draft, so re-rendering after a date or time pick does not
        // lose the text.
        ParcelWriter.addTextWatcher(text, (StringCallback) value -> prefs.edit().putString("d_text", value).apply());
        // A draft without "d_at" starts at the current moment.
        long at = prefs.getLong("d_at", System.currentTimeMillis());
        LocalDateTime when = LocalDateTime.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault());
        LinearLayout whenRow = ParcelWriter.createRow(ctx);
        // The date picker keeps the draft's time of day, and the time picker below keeps its date;
        // each goes through saveReminderTime.
        whenRow.addView(ParcelWriter.chip(ctx, ParcelWriter.formatDate(when.toLocalDate()), false,
                v -> ColorPalette2.showDatePicker(ctx, when.toLocalDate(), date -> saveReminderTime(date.atTime(when.toLocalTime())))),
                ParcelWriter.chipParams(ctx));
        whenRow.addView(ParcelWriter.chip(ctx, ColorUtil.formatTime(ctx, when.toLocalTime()), false,
                v -> ColorPalette2.showTimePicker(ctx, when.toLocalTime(), time -> saveReminderTime(when.toLocalDate().atTime(time)))),
                ParcelWriter.chipParams(ctx));
        whenRow.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_reminders_tomorrow_nine), false,
                new ReminderClickListener(this, (byte) 1)), ParcelWriter.chipParams(ctx));
        card.addView(whenRow);
        // A missing repeat means 0, once, and the matching chip is drawn selected.
        int repeat = prefs.getInt("d_repeat", 0);
        int[] repeatNames = {R.string.ap_reminders_once, R.string.ap_reminders_daily, R.string.ap_reminders_weekly};
        LinearLayout repeatRow = ParcelWriter.createRow(ctx);
        for (int i = 0; i < repeatNames.length; i++) {
            repeatRow.addView(ParcelWriter.chip(ctx, ctx.getString(repeatNames[i]), repeat == i,
                    new ActionClickListener5(this, i, (byte) 21)), ParcelWriter.chipParams(ctx));
        }
        card.addView(repeatRow);
        content.addView(card);
        LinearLayout buttons = ParcelWriter.createRow(ctx);
        // The cancel and save buttons share ReminderClickListener with codes 2 and 3.
        buttons.addView(ParcelWriter.outlinedButton(ctx, ctx.getString(android.R.string.cancel),
                new ReminderClickListener(this, (byte) 2)), ParcelWriter.weightParams());
        buttons.addView(ParcelWriter.button(ctx, ctx.getString(R.string.ap_money_save), true,
                new ReminderClickListener(this, (byte) 3)), ParcelWriter.weightParams());
        content.addView(buttons);
    }

    public void saveReminderTime(LocalDateTime time) {
        // Stored as epoch milliseconds in the device zone, then the editor is rebuilt so the chips
        // show the new value.
        prefs.edit().putLong("d_at", time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()).apply();
        renderReminderEditor();
    }

    public void cancelReminderEdit() {
        // Removing "edit" is what closes the editor for refresh and resume; the "d_" draft fields
        // stay in prefs.
        prefs.edit().remove("edit").apply();
        renderReminderList();
    }

    /** Stores the draft as a new or changed reminder, schedules it and closes the editor. */
    public void saveReminder(String text, long at, int repeat) {
        // An "edit" id of 0 marks a new reminder, and the id != 0 check below makes sure it
        // matches no entry.
        long id = prefs.getLong("edit", 0L);
        ReminderEntry entry = null;
        for (Object item : items) {
            if (((ReminderEntry) item).id == id && id != 0L) entry = (ReminderEntry) item;
        }
        if (entry == null) {
            entry = new ReminderEntry();
            // The current time in milliseconds becomes the id, and it is also part of the
            // scheduling key.
            entry.id = System.currentTimeMillis();
            items.add(entry);
        }
        entry.text = text;
        entry.time = at;
        // Clamps repeat so REPEAT_EVERY[entry.repeat] stays in range. For example, 5 becomes 2
        // (weekly) and -1 becomes 0.
        entry.repeat = Math.max(0, Math.min(REPEAT_EVERY.length - 1, repeat));
        // Keeps items ordered by stored time, so the list shows the earliest reminder first.
        items.sort((a, b) -> Long.compare(((ReminderEntry) a).time, ((ReminderEntry) b).time));
        saveReminders();
        // Schedules from the next trigger after now, with the repeat step in milliseconds, under
        // the same "reminder:" key used for cancelling.
        AppReminders.scheduleReminder(getContext(), "reminder:" + entry.id, entry.nextTrigger(System.currentTimeMillis()),
                REPEAT_EVERY[entry.repeat], getContext().getString(R.string.tools_name_reminders), text, HubTool.REMINDER_LIST);
        // Runs last, after saving and scheduling, and closes the editor by redrawing the list.
        cancelReminderEdit();
    }

    // ------------------------------------------------------------------ roman numerals

    private void buildRoman() {
        Context ctx = getContext();
        LinearLayout card = ViewFactory2.createCard(ctx);
        firstInput = ParcelWriter.addEditText(card, ctx.getString(R.string.tl_roman_input), ctx.getString(R.string.tl_roman_hint),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Restores the last input, and the call at the end of this method converts it at once.
        firstInput.setText(prefs.getString("input", ""));
        resultView = ViewFactory2.createText(ctx, 28f, R.color.tg_text_primary, true);
        resultView.setGravity(Gravity.CENTER);
        resultView.setPadding(0, dp(16f), 0, dp(8f));
        // Selectable text lets the user copy the answer.
        resultView.setTextIsSelectable(true);
        card.addView(resultView);
        content.addView(card);
        content.addView(ViewFactory2.createHint(ctx, ctx.getString(R.string.tl_roman_note)));
        // Each text change is handed to a TaskRunner with code 23.
        ParcelWriter.onTextChanged(firstInput, new TaskRunner(this, (byte) 23));
        updateRomanConversion();
    }

    /** Number (1..3999) to numerals, or numerals to number; anything else shows a hint. */
    public void updateRomanConversion() {
        // ROOT locale upper-casing makes "xiv" work the same in every locale; in Turkish, for
        // example, "i" would otherwise become a dotted capital.
        String input = firstInput.getText().toString().trim().toUpperCase(Locale.ROOT);
        // The input is saved before validation, so even invalid text is restored next time.
        prefs.edit().putString("input", input).apply();
        Context ctx = getContext();
        if (input.isEmpty()) {
            resultView.setText("");
            return;
        }
        if (input.matches("\\d+")) {
            // More than six digits counts as out of range without parsing, which keeps very long
            // input from overflowing parseLong.
            long n = input.length() > 6 ? -1 : Long.parseLong(input);
            resultView.setText(n >= 1 && n <= 3999 ? toRoman((int) n) : ctx.getString(R.string.tl_roman_range));
            return;
        }
        // Any text that is not all digits goes to fromRoman. Mixed text such as "12a" fails its
        // regex and shows the invalid hint.
        int value = fromRoman(input);
        resultView.setText(value > 0 ? String.valueOf(value) : ctx.getString(R.string.tl_roman_invalid));
    }

    /**
     * The two arrays are parallel and descending, and they include the subtractive pairs, so the
     * greedy loop in toRoman needs no special cases.
     */
    private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] ROMAN_SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * Greedy: 1994 → M (994 left) → CM (94) → XC (4) → IV, giving MCMXCIV. Zero or a negative n
     * gives an empty string.
     */
    public static String toRoman(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            while (n >= ROMAN_VALUES[i]) {
                sb.append(ROMAN_SYMBOLS[i]);
                n -= ROMAN_VALUES[i];
            }
        }
        return sb.toString();
    }

    /** The value of well-formed numerals (written back the same way), else -1. */
    public static int fromRoman(String s) {
        // Only the seven letters pass, which also makes symbolValue's default branch mean 'I'.
        if (!s.matches("[MDCLXVI]+")) return -1;
        int total = 0;
        for (int i = 0; i < s.length(); i++) {
            int v = symbolValue(s.charAt(i));
            // The last symbol has no neighbour, so it compares against 0 and is always added.
            int next = i + 1 < s.length() ? symbolValue(s.charAt(i + 1)) : 0;
            // A smaller symbol before a larger one is subtracted. For example, "XIV" gives 10 − 1
            // + 5 = 14.
            total += v < next ? -v : v;
        }
        // The round trip rejects non-standard forms: "IIII" sums to 4 but toRoman gives "IV", and
        // "IC" sums to 99 but toRoman gives "XCIX", so both return -1.
        return total >= 1 && total <= 3999 && toRoman(total).equals(s) ? total : -1;
    }

    private static int symbolValue(char c) {
        switch (c) {
            case 'M': return 1000;
            case 'D': return 500;
            case 'C': return 100;
            case 'L': return 50;
            case 'X': return 10;
            case 'V': return 5;
            default: return 1;
        }
    }

    // ------------------------------------------------------------------ habits

    private void loadHabits() {
        items.clear();
        try {
            JSONArray list = new JSONArray(prefs.getString("habits", "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                TrackState t = new TrackState();
                // Stored "id" goes to timestamp, "name" to label, "colour" to mode and "remind"
                // (minutes) to position.
                t.timestamp = o.optLong("id");
                t.label = o.optString("name");
                // With no stored colour, palette entry 8 is used, the same default as new drafts.
                t.mode = o.optInt("colour", ColorPalette2.values[8]);
                t.position = o.optInt("remind", -1);
                JSONArray days = o.optJSONArray("days");
                if (days != null) {
                    // Days are epoch-day numbers, the same scale LocalDate.toEpochDay uses in
                    // streak and the day cells.
                    for (int d = 0; d < days.length(); d++) t.entries.add(days.optLong(d));
                }
                items.add(t);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Writes the keys loadHabits reads. A JSONException skips the write and keeps the old list.
     */
    public void saveHabits() {
        JSONArray out = new JSONArray();
        try {
            for (Object item : items) {
                TrackState t = (TrackState) item;
                JSONArray days = new JSONArray();
                for (Object day : t.entries) days.put(day);
                out.put(new JSONObject().put("id", t.timestamp).put("name", t.label).put("colour", t.mode)
                        .put("remind", t.position).put("days", days));
            }
        } catch (JSONException ignored) {
            return;
        }
        prefs.edit().putString("habits", out.toString()).apply();
    }

    /** Days in a row up to today (or yesterday, while today is still open). */
    private static int streak(TrackState t) {
        long day = LocalDate.now().toEpochDay();
        // If today is not marked yet, counting starts from yesterday. With marks on days 98 and 99
        // and today being 100, the streak is 2, not 0.
        if (!t.entries.contains(day)) day--;
        int count = 0;
        // Stops at the first unmarked day, so an older run after a gap is not counted.
        while (t.entries.contains(day)) {
            count++;
            day--;
        }
        return count;
    }

    public void renderHabitList() {
        Context ctx = getContext();
        content.removeAllViews();
        // An open draft is shown instead of the list, so leaving and returning resumes the edit.
        if (prefs.contains("edit")) {
            renderHabitEditor();
            return;
        }
        content.addView(ParcelWriter.button(ctx, ctx.getString(R.string.ap_habits_new), true, v -> {
            // A new draft has id 0, an empty name, palette entry 8 and -1 for no reminder.
            prefs.edit().putLong("edit", 0L).putString("d_name", "").putInt("d_colour", ColorPalette2.values[8])
                    .putInt("d_remind", -1).apply();
            renderHabitEditor();
        }), ParcelWriter.matchWidthParams());
        if (items.isEmpty()) {
            content.addView(ParcelWriter.emptyState(ctx, ctx.getString(R.string.ap_habits_empty), ctx.getString(R.string.ap_habits_empty_hint)));
            return;
        }
        // Read once, so all cards show the same seven-day window.
        long today = LocalDate.now().toEpochDay();
        for (Object item : items) {
            TrackState t = (TrackState) item;
            LinearLayout card = ViewFactory2.createCard(ctx);
            LinearLayout top = ParcelWriter.createRow(ctx);
            top.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = ViewFactory2.createText(ctx, 17f, R.color.tg_text_primary, true);
            name.setText(t.label);
            // The habit's name is tinted with its chosen colour.
            name.setTextColor(t.mode);
            top.addView(name, ParcelWriter.weightParams());
            TextView streakView = ViewFactory2.createText(ctx, 14f, R.color.tg_text_secondary, false);
            streakView.setText(ctx.getString(R.string.ap_habits_streak, streak(t)));
            top.addView(streakView);
            // The more button hands this habit to ActionClickListener2 with code 26.
            top.addView(ParcelWriter.iconButton(ctx, "\u22ee", ctx.getString(R.string.ap_money_more),
                    new ActionClickListener2(this, t, (byte) 26)));
            card.addView(top);
            // The last seven days, today on the right; a tap marks or clears the day.
            LinearLayout days = ParcelWriter.createRow(ctx);
            // Seven cells from today − 6 to today, oldest on the left.
            for (long d = today - 6; d <= today; d++) {
                // A final copy is needed because the tap lambda below captures it.
                final long day = d;
                boolean done = t.entries.contains(day);
                TextView cell = ViewFactory2.createText(ctx, 13f, R.color.tg_text_primary, done);
                cell.setGravity(Gravity.CENTER);
                cell.setText(LocalDate.ofEpochDay(day).getDayOfWeek().getDisplayName(java.time.format.TextStyle.NARROW, Locale.getDefault()));
                // Marked days are filled with the habit colour, and the rest get a translucent
                // grey.
                cell.setBackground(ParcelWriter.roundedBackground(dp(18f), done ? t.mode : 0x22888888));
                if (done) cell.setTextColor(ParcelWriter.contrastTextColour(t.mode));
                cell.setOnClickListener(v -> {
                    // remove returns false when the day was not marked, in which case it is added,
                    // so one tap toggles the day.
                    if (!t.entries.remove(day)) t.entries.add(day);
                    saveHabits();
                    // Redrawing refreshes the fill and the streak count together.
                    renderHabitList();
                });
                // Width 0 with weight 1 shares the row equally among the seven cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(36f), 1f);
                params.setMargins(dp(2f), dp(6f), dp(2f), 0);
                days.addView(cell, params);
            }
            card.addView(days);
            content.addView(card);
        }
    }

    /** The editor of the draft in prefs: "edit" (id, 0 for new), "d_name", "d_colour", "d_remind" (minutes, -1 none). */
    public void renderHabitEditor() {
        Context ctx = getContext();
        content.removeAllViews();
        LinearLayout card = ViewFactory2.createCard(ctx);
        EditText name = ParcelWriter.addEditText(card, ctx.getString(R.string.ap_habits_name), "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        name.setText(prefs.getString("d_name", ""));
        ParcelWriter.addTextWatcher(name, (StringCallback) value -> prefs.edit().putString("d_name", value).apply());
        // The colour row gets the palette and a callback, through an ActionDispatcher that also
        // holds renderHabitEditor as its runnable.
        ColorSwatchRow colours = new ColorSwatchRow(ctx, ColorPalette2.values,
                new ActionDispatcher(this, new Runnable[]{this::renderHabitEditor}, (byte) 0)::onChoiceSelected);
        // Marks the draft's colour as selected, defaulting to palette entry 8.
        colours.select(prefs.getInt("d_colour", ColorPalette2.values[8]));
        card.addView(colours);
        int remind = prefs.getInt("d_remind", -1);
        LinearLayout remindRow = ParcelWriter.createRow(ctx);
        // Shows the reminder time when one is set and the prompt otherwise. The chip is selected
        // only when a time is set, and taps go to ActionClickListener2 with code 25.
        remindRow.addView(ParcelWriter.chip(ctx, remind < 0 ? ctx.getString(R.string.ap_habits_remind)
                        : ColorUtil.formatMinutes(ctx, remind), remind >= 0, new ActionClickListener2(this, ctx, (byte) 25)),
                ParcelWriter.chipParams(ctx));
        // The "no reminder" chip appears only while a time is set, and it resets the draft to -1.
        if (remind >= 0) {
            remindRow.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_habits_no_reminder), false, v -> {
                prefs.edit().putInt("d_remind", -1).apply();
                renderHabitEditor();
            }), ParcelWriter.chipParams(ctx));
        }
        card.addView(remindRow);
        content.addView(card);
        LinearLayout buttons = ParcelWriter.createRow(ctx);
        buttons.addView(ParcelWriter.outlinedButton(ctx, ctx.getString(android.R.string.cancel), v -> {
            // Cancel removes only "edit", which closes the editor; the "d_" fields stay until the
            // next new draft overwrites them.
            prefs.edit().remove("edit").apply();
            renderHabitList();
        }), ParcelWriter.weightParams());
        buttons.addView(ParcelWriter.button(ctx, ctx.getString(R.string.ap_money_save), true, v -> saveHabitDraft()),
                ParcelWriter.weightParams());
        content.addView(buttons);
    }

    private void saveHabitDraft() {
        // The name is trimmed, so a name of only spaces is refused with a toast.
        String label = prefs.getString("d_name", "").trim();
        if (label.isEmpty()) {
            ParcelWriter.showToast(getContext(), R.string.ap_habits_name_needed);
            return;
        }
        long id = prefs.getLong("edit", 0L);
        TrackState habit = null;
        for (Object item : items) {
            // An id of 0 never matches, so a new draft always adds a habit.
            if (id != 0L && ((TrackState) item).timestamp == id) habit = (TrackState) item;
        }
        if (habit == null) {
            habit = new TrackState();
            // Creation time in milliseconds becomes the id, which is also part of the reminder
            // key.
            habit.timestamp = System.currentTimeMillis();
            items.add(habit);
        }
        habit.label = label;
        habit.mode = prefs.getInt("d_colour", ColorPalette2.values[8]);
        habit.position = prefs.getInt("d_remind", -1);
        // Scheduled or cancelled before saving, using the values just copied from the draft.
        scheduleHabitReminder(habit);
        saveHabits();
        // Removing "edit" after saving makes renderHabitList show the list, not the editor.
        prefs.edit().remove("edit").apply();
        renderHabitList();
    }

    /** A daily reminder at the habit's time, or none. */
    public void scheduleHabitReminder(TrackState habit) {
        Context ctx = getContext();
        String id = "habit:" + habit.timestamp;
        // A negative time means no reminder, so any reminder already scheduled under this habit's
        // key is cancelled.
        if (habit.position < 0) {
            AppReminders.cancelReminder(ctx, id);
            return;
        }
        // position is minutes after midnight, so 450 becomes 07:30. LocalTime.of throws for 1440
        // or more, so values must stay in 0..1439.
        LocalDateTime at = LocalDate.now().atTime(LocalTime.of(habit.position / 60, habit.position % 60));
        // If that time has already passed today, or is exactly now, the first firing moves to
        // tomorrow.
        if (!at.isAfter(LocalDateTime.now())) at = at.plusDays(1);
        // Repeats every day through REPEAT_EVERY[1], under the "habit:" plus id key that
        // deleteHabit cancels.
        AppReminders.scheduleReminder(ctx, id, at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                REPEAT_EVERY[1], ctx.getString(R.string.tools_name_habits), habit.label, HubTool.HABITS);
    }

    /** Removes a habit and its reminder. */
    public void deleteHabit(TrackState habit) {
        // The reminder is cancelled before the habit is removed, using the same key format as
        // scheduleHabitReminder.
        AppReminders.cancelReminder(getContext(), "habit:" + habit.timestamp);
        items.remove(habit);
        saveHabits();
        renderHabitList();
    }

    // ------------------------------------------------------------------ savings goals

    public void saveGoals() {
        // The whole array is written, so changes made to goal objects in place are saved along
        // with it.
        prefs.edit().putString("goals", goals.toString()).apply();
    }

    /** "list" shows the goals; "edit" the goal editor for the draft in "d_id", "d_name", "d_target". */
    public void setMode(String mode) {
        // The mode is stored first, then content is cleared, so both branches draw onto an empty
        // page.
        prefs.edit().putString("mode", mode).apply();
        Context ctx = getContext();
        content.removeAllViews();
        if ("edit".equals(mode)) {
            renderGoalEditor();
            return;
        }
        content.addView(ParcelWriter.button(ctx, ctx.getString(R.string.ap_savings_new_goal), true, v -> {
            // A new draft has id 0, which saveGoalDraft treats as "add".
            prefs.edit().putLong("d_id", 0L).putString("d_name", "").putString("d_target", "").apply();
            setMode("edit");
        }), ParcelWriter.matchWidthParams());
        if (goals.length() == 0) {
            content.addView(ParcelWriter.emptyState(ctx, ctx.getString(R.string.ap_savings_empty), ctx.getString(R.string.ap_savings_empty_hint)));
            return;
        }
        for (int i = 0; i < goals.length(); i++) {
            // Entries that are not JSON objects are skipped instead of failing the whole list.
            JSONObject goal = goals.optJSONObject(i);
            if (goal == null) continue;
            double target = goal.optDouble("target", 0);
            double saved = goal.optDouble("saved", 0);
            LinearLayout card = ViewFactory2.createCard(ctx);
            LinearLayout top = ParcelWriter.createRow(ctx);
            top.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = ViewFactory2.createText(ctx, 17f, R.color.tg_text_primary, true);
            name.setText(goal.optString("name"));
            top.addView(name, ParcelWriter.weightParams());
            top.addView(ParcelWriter.iconButton(ctx, "\u22ee", ctx.getString(R.string.ap_money_more),
                    v -> ParcelWriter.showOptions(ctx, goal.optString("name"), new CharSequence[]{
                            ctx.getString(R.string.ap_money_edit), ctx.getString(R.string.ap_money_currency),
                            ctx.getString(R.string.ap_money_delete)}, new DialogChoiceListener(this, goal, ctx, (byte) 10))));
            card.addView(top);
            ProgressBar bar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
            // A maximum of 1000 gives steps of 0.1 percent.
            bar.setMax(1000);
            // For example, 250 saved of 1000 gives 250. Going over the target is capped at 1000,
            // and a target of 0 shows 0 instead of dividing.
            bar.setProgress(target > 0 ? (int) Math.min(1000, saved / target * 1000) : 0);
            card.addView(bar, ParcelWriter.matchWidthParams());
            TextView amounts = ViewFactory2.createText(ctx, 14f, R.color.tg_text_secondary, false);
            amounts.setText(ParcelWriter.formatMoney(prefs, saved) + " / " + ParcelWriter.formatMoney(prefs, target));
            card.addView(amounts);
            LinearLayout actions = ParcelWriter.createRow(ctx);
            actions.addView(ParcelWriter.chip(ctx, "+ " + ctx.getString(R.string.ap_money_amount), false,
                    v -> askAmount(goal, 1)), ParcelWriter.chipParams(ctx));
            actions.addView(ParcelWriter.chip(ctx, "\u2212 " + ctx.getString(R.string.ap_money_amount), false,
                    v -> askAmount(goal, -1)), ParcelWriter.chipParams(ctx));
            card.addView(actions);
            content.addView(card);
        }
    }

    /** Asks for an amount and adds it to (sign 1) or takes it from (sign -1) the goal. */
    private void askAmount(JSONObject goal, int sign) {
        // The dialog's value is handled in the callback below, which runs only after the user
        // confirms.
        ParcelWriter.showInput(getContext(), R.string.ap_money_amount, R.string.ap_money_amount, "", value -> {
            double amount = ParcelWriter.parseNumber(value);
            // Empty, non-numeric, zero and negative amounts are ignored, since the sign argument
            // already gives the direction.
            if (Double.isNaN(amount) || amount <= 0) return;
            try {
                // The total cannot go below 0. For example, 30 saved minus 50 stores 0.
                goal.put("saved", Math.max(0, goal.optDouble("saved", 0) + sign * amount));
            } catch (JSONException ignored) {
                return;
            }
            // goal is the same object held in goals, so the in-place change is saved with the
            // array.
            saveGoals();
            setMode("list");
        });
    }

    /** Opens the editor for goal. */
    public void editGoal(JSONObject goal) {
        // The draft is filled from the goal, with the target as plain text for the field.
        prefs.edit().putLong("d_id", goal.optLong("id")).putString("d_name", goal.optString("name"))
                .putString("d_target", ParcelWriter.formatPlainAmount(goal.optDouble("target", 0))).apply();
        setMode("edit");
    }

    /**
     * setMode has already cleared content before calling this, so it only adds views.
     */
    private void renderGoalEditor() {
        Context ctx = getContext();
        LinearLayout card = ViewFactory2.createCard(ctx);
        EditText name = ParcelWriter.addEditText(card, ctx.getString(R.string.ap_savings_goal_name), "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        name.setText(prefs.getString("d_name", ""));
        ParcelWriter.addTextWatcher(name, (StringCallback) value -> prefs.edit().putString("d_name", value).apply());
        // The target label shows the currency symbol read from prefs.
        EditText target = ParcelWriter.addEditText(card, ctx.getString(R.string.ap_savings_goal_target) + " ("
                + ParcelWriter.getCurrency(prefs).getSymbol() + ")", "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        target.setText(prefs.getString("d_target", ""));
        // Each keystroke updates the draft, and saveGoalDraft reads the text back from prefs.
        ParcelWriter.addTextWatcher(target, (StringCallback) value -> prefs.edit().putString("d_target", value).apply());
        content.addView(card);
        LinearLayout buttons = ParcelWriter.createRow(ctx);
        buttons.addView(ParcelWriter.outlinedButton(ctx, ctx.getString(android.R.string.cancel), v -> setMode("list")),
                ParcelWriter.weightParams());
        buttons.addView(ParcelWriter.button(ctx, ctx.getString(R.string.ap_money_save), true, v -> saveGoalDraft()),
                ParcelWriter.weightParams());
        content.addView(buttons);
    }

    private void saveGoalDraft() {
        String label = prefs.getString("d_name", "").trim();
        double amount = ParcelWriter.parseNumber(prefs.getString("d_target", ""));
        // Saving needs a non-empty trimmed name and a target above 0; otherwise a toast is shown
        // and nothing changes.
        if (label.isEmpty() || Double.isNaN(amount) || amount <= 0) {
            ParcelWriter.showToast(getContext(), R.string.ap_money_not_saved);
            return;
        }
        long id = prefs.getLong("d_id", 0L);
        JSONObject goal = null;
        for (int i = 0; i < goals.length(); i++) {
            JSONObject g = goals.optJSONObject(i);
            // A draft id of 0 never matches, and when ids repeat the last match wins.
            if (g != null && id != 0L && g.optLong("id") == id) goal = g;
        }
        try {
            if (goal == null) {
                // A new goal gets its creation time in milliseconds as its id and starts with 0
                // saved.
                goal = new JSONObject().put("id", System.currentTimeMillis()).put("saved", 0);
                goals.put(goal);
            }
            // The name and target are set on either the matched goal or the new one; the saved
            // amount is never touched here.
            goal.put("name", label).put("target", amount);
        } catch (JSONException ignored) {
            return;
        }
        saveGoals();
        // Returns to the list, which stores the "list" mode and redraws.
        setMode("list");
    }

    /**
     * Only the reminders list is redrawn, so "done" labels and next times reflect the current
     * moment. An open editor is left alone, so its draft view is not replaced.
     */
    @Override
    public void resume() {
        // Reminders that fired while away move on to their next time.
        if (kind == 1 && !prefs.contains("edit")) renderReminderList();
    }
}
