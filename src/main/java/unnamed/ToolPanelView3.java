/*
 * Builds one of two tool screens inside a BaseToolPanel. With mode 1 it is a world clock that
 * lists saved time zones and converts a chosen date and time into each of them. With any other
 * mode it is a focus timer that cycles through a focus phase, a short break and a long break. Both
 * modes store the same final fields with different types, so each method casts them to whatever
 * its own mode put there and must only run in that mode. All lasting state lives in a
 * SharedPreferences file for each mode, so reopening the tool restores the zones, the converter
 * input, the timer and the daily counts. The lifecycle overrides treat mode 0 as the focus timer
 * and every other value as the world clock; they cancel or post the tick runnable on a main-looper
 * Handler.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.TimeZoneNames;
import android.icu.util.ULocale;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

/**
 * Tool panel with two modes: mode 1 is the world clock with a time converter,
 * any other mode builds the focus timer.
 */
@SuppressWarnings("unchecked")
public final class ToolPanelView3 extends BaseToolPanel {

    /**
     * Phase titles indexed by phase number: 0 focus, 1 short break, 2 long break. refreshUi
     * indexes this array and focusColors with currentPhase(), which reads the phase with 0 and 2
     * as its bounds.
     */
    public static final int[] focusTitleIds = {
            com.system.launcher.ios14.R.string.tl_focus_focus,
            com.system.launcher.ios14.R.string.tl_focus_short,
            com.system.launcher.ios14.R.string.tl_focus_long};
    /** Ring accent color per phase. */
    public static final int[] focusColors = {0xFFD84315, 0xFF43A047, 0xFF1E88E5};

    /**
     * Four parallel settings slots share this index: 0 focus length, 1 short break length, 2 long
     * break length, and 3 the number of focus rounds before a long break. The key names the stored
     * preference, and the arrays below give that slot's default, step, lower bound and upper
     * bound.
     */
    public static final String[] modeKeys = {"focus", "short", "long", "every"};
    /**
     * Example: with nothing stored, the timer runs 25-minute focus rounds, 5-minute short breaks
     * and 15-minute long breaks, and every fourth focus round leads to the long break.
     */
    public static final int[] defaultMinutes = {25, 5, 15, 4};
    public static final int[] stepMinutes = {5, 1, 5, 1};
    /**
     * adjustDuration clamps each written value into minMinutes..maxMinutes. For slot 3 that keeps
     * the cycle at 2 or more, which keeps the modulo by getDuration(3) in recordSession, pause and
     * refreshUi away from zero.
     */
    public static final int[] minMinutes = {5, 1, 5, 2};
    public static final int[] maxMinutes = {120, 30, 60, 8};
    /**
     * Label resources for the four settings rows, in the same slot order as modeKeys.
     */
    public static final int[] durationLabelIds = {
            com.system.launcher.ios14.R.string.tl_focus_focus_len,
            com.system.launcher.ios14.R.string.tl_focus_short_len,
            com.system.launcher.ios14.R.string.tl_focus_long_len,
            com.system.launcher.ios14.R.string.tl_focus_every};
    public static final String[] zoneRegionPrefixes = {"Africa/", "America/", "Antarctica/", "Asia/", "Atlantic/",
            "Australia/", "Europe/", "Indian/", "Pacific/"};

    // Fields named "xOrY" hold x in world clock mode and y in focus mode.
    public boolean running;
    /**
     * Chooses the layout in the constructor (1 world clock, anything else focus) and the branch in
     * pause, resume and onDetachedFromWindow, which test for 0 as the focus case.
     */
    public final byte mode;
    /**
     * Bound to the main looper, so the tick and the delayed end-of-phase task run on the UI
     * thread, where the views they touch may be changed.
     */
    public final Handler handler;
    /**
     * Holds an AnalogClockView in world clock mode and a BeepPlayer in focus mode;
     * onDetachedFromWindow disables the player and shuts down its executor.
     */
    public final Object clockOrSound;
    public final Object zonePickerOrDurationValues;
    /**
     * Posted by resume and scheduleTick and removed in pause, so no tick stays queued after the
     * panel is paused.
     */
    public final Runnable tick;
    /**
     * One preferences file per mode: tool_worldclock holds zones, conv_zone and conv_at; app_focus
     * holds state, phase, done, ended, end, left, sound, the four slot keys and the per-day d and
     * m counters.
     */
    public final SharedPreferences prefs;
    /**
     * In world clock mode, the list of saved zone ids; its order matches the city rows and picker
     * entries 1..n.
     */
    public final Object zonesOrRing;
    public final TextView timeOrSubtitle;
    /**
     * Not final because the world clock branch reassigns it when conv_at cannot be parsed. It
     * holds a LocalDateTime in that mode and a Notifier phase picker in focus mode.
     */
    public Object convertTimeOrPhasePicker;
    public final TextView zoneLineOrStartButton;
    public final TextView dateChipOrPauseButton;
    public final LinearLayout cityListOrControls;
    /**
     * World clock: the saved source zone id, where an empty string means the device zone. Focus:
     * the NotifyReasonView that resume refreshes.
     */
    public Object convertZoneOrNotifyReason;
    public final TextView timeChipOrSessionsToday;
    /**
     * World clock: one TextView triple per city row, {detail, day-or-night icon, time}, filled by
     * rebuildCities and read by updateClocks.
     */
    public final Object cityRowsOrMinutesToday;
    public final Object zoneNamesOrSessionsWeek;
    public final LinearLayout resultsOrSettings;

