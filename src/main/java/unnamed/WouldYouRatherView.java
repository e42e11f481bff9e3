/*
 * Shows one two-option question at a time, with category chips above it. The constructor restores
 * the chosen category and saved picks from SharedPreferences and starts fetches for the category
 * list and the questions. Every state change ends in render, which rebuilds container from
 * categories, questions, mode, index and picks. loadQuestions clears questions so render shows a
 * loading panel, and advance moves the index with wrap-around and saves it per category. Click and
 * fetch callbacks are small objects given this view and a byte code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Would You Rather" panel: a category row, then one question at a time as an
 * A-or-B choice. The chosen option is marked and the other one fades; the
 * position is saved per category.
 */
public final class WouldYouRatherView extends BaseToolPanel {

	/**
	 * Supplies the chosen category and the picks set at start, and stores each category's last
	 * index written by advance.
	 */
	public final SharedPreferences prefs;
	public final String lang;
	public final FrameLayout container;
	/**
	 * While null, render adds only the All chip.
	 */
	public JSONArray categories;
	// questions: null = loading; mode tells why an empty array is empty.
	public JSONArray questions;
	/**
	 * A value of 1 adds a notice banner above loaded questions; 2 turns an empty list into the
	 * error panel instead of the empty panel.
	 */
	public int mode;
	/**
	 * Position in questions, which advance sets modulo the question count.
	 */
	public int index;
	/**
	 * Empty means All: that chip is selected and the request carries no category parameter.
	 */
	public String category;
	/** Question id → picked option key, read from the saved picks. */
	public final HashMap picks = new HashMap();
	public boolean detached;

	public WouldYouRatherView(final ToolActivity act) {
		super(act);
		prefs = act.getSharedPreferences("", Context.MODE_PRIVATE);
		lang = JsonUtils.languageCode(act);
		category = prefs.getString("category", "");
		Set saved = prefs.getStringSet("picks",
				new HashSet());
		Iterator it = saved.iterator();
		while (it.hasNext()) {
			String entry = (String) it.next();
			// Entries have the form id:option. Splitting at the last colon keeps colons inside the
			// id, so "a:b:x" maps a:b to x. Entries with no colon, or with one only at the start,
			// are skipped.
			int split = entry.lastIndexOf(':');
			if (split > 0) {
				picks.put(entry.substring(0, split),
						entry.substring(split + 1));
			}
		}
		// Single child holding all content, so render can drop the previous screen with one
		// removeAllViews.
		container = new FrameLayout(act);
		addView(container);
		JsonUtils.fetch(act, "would-you-rather/categories?lang=" + lang,
				new NameWatcher(this, (byte) 12));
		loadQuestions();
	}

	public final void loadQuestions() {
		// Clearing questions first makes render show the loading panel and makes advance ignore
		// taps while the request is out.
		questions = null;
		render();
		final String cat = category;
		// For lang en and category sports, this requests would-you-rather?lang=en&category=
		// followed by the encoded sports; the category part is left out for All.
		String url = "would-you-rather?lang=" + lang
				+ (cat.isEmpty() ? "" : "&category=" + JsonUtils.encode(cat));
		// The callback gets the category captured when the request was made, not the field read
		// later.
		JsonUtils.fetch(getContext(), url, false,
				new ViewCallbacks(this, cat, (byte) 25));
	}

