/*
 * Builds one of two tool panels from the byte passed to the constructor: a move-reminder screen
 * backed by the "app_move_reminder" preferences, or a notes screen backed by a JSON file plus the
 * "app_notes" preferences. The eight generic fields (storage, container, items, action, countView,
 * handler, selected, controlOrQuery) hold different objects in each mode, so every method casts
 * them to the type its mode set. In move mode, user changes end in scheduleReminders and
 * updateStatus; resume reschedules when the UTC offset has changed. In notes mode, showList and
 * showEditor swap content inside one FrameLayout, edits are saved after a 400 ms debounce, and
 * pause and closeEditor flush pending saves.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tool panel with two modes in one piece of code:
 *
 * notes - a colour-coded note list with search, and an editor with
 *         pinning, share and delete.
 *
 * move reminder - reminders at a fixed interval between a start and an end
 *         time on the chosen days of the week, scheduled through
 *         {@link AppReminders}.
 */
public final class NoteEditorTool extends BaseToolPanel {

	/**
	 * Interval choices in minutes; multiples of 60 are labelled in hours, the rest in minutes,
	 * e.g. 90 shows as minutes and 120 as 2 hours.
	 */
	public static final int[] REPEAT_INTERVALS = {30, 45, 60, 90, 120};
	/**
	 * Reminder body texts, picked by reminder index modulo six, so the seventh reminder of a day
	 * reuses the first tip.
	 */
	public static final int[] MOVE_TIPS = {R.string.tl_move_tip1, R.string.tl_move_tip2, R.string.tl_move_tip3,
			R.string.tl_move_tip4, R.string.tl_move_tip5, R.string.tl_move_tip6};

	/**
	 * Only NOTES is matched by a case in the constructor; MOVE and any other value take the
	 * default branch and build the reminder screen.
	 */
	private static final byte MOVE = 0, NOTES = 1;

	/**
	 * Fixed at construction; pause and resume branch on it, so it must match the views the
	 * constructor built.
	 */
	public final byte type;
	public final SharedPreferences prefs;

	/**
	 * Headline TextView in move mode; the notes JSON file in notes mode.
	 */
	public final Object storage;
	/**
	 * "Until" value row in move mode; the FrameLayout that showList and showEditor refill in notes
	 * mode.
	 */
	public final View container;
	/**
	 * Status detail TextView in move mode; the in-memory ArrayList of NoteItem in notes mode.
	 */
	public final Object items;
	/**
	 * NotifyReasonView in move mode; the debounced save runnable posted by touchNote in notes
	 * mode.
	 */
	public final Object action;
	/**
	 * Warning TextView in move mode, whose visibility updateStatus reads; the back-press callback
	 * in notes mode.
	 */
	public final Object countView;
	/**
	 * "From" value row in move mode; the main-thread Handler for the debounced save in notes mode.
	 */
	public final Object handler;
	/**
	 * Day-chip row in move mode; the note open in the editor (or null) in notes mode, which
	 * saveNotes exempts from the blank-note filter.
	 */
	public Object selected;

	/**
	 * Reminder on/off switch in move mode; the current search text in notes mode.
	 */
	public Object controlOrQuery;