    /**
     * Builds the view tree for the chosen mode and loads its saved state. Each branch assigns
     * every final field exactly once, with the type that mode's methods later cast to.
     */
    public ToolPanelView3(ToolActivity activity, byte mode) {
        super(activity);
        this.mode = mode;
        switch (mode) {
            case 1: {
                handler = new Handler(Looper.getMainLooper());
                ArrayList<String> zones = new ArrayList<>();
                zonesOrRing = zones;
                cityRowsOrMinutesToday = new ArrayList<TextView[]>();
                // World clock tick; resume posts it and pause removes it.
                tick = new ToolRunnable(this, (byte) 19);
                prefs = activity.getSharedPreferences("tool_worldclock", Context.MODE_PRIVATE);
                TimeZoneNames zoneNames;
                try {
                    // ICU zone names may be unavailable. On a RuntimeException the field stays
                    // null, and cityName then derives names from the zone id.
                    zoneNames = TimeZoneNames.getInstance(ULocale.getDefault());
                } catch (RuntimeException e) {
                    zoneNames = null;
                }
                zoneNamesOrSessionsWeek = zoneNames;
                // Saved zones are a comma-separated id list. Empty pieces, such as those left by a
                // trailing comma, are skipped. Ids that ZoneId.of rejects are dropped, so the
                // later ZoneId.of calls in updateClocks and updateConverter only see ids that
                // parsed here. Example: "Europe/London,,Mars/Base" keeps only Europe/London.
                for (String zone : prefs.getString("zones", "Europe/London,America/New_York,Asia/Tokyo").split(",")) {
                    if (!zone.isEmpty()) {
                        try {
                            ZoneId.of(zone);
                        } catch (DateTimeException e) {
                            continue;
                        }
                        zones.add(zone);
                    }
                }
                // A saved source zone that no longer parses becomes the empty string, which every
                // reader treats as the device zone.
                String convertZone = prefs.getString("conv_zone", "");
                convertZoneOrNotifyReason = convertZone;
                if (!convertZone.isEmpty()) {
                    try {
                        ZoneId.of(convertZone);
                    } catch (DateTimeException e) {
                        convertZoneOrNotifyReason = "";
                    }
                }
                // An empty or malformed conv_at makes parse throw a DateTimeParseException, a kind
                // of DateTimeException. The fallback is the next whole hour: at 14:37 the input
                // becomes 15:00 today.
                try {
                    convertTimeOrPhasePicker = LocalDateTime.parse(prefs.getString("conv_at", ""));
                } catch (DateTimeException e) {
                    convertTimeOrPhasePicker = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(1L);
                }

                ScrollView scroll = new ScrollView(activity);
                LinearLayout content = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
                content.setPadding(dp(16), dp(8), dp(16), dp(24));
                scroll.addView(content);
                addView(scroll);
                ThemeStyler.applyThemeOnLayout(this);
                AnalogClockView clock = new AnalogClockView(activity);
                clockOrSound = clock;
                content.addView(clock);
                TextView bigTime = ViewFactory2.createText(activity, 34,
                        com.system.launcher.ios14.R.color.tg_text_primary, true);
                timeOrSubtitle = bigTime;
                bigTime.setGravity(Gravity.CENTER);
                // The tnum font feature selects tabular digits, so the ticking time keeps a steady
                // width instead of shifting as digits change.
                bigTime.setFontFeatureSettings("tnum");
                bigTime.setPadding(0, dp(10), 0, 0);
                content.addView(bigTime);
                TextView zoneLine = ViewFactory2.createText(activity, 14,
                        com.system.launcher.ios14.R.color.tg_text_secondary, false);
                zoneLineOrStartButton = zoneLine;
                zoneLine.setGravity(Gravity.CENTER);
                content.addView(zoneLine);
                content.addView(ViewFactory2.createHeader(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_worldclock_cities)));
                // The card is kept in a field because rebuildCities clears it and refills it with
                // one row per zone.
                LinearLayout cityList = ViewFactory2.createCard(activity);
                cityListOrControls = cityList;
                cityList.setBackground(ThemeUtils.roundedBackground(dp(20), 0xFF9A6BFF, activity));
                content.addView(cityList);
                LinearLayout addRow = new LinearLayout(activity);
                addRow.setGravity(Gravity.CENTER);
                addRow.setPadding(0, dp(8), 0, dp(4));
                addRow.addView(ParcelWriter.createButton(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_worldclock_add_city),
                        new WorldClockActionListener(this, (byte) 0)));
                content.addView(addRow);
                content.addView(ViewFactory2.createHeader(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_worldclock_converter)));
                ViewGroup converter = ViewFactory2.createCard(activity);
                content.addView(converter);
                TextView timeInLabel = ViewFactory2.createText(activity, 13,
                        com.system.launcher.ios14.R.color.tg_text_secondary, false);
                timeInLabel.setText(com.system.launcher.ios14.R.string.tl_worldclock_time_in);
                timeInLabel.setPadding(0, dp(6), 0, 0);
                converter.addView(timeInLabel);
                Spinner zonePicker = new Spinner(activity);
                zonePickerOrDurationValues = zonePicker;
                converter.addView(zonePicker);
                LinearLayout chips = new LinearLayout(activity);
                chips.setGravity(Gravity.CENTER_VERTICAL);
                chips.setPadding(0, dp(6), 0, dp(6));
                // The date and time chips are kept in fields so updateConverter can write the
                // converter input onto them. The now chip's label never changes, so it is not
                // stored.
                TextView dateChip = dateChipOrPauseButton = chip("", new WorldClockActionListener(this, (byte) 1));
                TextView timeChip = timeChipOrSessionsToday = chip("", new WorldClockActionListener(this, (byte) 2));
                TextView nowChip = chip(activity.getString(com.system.launcher.ios14.R.string.tl_worldclock_now),
                        new WorldClockActionListener(this, (byte) 3));
                ViewGroup.MarginLayoutParams dateParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dateParams.setMarginEnd(dp(8));
                chips.addView(dateChip, dateParams);
                ViewGroup.MarginLayoutParams timeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                timeParams.setMarginEnd(dp(8));
                chips.addView(timeChip, timeParams);
                chips.addView(nowChip);
                // Horizontal scrolling keeps the three chips on one row when long localized labels
                // are wider than the card.
                HorizontalScrollView chipScroll = new HorizontalScrollView(activity);
                chipScroll.setHorizontalScrollBarEnabled(false);
                chipScroll.addView(chips);
                converter.addView(chipScroll);
                // Result rows are rebuilt from scratch by updateConverter each time the input or
                // the zone list changes.
                LinearLayout results = new LinearLayout(activity);
                resultsOrSettings = results;
                results.setOrientation(LinearLayout.VERTICAL);
                converter.addView(results);
                content.addView(ViewFactory2.createHint(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_worldclock_note)));
                zonePicker.setOnItemSelectedListener(new ItemSelectedListener(this, (byte) 3));
                // Fills the city list and the picker, then computes the first clock and converter
                // values, so the panel has content immediately after construction.
                rebuildCities();
                break;
            }
            default: {
                handler = new Handler(Looper.getMainLooper());
                BeepPlayer bell = new BeepPlayer((byte) 1);
                clockOrSound = bell;
                // One value TextView per settings slot, filled in the loop below.
                zonePickerOrDurationValues = new TextView[4];
                tick = new TaskRunnable5(this, (byte) 11);
                prefs = activity.getSharedPreferences("app_focus", Context.MODE_PRIVATE);
                // The saved sound setting is applied to the player here. onDetachedFromWindow
                // later forces it off.
                bell.enabled = prefs.getBoolean("sound", true);
                boolean landscape = LayoutFactory.isLandscape(activity);

                ViewGroup root = ColorUtil.createScrollContent(this);

                RingView ring = new RingView(activity);
                zonesOrRing = ring;

                TextView subtitle = ViewFactory2.createText(activity, 15,
                        com.system.launcher.ios14.R.color.tg_text_secondary, false);
                timeOrSubtitle = subtitle;
                subtitle.setGravity(Gravity.CENTER);
                CharSequence[] phases = new CharSequence[focusTitleIds.length];
                for (int i = 0; i < phases.length; i++) phases[i] = activity.getString(focusTitleIds[i]);
                // The picker starts at the stored phase; refreshUi moves it whenever the stored
                // phase differs from its index.
                Notifier phasePicker = new Notifier(activity, phases, currentPhase(),
                        new ScaleSelectListener(this, (byte) 0));
                convertTimeOrPhasePicker = phasePicker;
                TextView startButton = ParcelWriter.createButton(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_start),
                        new FocusActionListener(this, (byte) 0));
                zoneLineOrStartButton = startButton;
                TextView pauseButton = ParcelWriter.createButton(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_pause),
                        new FocusActionListener(this, (byte) 1));
                dateChipOrPauseButton = pauseButton;
                View skip = ColorUtil.createOutlinedButton(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_skip),
                        new FocusActionListener(this, (byte) 2));
                View reset = ColorUtil.createOutlinedButton(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_reset),
                        new FocusActionListener(this, (byte) 3));
                LinearLayout controls = ColorUtil.createButtonRow(activity, pauseButton, skip, reset);
                cityListOrControls = controls;
                LinearLayout timer = new LinearLayout(activity);
                timer.setOrientation(LinearLayout.VERTICAL);
                timer.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout pickerRow = new LinearLayout(activity);
                pickerRow.setGravity(Gravity.CENTER_HORIZONTAL);
                pickerRow.addView(phasePicker);
                timer.addView(pickerRow, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
                // Ring side in pixels. In portrait it is the smaller of the screen width minus
                // 80dp and 320dp; in landscape, the smaller of the height minus 250dp and 340dp;
                // never below 170dp. Example at 3 px per dp on a 1080 px wide portrait screen:
                // min(1080−240, 960) = 840, which is above the 510 floor, so 840 px.
                int ringSize = Math.max(landscape
                        ? Math.min(displayHeight - dp(250), dp(340)) : Math.min(displayWidth - dp(80), dp(320)), dp(170));
                timer.addView(ring, new LinearLayout.LayoutParams(ringSize, ringSize));
                timer.addView(subtitle);
                // The start row is shown only while idle and the pause/skip/reset row only while
                // not idle; refreshUi toggles both.
                timer.addView(ColorUtil.createButtonRow(activity, startButton));
                timer.addView(controls);

                LinearLayout details = new LinearLayout(activity);
                details.setOrientation(LinearLayout.VERTICAL);
                NotifyReasonView sessionNote = new NotifyReasonView(this,
                        com.system.launcher.ios14.R.string.tl_focus_notify_reason);
                convertZoneOrNotifyReason = sessionNote;
                details.addView(sessionNote);

                details.addView(ViewFactory2.createHeader(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_today)));
                LinearLayout statsRow = ViewFactory2.createCard(activity);
                timeChipOrSessionsToday = ViewFactory2.addRow(statsRow,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_sessions_today));
                cityRowsOrMinutesToday = ViewFactory2.addRow(statsRow,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_minutes_today));
                zoneNamesOrSessionsWeek = ViewFactory2.addRow(statsRow,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_sessions_week));
                details.addView(statsRow);

                LinearLayout settingsSection = new LinearLayout(activity);
                resultsOrSettings = settingsSection;
                settingsSection.setOrientation(LinearLayout.VERTICAL);
                settingsSection.addView(ViewFactory2.createHeader(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_settings)));
                LinearLayout settingsCard = ViewFactory2.createCard(activity);
                // One row per settings slot 0..3. Each value view is stored at its slot index so
                // updateDurationLabel can rewrite it after a change.
                for (int index = 0; index < 4; index++) {
                    Context c = getContext();
                    LinearLayout row = StringFormatter.createRow(c, Gravity.CENTER_VERTICAL);
                    row.setMinimumHeight(dp(52));
                    TextView label = ViewFactory2.createText(c, 15,
                            com.system.launcher.ios14.R.color.tg_text_primary, false);
                    row.addView(label, PrefsHelper.labelParams(label,
                            durationLabelIds[index], 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    TextView minus = roundButton("\u2212", new DurationClickListener(this, index, (byte) 0));
                    row.addView(minus, new LinearLayout.LayoutParams(dp(44), dp(44)));
                    TextView value = ViewFactory2.createText(c, 16,
                            com.system.launcher.ios14.R.color.tg_text_primary, true);
                    value.setGravity(Gravity.CENTER);
                    value.setMinWidth(dp(72));
                    value.setFontFeatureSettings("tnum");
                    ((TextView[]) zonePickerOrDurationValues)[index] = value;
                    row.addView(value);
                    TextView plus = roundButton("+", new DurationClickListener(this, index, (byte) 1));
                    row.addView(plus, new LinearLayout.LayoutParams(dp(44), dp(44)));
                    // Writes the initial value text; after this, only updateDurationLabel updates
                    // it.
                    updateDurationLabel(index);
                    settingsCard.addView(row);
                }
                ColorUtil.addSwitchRow(settingsCard,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_sound),
                        prefs.getBoolean("sound", true), new CheckedChangeHandler(this, (byte) 2));
                settingsSection.addView(settingsCard);
                details.addView(settingsSection);
                details.addView(ViewFactory2.createHint(activity,
                        activity.getString(com.system.launcher.ios14.R.string.tl_focus_note)));

                // In landscape the timer and details columns sit side by side with weights 1 and
                // 1.1; in portrait they stack vertically.
                if (landscape) {
                    LinearLayout content = new LinearLayout(activity);
                    MathUtil.addWeighted(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, content, timer);
                    details.setPadding(dp(12), 0, 0, 0);
                    MathUtil.addWeighted(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.1f, content, details);
                    root.addView(content);
                } else {
                    root.addView(timer);
                    root.addView(details);
                }

                // Applies the stored state once. running is still false here, so a session that
                // ended while the tool was closed is recorded without the tone or vibration.
                refreshUi();
                break;
            }
        }
    }

    /** City name for a zone id, falling back to the last id segment. */
    public static String cityName(TimeZoneNames names, String zoneId) {
        // Prefers ICU's exemplar city name for the id. A null or empty result, or an exception,
        // drops through to the id-based name.
        if (names != null) {
            try {
                String exemplarLocationName = names.getExemplarLocationName(zoneId);
                if (exemplarLocationName != null && !exemplarLocationName.isEmpty()) {
                    return exemplarLocationName;
                }
            } catch (RuntimeException e) {
                // fall back to the id below
            }
        }
        // Example: "America/New_York" gives "New York". An id with no slash keeps the whole id,
        // because lastIndexOf returns −1 and the substring starts at 0.
        return zoneId.substring(zoneId.lastIndexOf('/') + 1).replace('_', ' ');
    }

    /**
     * Builds a locale-ordered weekday, month and day pattern from the EEEMMMd skeleton. A new
     * formatter is built on each call, so a changed default locale applies on the next update.
     */
    public static DateTimeFormatter dateFormatter() {
        return DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEMMMd"),
                Locale.getDefault());
    }

    /**
     * Applies the flag depth-first to the view and every descendant, so the individual controls
     * inside the settings card also stop taking input while a session is active.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Focus mode stops ticking and, for a running session, hands the end time to AppReminders. The
     * world clock only stops its tick.
     */
    @Override
    public final void pause() {
        switch (mode) {
            case 0: {
                running = false;
                handler.removeCallbacks(tick);
                // A running session schedules the "phase over" notification;
                // a configuration change skips it.
                if (getState() == 1 && !((ToolActivity) getContext()).isChangingConfigurations()) {
                    Context context = getContext();
                    int done = currentPhase();
                    SharedPreferences sharedPreferences = prefs;
                    // Predicts the break that recordSession will pick when this focus round ends.
                    // Example: with a cycle of 4 and done = 3, (3+1) % 4 == 0, so the note names
                    // the long break length.
                    boolean longBreak = done == 0
                            && (sharedPreferences.getInt("done", 0) + 1) % getDuration(3) == 0;
                    String note = done == 0
                            ? context.getString(com.system.launcher.ios14.R.string.tl_focus_notify_focus,
                                    getDuration(longBreak ? 2 : 1))
                            : context.getString(com.system.launcher.ios14.R.string.tl_focus_notify_break);
                    // The tag "focus:end" must stay identical to the one resume() cancels.
                    // Otherwise a reminder would fire after the user has already seen the ending.
                    AppReminders.scheduleReminder(context.getApplicationContext(),
                            "focus:end", sharedPreferences.getLong("end", 0L), 0L,
                            context.getString(com.system.launcher.ios14.R.string.tool_focus), note,
                            HubTool.FOCUS);
                }
                break;
            }
            default:
                // Stops the world clock tick; resume rebuilds the rows and posts it again.
                handler.removeCallbacks(tick);
                break;
        }
    }

    /**
     * Focus mode clears any pending end reminder, catches up on a session that finished while the
     * tool was away, and restarts ticking if one is still running. The world clock rebuilds its
     * rows and ticks at once.
     */
    @Override
    public final void resume() {
        switch (mode) {
            case 0: {
                running = true;
                // Opening the tool means the user has seen the ending.
                Context appContext = getContext().getApplicationContext();
                AppReminders.cancelReminder(appContext, "focus:end");
                NotificationManager notificationManager =
                        (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // cancel only removes a notification whose tag and id both match, here "focus:end"
                // and 1.
                if (notificationManager != null) notificationManager.cancel("focus:end", 1);
                ((NotifyReasonView) convertZoneOrNotifyReason).refresh();
                // Refresh without the completion sound, then resume ticking.
                running = false;
                refreshUi();
                running = true;
                // Reads the state after refreshUi, because that call may already have recorded an
                // elapsed session and set the state back to idle. In that case no tick is posted.
                scheduleTick(getState() == 1);
                break;
            }
            default:
                // Rebuilds the rows and picker so the local zone label and converter results are
                // recomputed, then posts one tick straight away.
                rebuildCities();
                handler.post(tick);
                break;
        }
    }

    /** Records a finished session (or a skipped one with {@code complete=false}) and advances. */
    public void recordSession(boolean complete, long endTime) {
        // The phase being finished. Skipping a break leaves the phase at focus but clears "ended";
        // skipping focus still advances the round count.
        int done = currentPhase();
        SharedPreferences sharedPreferences = prefs;
        int count = sharedPreferences.getInt("done", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int nextDone = 0;
        // Only a completed focus round adds to the per-day statistics: one session to d<day> and
        // the focus length to m<day>, keyed by the local date of the end time.
        if (done == 0) {
            if (complete) {
                int dayKey = ColorUtil.dayKey(Instant.ofEpochMilli(endTime)
                        .atZone(ZoneId.systemDefault()).toLocalDate());
                editor.putInt(StringFormatter.concat("d", dayKey),
                        sharedPreferences.getInt("d" + dayKey, 0) + 1);
                editor.putInt(StringFormatter.concat("m", dayKey),
                        sharedPreferences.getInt("m" + dayKey, 0) + getDuration(0));
            }
            count++;
            // Example with a cycle of 4: count goes 1, 2, 3 → short break each time; at 4, 4 % 4
            // == 0 → long break.
            nextDone = (count % getDuration(3) == 0) ? 2 : 1;
        } else if (done == 2) {
            // A finished or skipped long break starts a new cycle at focus, with the round count
            // reset to 0. A short break leaves nextDone at 0 and keeps the count.
            nextDone = 0;
            count = 0;
        }
        // Always returns to idle (state 0). "ended" becomes 1 after focus, 2 after a short break
        // and 3 after a long break when complete, or 0 when skipped; refreshUi picks its subtitle
        // from this value.
        editor.putInt("state", 0).putInt("phase", nextDone).putInt("done", count)
                .putInt("ended", complete ? done + 1 : 0).apply();
    }

    /** Rebuilds the city rows and the converter's zone picker. */
    public void rebuildCities() {
        Spinner zonePicker = (Spinner) zonePickerOrDurationValues;
        TimeZoneNames names = (TimeZoneNames) zoneNamesOrSessionsWeek;
        Context context = getContext();
        ViewGroup cityList = cityListOrControls;
        // The rows and their view triples are rebuilt together, so index i in rows always matches
        // index i in zones.
        cityList.removeAllViews();
        ArrayList<TextView[]> rows = (ArrayList<TextView[]>) cityRowsOrMinutesToday;
        rows.clear();
        ArrayList<String> zones = (ArrayList<String>) zonesOrRing;
        // An empty zone list shows a single message in the card; the loop below then adds nothing.
        if (zones.isEmpty()) {
            TextView empty = ViewFactory2.createText(context, 15,
                    com.system.launcher.ios14.R.color.tg_text_secondary, false);
            empty.setText(com.system.launcher.ios14.R.string.tl_worldclock_empty);
            empty.setPadding(0, dp(12), 0, dp(12));
            cityList.addView(empty);
        }
        for (int i = 0; i < zones.size(); i++) {
            String zone = zones.get(i);
            LinearLayout row = StringFormatter.createRow(context, Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(10), 0, dp(10));
            LinearLayout labels = LayoutFactory.linearLayout(context, LinearLayout.VERTICAL);
            TextView name = ViewFactory2.createText(context, 17,
                    com.system.launcher.ios14.R.color.tg_text_primary, true);
            name.setText(cityName(names, zone));
            TextView detail = ViewFactory2.createText(context, 13,
                    com.system.launcher.ios14.R.color.tg_text_secondary, false);
            labels.addView(name);
            labels.addView(detail);
            MathUtil.addWeighted(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, row, labels);
            TextView dayNight = ViewFactory2.createText(context, 18,
                    com.system.launcher.ios14.R.color.tg_text_secondary, false);
            dayNight.setPadding(dp(8), 0, dp(8), 0);
            row.addView(dayNight);
            TextView time = ViewFactory2.createText(context, 24,
                    com.system.launcher.ios14.R.color.tg_text_primary, true);
            time.setFontFeatureSettings("tnum");
            row.addView(time);
            TextView remove = ViewFactory2.createText(context, 16,
                    com.system.launcher.ios14.R.color.tg_text_secondary, false);
            remove.setText("\u2715");
            remove.setContentDescription(context.getString(com.system.launcher.ios14.R.string.tl_worldclock_remove,
                    cityName(names, zone)));
            remove.setPadding(dp(14), dp(8), dp(2), dp(8));
            // Each remove button carries its own zone id, not a position, so it stays correct
            // after the list is rebuilt.
            remove.setOnClickListener(new ValueClickListener(this, zone, (byte) 16));
            row.addView(remove);
            cityList.addView(row);
            rows.add(new TextView[]{detail, dayNight, time});
        }
        // Picker entry 0 is always the device zone; entries 1..n follow the zones list in order.
        ArrayList<String> pickerLabels = new ArrayList<>();
        pickerLabels.add(context.getString(com.system.launcher.ios14.R.string.tl_worldclock_local, localZoneName()));
        for (int i = 0; i < zones.size(); i++) {
            pickerLabels.add(cityName(names, zones.get(i)));
        }
        zonePicker.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                pickerLabels));
        String convertZone = (String) convertZoneOrNotifyReason;
        // Maps the saved source zone to a picker position. An empty zone gives 0. A zone missing
        // from the list gives indexOf −1 plus 1 = 0, so the picker falls back to Local; Math.max
        // guards against anything lower.
        zonePicker.setSelection(Math.max(0, convertZone.isEmpty() ? 0 : zones.indexOf(convertZone) + 1));
        updateClocks();
        updateConverter();
    }

    /**
     * Steps one setting by delta, clamps it, saves it, then refreshes its label and the ring.
     * Example: a long break of 60 plus 5 stays 60, and a cycle of 2 minus 1 stays 2.
     */
    public void adjustDuration(int index, int delta) {
        prefs.edit().putInt(modeKeys[index],
                Math.max(minMinutes[index], Math.min(maxMinutes[index], getDuration(index) + delta))).apply();
        updateDurationLabel(index);
        refreshUi();
    }

    /** Saves the converter input and lists that moment in every other zone. */
    public void updateConverter() {
        Context context = getContext();
        LocalDateTime convertAt = (LocalDateTime) convertTimeOrPhasePicker;
        String convertZone = (String) convertZoneOrNotifyReason;
        // Saves the input on every call, so the chosen zone and time survive the panel being
        // recreated.
        prefs.edit().putString("conv_zone", convertZone).putString("conv_at", convertAt.toString()).apply();
        dateChipOrPauseButton.setText(dateFormatter().format(convertAt));
        timeChipOrSessionsToday.setText(timeFormatter().format(convertAt));
        LinearLayout results = resultsOrSettings;
        results.removeAllViews();
        // Reads the input as wall-clock time in the source zone, with an empty zone meaning the
        // device zone. For a time inside a daylight-saving gap, atZone shifts it later by the
        // length of the gap.
        ZonedDateTime source = convertAt
                .atZone(convertZone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(convertZone));
        LocalDate sourceDate = source.toLocalDate();
        // A non-local source adds the device zone as the first result. A local source skips that
        // row because it would only repeat the input.
        if (!convertZone.isEmpty()) {
            ZonedDateTime local = source.withZoneSameInstant(ZoneId.systemDefault());
            String label = context.getString(com.system.launcher.ios14.R.string.tl_worldclock_local, localZoneName());
            String value = formatConverted(local, sourceDate);
            ViewFactory2.addRow(results, label).setText(value);
        }
        ArrayList<String> zones = (ArrayList<String>) zonesOrRing;
        for (int i = 0; i < zones.size(); i++) {
            String zone = zones.get(i);
            // The source zone itself is skipped. Example: with the default three zones and
            // Asia/Tokyo as the source, only London and New York are listed.
            if (zone.equals(convertZone)) {
                continue;
            }
            ZonedDateTime converted = source.withZoneSameInstant(ZoneId.of(zone));
            String label = cityName((TimeZoneNames) zoneNamesOrSessionsWeek, zone);
            String value = formatConverted(converted, sourceDate);
            ViewFactory2.addRow(results, label).setText(value);
        }
        // No rows means no other zone to show, for example a local source with no saved zones.
        if (results.getChildCount() == 0) {
            TextView empty = ViewFactory2.createText(context, 14,
                    com.system.launcher.ios14.R.color.tg_text_secondary, false);
            empty.setText(com.system.launcher.ios14.R.string.tl_worldclock_empty);
            empty.setPadding(0, dp(8), 0, dp(8));
            results.addView(empty);
        }
    }

    /** Time in the target zone, plus its date and day offset when the day differs. */
    public String formatConverted(ZonedDateTime time, LocalDate sourceDate) {
        String formatted = timeFormatter().format(time);
        // Counts calendar days between the two local dates, ignoring time of day. Example: 09:00
        // Monday in Tokyo is Sunday evening in New York, so dayDiff is −1 and the text ends with
        // the date and (−1), using the Unicode minus sign.
        long dayDiff = ChronoUnit.DAYS.between(sourceDate, time.toLocalDate());
        if (dayDiff == 0L) {
            return formatted;
        }
        return PrefsHelper.concat(formatted, "  ").append(dateFormatter().format(time)).append(" (")
                .append(dayDiff > 0L ? "+" : "\u2212").append(Math.abs(dayDiff)).append(")").toString();
    }

    /**
     * Pill-shaped clickable text: padding from paddedBackground, a 20dp corner radius and the
     * sheet-cell fill.
     */
    public TextView chip(String text, View.OnClickListener listener) {
        TextView view = ViewFactory2.createText(getContext(), 15, com.system.launcher.ios14.R.color.tg_accent, true);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        GradientDrawable drawable = MathUtil.paddedBackground(view, dp(14), dp(10), dp(14), dp(10));
        drawable.setCornerRadius(dp(20));
        drawable.setColor(getContext().getColor(com.system.launcher.ios14.R.color.tg_sheet_cell));
        view.setBackground(drawable);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Time left in the current phase. Running (1): the stored end time minus now, floored at 0.
     * Paused (2): the stored "left" value, or the full phase length if it is missing. Idle: the
     * full length. Example: an idle 25-minute focus returns 25 × 60 000 = 1 500 000 ms.
     */
    public long remainingMillis() {
        int state = getState();
        SharedPreferences sharedPreferences = prefs;
        if (state == 1) {
            return Math.max(0L, sharedPreferences.getLong("end", 0L) - System.currentTimeMillis());
        }
        if (state == 2) {
            return sharedPreferences.getLong("left", getDuration(currentPhase()) * 60_000L);
        }
        return getDuration(currentPhase()) * 60_000L;
    }

    /**
     * Region-style ids such as Europe/Paris use the same city naming as the list. Ids without a
     * slash, such as UTC, use the long display name of TimeZone in the default locale.
     */
    public String localZoneName() {
        String id = ZoneId.systemDefault().getId();
        if (id.contains("/")) {
            return cityName((TimeZoneNames) zoneNamesOrSessionsWeek, id);
        }
        return TimeZone.getDefault().getDisplayName(Locale.getDefault());
    }

    // ---------- State machine ----------
    // state: 0 idle | 1 running | 2 paused. phase: 0 focus | 1 short | 2 long.

    public int currentPhase() {
        // Reads the phase with 0 as the default and 0..2 as the bounds it passes, matching the
        // three-entry phase arrays.
        return PrefsHelper.getClampedInt(prefs, "phase", 0, 2, 0);
    }

    /**
     * In focus mode, detaching disables the player and stops its executor with shutdownNow, which
     * interrupts any running task and drops queued ones. The world clock only runs the superclass
     * logic.
     */
    @Override
    public void onDetachedFromWindow() {
        switch (mode) {
            case 0: {
                super.onDetachedFromWindow();
                BeepPlayer bell = (BeepPlayer) clockOrSound;
                bell.enabled = false;
                ((ExecutorService) bell.executor).shutdownNow();
                break;
            }
            default:
                super.onDetachedFromWindow();
                break;
        }
    }

    /**
     * Round button used for the − and + steppers: an oval with the sheet-cell fill and
     * accent-coloured text.
     */
    public TextView roundButton(String text, View.OnClickListener listener) {
        TextView view = ViewFactory2.createText(getContext(), 22, com.system.launcher.ios14.R.color.tg_accent, true);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getContext().getColor(com.system.launcher.ios14.R.color.tg_sheet_cell));
        view.setBackground(drawable);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Removes any queued tick first, so repeated calls never queue it twice. It then posts one
     * only when the caller asks (z) and the panel is resumed (running).
     */
    public void scheduleTick(boolean z) {
        Runnable runnable = tick;
        Handler handler = this.handler;
        handler.removeCallbacks(runnable);
        if (z && running) {
            handler.post(runnable);
        }
    }

    /** Updates the analog and digital clocks and every city row. */
    public void updateClocks() {
        // Refreshes every clock from one ZonedDateTime.now(), so the analog hands, the big time
        // and every city row show the same moment.
        ArrayList<TextView[]> rows = (ArrayList<TextView[]>) cityRowsOrMinutesToday;
        ArrayList<String> zones = (ArrayList<String>) zonesOrRing;
        Context context = getContext();
        ZonedDateTime now = ZonedDateTime.now();
        AnalogClockView clock = (AnalogClockView) clockOrSound;
        int hour = now.getHour();
        int minute = now.getMinute();
        int second = now.getSecond();
        clock.hour = hour;
        clock.minute = minute;
        clock.second = second;
        clock.invalidate();
        timeOrSubtitle.setText(timeFormatter().format(now));
        zoneLineOrStartButton.setText(localZoneName() + " \u00b7 " + dateFormatter().format(now));
        Instant instant = now.toInstant();
        // Bounded by both lists, so a mismatch cannot index past either; rebuildCities keeps them
        // the same length.
        for (int i = 0; i < zones.size() && i < rows.size(); i++) {
            ZonedDateTime zoned = instant.atZone(ZoneId.of(zones.get(i)));
            TextView[] views = rows.get(i);
            LocalDate date = zoned.toLocalDate();
            // Compares the city's local date with the device date. Example: 23:00 in London while
            // it is already the next day in Tokyo gives +1, labelled tomorrow; 0 and −1 get today
            // and yesterday, and any other value keeps the plain date.
            long dayDiff = ChronoUnit.DAYS.between(now.toLocalDate(), date);
            String day = dateFormatter().format(date);
            if (dayDiff == 0L) {
                day = context.getString(com.system.launcher.ios14.R.string.tl_worldclock_today, day);
            } else if (dayDiff == 1L) {
                day = context.getString(com.system.launcher.ios14.R.string.tl_worldclock_tomorrow, day);
            } else if (dayDiff == -1L) {
                day = context.getString(com.system.launcher.ios14.R.string.tl_worldclock_yesterday, day);
            }
            // Both offsets are taken at the same instant, so daylight-saving differences are
            // current. Example: Tokyo +9:00 against London +1:00 in summer gives (32400−3600)/60 =
            // 480 minutes, shown as 8 hours ahead. An offset of +5:30 against UTC gives 330, shown
            // as hours and minutes.
            int localOffset = ZoneId.systemDefault().getRules().getOffset(zoned.toInstant()).getTotalSeconds();
            int diffMinutes = (zoned.getOffset().getTotalSeconds() - localOffset) / 60;
            String offset;
            if (diffMinutes == 0) {
                offset = context.getString(com.system.launcher.ios14.R.string.tl_worldclock_same_time);
            } else {
                int directionId = diffMinutes > 0 ? com.system.launcher.ios14.R.string.tl_worldclock_ahead
                        : com.system.launcher.ios14.R.string.tl_worldclock_behind;
                int abs = Math.abs(diffMinutes);
                int hours = abs / 60;
                int minutes = abs % 60;
                offset = context.getString(directionId,
                        hours == 0
                                ? context.getString(com.system.launcher.ios14.R.string.tl_worldclock_minutes, minutes)
                                : minutes == 0
                                ? context.getString(com.system.launcher.ios14.R.string.tl_worldclock_hours, hours)
                                : context.getString(com.system.launcher.ios14.R.string.tl_worldclock_hours_minutes,
                                        hours, minutes));
            }
            views[0].setText(day + " \u00b7 " + offset);
            // Day means a local hour from 06 up to but not including 18; every other hour shows
            // the night symbol and colour.
            boolean daytime = zoned.getHour() >= 6 && zoned.getHour() < 18;
            views[1].setText(daytime ? "\u2600" : "\u263e");
            views[1].setTextColor(context.getColor(daytime ? com.system.launcher.ios14.R.color.tg_tool_light
                    : com.system.launcher.ios14.R.color.tg_text_secondary));
            views[1].setContentDescription(context.getString(daytime
                    ? com.system.launcher.ios14.R.string.tl_worldclock_day
                    : com.system.launcher.ios14.R.string.tl_worldclock_night));
            views[2].setText(timeFormatter().format(zoned));
        }
    }

    /**
     * Slot 3 is a round count and is shown as a bare number; slots 0–2 are shown with the minutes
     * string.
     */
    public void updateDurationLabel(int index) {
        ((TextView[]) zonePickerOrDurationValues)[index]
                .setText(index == 3 ? String.valueOf(getDuration(index))
                        : getContext().getString(com.system.launcher.ios14.R.string.tl_focus_min, getDuration(index)));
    }

    /**
     * The stored timer state: 0 idle, 1 running, 2 paused. Unlike currentPhase, no bounds are
     * applied to it.
     */
    public int getState() {
        return prefs.getInt("state", 0);
    }

    /**
     * Picks the Hm or hm skeleton from the device's 24-hour setting and lets the locale order and
     * decorate it. A new formatter is built on each call, so changing the setting takes effect on
     * the next tick.
     */
    public DateTimeFormatter timeFormatter() {
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        return DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                is24HourFormat ? "Hm" : "hm"), Locale.getDefault());
    }

    /**
     * Brings the whole focus screen in line with the stored state. First it closes a running
     * session whose time is up, then it updates the controls, ring, subtitle and statistics.
     */
    public void refreshUi() {
        Notifier picker = (Notifier) convertTimeOrPhasePicker;
        Context context = getContext();
        int state = getState();
        SharedPreferences sharedPreferences = prefs;

        // An elapsed running session is recorded as complete, using its stored end time rather
        // than now, so its day key matches when it actually ended.
        if (state == 1 && remainingMillis() <= 0) {
            long endTime = sharedPreferences.getLong("end", System.currentTimeMillis());
            int done = currentPhase();
            recordSession(true, endTime);
            // Sound and vibration are skipped while running is false, as during construction and
            // the catch-up refresh in resume. The tone value depends on whether a focus phase or a
            // break ended, and TaskRunnable receives the finished phase 340 ms later.
            if (running) {
                ((BeepPlayer) clockOrSound).playTone(done == 0 ? 988 : 784, 300);
                handler.postDelayed(new TaskRunnable(this, done, (byte) 9), 340);
                TouchFeedback.vibratePattern(context, 0, 300, 150, 300);
            }
        }
        // Re-read because recordSession may just have reset the state to idle and advanced the
        // phase.
        state = getState();
        int phase = currentPhase();
        boolean idle = state == 0;
        // Only calls setIndex when the index differs, so an unchanged phase does not set the
        // picker again.
        if (picker.index != phase) picker.setIndex(phase);
        picker.setAlpha(idle ? 1 : 0.45f);
        View settingsSection = resultsOrSettings;
        settingsSection.setAlpha(idle ? 1 : 0.45f);
        setEnabledRecursive(settingsSection, idle);
        // Start is only offered while idle; pause, skip and reset only while a session is running
        // or paused.
        zoneLineOrStartButton.setVisibility(idle ? View.VISIBLE : View.GONE);
        cityListOrControls.setVisibility(!idle ? View.VISIBLE : View.GONE);

        // The same button reads Pause while running and Resume while paused.
        dateChipOrPauseButton.setText(state == 1 ? com.system.launcher.ios14.R.string.tl_focus_pause
                : com.system.launcher.ios14.R.string.tl_focus_resume);

        long remainingMillis = remainingMillis();
        RingView ring = (RingView) zonesOrRing;
        String phaseName = context.getString(focusTitleIds[phase]);
        // Example: 61 001 ms gives (999 + 61 001) / 1000 = 62 seconds, shown as 1:02; exactly 60
        // 000 ms gives 60, shown as 1:00.
        long total = (999 + remainingMillis) / 1000;  // rounded up to whole seconds
        String time = String.format(Locale.getDefault(),
                "%d:%02d", total / 60, total % 60);
        // The ring fill is the fraction of the phase left: full while idle, otherwise remaining
        // divided by the phase length. Example: 5 minutes left of 25 gives 0.2.
        ring.update(idle ? 1 : (float) remainingMillis / (getDuration(phase) * 60_000L),
                focusColors[phase], phaseName, time);

        final int CYCLE = getDuration(3);  // focus rounds per long break
        int done = sharedPreferences.getInt("done", 0);
        // Position within the current cycle. Example: with a cycle of 4 and done = 5, streak is 1,
        // so the subtitle reads session 2 of 4.
        int streak = done % CYCLE;
        int ended = sharedPreferences.getInt("ended", 0);
        TextView textView = timeOrSubtitle;
        // Right after a session ends, the idle subtitle names what finished: ended 1 is a focus
        // round, 2 or 3 is a break; 0 falls through to the phase description.
        if (idle && ended == 1) {
            textView.setText(context.getString(
                    com.system.launcher.ios14.R.string.tl_focus_done_focus, getDuration(phase)));
        } else if (idle && ended > 1) {
            textView.setText(com.system.launcher.ios14.R.string.tl_focus_done_break);
        } else if (phase == 0) {
            textView.setText(context.getString(
                    com.system.launcher.ios14.R.string.tl_focus_session_of, streak + 1, CYCLE));
        } else {
            textView.setText(context.getString(phase == 2
                    ? com.system.launcher.ios14.R.string.tl_focus_long_info
                    : com.system.launcher.ios14.R.string.tl_focus_short_info));
        }

        // Today's figures come from the same d and m keys that recordSession writes, using
        // ColorUtil.dayKey on the local date.
        LocalDate today = LocalDate.now();
        int todayKey = ColorUtil.dayKey(today);
        TextView figure = timeChipOrSessionsToday;
        String sessionsTodayText = String.valueOf(sharedPreferences.getInt("d" + todayKey, 0));
        figure.setText(sessionsTodayText);
        ((TextView) cityRowsOrMinutesToday).setText(context.getString(com.system.launcher.ios14.R.string.tl_focus_min,
                sharedPreferences.getInt("m" + todayKey, 0)));
        int weekSum = 0;
        // The week figure adds today and the six days before it, treating any day with no key as
        // 0.
        for (int daysBack = 0; daysBack < 7; daysBack++) {
            weekSum += sharedPreferences.getInt("d"
                    + ColorUtil.dayKey(today.minusDays(daysBack)), 0);
        }
        ((TextView) zoneNamesOrSessionsWeek).setText(String.valueOf(weekSum));
    }

    /**
     * Reads a slot's stored value through PrefsHelper.getClampedInt, passing that slot's default,
     * maximum and minimum. For slot 3 the value is a round count rather than minutes.
     */
    public int getDuration(int index) {
        return PrefsHelper.getClampedInt(prefs, modeKeys[index],
                defaultMinutes[index], maxMinutes[index], minMinutes[index]);
    }
}