	public final void render() {
		final Context ctx = getContext();
		container.removeAllViews();
		ContainerView col = ListItemFactory.scrollContent(container);
		// The banner needs both loaded questions and mode 1, so it never shows while loading.
		if (questions != null && mode == 1) {
			col.addView(ListItemFactory.noticeBanner(ctx));
		}

		// Categories — "All" plus one per category
		ViewGroup group = LayoutFactory.chipGroup(col);
		group.addView(ParcelWriter.chip(ctx, getString3(
				new Object[0], R.string.ap_content_all), category.isEmpty(),
				new NavigationClick(this, (byte) 0)),
				ParcelWriter.chipParams(ctx));
		if (categories != null) {
			for (int c = 0; c < categories.length(); c++) {
				JSONObject cat = categories.optJSONObject(c);
				if (cat == null) {
					continue;
				}
				final String key = cat.optString("key");
				group.addView(ParcelWriter.chip(ctx,
						JsonUtils.optString("name", cat),
						key.equals(category),
						new ClickActionDispatcher(this, key, (byte) 17)),
						ParcelWriter.chipParams(ctx));
			}
		}

		JSONArray questions = this.questions;
		if (questions == null) {
			col.addView(ListItemFactory.loadingPanel(ctx));
			return;
		}
		// Both panels get the same DelayedMove action; only the panel type depends on mode.
		if (questions.length() == 0) {
			col.addView(mode == 2
					? ListItemFactory.errorPanel(ctx,
							new DelayedMove(this, (byte) 26))
					: ListItemFactory.emptyPanel(ctx,
							new DelayedMove(this, (byte) 26)));
			return;
		}

		JSONObject q = questions.optJSONObject(index);
		final String qid = JsonUtils.optString("", q);
		final String picked = (String) picks.get(qid);

		// Counter + question + the A-or-B choice
		TextView counter = DisplayUtils.createText(ctx, 14,
				R.color.tg_text_secondary, true);
		// The counter is one-based: index 0 of 12 questions passes 1 and 12 to the format string.
		counter.setText(getString3(new Object[] {
				Integer.valueOf(index + 1), Integer.valueOf(questions.length())},
				R.string.ap_wyr_count));
		counter.setPadding(dp(4), dp(10), dp(4), 0);
		col.addView(counter);

		TextView title = DisplayUtils.createText(ctx, 24,
				R.color.tg_text_primary, true);
		title.setText(R.string.ap_wyr_ask);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, dp(10), 0, dp(12));
		col.addView(title);