	public NoteEditorTool(ToolActivity activity, byte type) {
		super(activity);
		this.type = type;

		switch (type) {
			default:
				prefs = activity.getSharedPreferences("app_move_reminder", Context.MODE_PRIVATE);

				ViewGroup content = ColorUtil.createScrollContent(this);

				LinearLayout header = ViewFactory2.createCard(activity);
				header.setGravity(Gravity.CENTER_HORIZONTAL);
				header.setPadding(dp(16), dp(16), dp(16), dp(10));

				TextView headerText = ViewFactory2.createText(activity, 22f, R.color.tg_text_primary, true);
				this.storage = headerText;
				headerText.setGravity(Gravity.CENTER);
				header.addView(headerText);

				TextView headerSub = ViewFactory2.createText(activity, 14f, R.color.tg_text_secondary, false);
				this.items = headerSub;
				headerSub.setGravity(Gravity.CENTER);
				headerSub.setPadding(0, dp(4), 0, dp(8));
				header.addView(headerSub);

				// The switch starts from the stored "on" flag, which defaults to false.
				this.controlOrQuery = ColorUtil.addSwitchRow(
								header, activity.getString(R.string.tl_move_remind),
								prefs.getBoolean("on", false),
								new CheckedChangeHandler(this, (byte) 4));
				content.addView(header);

				// Kept in action so resume can refresh it each time the panel returns.
				this.action = new NotifyReasonView(this, R.string.tl_move_notify_reason);
				content.addView((View) action);

				// Hidden until scheduleReminders finds too many reminders; while visible it
				// overrides the status text in updateStatus.
				TextView warning = ViewFactory2.createHint(activity, "");
				this.countView = warning;
				warning.setTextColor(0xFFC62828);
				warning.setVisibility(View.GONE);
				content.addView(warning);

				content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_move_when)));

				LinearLayout when = ViewFactory2.createCard(activity);

				TextView everyLabel = ViewFactory2.createText(activity, 13f, R.color.tg_text_secondary, false);
				everyLabel.setText(R.string.tl_move_every);
				everyLabel.setPadding(0, dp(6), 0, 0);
				when.addView(everyLabel);

				CharSequence[] opts = new CharSequence[REPEAT_INTERVALS.length];
				for (int i = 0; i < opts.length; i++) {
					int min = REPEAT_INTERVALS[i];
					opts[i] = (min % 60 == 0)
									  ? getContext().getString(R.string.tl_move_hours, min / 60)
									  : getContext().getString(R.string.tl_move_minutes, min);
				}
				// Index 2 is the 60-minute entry, matching the default "every"; a stored value
				// missing from REPEAT_INTERVALS leaves this selection, even though
				// computeReminderMinutes still uses the stored value.
				int sel = 2;
				for (int i = 0; i < REPEAT_INTERVALS.length; i++) {
					if (REPEAT_INTERVALS[i] == prefs.getInt("every", 60)) {
						sel = i;
						break;
					}
				}
				when.addView(new Notifier(activity, opts, sel, new IntervalListener(this, (byte) 0)));

				this.handler = ColorUtil.addValueRow(
								when, activity.getString(R.string.tl_move_from),
								new TimeClickListener(this, activity, (byte) 0));
				this.container = ColorUtil.addValueRow(
								when, activity.getString(R.string.tl_move_until),
								new TimeClickListener(this, activity, (byte) 1));

				TextView daysLabel = ViewFactory2.createText(activity, 13f, R.color.tg_text_secondary, false);
				daysLabel.setText(R.string.tl_move_days);
				daysLabel.setPadding(0, dp(6), 0, 0);
				when.addView(daysLabel);

				HorizontalScrollView daysScroll = new HorizontalScrollView(activity);
				daysScroll.setHorizontalScrollBarEnabled(false);
				LinearLayout daysRow = new LinearLayout(activity);
				this.selected = daysRow;
				daysScroll.addView(daysRow);
				when.addView(daysScroll);

				content.addView(when);

				content.addView(ViewFactory2.createHint(activity, activity.getString(R.string.tl_move_note)));

				// Fills the from/until rows, status texts and day chips, all of which were created
				// empty above.
				updateStatus();
				return;

			case NOTES:
				// Notes-mode fields are all assigned before showEditor or showList runs, because
				// both read them.
				this.items = new ArrayList<NoteItem>();
				this.handler = new Handler(Looper.getMainLooper());
				this.action = new DispatchRunnable4(this, (byte) 29);
				prefs = activity.getSharedPreferences("app_notes", Context.MODE_PRIVATE);

				File dir = ColorPalette2.toolDir(activity, "notes");
				this.storage = new File(dir, "notes.json");
				// Entries that are not JSON objects are skipped; missing fields fall back to optX
				// defaults.
				JSONArray list = ColorPalette2.readJsonArray((File) storage);
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.optJSONObject(i);
					if (o == null) continue;
					NoteItem n = new NoteItem();
					n.id = o.optLong("id");
					n.title = o.optString("title");
					n.body = o.optString("body");
					n.colour = o.optInt("colour", ColorPalette2.NOTE_COLOURS[0]);
					n.pinned = o.optBoolean("pinned");
					// Notes without a "modified" value use their id as the timestamp.
					n.modified = o.optLong("modified", n.id);
					((ArrayList<NoteItem>) items).add(n);
				}

				// The last search query is restored, so the list opens filtered as it was left.
				this.controlOrQuery = prefs.getString("query", "");
				this.container = new FrameLayout(activity);

				addView(container);

				// Registered with the activity's back dispatcher; showList disables it and
				// showEditor enables it, so back closes the editor only while it is shown.
				this.countView = new BackController(this, (byte) 20);
				((ToolActivity) getContext()).getOnBackPressedDispatcher()
						.addCallback((ToolActivity) getContext(),
								(BackController) countView);

				// The "open" preference holds the id of the note being edited; if a note with that
				// id still exists the editor reopens on it, else the list is shown.
				long open = prefs.getLong("open", -1);
				for (NoteItem n : (ArrayList<NoteItem>) items) if (n.id == open) selected = n;
				if ((NoteItem) selected != null) showEditor();
				else showList();
                return;
		}
	}

	/**
	 * Builds the day's reminder times as minutes after midnight, from "from" up to and including
	 * "until" where the step lands on it. With defaults 540 and 1020 and every 60: (1020 - 540) /
	 * 60 + 1 = 9 times, 540, 600, ..., 1020. With every 90: 480 / 90 = 5, plus 1 gives 6 times
	 * ending at 990.
	 */
	public int[] computeReminderMinutes() {
		int from = prefs.getInt("from", 9 * 60);
		int until = prefs.getInt("until", 17 * 60);
		// An end time at or before the start time yields no reminders; callers treat an empty
		// array as "bad hours".
		if (until <= from) return new int[0];

		int every = prefs.getInt("every", 60);
		int count = (until - from) / every + 1;
		int[] minutes = new int[count];
		for (int i = 0; i < count; i++) minutes[i] = from + i * every;
		return minutes;
	}

	/** Whether reminders are enabled on the given day of the week. */
	public boolean isDayEnabled(DayOfWeek day) {
		// Bit (day value - 1) of the "days" mask: Monday is bit 0 and Sunday bit 6. The default
		// 0b11111 enables Monday through Friday.
		return (prefs.getInt("days", 0b11111) & (1 << (day.getValue() - 1))) != 0;
	}

	/**
	 * Move-mode only: it casts the generic fields to the move-mode views.
	 */
	public void updateStatus() {
		LinearLayout daysRow =
						(LinearLayout) selected;
		TextView headline = (TextView) this.storage;
		TextView detail = (TextView) this.items;
		Context ctx = getContext();

		boolean on = prefs.getBoolean("on", false);

		((TextView) handler).setText(
						ColorUtil.formatMinutes(ctx, prefs.getInt("from", 9 * 60)));
		((TextView) container).setText(
						ColorUtil.formatMinutes(ctx, prefs.getInt("until", 17 * 60)));

		int[] mins = computeReminderMinutes();
		// The checks are ordered: a visible too-many warning wins, then switch off, then empty
		// hours, then no days; only when all pass is the count and next time shown.
		if (on && ((TextView) countView).getVisibility() == View.VISIBLE) {
			headline.setText(R.string.tl_move_status_off);
			detail.setText(R.string.tl_move_fix);
		} else if (!on) {
			headline.setText(R.string.tl_move_status_off);
			detail.setText(R.string.tl_move_off_hint);
		} else if (mins.length == 0) {
			headline.setText(R.string.tl_move_status_off);
			detail.setText(R.string.tl_move_bad_hours);
		} else if (prefs.getInt("days", 0b11111) == 0) {
			headline.setText(R.string.tl_move_status_off);
			detail.setText(R.string.tl_move_no_days);
		} else {
			headline.setText(ctx.getResources().getQuantityString(
							R.plurals.tl_move_status_on, mins.length, mins.length));

			// Finds the next reminder after now by walking today and the next seven days in order,
			// taking the first enabled day's first time still ahead.
			LocalDateTime next = null;
			int[] m = computeReminderMinutes();
			if (m.length != 0 && prefs.getInt("days", 0b11111) != 0) {
				LocalDateTime now = LocalDateTime.now();
				outer:
				for (int d = 0; d < 8; d++) {
					LocalDate day = now.toLocalDate().plusDays(d);
					if (!isDayEnabled(day.getDayOfWeek())) continue;
					for (int minute : m) {
						LocalDateTime t = day.atTime(minute / 60, minute % 60);
						if (t.isAfter(now)) {
							next = t;
							break outer;
						}
					}
				}
			}
			detail.setText(next == null ? "" : ctx.getString(R.string.tl_move_next,
							next.getDayOfWeek().getDisplayName(
											TextStyle.SHORT, Locale.getDefault()),
							ColorUtil.formatMinutes(ctx, next.getHour() * 60 + next.getMinute())));
		}

		// Chips are rebuilt on every update so each shows the current mask; the row starts at the
		// locale's first day of week, e.g. Sunday or Monday.
		daysRow.removeAllViews();
		DayOfWeek first = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			DayOfWeek day = first.plus(i);
			View chip = DayChip.createButton(ctx,
							day.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
							isDayEnabled(day));
			chip.setOnClickListener(new ClickDispatcher(this, day, (byte) 14));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, dp(6), dp(6), dp(6));
			daysRow.addView(chip, llp);
		}
	}

	/**
	 * Persists the flag first, because scheduleReminders and updateStatus both read "on" from
	 * preferences.
	 */
	public void setReminderEnabled(boolean on) {
		Interpolator3.putBoolean(prefs, "on", on);
		ToggleSwitch sw = (ToggleSwitch) controlOrQuery;
		// The switch is only set when it disagrees with the new state, so a call started by the
		// switch itself does not set it again.
		if (sw.isChecked() != on) sw.setChecked(on);
		if (on) Analytics.logEvent("tool_move_reminder_on");
		scheduleReminders();
		updateStatus();
	}

	/**
	 * Cancels every reminder under the "move:" prefix before rescheduling, so times or days
	 * removed since the last run do not keep firing; the warning is hidden again here and reshown
	 * only when the limit is hit.
	 */
	public void scheduleReminders() {
		Context app = getContext().getApplicationContext();
		AppReminders.cancelReminders(app, "move:");
		TextView warning = (TextView) countView;
		warning.setVisibility(View.GONE);

		boolean on = prefs.getBoolean("on", false);
		int[] mins = computeReminderMinutes();
		int days = Integer.bitCount(prefs.getInt("days", 0b11111));
		if (!on || mins.length == 0 || days == 0) return;

		// With all seven days on, one daily repeating reminder per time suffices; otherwise each
		// time needs one weekly reminder per enabled day.
		boolean recurring = days == 7;
		int scheduled = recurring ? mins.length : mins.length * days;
		// Caps the total at 112. For example, every 30 minutes from 0:00 to 23:30 gives 1410 / 30
		// + 1 = 48 times; on 5 days that is 240, so nothing is scheduled and the warning shows.
		// The defaults give 9 × 5 = 45.
		if (scheduled > 112) {
			warning.setText(R.string.tl_move_too_many);
			warning.setVisibility(View.VISIBLE);
			return;
		}

		String title = getContext().getString(R.string.tool_move_reminder);
		ZonedDateTime now = ZonedDateTime.now();

		for (int i = 0; i < mins.length; i++) {
			String body = getContext().getString(MOVE_TIPS[i % MOVE_TIPS.length]);
			if (recurring) {
				// Same time every day, repeating daily.
				AppReminders.scheduleReminder(app,
								StringFormatter.concat("move:", i),
								ColorUtil.nextOccurrence(mins[i]), 24 * 3600000L, title, body,
								HubTool.MOVE_REMINDER);
			} else for (DayOfWeek day : DayOfWeek.values()) { // one weekly reminder per enabled day
				if (!isDayEnabled(day)) continue;
				// nextOrSame picks today when the weekday matches, so a time already past today is
				// moved a week ahead on the next line.
				ZonedDateTime at = now.toLocalDate()
								.with(TemporalAdjusters.nextOrSame(day))
								.atTime(mins[i] / 60, mins[i] % 60).atZone(now.getZone());
				if (!at.isAfter(now)) at = at.plusWeeks(1);
				// Keys combine weekday value and time index, e.g. "move:3:2", so each day/time
				// pair is distinct and all share the prefix cancelled above.
				AppReminders.scheduleReminder(app, "move:" + day.getValue() + ":" + i,
								at.toInstant().toEpochMilli(),
								7 * 24 * 3600000L, title, body, HubTool.MOVE_REMINDER);
			}
		}

		// Reminder times are built from local wall-clock time, so the offset saved here lets
		// resume detect a time-zone or daylight-saving change and reschedule.
		prefs.edit().putInt("offset",
						now.getOffset().getTotalSeconds()).apply(); // remember the UTC offset
	}

	/** Stores a change made to one note outside the editor (ReminderAction: its colour). */
	public void saveNote(NoteItem item) {
		// The item is not used; the whole list is rewritten, which also picks up the item's
		// change.
		saveNotes();
	}

	public void saveNotes() {
		JSONArray arr = new JSONArray();
		try {
			for (NoteItem n : (ArrayList<NoteItem>) items) {
				// Blank notes are dropped from the file, except the one open in the editor, so a
				// new, still-empty note survives until closeEditor decides.
				if (n != selected && n.title.trim().isEmpty()
								&& n.body.trim().isEmpty()) continue;
				arr.put(new JSONObject()
								.put("id", n.id)
								.put("title", n.title)
								.put("body", n.body)
								.put("colour", n.colour)
								.put("pinned", n.pinned)
								.put("modified", n.modified));
			}
		} catch (JSONException ignored) {
			// On a JSON error nothing is written, so the file keeps its previous contents.
			return;
		}
		ColorPalette2.writeJsonArray((File) storage, arr);
	}

	/**
	 * Disabling the back callback lets back presses in the list reach the activity's default
	 * handling.
	 */
	public void showList() {
		Context ctx = getContext();
		((BackController) countView).setEnabled(false);

		((FrameLayout) container).removeAllViews();

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(16), dp(4), dp(16), 0);
		((FrameLayout) container).addView(root);

		LinearLayout list = new LinearLayout(ctx);
		list.setOrientation(LinearLayout.VERTICAL);
		// The large bottom padding keeps the last cards from ending under the floating button
		// added to the container.
		list.setPadding(0, dp(4), 0, dp(96));

		// The search field is only offered when at least one note exists.
		if (!((ArrayList<NoteItem>) items).isEmpty()) {
			View search = ColorPalette2.searchField(ctx,
							ctx.getString(R.string.ap_notes_search), (String) controlOrQuery,
							new ViewCallbacks(this, list, (byte) 3));
			root.addView(search,
							new LinearLayout.LayoutParams(-1, -2));
		}

		ScrollView sv = new ScrollView(ctx);
		sv.setClipToPadding(false);
		sv.addView(list);
		root.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1));

		renderNoteList(list);

		ColorPalette2.addFab(((FrameLayout) container),
						ctx.getString(R.string.ap_notes_new), new ActionClickListener(this, (byte) 0));
	}

	/** Renders the note cards into {@code list}. */
	public void renderNoteList(LinearLayout list) {
		Context ctx = getContext();
		list.removeAllViews();

		ArrayList<NoteItem> all = (ArrayList<NoteItem>) items;
		// Two empty states: no notes at all, checked before filtering, and notes present but none
		// matching the query.
		if (all.isEmpty()) {
			list.addView(ColorPalette2.emptyState(ctx, 5,
							-19712,
							ctx.getString(R.string.ap_notes_empty),
							ctx.getString(R.string.ap_notes_empty_hint)));
			return;
		}

		// search
		ArrayList<NoteItem> shown = new ArrayList<>();
		// Query, title and body all pass through the same normalize call, so matching compares
		// like forms; a blank query keeps every note.
		String query = ColorPalette2.normalize(
						((String) controlOrQuery).trim());
		for (NoteItem n : all) {
			if (!query.isEmpty()
							&& (!ColorPalette2.normalize(n.title).contains(query)
							&& !ColorPalette2.normalize(n.body).contains(query)))
				continue;
			shown.add(n);
		}
		Collections.sort(shown, new AppComparator((byte) 9));

		if (shown.isEmpty()) {
			list.addView(ColorPalette2.emptyState(ctx, 1,
							-19712,
							ctx.getString(R.string.ap_notes_no_match),
							ctx.getString(R.string.ap_notes_no_match_hint)));
			return;
		}

		// Screens 600 dp wide or more get two columns; each row is a horizontal LinearLayout
		// started whenever the index is a multiple of the column count.
		boolean tablet = getResources().getConfiguration().screenWidthDp >= 600;
		int columns = tablet ? 2 : 1;

		LinearLayout rowLayout = null;
		for (int i = 0; i < shown.size(); i++) {
			int c = i % columns;
			if (c == 0) {
				rowLayout = new LinearLayout(ctx);
				list.addView(rowLayout);
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			// Outer edges get no margin and inner edges 6 dp: in two columns the left card has end
			// margin 6 and the right card start margin 6.
			llp.setMargins(c == 0 ? 0 : dp(6), dp(6),
							c == columns - 1 ? 0 : dp(6), dp(6));

			NoteItem n = shown.get(i);
			LinearLayout card = LayoutFactory.linearLayout(ctx, 1);
			card.setPadding(dp(16), dp(14), dp(12), dp(14));
			card.setBackground(ThemeUtils.roundedBackground(dp(18), n.colour, getContext()));

			// Colour dot beside the title.
			LinearLayout titleRow = new LinearLayout(ctx);
			titleRow.setGravity(Gravity.CENTER_VERTICAL);

			View dot = new View(ctx);
			dot.setBackground(new KnobDrawable(ctx, n.colour, false, 0));
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(10), dp(10));
			dlp.setMarginEnd(dp(10));
			titleRow.addView(dot, dlp);

			TextView ttl = ViewFactory2.createText(ctx, 17f, R.color.tg_text_primary, true);
			ttl.setText(n.title.trim().isEmpty()
							? ctx.getString(R.string.ap_notes_untitled) : n.title.trim());
			ttl.setMaxLines(2);
			ttl.setEllipsize(TextUtils.TruncateAt.END);
			titleRow.addView(ttl, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			if (n.pinned) {
				ImageView pin = new ImageView(ctx);
				pin.setImageDrawable(new IconDrawable(2, n.colour));
				pin.setContentDescription(ctx.getString(R.string.ap_notes_pinned));
				titleRow.addView(pin, new LinearLayout.LayoutParams(dp(20), dp(20)));
			}
			card.addView(titleRow);

			String preview = n.body.trim();
			if (!preview.isEmpty()) {
				TextView body = ViewFactory2.createText(ctx, 14f, R.color.tg_text_secondary, false);
				body.setText(preview);
				body.setMaxLines(4);
				body.setEllipsize(TextUtils.TruncateAt.END);
				body.setPadding(0, dp(6), 0, 0);
				card.addView(body);
			}

			TextView date = ViewFactory2.createText(ctx, 12f, R.color.tg_text_secondary, false);
			long when = n.modified;
			long now = System.currentTimeMillis();
			// Changes under one minute old read "just now"; a timestamp later than now also falls
			// in this case since the difference is negative.
			date.setText((now - when < 60000L) ? getContext().getString(R.string.ap_notes_just_now) :
							DateUtils.getRelativeTimeSpanString(when,
											now, DateUtils.MINUTE_IN_MILLIS));
			date.setPadding(0, dp(8), 0, 0);
			card.addView(date);

			card.setOnClickListener(new ClickDispatcher(this, n, (byte) 15));

			rowLayout.addView(card, llp);
		}

		// Pad the final row so a solo card does not stretch edge to edge.
		if (shown.size() % columns != 0 && rowLayout != null)
			rowLayout.addView(new View(ctx),
							new LinearLayout.LayoutParams(0, 1, 1));
	}

	/**
	 * Requires selected to hold a NoteItem; the back callback is enabled so back presses close the
	 * editor instead of leaving the tool.
	 */
	public void showEditor() {
		Context ctx = getContext();
		NoteItem note = (NoteItem) selected;

		((BackController) countView).setEnabled(true);

		((FrameLayout) container).removeAllViews();

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(12), 0, dp(12), dp(12));
		((FrameLayout) container).addView(root);

		// toolbar
		LinearLayout bar = new LinearLayout(ctx);
		bar.setGravity(Gravity.CENTER_VERTICAL);

		bar.addView(ColorPalette2.iconButton(ctx, 18,
						R.color.tg_text_primary, ctx.getString(R.string.ap_notes_all),
						new ActionClickListener(this, (byte) 1)));

		TextView words = ViewFactory2.createText(ctx, 13f, R.color.tg_text_secondary, false);
		bar.addView(words, new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		boolean pinned = note.pinned;
		View pinBtn = ColorPalette2.iconButton(ctx,
						2, pinned
										? R.color.tg_accent
										: R.color.tg_text_secondary,
						ctx.getString(pinned
										? R.string.ap_notes_unpin : R.string.ap_notes_pin),
						new IconLabelFactory((byte) 1));
		pinBtn.setOnClickListener(new CreateClickListener(this, note, pinBtn, ctx, (byte) 2));
		bar.addView(pinBtn);

		bar.addView(ColorPalette2.iconButton(ctx, 3,
						R.color.tg_text_secondary, ctx.getString(R.string.ap_notes_share),
						new ClickDispatcher(note, ctx, (byte) 16)));

		bar.addView(ColorPalette2.iconButton(ctx, 4,
						R.color.tg_text_secondary, ctx.getString(R.string.ap_notes_delete),
						new ClickDispatcher3(this, ctx, note, (byte) 14)));
		root.addView(bar);

		// paper
		LinearLayout paper = new LinearLayout(ctx);
		paper.setOrientation(LinearLayout.VERTICAL);
		paper.setPadding(dp(16), dp(8), dp(16), dp(8));
		paper.setBackground(ThemeUtils.roundedBackground(dp(18), note.colour, getContext()));
		MathUtil.addWeighted(-1, 0, 1, root, paper);

		EditText titleEdit = ColorPalette2.editText(ctx, ctx.getString(R.string.ap_notes_title_hint), false);
		titleEdit.setBackground(null);
		titleEdit.setTextSize(22f);
		titleEdit.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		titleEdit.setPadding(0, dp(8), 0, dp(4));
		titleEdit.setText(note.title);
		paper.addView(titleEdit);

		HorizontalScrollView tagsScroll = new HorizontalScrollView(ctx);
		tagsScroll.setHorizontalScrollBarEnabled(false);
		paper.addView(tagsScroll);
		// The one-element holder is filled with the task after it is built, so the task receives a
		// holder pointing back to itself; it runs once now to fill the tag strip.
		Runnable[] rh = new Runnable[1];
		UiTask rr = new UiTask(this, tagsScroll, ctx, note, paper, rh);
		rh[0] = rr;
		rr.run();

		EditText body = ColorPalette2.editText(ctx, ctx.getString(R.string.ap_notes_body_hint), true);
		body.setBackground(null);
		body.setPadding(0, dp(8), 0, dp(8));
		body.setLineSpacing(0, 1.15f);
		body.setText(note.body);
		ScrollView sv = new ScrollView(ctx);
		sv.setFillViewport(true);
		sv.addView(body, new FrameLayout.LayoutParams(-1, -1));
		paper.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1));

		// Run once now to fill the words label, then shared by both text watchers.
		TaskRunnable3 un = new TaskRunnable3(this, words, ctx, note, (byte) 25);
		un.run();

		ColorPalette2.addTextWatcher(titleEdit, new TextChangeWatcher(this, note, un, (byte) 0));
		ColorPalette2.addTextWatcher(body, new TextChangeWatcher(this, note, un, (byte) 1));

		// A brand-new note puts the cursor in the title.
		if (note.title.isEmpty() && note.body.isEmpty()) titleEdit.requestFocus();
	}

	/**
	 * The order matters: a blank note is removed and selected cleared before saveNotes, so the
	 * blank-note filter no longer exempts it; the pending debounced save is cancelled because
	 * saveNotes writes at once.
	 */
	public void closeEditor() {
		NoteItem n = (NoteItem) selected;
		if (n != null && n.title.trim().isEmpty() && n.body.trim().isEmpty())
			((ArrayList<NoteItem>) items).remove((NoteItem) selected);
		selected = null;
		// Removing "open" makes the next construction start at the list instead of this note.
		prefs.edit().remove("open").apply();
		((Handler) handler).removeCallbacks((DispatchRunnable4) action);
		saveNotes();
		InputMethodManager imm = (InputMethodManager)
						getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
		showList();
	}

	/**
	 * Debounces saves: each edit cancels the pending save and posts it again 400 ms later, so a
	 * burst of typing causes a single write 400 ms after the last change.
	 */
	public void touchNote(NoteItem n) {
		n.modified = System.currentTimeMillis();
		((Handler) handler).removeCallbacks((DispatchRunnable4) action);
		((Handler) handler).postDelayed((DispatchRunnable4) action, 400L);
	}

	// visibility

	@Override
	public void pause() {
		switch (type) {
			case NOTES:
                ((Handler) handler).removeCallbacks((DispatchRunnable4) action);
                saveNotes();
                return;
			default:
                break;
		}
	}

	@Override
	public void resume() {
		// Only move mode refreshes here.
		if (type != MOVE) return;

		((NotifyReasonView) action).refresh();
		// Reschedules only when reminders are on and the stored offset differs from the current
		// one, e.g. 3600 seconds stored and 7200 now after a daylight-saving change.
		if (prefs.getBoolean("on", false)
						&& prefs.getInt("offset", 0)
						!= ZonedDateTime.now(ZoneId.systemDefault())
						.getOffset().getTotalSeconds())
			scheduleReminders();
		updateStatus();
	}



}
