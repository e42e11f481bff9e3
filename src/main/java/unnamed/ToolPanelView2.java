/*
 * Builds one of two tool panels chosen by kind: a plain-text editor (kind 1) with open, save,
 * save-as and find/replace, or a timed eye-exercise screen with a daily counter and a reminder
 * schedule. Most fields do double duty and their type depends on kind, so every method casts to
 * the type its mode created. The editor keeps its text in a draft file and its URI, name, dirty
 * flag, line-ending flag, selection and query in SharedPreferences. Eye rest keeps a running
 * exercise as a start timestamp in its own preferences. Lifecycle hooks branch on kind 0 for eye
 * rest and treat every other value as the editor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public final class ToolPanelView2 extends BaseToolPanel {
	/**
	 * Exercise titles; entry i pairs with eyeExerciseHints[i] and eyeExerciseSeconds[i], where i
	 * is the mode returned by currentMode.
	 */
	public static final int[] eyeExerciseNames = {
		R.string.ap_eye_far, R.string.ap_eye_blink, R.string.ap_eye_circles,
		R.string.ap_eye_eight, R.string.ap_eye_side, R.string.ap_eye_updown,
		R.string.ap_eye_nearfar, R.string.ap_eye_palming
	};

	public static final int[] eyeExerciseHints = {
		R.string.ap_eye_far_how, R.string.ap_eye_blink_how, R.string.ap_eye_circles_how,
		R.string.ap_eye_eight_how, R.string.ap_eye_side_how, R.string.ap_eye_updown_how,
		R.string.ap_eye_nearfar_how, R.string.ap_eye_palming_how
	};

	/**
	 * Run length in seconds per mode, read by remainingSeconds; mode 2, for example, lasts 30 s.
	 */
	public static final int[] eyeExerciseSeconds = {20, 20, 30, 30, 20, 20, 30, 30};

	private static final String TEXT_DRAFT = "draft.txt";
	/**
	 * Request codes passed to the picker and matched again in onPicked.
	 */
	private static final int OPEN_TEXT_FILE = 91;
	private static final int SAVE_TO = 92;

	public static final String[] textMimeTypes = {
		"text/*", "application/json", "application/xml", "application/csv",
		"application/x-ndjson", "application/javascript"
	};

	/**
	 * 1 builds the text editor; the constructor builds the eye-rest screen for any other value.
	 */
	public final byte kind;
	/** Draft file (text editor) or sound player (eye rest) */
	public final Object draftOrSound;
	/**
	 * Editor: a ToolActionRunnable with action 4; eye rest: the TaskRunner3 ticker that pause
	 * removes and resume reposts.
	 */
	public final Runnable msgTster;
	public final SharedPreferences prefs;
	/** Main-thread handler (text editor) or progress view (eye rest) */
	public final Object handlerOrProgress;
	/**
	 * Editor: status line with name and counts; eye rest: exercise title.
	 */
	public final TextView title;
	/**
	 * Editor: match count beside the find field; eye rest: exercise hint.
	 */
	public final TextView hintOrCount;
	/**
	 * Editor: the EditText holding the document; eye rest: the start/stop button.
	 */
	public final TextView editOrStart;
	/**
	 * Editor: the find/replace bar whose visibility is toggled; eye rest: the today counter text.
	 */
	public final View findOrToday;
	/** Pending quit runnable (text editor) or reminder switch (eye rest) */
	public final Object quitOrRemind;
	/**
	 * Editor: the find and replace inputs (this field and the next); eye rest: the from and to
	 * time rows.
	 */
	public final TextView findOrFrom;
	public final TextView replaceOrTo;
	/**
	 * Raised around programmatic text and selection changes in the editor; eye rest sets it on
	 * resume and clears it on pause.
	 */
	public boolean suppressListeners;

	public ToolPanelView2(ToolActivity t, byte kind) {
		super(t);
		this.kind = kind;
		int pd;

		switch (kind) {
			// Editor layout, top to bottom: scrolling toolbar with an overflow button, collapsible
			// find/replace bar, edit field taking the remaining height, status line.
			case 1: {
				handlerOrProgress = new Handler(Looper.getMainLooper());
				quitOrRemind = new ToolActionRunnable(this, (byte) 0);
				msgTster = new ToolActionRunnable(this, (byte) 4);
				SharedPreferences pr = t.getSharedPreferences("app_text_editor",
						Context.MODE_PRIVATE);
				prefs = pr;
				// The draft file sits in the tool directory, so the text survives the panel and is
				// reloaded on each construction.
				var dr = new File(ParcelWriter.toolDir(t, "text_editor"), TEXT_DRAFT);
				draftOrSound = dr;

				var column = ParcelWriter.createColumn(t);
				pd = dp(12f);
				column.setPadding(pd, 0, pd, dp(8f));
				addView(column);

				var s = new HorizontalScrollView(t);
				s.setHorizontalScrollBarEnabled(false);
				var bar = ParcelWriter.createRow(t);
				// Each toolbar button's EditorClickListener gets its own action code; by label, 5
				// is open, 6 save, 7 save as and 8 find.
				bar.addView(toolbarButton(R.string.ap_text_editor_open, new EditorClickListener(this, (byte) 5)), ParcelWriter.chipParams(t));
				bar.addView(toolbarButton(R.string.ap_money_save, new EditorClickListener(this, (byte) 6)), ParcelWriter.chipParams(t));
				bar.addView(toolbarButton(R.string.ap_text_editor_save_as, new EditorClickListener(this, (byte) 7)), ParcelWriter.chipParams(t));
				bar.addView(toolbarButton(R.string.ap_text_editor_find, new EditorClickListener(this, (byte) 8)), ParcelWriter.chipParams(t));
				s.addView(bar);
				var top = ParcelWriter.createRow(t);
				top.addView(s, ParcelWriter.weightParams());

				var o = ParcelWriter.iconButton(t, "\u22ee", t.getString(R.string.ap_money_more),
						new EditorClickListener(this, (byte) 0));
				IconButtons.style(o);
				top.addView(o);

				column.addView(top);

				var bb = ParcelWriter.createColumn(t);
				column.addView(findOrToday = bb);
				bb.setPadding(0, dp(2f), 0, dp(4f));
				var fb = ParcelWriter.createRow(t);
				fb.addView(findOrFrom = ParcelWriter.createEditText(t, t.getString(R.string.ap_text_editor_find_hint), 1),
						ParcelWriter.weightParams());
				fb.addView(hintOrCount = DisplayUtils.createText(t, 13f, R.color.tg_text_secondary, false));
				hintOrCount.setPadding(dp(8f), 0, dp(2f), 0);
				var b = ParcelWriter.iconButton(t, "‹", t.getString(R.string.ap_text_editor_previous),
						new EditorClickListener(this, (byte) 1));
				IconButtons.style(b);
				fb.addView(b);
				b = ParcelWriter.iconButton(t, "›", t.getString(R.string.ap_text_editor_next),
						new EditorClickListener(this, (byte) 2));
				IconButtons.style(b);
				fb.addView(b);
				bb.addView(fb);
				fb = ParcelWriter.createRow(t);
				fb.setPadding(0, dp(6f), 0, 0);
				fb.addView(replaceOrTo = ParcelWriter.createEditText(t, t.getString(R.string.ap_text_editor_replace_hint), 1),
						ParcelWriter.weightParams());
				var b2 = ParcelWriter.button(t, t.getString(R.string.ap_text_editor_replace), false,
						new EditorClickListener(this, (byte) 3));
				var lp = ParcelWriter.wrapParams();
				ParcelWriter.setMarginsDp(lp, t, 8, 0, 0, 0);
				fb.addView(b2, lp);
				b2 = ParcelWriter.button(t, t.getString(R.string.ap_text_editor_replace_all), false,
						new EditorClickListener(this, (byte) 4));
				lp = ParcelWriter.wrapParams();
				ParcelWriter.setMarginsDp(lp, t, 8, 0, 0, 0);
				fb.addView(b2, lp);
				bb.addView(fb);

				/* edit field */
				o = new EditText(t);
				var ed = (EditText) o;
				editOrStart = ed;
				o.setInputType(InputType.TYPE_CLASS_TEXT |
								InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
								InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				o.setGravity(Gravity.START | Gravity.TOP);
				o.setHorizontallyScrolling(false);
				o.setTextColor(t.getColor(R.color.tg_text_primary));
				o.setHintTextColor(t.getColor(R.color.tg_text_secondary));
				o.setHint(R.string.ap_text_editor_hint);
				o.setPadding(dp(14f), dp(12f), dp(14f), dp(12f));
				o.setBackground(ThemeUtils.roundedBackground(dp(16f), 0xFF8C7BFF, t));
				o.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));

				o.setVerticalScrollBarEnabled(true);
				// Height 0 with weight 1 lets the edit field fill whatever vertical space the
				// toolbar, find bar and status line leave.
				column.addView(o, new LinearLayout.LayoutParams(-1, 0, 1f));

				/* file name & stats line */
				var stats = DisplayUtils.createText(t, 12f, R.color.tg_text_secondary, false);
				title = stats;
				stats.setPadding(dp(4f), dp(6f), dp(4f), 0);
				stats.setSingleLine(true);
				stats.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				column.addView(stats);

				// The saved draft is loaded with suppressListeners raised; the text watchers are
				// attached only later, after the find and replace texts are also filled.
				suppressListeners = true;
				o.setText(ParcelWriter.readText(dr));
				// The saved selection is clamped to the loaded text: with 5 chars and a saved
				// range of 8 to 10, both ends become 5. A missing sel_end defaults to the start,
				// and the end is never placed before the start.
				var selStart = Math.min(pr.getInt("sel_start", 0), ed.length());
				var selEnd = Math.min(pr.getInt("sel_end", selStart), ed.length());
				ed.setSelection(Math.max(0, selStart), Math.max(selStart, selEnd));
				suppressListeners = false;

				findOrFrom.setText(pr.getString("find", ""));
				replaceOrTo.setText(pr.getString("replace", ""));
				// The find bar reopens as saved under find_open and is hidden by default.
				bb.setVisibility(pr.getBoolean("find_open", false) ? VISIBLE : GONE);

				applyEditorStyle();
				// Each watcher gets its own code: 0 for the document, 1 for find, 2 for replace.
				ParcelWriter.onTextChanged(ed, new EditorTextWatcher(this, (byte) 0));
				ParcelWriter.onTextChanged((EditText) findOrFrom, new EditorTextWatcher(this, (byte) 1));
				ParcelWriter.onTextChanged((EditText) replaceOrTo, new EditorTextWatcher(this, (byte) 2));

				// Fill the status line and the match count once for the loaded text.
				updateStatus();
				updateMatchCount();
				return;
			}
			// Eye-rest layout: a progress card with title, hint, start button, exercise chooser
			// and today count, followed by the reminder card and notes.
			default: {
				draftOrSound = new BeepPlayer((byte) 1);
				msgTster = new TaskRunner3(this, (byte) 27);
				SharedPreferences p = t.getSharedPreferences("app_eye_rest", Context.MODE_PRIVATE);
				prefs = p;
				var landscape = LayoutFactory.isLandscape(t);

				var root = ColorUtil.createScrollContent(this);
				var box = DisplayUtils.card(t);
				box.setGravity(Gravity.CENTER_HORIZONTAL);
				pd = dp(12f);
				box.setPadding(pd, pd, pd, pd);

				ProgressIndicatorView prgs = new ProgressIndicatorView(this, t);
				handlerOrProgress = prgs;
				// In landscape the progress view height is the screen height less 220 dp, but at
				// least 150 dp: a 1000 px screen at density 2 gives max(300, 1000 - 440) = 560 px.
				// Portrait uses a fixed 240 dp.
				var h = landscape
						? Math.max(dp(150f), t.getResources().getDisplayMetrics().heightPixels - dp(220f))
						: dp(240f);
				box.addView(prgs, new LinearLayout.LayoutParams(-1, h));

				var info = new LinearLayout(t);
				info.setOrientation(LinearLayout.VERTICAL);

				var _title = DisplayUtils.createText(t, 20f, R.color.tg_text_primary, true);
				title = _title;
				_title.setGravity(Gravity.CENTER);
				_title.setPadding(0, dp(8f), 0, 0);
				var subtitle = DisplayUtils.createText(t, 14f, R.color.tg_text_secondary, false);
				hintOrCount = subtitle;
				subtitle.setGravity(Gravity.CENTER);
				subtitle.setPadding(dp(8f), dp(2f), dp(8f), 0);
				info.addView(_title);
				info.addView(subtitle);

				var sb = ParcelWriter.createButton(t, t.getString(R.string.ap_eye_start), new EyeRestClickListener(this, (byte) 13));
				info.addView(ColorUtil.createButtonRow(t, sb));
				editOrStart = sb;

				// Resolve the eight exercise names for the chooser, which starts at the saved
				// mode.
				var names = new CharSequence[8];
				for (int i = 0; i < 8; i++) {
					var rId = eyeExerciseNames[i];
					names[i] = t.getString(rId);
				}
				var exer = new Notifier(t, names, currentMode(), new EyeModeListener(this, (byte) 0));
				info.addView(exer);

				var td = DisplayUtils.createText(t, 13f, R.color.tg_text_secondary, false);
				findOrToday = td;
				td.setGravity(Gravity.CENTER);
				td.setPadding(0, dp(6f), 0, 0);
				info.addView(td);

				// Landscape puts the progress card and the info column side by side with equal
				// weight; portrait stacks the info column inside the card.
				if (landscape) {
					var land = new LinearLayout(t);
					MathUtil.addWeighted(0, -2, 1f, land, box);
					info.setPadding(dp(12f), 0, 0, 0);
					MathUtil.addWeighted(0, -2, 1f, land, info);
					root.addView(land);
				} else {
					box.addView(info);
					root.addView(box);
				}

				root.addView(DisplayUtils.header(t, t.getString(R.string.ap_eye_reminders)));

				var schedule = DisplayUtils.card(t);
				// The switch starts from the saved remind flag, and the returned view is kept in
				// quitOrRemind.
				quitOrRemind = ColorUtil.addSwitchRow(schedule, t.getString(R.string.ap_eye_remind),
						p.getBoolean("remind", false),
						new CheckedChangeHandler(this, (byte) 1));
				findOrFrom = ColorUtil.addValueRow(schedule, t.getString(R.string.ap_eye_from),
						new EyeTimeClickListener(this, t, (byte) 0));
				replaceOrTo = ColorUtil.addValueRow(schedule, t.getString(R.string.ap_eye_to),
						new EyeTimeClickListener(this, t, (byte) 1));

				schedule.addView(DisplayUtils.createNote(t, t.getString(R.string.ap_eye_rule)));
				root.addView(schedule);
				root.addView(DisplayUtils.createNote(t, t.getString(R.string.ap_eye_note)));

				// Fill the time rows and the mode-dependent labels from preferences.
				refreshTimes();
				refreshLabels();
				return;
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		switch (kind) {
			// When the view leaves the window, eye rest disables its beep player and shuts its
			// executor down at once; the editor only calls the superclass.
			case 0: {
				super.onDetachedFromWindow();
				var sound = (BeepPlayer) draftOrSound;
				sound.enabled = false;
				((ExecutorService) sound.executor).shutdownNow();
				return;
			}
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void pause() {
		switch (kind) {
			case 0: {
				suppressListeners = false;
				// Stop the ticker. The run is also reset by clearing start, unless the activity is
				// only being recreated for a configuration change, so a rotation keeps an exercise
				// running.
				removeCallbacks((TaskRunner3) msgTster);
				if (!((ToolActivity) getContext()).isChangingConfigurations()) {
					prefs.edit().putLong("start", 0L).apply();
				}
				((ToolActivity) getContext()).setKeepScreenOn(false);
				return;
			}
			// Editor: cancel the pending quit runnable, then persist the text and selection to the
			// draft.
			default: {
				((Handler) handlerOrProgress).removeCallbacks((ToolActionRunnable) quitOrRemind);
				saveDraft();
				return;
			}
		}
	}

	@Override
	public void resume() {
		switch (kind) {
			case 0: {
				var tt = (TaskRunner3) msgTster;
				suppressListeners = true;
				// A stored start means an exercise is still running: keep the screen on and
				// restart the ticker, removing it first so it is never queued twice.
				if (prefs.getLong("start", 0L) > 0L) {
					((ToolActivity) getContext()).setKeepScreenOn(true);
					removeCallbacks(tt);
					post(tt);
				}
				refreshLabels();
				((ProgressIndicatorView) handlerOrProgress).postInvalidateOnAnimation();
				return;
			}
		}
	}

	@Override
	public void onPicked(int reqCode, List files) {
		// Only the editor handles picker results; the first returned URI is used and an empty list
		// is ignored.
		switch (kind) {
			case 1:
				break;
			default:
				return;
		}

		if (files.isEmpty()) return;
		var uri = (Uri) files.get(0);
		var pr = prefs;

		if (reqCode == OPEN_TEXT_FILE) {
			var ctx = getContext();
			long size = ParcelWriter.querySize(ctx, uri);
			// Files whose reported size is above 2L << 20 = 2,097,152 bytes (2 MiB) are refused
			// before any read, and readBytes gets the same cap.
			if (size > (2L << 20)) ParcelWriter.showToast(ctx, R.string.ap_text_editor_too_big);
			else {
				var bytes = new byte[0];
				try (var is = ctx.getContentResolver().openInputStream(uri)) {
					if (is == null) throw new IOException("no stream");
					bytes = ParcelWriter.readBytes(is, 2 << 20);
				} catch (IOException | RuntimeException e) {
					ParcelWriter.showToast(ctx, size > (2L << 20)
							? R.string.ap_text_editor_too_big
							: R.string.ap_text_editor_cannot_open);
					return;
				}

				String s;
				// A byte order mark picks the charset and is stripped: FF FE for UTF-16LE, FE FF
				// for UTF-16BE, EF BB BF for UTF-8. Without one, the bytes are decoded as UTF-8.
				if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF &&
						(bytes[1] & 0xFF) == 0xFE) {
					s = new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
				} else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE &&
						(bytes[1] & 0xFF) == 0xFF) {
					s = new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
				} else if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF &&
						(bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
					s = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
				} else s = new String(bytes, StandardCharsets.UTF_8);

				// A NUL character is treated as non-text, and the file is not loaded.
				if (s.indexOf('\0') >= 0) {
					ParcelWriter.showToast(ctx, R.string.ap_text_editor_not_text);
				} else {
					// Line endings are kept as one flag: any CRLF sets crlf, the editor sees \n
					// only, and saveToUri writes every \n back as \r\n. For example, "a\r\nb"
					// opens as "a\nb" and saves as "a\r\nb".
					boolean crlf = s.contains("\r\n");
					pr.edit().putString("uri", uri.toString()).putString("name", ParcelWriter.displayName(ctx, uri))
					  .putBoolean("dirty", false).putBoolean("crlf", crlf).apply();

					if (crlf) s = s.replace("\r\n", "\n");
					// Replace the text under suppressListeners and put the caret at the start,
					// then overwrite the draft so it matches the opened file.
					suppressListeners = true;
					var edit = (EditText) editOrStart;
					edit.setText(s);
					edit.setSelection(0);
					suppressListeners = false;
					saveDraft();
					updateStatus();
					updateMatchCount();
				}
			}
		} else if (reqCode == SAVE_TO) {
			// For save as, the new location becomes the current file only if the write succeeded;
			// updateStatus runs again so the title shows the new name.
			if (saveToUri(uri)) {
				pr.edit().putString("uri", uri.toString())
				  .putString("name", ParcelWriter.displayName(getContext(), uri)).apply();
				updateStatus();
			}
		}
	}

	/* ================================================================
	   Editor logic
	   ================================================================ */

	public TextView toolbarButton(int textRes, View.OnClickListener l) {
		return ParcelWriter.button(getContext(), getContext().getString(textRes), false, l);
	}

	/** 不干净时弹窗确认，否则立即执行 */
	public void confirmDiscard(Runnable goFile) {
		var pr = prefs;
		// Nothing is lost when the text is clean or empty, so goFile runs without asking;
		// otherwise Discard runs it and Cancel does nothing.
		boolean noValue = !pr.getBoolean("dirty", false) || ((EditText) editOrStart).length() == 0;
		if (noValue) goFile.run();
		else {
			var lb = DialogFactory.create(getContext());
			lb.setMessage(R.string.ap_text_editor_unsaved);
			lb.setPositiveButton(R.string.ap_text_editor_discard, new RunnableClickListener2(goFile, (byte) 2));
			lb.setNegativeButton(android.R.string.cancel, null);
			lb.show();
		}
	}

	public boolean saveToUri(Uri uri) {
		var ctx = getContext();
		var s = ((EditText) editOrStart).getText().toString();
		var pr = prefs;
		// Restore the CRLF endings recorded when the file was opened.
		if (pr.getBoolean("crlf", false)) s = s.replace("\n", "\r\n");
		// Mode wt truncates the target. The text is written as UTF-8 without a byte order mark,
		// whatever encoding it was opened in.
		try (var os = ctx.getContentResolver().openOutputStream(uri, "wt")) {
			if (os == null) throw new IOException("no stream");
			os.write(s.getBytes(StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException e) {
			// Any failure, including a null stream, shows the read-only toast, returns false and
			// leaves the dirty flag set.
			ParcelWriter.showToast(ctx, R.string.ap_text_editor_read_only);
			return false;
		}
		pr.edit().putBoolean("dirty", false).apply();
		ParcelWriter.showToast(ctx, R.string.ap_money_saved);
		updateStatus();
		return true;
	}

	public void updateStatus() {
		var c = getContext();
		var t = ((EditText) editOrStart).getText().toString();
		int lines = 0, words = 0;
		// A last line without a trailing newline counts once more: "ab\ncd" gives 2 lines, "ab\n"
		// gives 1, and empty text gives 0.
		if (!t.isEmpty() && !t.endsWith("\n")) lines++;
		boolean inWord = false;
		for (int i = 0; i < t.length(); i++) {
			char ch = t.charAt(i);
			if (ch == '\n') lines++;
			// Words are runs of non-whitespace, so "a  b\n" counts 2.
			if (Character.isWhitespace(ch)) inWord = false;
			else if (!inWord) {
				inWord = true;
				words++;
			}
		}
		var pr = prefs;
		var n = pr.getString("name", "");
		if (n.isEmpty()) n = c.getString(R.string.ap_text_editor_untitled);
		// The counts are words, lines and length in UTF-16 chars; a leading dot marks unsaved
		// changes.
		var s = c.getString(R.string.ap_text_editor_counts, words, lines, t.length());
		title.setText((pr.getBoolean("dirty", false) ? "\u25CF " : "") +
		  n + "  \u00B7  " + s);
	}

	public void selectMatch(boolean forward) {
		var e = (EditText) editOrStart;
		var re = buildSearchPattern();
		if (re == null) return;
		var text = e.getText();
		var m = re.matcher(text);
		// Going forward starts at the selection end, so the currently selected match is skipped;
		// going backward uses the selection start.
		int cur = forward ? e.getSelectionEnd() : e.getSelectionStart();
		int target = -1, targetEnd = -1, start = -1, end = -1;
		if (forward) {
			// When nothing follows the cursor, the search wraps to the first match in the text.
			if (m.find(Math.min(cur, text.length())) || m.find(0)) {
				start = m.start();
				end = m.end();
			}
		} else {
			// Every match is scanned: start/end keep the last one beginning before the cursor and
			// target keeps the very last. With matches at 2 and 10, a cursor at 5 selects 2, and a
			// cursor at 1 wraps to 10.
			while (m.find()) {
				if (m.start() < cur) {
					start = m.start();
					end = m.end();
				}
				target = m.start();
				targetEnd = m.end();
			}
			if (start < 0) {
				start = target;
				end = targetEnd;
			}
		}
		if (start < 0) ParcelWriter.showToast(getContext(), R.string.ap_text_editor_no_match);
		else {
			e.requestFocus();
			e.setSelection(start, end);
		}
	}

	public void updateMatchCount() {
		var re = buildSearchPattern();
		// An empty query clears the count. Otherwise matches are counted without overlap, so "aa"
		// in "aaa" counts 1.
		if (re == null) hintOrCount.setText("");
		else {
			var m = re.matcher(((EditText) editOrStart).getText());
			int n = 0;
			while (m.find()) n++;
			hintOrCount.setText(String.format(Locale.getDefault(), "%d", n));
		}
	}

	public Pattern buildSearchPattern() {
		var s = ((EditText) findOrFrom).getText().toString();
		// The query is quoted so it matches literally, ignoring case including non-ASCII letters;
		// null means there is no query.
		return s.isEmpty() ? null
		  : Pattern.compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	public void applyEditorStyle() {
		var pr = prefs;
		var w = (EditText) editOrStart;
		boolean mono = pr.getBoolean("mono", false);
		w.setTypeface(mono ? Typeface.MONOSPACE : Typeface.DEFAULT);
		// setTextSize(float) takes scaled pixels, defaulting to 16.
		w.setTextSize(pr.getFloat("size", 16f));
	}

	public void saveDraft() {
		// Stores the text and selection that the constructor restores.
		ParcelWriter.writeText((File) draftOrSound, ((EditText) editOrStart).getText().toString());
		var pr = prefs;
		pr.edit().putInt("sel_start", editOrStart.getSelectionStart())
		  .putInt("sel_end", editOrStart.getSelectionEnd()).apply();
	}

	public void pickSaveFile() {
		var ph = prefs;
		var n = ph.getString("name", "");
		// Suggests the stored name, or note.txt when there is none, with a MIME type taken from
		// its extension; an empty name gives text/plain.
		var name = n.isEmpty() ? "note.txt" : n;
		var lower = n.toLowerCase(Locale.ROOT);

		String mime = "text/plain";
		if (lower.endsWith(".json")) mime = "application/json";
		else if (lower.endsWith(".csv")) mime = "text/csv";
		else if (lower.endsWith(".md")) mime = "text/markdown";

		((ToolActivity) getContext()).startCreateDocument(name, SAVE_TO, mime);
	}

	/* ================================================================
	   Eye rest
	   ================================================================ */

	public int currentMode() {
		var pr = prefs;
		// The bounds 0 and 7 match the eight entries of the exercise arrays.
		return PrefsHelper.getClampedInt(pr, "mode", 0, 7, 0);
	}

	/** @return 秒。未开始返回 −1，结束返回 0 */
	public int remainingSeconds() {
		var pr = prefs;
		var s = pr.getLong("start", 0L);
		if (s <= 0L) return -1;
		// start holds the epoch milliseconds at which the run began.
		long dur = eyeExerciseSeconds[currentMode()] * 1000L;
		long rem = dur - (System.currentTimeMillis() - s);
		// Rounds up: a 20 s run that is 12.3 s in leaves 7700 ms, and (7700 + 999) / 1000 = 8.
		return rem <= 0L ? 0 : (int) ((rem + 999) / 1000);
	}

	public void refreshStartButton() {
		// A positive start means an exercise is running, so the button offers stop.
		boolean running = prefs.getLong("start", 0L) > 0L;
		editOrStart.setText(running ? R.string.ap_eye_stop : R.string.ap_eye_start);
		((ProgressIndicatorView) handlerOrProgress).invalidate();
	}

	public void refreshLabels() {
		int mode = currentMode();
		title.setText(eyeExerciseNames[mode]);
		hintOrCount.setText(eyeExerciseHints[mode]);

		((ProgressIndicatorView) handlerOrProgress).animationMode = mode;
		refreshStartButton();

		var pr = prefs;
		// Today's exercise count is read from a per-day key, "d" followed by dayKey for today, and
		// shown with a plural string.
		var key = "d" + ColorUtil.dayKey(LocalDate.now());
		int exer = pr.getInt(key, 0);
		((TextView) findOrToday).setText(getContext().getResources()
		  .getQuantityString(R.plurals.ap_eye_today, exer, exer));
	}

	public void refreshTimes() {
		// Times are minutes since midnight, defaulting to 540 (9:00) and 1080 (18:00).
		findOrFrom.setText(ColorUtil.formatMinutes(getContext(), prefs.getInt("from", 9 * 60)));
		replaceOrTo.setText(ColorUtil.formatMinutes(getContext(), prefs.getInt("to", 18 * 60)));
	}

	public void scheduleReminder() {
		var ctx = getContext().getApplicationContext();
		var ref = prefs;
		var rs = "eye:";
		// All reminders under the eye: prefix are cancelled when reminding is off.
		if (!ref.getBoolean("remind", false)) AppReminders.cancelReminders(ctx, rs);
		else {
			int f = ref.getInt("from", 9 * 60);
			int e = ref.getInt("to", 18 * 60);
			// Otherwise the window passed in starts 20 after from, so the default 540 becomes 560,
			// and ends at to.
			ColorUtil.scheduleRepeating(ctx, rs, f + 20, e, 20,
			  ctx.getString(R.string.ap_eye_remind_title),
			  ctx.getString(R.string.ap_eye_remind_text),
			  HubTool.EYE_REST);
		}
	}
}
