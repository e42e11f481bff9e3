/*
 * Runs a trivia quiz panel whose whole UI is rebuilt by render inside one FrameLayout. render
 * shows a result screen when over is set, a question screen when playing is set, and a setup
 * screen otherwise. Game state (category, level, index, score, picked option, offline flag and the
 * round as JSON) is restored from the "app_trivia" preferences in the constructor and written back
 * by saveState. startGame sets loading and requests a round of 10 questions. The constructor
 * requests the category list and, when one is due, a fresh question pool, using callback objects
 * that are handed this view. resume builds the tones once and pause stops playback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TriviaView extends BaseToolPanel
{
	/**
	 * Entry 0, the empty key, means any level; the setup screen loops over exactly 4 entries, so
	 * that loop depends on this length.
	 */
	public static final String[] DIFFICULTIES = {"", "easy", "medium", "hard"};
	public final SharedPreferences prefs;
	public final String lang;
	public final ThemeListener themeListener;
	public final SoundPlayer sound = new SoundPlayer();
	public final FrameLayout root;
	/**
	 * While null, the setup screen shows only the All category chip.
	 */
	public JSONArray categories;
	/**
	 * While true, startGame returns at once and the setup screen shows a loading panel in place of
	 * the start button.
	 */
	public boolean loading;
	/**
	 * String resource id of the last error, or 0 for no error panel; render uses it to choose the
	 * matching hint text.
	 */
	public int errorRes;
	public final Random random = new Random();
	/**
	 * Set true by onDetachedFromWindow and not reset anywhere in this class.
	 */
	public boolean detached;
	public String category;
	public String level;
	public boolean playing;
	public boolean offline;
	public boolean over;
	/**
	 * Zero-based position in round of the question on screen; the user sees it as index + 1.
	 */
	public int index;
	public int score;
	/**
	 * Option chosen for the current question (0 to 3), or -1 while unanswered; a value of 0 or
	 * more reveals the answer colors and stops option clicks.
	 */
	public int picked;
	/**
	 * Questions of the current game, saved as their JSON string under "round".
	 */
	public JSONArray round;
	public short[] toneStart, toneRight, toneWrong;
	/**
	 * Set to -1 in the constructor; the setup screen adds an extra notice banner only when it
	 * equals 1.
	 */
	public int mode;

	public TriviaView(ToolActivity activity)
	{
		super(activity);
		mode = -1;
		round = new JSONArray();
		picked = -1;
		// Mode 0 opens a private preferences file; every saved game field and the best scores live
		// in it.
		prefs = activity.getSharedPreferences("app_trivia", 0);
		lang = JsonUtils.languageCode(activity);
		category = prefs.getString("category", "");
		level = prefs.getString("level", "");
		playing = prefs.getBoolean("playing", false);
		over = prefs.getBoolean("over", false);
		index = prefs.getInt("index", 0);
		score = prefs.getInt("score", 0);
		picked = prefs.getInt("picked", -1);
		offline = prefs.getBoolean("offline", false);
		try
		{
			// If the saved round string is corrupt, round falls back to an empty array instead of
			// failing construction.
			round = new JSONArray(prefs.getString("round", "[]"));
		}
		catch (JSONException exception)
		{
			round = new JSONArray();
		}
		// Drops a saved game that cannot be shown, such as an empty round or index 10 in a
		// 10-question round; without this check the question screen would look up a question that
		// does not exist.
		if ((playing || over) && (round.length() == 0 || index >= round.length()))
		{
			playing = false;
			over = false;
		}
		// render only clears and refills this one container, so it must exist before the first
		// render.
		root = new FrameLayout(activity);
		addView(root);
		// Back-press callback; render turns it on only while the question or result screen is
		// shown.
		themeListener = new ThemeListener(this, (byte) 0);
		((ToolActivity) getContext()).getOnBackPressedDispatcher().addCallback((ToolActivity) getContext(), themeListener);
		// Must come after root and themeListener are set, because render uses both.
		render();
		mode = -1;
		// Requests the category list in the user's language, through a callback built with mode 2
		// and this view.
		JsonUtils.fetch(getContext(), (new StringBuilder("trivia/categories?lang=")).append(lang).toString(), new ApiCallback(this, (byte) 2));
		// The last pool refresh time is kept per language, so each language is refreshed on its
		// own schedule; a missing key reads as 0, so the first run always fetches.
		String prefKey = (new StringBuilder("pool_at_")).append(lang).toString();
		// Refresh the stored question pool at most once a day
		if (System.currentTimeMillis() - prefs.getLong(prefKey, 0L) >= 0x5265c00L)
			JsonUtils.fetch(getContext(), StringFormatter.concat("trivia?lang=", lang), false, new ViewCallbacks(this, prefKey, (byte) 16));
	}

	// Keeps only questions that have text, four options and a valid answer index
	public static JSONArray filterValidQuestions(JSONArray questions)
	{
		JSONArray valid = new JSONArray();
		for (int i = 0; i < questions.length(); i++)
		{
			JSONObject question = questions.optJSONObject(i);
			if (question != null)
			{
				String text = JsonUtils.optString("question", question);
				// A question whose text comes back empty is dropped.
				if (!text.isEmpty())
				{
					JSONArray options = question.optJSONArray("options");
					int answer = question.optInt("answer_index", -1);
					// Example: a list of 3 options, or answer_index 4, fails this test; a missing
					// answer_index reads as -1 and fails too.
					if (options != null && options.length() == 4 && answer >= 0 && answer < 4)
						valid.put(question);
				}
			}
		}

		// Kept questions stay in input order; an empty input gives an empty array.
		return valid;
	}

	@Override
	public final void pause()
	{
		sound.stop();
	}

	@Override
	public final void resume()
	{
		// Playback restarts on every resume, but the tones are built only on the first one, at the
		// player's sample rate, and reused afterwards.
		sound.start();
		if (toneStart == null)
		{
			int sampleRate = sound.sampleRate;
			toneStart = SoundPlayer.tones(sampleRate, new double[] { 659D, 988D }, 0.07D, 0.5D);
			toneWrong = SoundPlayer.sweep(sampleRate, 240D, 190D, 0.25D, 0.12D, 0.45D);
			toneRight = SoundPlayer.tones(sampleRate, new double[] { 523D, 659D, 784D, 1047D }, 0.1D, 0.5D);
		}
	}

	public final String bestKey()
	{
		// Best scores are stored under a separate key for each category.
		return "best_" + category;
	}

	public final void saveState()
	{
		// Writes every field the constructor restores, under the same keys; apply updates the
		// in-memory prefs at once and writes to disk in the background.
		prefs.edit().putString("category", category).putString("level", level).putBoolean("playing", playing).putBoolean("over", over).putInt("index", index).putInt("score", score).putInt("picked", picked).putBoolean("offline", offline).putString("round", round.toString()).apply();
	}

	public final void render()
	{
		// While this is true, the back-press callback is enabled, so back is intercepted only on
		// the result and question screens.
		boolean inGame = playing || over;
		themeListener.setEnabled(inGame);
		FrameLayout frame = root;
		// Each call discards the old views and rebuilds the screen from the current fields.
		frame.removeAllViews();
		// The result screen wins if over and playing are both set.
		if (over)
		{
			Context context = getContext();
			ContainerView column = ListItemFactory.scrollContent(frame);
			LinearLayout card = ViewFactory2.createCard(context);
			card.setGravity(1);
			card.setPadding(dp(16F), dp(24F), dp(16F), dp(20F));
			TextView scoreText = ViewFactory2.createText(context, 48F, R.color.tg_text_primary, true);
			scoreText.setGravity(17);
			// Shows the score over the round size, for example 7 / 10.
			scoreText.setText((new StringBuilder()).append(score).append(" / ").append(round.length()).toString());
			card.addView(scoreText);
			TextView bestText = ViewFactory2.createText(context, 16F, R.color.tg_text_secondary, false);
			bestText.setGravity(17);
			bestText.setPadding(0, dp(6F), 0, dp(16F));
			// newBest comes from prefs rather than a field, so whatever stored it when the round
			// ended decides this text.
			boolean newBest = prefs.getBoolean("newBest", false);
			// Without a new best, the stored best for this category is shown, or 0 if none exists.
			String best = newBest ? formatString(new Object[0], R.string.ap_trivia_new_best) : formatString(new Object[] {Integer.valueOf(prefs.getInt(bestKey(), 0))}, R.string.ap_trivia_best_is);
			bestText.setText(best);
			if (newBest)
			{
				bestText.setTextColor(ThemeUtils.isDarkTheme(context) ? -10759302 : -13730510);
			}
			card.addView(bestText);
			LinearLayout buttons = ParcelWriter.createRow(context);
			buttons.addView(ParcelWriter.createButton(context, formatString(new Object[0], R.string.ap_trivia_again), new GameClickListener(this, (byte) 3)), new LinearLayout.LayoutParams(0, dp(50F), 1.0F));
			TextView doneButton = DisplayUtils.textButton(context, formatString(new Object[0], R.string.ap_trivia_done), new GameClickListener(this, (byte) 4));
			LayoutFactory.styleSecondary(doneButton);
			LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(0, dp(50F), 1.0F);
			doneParams.setMarginStart(dp(10F));
			buttons.addView(doneButton, doneParams);
			card.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
			column.addView(card);
			return;
		}
		if (playing)
		{
			Context context = getContext();
			// Relies on index pointing at an existing question; the constructor's check keeps this
			// true for restored state.
			JSONObject question = round.optJSONObject(index);
			JSONArray options = question.optJSONArray("options");
			// The answer index defaults to 0 here, unlike the -1 that filterValidQuestions uses.
			int answer = question.optInt("answer_index");
			// Wide layouts put the question card and the answers side by side; narrow layouts
			// stack them.
			boolean wide = LayoutFactory.isWide(context);
			ContainerView column = ListItemFactory.scrollContent(frame);
			if (offline)
			{
				TextView banner = ListItemFactory.noticeBanner(context);
				banner.setText(R.string.ap_trivia_offline);
				column.addView(banner);
			}
			TextView progress = ViewFactory2.createText(context, 14F, R.color.tg_text_secondary, true);
			progress.setText(formatString(new Object[] {Integer.valueOf(index + 1), Integer.valueOf(round.length()), Integer.valueOf(score)}, R.string.ap_trivia_question));
			progress.setPadding(dp(4F), dp(8F), 0, dp(4F));
			column.addView(progress);
			LinearLayout content = wide ? ParcelWriter.createRow(context) : ParcelWriter.createColumn(context);
			content.setGravity(48);
			column.addView(content);
			LinearLayout questionCard = ParcelWriter.createColumn(context);
			questionCard.setBackground(ThemeUtils.roundedBackground(dp(24F), context.getColor(R.color.tg_accent), context));
			questionCard.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
			questionCard.setPadding(dp(20F), dp(18F), dp(20F), dp(18F));
			TextView difficulty = ViewFactory2.createText(context, 13F, R.color.tg_text_secondary, false);
			difficulty.setText(ListItemFactory.levelLabel(context, JsonUtils.optString("difficulty", question)));
			questionCard.addView(difficulty);
			TextView questionText = ViewFactory2.createText(context, (wide ? 20F : 21F), R.color.tg_text_primary, true);
			questionText.setText(JsonUtils.optString("question", question));
			questionText.setPadding(0, dp(6F), 0, 0);
			questionCard.addView(questionText);
			// In a row the card gets weight 1 against the answers' 1.1, so the answers take
			// slightly more width.
			LinearLayout.LayoutParams cardParams = wide ? new LinearLayout.LayoutParams(0, -2, 1.0F) : new LinearLayout.LayoutParams(-1, -2);
			content.addView(questionCard, cardParams);
			LinearLayout answers = ParcelWriter.createColumn(context);
			boolean compact;
			// Screens under 480dp tall get shorter options (48 instead of 56dp) and tighter
			// margins (3 instead of 5dp).
			if (getResources().getConfiguration().screenHeightDp < 480)
				compact = true;
			else
				compact = false;
			// Always draws four options, matching the four that filterValidQuestions requires.
			for (int option = 0; option < 4; option++)
			{
				TextView optionText = ViewFactory2.createText(context, 16F, R.color.tg_text_primary, true);
				optionText.setText(options.optString(option));
				optionText.setGravity(8388627);
				optionText.setMinHeight(dp(compact ? 48F : 56F));
				optionText.setPadding(dp(18F), dp(10F), dp(18F), dp(10F));
				// Once an option is picked, the correct one always gets the first badge; a wrong
				// pick gets the second color, while a right pick is caught by this first branch.
				if (picked >= 0 && option == answer)
				{
					ViewStyler.styleAsBadge(optionText, -13653937, dp(18F));
				} else
				if (picked >= 0 && option == picked)
				{
					ViewStyler.styleAsBadge(optionText, -1750963, dp(18F));
				} else
				{
					optionText.setBackground(ThemeUtils.chipBackground(context, false, dp(18F)));
				}
				// Clicks are wired only while the question is unanswered, so each question can be
				// answered once.
				if (picked < 0)
					optionText.setOnClickListener(new AmountClickListener(this, option, (byte) 2));
				LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(-1, -2);
				optionParams.setMargins(0, dp(compact ? 3F : 5F), 0, dp(compact ? 3F : 5F));
				answers.addView(optionText, optionParams);
			}

			// After a pick the panel adds the verdict, the explanation if it is not empty, and
			// then a continue button.
			if (picked >= 0)
			{
				TextView verdict = ViewFactory2.createText(context, 17F, R.color.tg_text_primary, true);
				verdict.setText(picked == answer ? R.string.ap_trivia_right : R.string.ap_trivia_wrong);
				verdict.setTextColor(picked == answer ? (ThemeUtils.isDarkTheme(context) ? -10759302 : -13730510) : -1750963);
				verdict.setPadding(dp(4F), dp(10F), dp(4F), dp(2F));
				answers.addView(verdict);
				String explanation = JsonUtils.optString("explanation", question);
				if (!explanation.isEmpty())
				{
					TextView explanationText = ViewFactory2.createText(context, 15F, R.color.tg_text_secondary, false);
					explanationText.setText(explanation);
					explanationText.setPadding(dp(4F), dp(2F), dp(4F), dp(8F));
					answers.addView(explanationText);
				}
				int nextRes;
				// On the last question, for example index 9 of 10, the button leads to the result
				// instead of reading next.
				if (index + 1 >= round.length())
					nextRes = R.string.ap_trivia_see_result;
				else
					nextRes = R.string.ap_content_next;
				answers.addView(ParcelWriter.createButton(context, formatString(new Object[0], nextRes), new GameClickListener(this, (byte) 0)), LayoutFactory.paramsWithMargins(context, -1, dp(50F), 0, 8, 0, 0));
			}
			LinearLayout.LayoutParams answersParams;
			if (wide)
				answersParams = new LinearLayout.LayoutParams(0, -2, 1.1F);
			else
				answersParams = new LinearLayout.LayoutParams(-1, -2);
			if (wide)
				answersParams.setMarginStart(dp(14F));
			else
				answersParams.topMargin = dp(10F);
			content.addView(answers, answersParams);
			return;
		}
		// Setup screen: category and level chips, the start card, an optional error panel and a
		// closing note.
		Context context = getContext();
		ContainerView column = ListItemFactory.scrollContent(frame);
		if (mode == 1)
			column.addView(ListItemFactory.noticeBanner(context));
		column.addView(ViewFactory2.createHeader(context, formatString(new Object[0], R.string.ap_trivia_category)));
		ViewGroup categoryChips = LayoutFactory.chipGroup(column);
		// The All chip is selected when category is empty, which matches startGame sending no
		// category filter.
		categoryChips.addView(ParcelWriter.chip(context, formatString(new Object[0], R.string.ap_content_all), category.isEmpty(), new GameClickListener(this, (byte) 1)), ParcelWriter.chipParams(context));
		if (categories != null)
		{
			for (int i = 0; i < categories.length(); i++)
			{
				JSONObject item = categories.optJSONObject(i);
				if (item != null)
				{
					String key = item.optString("key");
					// The category key is compared with the saved category to mark the selected
					// chip; the name is only display text.
					categoryChips.addView(ParcelWriter.chip(context, JsonUtils.optString("name", item), key.equals(category), new CategoryClickListener(this, key, (byte) 0)), ParcelWriter.chipParams(context));
				}
			}
		}
		column.addView(ViewFactory2.createHeader(context, formatString(new Object[0], R.string.ap_trivia_level)));
		ViewGroup levelChips = LayoutFactory.chipGroup(column);
		// The empty level key is shown as any level and, like All, leaves the difficulty filter
		// out of the request.
		for (int i = 0; i < 4; i++)
		{
			String difficultyKey = DIFFICULTIES[i];
			String label;
			if (difficultyKey.isEmpty())
				label = formatString(new Object[0], R.string.ap_content_any_level);
			else
				label = ListItemFactory.levelLabel(context, difficultyKey);
			levelChips.addView(ParcelWriter.chip(context, label, difficultyKey.equals(level), new CategoryClickListener(this, difficultyKey, (byte) 1)), ParcelWriter.chipParams(context));
		}
		LinearLayout card = ViewFactory2.createCard(context);
		card.setGravity(1);
		card.setPadding(dp(16F), dp(20F), dp(16F), dp(16F));
		TextView mark = ViewFactory2.createText(context, 56F, R.color.tg_text_primary, true);
		mark.setText("?");
		mark.setGravity(17);
		Context markContext = mark.getContext();
		boolean dark = ThemeUtils.isDarkTheme(markContext);
		// The question mark is drawn as an outline with round joins, with a centered shadow in the
		// dark theme and a shadow offset 2dp down in the light theme.
		mark.getPaint().setStyle(Paint.Style.STROKE);
		mark.getPaint().setStrokeJoin(Paint.Join.ROUND);
		mark.getPaint().setStrokeWidth(ViewStyler.dpToPx(2.4F, markContext));
		mark.setTextColor(dark ? ColorUtil.blend(-7635969, 0.55F, -1) : -7635969);
		if (dark)
			mark.setShadowLayer(ViewStyler.dpToPx(14F, markContext), 0F, 0F, ColorUtils.withAlpha(-7635969, 230));
		else
			mark.setShadowLayer(ViewStyler.dpToPx(6F, markContext), 0F, ViewStyler.dpToPx(2F, markContext), ColorUtils.withAlpha(-7635969, 77));
		card.addView(mark);
		TextView info = ViewFactory2.createText(context, 15F, R.color.tg_text_secondary, false);
		info.setGravity(17);
		// 10 matches the round size that startGame requests.
		info.setText(formatString(new Object[] {Integer.valueOf(10)}, R.string.ap_trivia_info));
		info.setPadding(0, dp(4F), 0, dp(4F));
		card.addView(info);
		TextView bestText = ViewFactory2.createText(context, 15F, R.color.tg_text_primary, true);
		bestText.setGravity(17);
		// Here -1 means no best score has been saved yet; the result screen reads 0 for the same
		// case.
		int best = prefs.getInt(bestKey(), -1);
		String bestLabel;
		if (best < 0)
			bestLabel = formatString(new Object[0], R.string.ap_trivia_no_best);
		else
			bestLabel = formatString(new Object[] {Integer.valueOf(best), Integer.valueOf(10)}, R.string.ap_trivia_best);
		bestText.setText(bestLabel);
		bestText.setPadding(0, dp(4F), 0, dp(14F));
		card.addView(bestText);
		// While loading, the start button is replaced by the loading panel, so a second start
		// cannot be tapped.
		if (loading)
			card.addView(ListItemFactory.loadingPanel(context));
		else
			card.addView(ParcelWriter.createButton(context, formatString(new Object[0], R.string.ap_trivia_start), new GameClickListener(this, (byte) 2)), new LinearLayout.LayoutParams(-1, dp(50F)));
		column.addView(card);
		int error = errorRes;
		if (error != 0)
		{
			String errorText = formatString(new Object[0], error);
			int hintRes;
			// The failed and none errors each have their own hint; any other error id gets the
			// empty hint.
			if (errorRes == R.string.ap_content_failed)
				hintRes = R.string.ap_content_failed_hint;
			else
			if (errorRes == R.string.ap_trivia_none)
				hintRes = R.string.ap_trivia_none_hint;
			else
				hintRes = R.string.ap_content_empty_hint;
			column.addView(ListItemFactory.messagePanel(context, errorText, formatString(new Object[0], hintRes), new DelayedMove(this, (byte) 14)));
		}
		column.addView(ViewFactory2.createHint(context, formatString(new Object[0], R.string.ap_trivia_note)));
	}

	public final void startGame()
	{
		// Blocks overlapping requests: a call made while loading does nothing.
		if (loading)
		{
			return;
		} else
		{
			loading = true;
			errorRes = 0;
			// Clears the old error and renders first, so the loading panel appears before the
			// request is sent.
			render();
			// Example: category history with level easy builds
			// trivia?lang=en&count=10&category=history&difficulty=easy, with both values passed
			// through JsonUtils.encode.
			StringBuilder stringbuilder = (new StringBuilder("trivia?lang=")).append(lang).append("&count=").append(10);
			if (!category.isEmpty())
				stringbuilder.append("&category=").append(JsonUtils.encode(category));
			if (!level.isEmpty())
				stringbuilder.append("&difficulty=").append(JsonUtils.encode(level));
			// The reply goes to an ApiCallback built with mode 0 and this view.
			JsonUtils.fetch(getContext(), stringbuilder.toString(), new ApiCallback(this, (byte) 0));
			return;
		}
	}

	public final String formatString(Object args[], int resId)
	{
		// Fills the resource's format placeholders from args; an empty array suits strings that
		// have none.
		return getContext().getString(resId, args);
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The flag is set after the superclass has handled the detach.
		detached = true;
	}
}