		boolean wide = LayoutFactory.isWide(ctx);
		// On screens under 480dp tall, the wide layout uses 130dp options instead of 200dp;
		// stacked options always get a 130dp minimum height.
		boolean fast = getResources().getConfiguration().screenHeightDp < 480;
		int optionHeight = dp(fast ? 130 : 200);
		LinearLayout pair = wide ? ParcelWriter.createRow(ctx)
				: ParcelWriter.createColumn(ctx);
		pair.setGravity(Gravity.CENTER);
		LinearLayout optionA = createOptionView(JsonUtils.optString("option_a", q),
				picked, 0xFF1E88E5, "", qid, wide ? optionHeight : dp(130));
		LinearLayout optionB = createOptionView(JsonUtils.optString("option_b", q),
				picked, 0xFFF4511E, "", qid, wide ? optionHeight : dp(130));
		TextView or = DisplayUtils.createText(ctx, 16,
				R.color.tg_text_primary, true);
		or.setText(R.string.ap_wyr_or);
		or.setGravity(Gravity.CENTER);
		or.setPadding(dp(10), 0, dp(10), 0);
		or.setMinWidth(dp(56));
		or.setMinHeight(dp(56));
		ViewStyler.applyDefaultBackground(or);
		// In the wide layout, A, the or pill and B share one row: A has weight 1 and the fixed
		// height, and B is added through addWeighted with the same width, height and weight
		// values. In the narrow layout, the three stack at full width with wrap-content height.
		if (wide) {
			pair.addView(optionA, new LinearLayout.LayoutParams(
					0, optionHeight, 1));
			LinearLayout.LayoutParams pill = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, dp(56));
			pill.setMargins(dp(10), 0, dp(10), 0);
			pair.addView(or, pill);
			MathUtil.addWeighted(0, optionHeight, 1, pair, optionB);
		} else {
			pair.addView(optionA, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams pill = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, dp(56));
			pill.setMargins(0, dp(10), 0, dp(10));
			pair.addView(or, pill);
			pair.addView(optionB, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		col.addView(pair, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView hint = DisplayUtils.createText(ctx, 14,
				R.color.tg_text_secondary, false);
		// The hint text switches once this question has a saved pick.
		hint.setText(picked == null ? R.string.ap_wyr_tap : R.string.ap_wyr_change);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, dp(12), 0, dp(4));
		col.addView(hint);

		// Previous / Next
		LinearLayout nav = ParcelWriter.createRow(ctx);
		nav.setPadding(0, dp(6), 0, 0);
		// The All chip, Previous and Next all use NavigationClick, told apart by codes 0, 1 and 2.
		nav.addView(DisplayUtils.textButton(ctx, getString3(
				new Object[0], R.string.ap_content_previous),
				new NavigationClick(this, (byte) 1)),
				new LinearLayout.LayoutParams(
						0, dp(50), 1));
		View gap = new View(ctx);
		nav.addView(gap, new LinearLayout.LayoutParams(dp(10), 1));
		nav.addView(ParcelWriter.createButton(ctx, getString3(
				new Object[0], R.string.ap_content_next) + "",
				new NavigationClick(this, (byte) 2)),
				new LinearLayout.LayoutParams(
						0, dp(50), 1));
		col.addView(nav, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		col.addView(DisplayUtils.createNote(ctx, getString3(new Object[0],
				R.string.ap_wyr_note)));
	}

	// Shows the question at the given position, wrapping around both ends.
	public final void advance(int position) {
		// Does nothing while loading or when the list is empty, which also avoids a modulo by
		// zero.
		if (questions == null || questions.length() == 0) {
			return;
		}
		// Adding the length lets one step back wrap around: with 10 questions, position -1 gives 9
		// and position 10 gives 0.
		index = (questions.length() + position) % questions.length();
		// Stored under a key built from the category, so each category keeps its own position.
		prefs.edit().putInt("" + category, index).apply();
		render();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
	}

	public final String getString3(Object[] args, int resId) {
		return getContext().getString(resId, args);
	}

	public final LinearLayout createOptionView(String label, final String picked, final int color,
			final String key, final String qid, int height) {
		final Context ctx0 = getContext();
		LinearLayout box = ParcelWriter.createColumn(ctx0);
		box.setGravity(Gravity.CENTER);
		box.setMinimumHeight(height);
		box.setPadding(dp(20), dp(18), dp(20), dp(18));
		box.setBackground(ThemeUtils.roundedBackground(dp(24), color, ctx0));
		// Unpicked option fades out once a choice is made.
		boolean isPicked = key.equals(picked);
		// Dims the option to 45% only when a pick exists and it is not this option; with no pick,
		// both options stay opaque.
		if (picked != null && !isPicked) {
			box.setAlpha(0.45f);
		}
		// "Your pick" badge above the chosen option
		if (isPicked) {
			TextView badge = DisplayUtils.createText(ctx0, 13,
					R.color.tg_on_accent, true);
			badge.setTextColor(0xFFFFFFFF);
			badge.setText(getString3(new Object[0], R.string.ap_wyr_picked)
					+ "");
			badge.setPadding(dp(10), dp(3), dp(10), dp(3));
			badge.setBackground(ParcelWriter.roundedBackground(dp(10), 0x33FFFFFF));
			ThemeUtils.applyTheme(badge);
			LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			blp.bottomMargin = dp(8);
			box.addView(badge, blp);
		}
		TextView text = DisplayUtils.createText(ctx0, 20, R.color.tg_on_accent,
				true);
		text.setTextColor(0xFFFFFFFF);
		text.setGravity(Gravity.CENTER);
		// Uppercases the first code point in the first configured locale, so a surrogate pair
		// stays whole. An empty label is kept as is, since offsetByCodePoints(0, 1) would throw on
		// it.
		String shown = label.isEmpty()
				? label
				: label.substring(0, label.offsetByCodePoints(0, 1)).toUpperCase(
						ctx0.getResources().getConfiguration().getLocales().get(
								0))
						+ label.substring(label.offsetByCodePoints(0, 1));
		text.setText(shown);
		box.addView(text);
		// The accessibility text is the label as given, not the capitalized form.
		box.setContentDescription(label);
		// The click object carries this question's id and the option key.
		box.setOnClickListener(new ClickDispatcher3(this, qid, key,
				(byte) 20));
		return box;
	}
}
