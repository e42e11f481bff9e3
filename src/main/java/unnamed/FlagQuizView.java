/*
 * Runs a flag quiz with three screens, all drawn by render: a setup screen for choosing mode and
 * region, a question screen, and a result screen. startNewGame fills orderCodes with shuffled
 * two-letter region codes, pickOptions builds four choices for the current question, and
 * finishGame records a best score per mode and region. All game state lives in fields that
 * saveState mirrors into the "app_flags" preferences, so the constructor can resume a run. Any
 * state change must be followed by render, which rebuilds the whole view tree from those fields.
 * In learn mode the setup screen lists every flag of the chosen region instead of a start card.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Flag quiz: name the country of a flag or pick the flag of a country, in rounds
 * or against the clock, plus a list for learning the flags of a region. Country
 * names come from java.util.Locale. The game state is kept in shared preferences.
 */
public final class FlagQuizView extends BaseToolPanel {

    /** ISO-3166-1 codes grouped by continent, 2 chars each. */
    public static final String[] CONTINENT_CODES = {
            "DZAOBJBWBFBICVCMCFTDKMCGCDCIDJEGGQERSZETGAGMGHGNGWKELSLRLYMGMWMLMRMUMAMZNANENGRWSTSNSCSLSOZASSSDTZTGTNUGZMZW",
            "AFAMAZBHBDBTBNKHCNCYGEINIDIRIQILJPJOKZKWKGLALBMYMVMNMMNPKPOMPKPHQAKRSASGLKSYTJTHTLTRTMAEUZVNYE",
            "ALADATBYBEBABGHRCZDKEEFIFRDEGRHUISIEITLVLILTLUMTMDMCMENLMKNOPLPTROSMRSRUSKSIESSECHUAGB",
            "AGBSBBBZCACRCUDMDOSVGDGTHTHNJMMXNIPAKNLCVCTTUS",
            "ARBOBRCLCOECGYPYPESRUYVE",
            "AUFJKIMHFMNRNZPWPGWSSBTOTVVU",
    };
    /**
     * Parallel to CONTINENT_CODES: entry i names block i, and both are indexed by continent when
     * it is 0 or more.
     */
    public static final int[] CONTINENT_NAME_IDS = {
            R.string.ap_flags_africa, R.string.ap_flags_asia, R.string.ap_flags_europe,
            R.string.ap_flags_north_america, R.string.ap_flags_south_america, R.string.ap_flags_oceania,
    };

    private static final int MODE_FLAG = 0;     // see flag → name
    private static final int MODE_NAME = 1;     // see name → flag
    private static final int MODE_TIMED = 2;    // 60-second run
    private static final int MODE_LEARN = 3;    // study every flag (list)
    /**
     * Questions per game in the flag and name modes; startNewGame trims the shuffled list to this
     * many, and the setup text shows the same count through pickerSize.
     */
    private static final int ROUND_SIZE = 10;
    /**
     * Length of a timed run; it is added to the wall-clock time to get endAt.
     */
    private static final long TIME_LIMIT_MS = 60_000L;

    /**
     * Main-thread handler that tickRunnable is posted to; render clears all of its callbacks
     * before it rebuilds.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public final SoundPlayer audio = new SoundPlayer();
    /**
     * Sound buffers are built on the first resume and are null until then, so finishGame checks
     * before it plays.
     */
    public short[] correctSound;
    public short[] wrongSound;
    public short[] gameOverSound;
    public final FrameLayout contentLayout;
    public final SharedPreferences prefs;
    /**
     * Back-press callback that render enables only while a game runs or the result screen shows.
     */
    public final BackController sessionListener;

    /**
     * Also part of bestKey, so each mode keeps its own best score.
     */
    public int mode;
    public int continent; // -1 = world, else index into CONTINENT_CODES
    public boolean playing;
    public boolean over;
    /**
     * Position of the current question in orderCodes.
     */
    public int index;
    public int score;
    /**
     * Wall-clock deadline in milliseconds for timed runs, 0 otherwise; because it is absolute,
     * time keeps running while the panel is paused or closed.
     */
    public long endAt;
    /**
     * Codes for this game in play order, each a two-letter string.
     */
    public final ArrayList orderCodes = new ArrayList<>();
    /**
     * Four two-letter codes joined into eight characters, with option i at characters 2i and 2i+1;
     * for example "FRDEITES" puts ES at option 3.
     */
    public String options = "";
    /**
     * Index 0 to 3 of the chosen option, or -1 while the current question is unanswered.
     */
    public int picked = -1;

    /**
     * Both are set only while the question screen is shown and are reset to null by render; resume
     * uses a non-null timerBar to tell that a timed question screen exists.
     */
    public TextView[] optionViews;
    public ProgressBar timerBar;

    public final TaskRunnable5 tickRunnable = new TaskRunnable5(this, (byte) 10);

    public FlagQuizView(ToolActivity context) {
        super(context);
        // Reads back every field that saveState writes; the defaults give the setup screen on
        // first launch.
        prefs = context.getSharedPreferences("app_flags", Context.MODE_PRIVATE);
        mode = prefs.getInt("mode", MODE_FLAG);
        continent = prefs.getInt("continent", -1);
        playing = prefs.getBoolean("playing", false);
        over = prefs.getBoolean("over", false);
        index = prefs.getInt("index", 0);
        score = prefs.getInt("score", 0);
        options = prefs.getString("options", "");
        picked = prefs.getInt("picked", -1);
        endAt = prefs.getLong("endAt", 0);
        String order = prefs.getString("order", "");
        // Splits the saved order string into two-letter codes; a trailing odd character is
        // dropped.
        for (int i = 0; i + 1 < order.length(); i += 2) orderCodes.add(order.substring(i, i + 2));
        // A run can resume only if there is a current code and options holds exactly four codes,
        // because render and pickOptions index into both.
        if (playing && (orderCodes.isEmpty() || index >= orderCodes.size() || options.length() != 8)) {
            playing = false; // corrupt state — fall back to setup
        }
        boolean autoFinish = false;
        // Restoring a picked answer moves on to the next question instead of redrawing the
        // answered one.
        if (playing && picked >= 0) {
            // an answer was already picked when the state was saved — advance now
            picked = -1;
            index++;
            // The game ends on restore if the list is used up, or if a timed run's deadline passed
            // while away; for example index 10 of 10 in a round mode.
            if (index >= orderCodes.size() || (mode == MODE_TIMED && System.currentTimeMillis() >= endAt)) {
                // Clamps index back to the last code so that orderCodes.get(index) stays valid in
                // the render call below, which still sees playing as true.
                index = orderCodes.size() - 1;
                autoFinish = true;
            } else {
                pickOptions();
            }
        }

        contentLayout = new FrameLayout(context);
        addView(contentLayout);

        sessionListener = new BackController(this, (byte) 6);
        ((ToolActivity) getContext()).getOnBackPressedDispatcher().addCallback((ToolActivity) getContext(), sessionListener);

        // render draws the last question first; finishGame then switches to the result screen and
        // stores the finished state.
        render();
        if (autoFinish) finishGame();
    }

    @Override
    public final void pause() {
        // Stops the countdown ticks; the deadline in endAt is not moved.
        handler.removeCallbacks(tickRunnable);
        audio.stop();
    }

    @Override
    public final void resume() {
        audio.start();
        // Tones are generated once, at the player's sample rate, and reused on later resumes.
        if (correctSound == null) {
            int sampleRateHz = audio.sampleRate;
            correctSound = SoundPlayer.tones(sampleRateHz, new double[]{659.0, 988.0}, 0.07, 0.5);
            wrongSound = SoundPlayer.sweep(sampleRateHz, 240, 190, 0.25, 0.12, 0.45);
            gameOverSound = SoundPlayer.tones(sampleRateHz, new double[]{523.0, 659.0, 784.0, 1047.0}, 0.10, 0.5);
        }
        // timerBar is non-null only after render has drawn a timed question, so the ticker does
        // not start on other screens.
        if (playing && mode == MODE_TIMED && timerBar != null) {
            // restart the countdown ticker
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);
        }
    }

    // ------------------------------------------------------------------
    // game logic
    // ------------------------------------------------------------------

    public final String bestKey() {
        // One key per mode and region; for example timed mode over the whole world gives
        // "best_2_-1".
        return "best_" + mode + "_" + continent;
    }

    /**
     * Returns the codes of one continent in table order, or of all six in block order when
     * continent is negative; each call builds a new list, so callers may shuffle or trim it.
     */
    public static ArrayList codesForContinent(int continent) {
        ArrayList codes = new ArrayList<>();
        for (int contIdx = 0; contIdx < 6; contIdx++) {
            if (continent >= 0 && continent != contIdx) continue;
            String block = CONTINENT_CODES[contIdx];
            // Steps two characters at a time; the test strPos + 1 < length keeps a partial last
            // pair out.
            for (int strPos = 0; strPos + 1 < block.length(); strPos += 2) {
                codes.add(block.substring(strPos, strPos + 2));
            }
        }
        return codes;
    }

    public final void startNewGame() {
        orderCodes.clear();
        orderCodes.addAll(codesForContinent(continent));
        Collections.shuffle(orderCodes, random);
        // timed runs serve the whole continent (no cap); round modes take 10
        if (mode != MODE_TIMED && orderCodes.size() > ROUND_SIZE) {
            // Clearing the tail sublist trims the list in place; for example 14 shuffled codes
            // become the first 10.
            orderCodes.subList(ROUND_SIZE, orderCodes.size()).clear();
        }
        index = 0;
        score = 0;
        picked = -1;
        playing = true;
        over = false;
        // Only timed runs get a deadline; round modes end when index passes the end of the list.
        endAt = mode == MODE_TIMED ? System.currentTimeMillis() + TIME_LIMIT_MS : 0;
        pickOptions();
        // State is saved before render so the stored run matches what is drawn.
        saveState();
        render();
    }

    public final void pickOptions() {
        // Requires index to point into orderCodes.
        String answer = (String) orderCodes.get(index);
        int answerContinent = continent;
        // In world mode the answer's own continent is looked up so that the wrong choices come
        // from the same region; for example, a code found in block 2 draws its distractors from
        // block 2.
        if (answerContinent < 0) {
            for (int contIdx = 0; contIdx < 6; contIdx++) {
                boolean found = false;
                String block = CONTINENT_CODES[contIdx];
                for (int strPos = 0; strPos + 1 < block.length(); strPos += 2) {
                    // Compares the two characters at strPos with the answer; stepping by two keeps
                    // matches aligned to whole codes.
                    if (block.regionMatches(strPos, answer, 0, 2)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    answerContinent = contIdx;
                    break;
                }
            }
            if (answerContinent < 0) answerContinent = 0; // code not listed under any continent
        }
        ArrayList pool = codesForContinent(answerContinent);
        // subList(0, 3) needs at least three codes besides the answer; a block with fewer than
        // eight codes falls back to the whole world.
        if (pool.size() < 8) pool = codesForContinent(-1); // tiny continents
        // Removes the answer so it cannot appear twice among the options.
        pool.remove(answer);
        Collections.shuffle(pool, random);
        ArrayList pickedList = new ArrayList<>(pool.subList(0, 3));
        // Inserts the answer at a random slot from 0 to 3 among the three distractors.
        pickedList.add(random.nextInt(4), answer);
        StringBuilder builder = new StringBuilder();
        for (Object item : pickedList) builder.append((String) item);
        // The result is eight characters, the format the constructor checks and render slices.
        options = builder.toString();
    }

    /**
     * Before a pick, all four options use the neutral cell style; after a pick, the right option
     * turns green and a wrong pick turns red. A correct pick meets the first branch, so it shows
     * only green.
     */
    public final void updateOptionColors() {
        Context context = getContext();
        String answer = (String) orderCodes.get(index);
        for (int i = 0; i < 4; i++) {
            if (picked >= 0 && options.substring(i * 2, i * 2 + 2).equals(answer)) {
                ViewStyler.styleAsBadge(optionViews[i], 0xFF2FA84F, dp(18)); // green
            } else if (picked >= 0 && i == picked) {
                ViewStyler.styleAsBadge(optionViews[i], 0xFFE5484D, dp(18)); // red
            } else {
                optionViews[i].setBackground(ThemeUtils.cellBackground(dp(18), context));
                optionViews[i].setTextColor(context.getColor(R.color.tg_text_primary));
            }
        }
    }

    public final void finishGame() {
        playing = false;
        over = true;
        // Defaults to -1 when no best exists, so any first score, even 0, counts as a new best.
        int previousBest = prefs.getInt(bestKey(), -1);
        boolean newBest = score > previousBest;
        // The flag is kept in prefs because render reads it for the result screen, also after a
        // restart.
        Interpolator3.putBoolean(prefs, "newBest", newBest);
        if (newBest) prefs.edit().putInt(bestKey(), score).apply();
        if (gameOverSound != null) audio.play(gameOverSound, 0.55f, 0);
        saveState();
        render();
    }

    public final void saveState() {
        StringBuilder builder = new StringBuilder();
        // orderCodes is stored as one string of two-letter pairs, which the constructor splits
        // again.
        for (Object item : orderCodes) builder.append((String) item);
        prefs.edit()
                .putInt("mode", mode)
                .putInt("continent", continent)
                .putBoolean("playing", playing)
                .putBoolean("over", over)
                .putInt("index", index)
                .putInt("score", score)
                .putString("options", options)
                .putInt("picked", picked)
                .putLong("endAt", endAt)
                .putString("order", builder.toString())
                .apply();
    }

    /**
     * Maps each letter to a regional indicator symbol, starting at U+1F1E6 for A; for example "JP"
     * gives U+1F1EF and U+1F1F5, which are drawn as a flag. Expects two uppercase letters.
     */
    public static String flagEmoji(String code) {
        int firstChar = 0x1F1E6 + (code.charAt(0) - 'A');
        int secondChar = 0x1F1E6 + (code.charAt(1) - 'A');
        return new String(Character.toChars(firstChar)) + new String(Character.toChars(secondChar));
    }

    public static String countryName(String code) {
        // Display name in the device's default locale, so the text follows the system language.
        return new Locale.Builder().setRegion(code).build().getDisplayCountry();
    }

    // ------------------------------------------------------------------
    // rendering
    // ------------------------------------------------------------------

    public final void render() {
        // Drops tick posts left pending by the previous screen; a timed question posts a fresh one
        // at its end.
        handler.removeCallbacksAndMessages(null);
        sessionListener.setEnabled(playing || over);
        contentLayout.removeAllViews();
        // resume checks timerBar, so references to the old screen must not survive a rebuild.
        optionViews = null;
        timerBar = null;

        ArrayList codes = orderCodes;

        // Result screen.
        if (over) {
            Context context = getContext();
            ScrollView scrollView = new ScrollView(context);
            LinearLayout column = ParcelWriter.createColumn(context);
            column.setPadding(dp(16), dp(4), dp(16), dp(16));
            scrollView.addView(column);
            contentLayout.addView(scrollView);

            LinearLayout card = ViewFactory2.createCard(context);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            card.setPadding(dp(16), dp(24), dp(16), dp(20));
            TextView scoreText = ViewFactory2.createText(context, 48, R.color.tg_text_primary, true);
            scoreText.setGravity(Gravity.CENTER);
            // Timed runs have no fixed length, so only the raw score shows; rounds show for
            // example "7 / 10".
            scoreText.setText(mode == MODE_TIMED ? String.valueOf(score) : score + " / " + codes.size());
            card.addView(scoreText);
            TextView bestText = ViewFactory2.createText(context, 16, R.color.tg_text_secondary, false);
            bestText.setGravity(Gravity.CENTER);
            bestText.setPadding(0, dp(6), 0, dp(16));
            boolean newBest = prefs.getBoolean("newBest", false);
            bestText.setText(newBest ? getString2(new Object[0], R.string.ap_flags_new_best) :
                    getString2(new Object[]{prefs.getInt(bestKey(), 0)}, R.string.ap_flags_best_is));
            if (newBest) {
                // A green shade chosen to suit the dark or the light theme.
                bestText.setTextColor(ThemeUtils.isDarkTheme(context) ? 0xFF5BD37A : 0xFF2E7D32);
            }
            card.addView(bestText);

            ViewGroup row = ParcelWriter.createRow(context);
            row.addView(ParcelWriter.createButton(context, getString2(new Object[0], R.string.ap_flags_again),
                            new FlagQuizButtonListener(this, (byte) 0)),
                    new LinearLayout.LayoutParams(0, dp(50), 1));
            TextView doneButton = DisplayUtils.textButton(context, getString2(new Object[0], R.string.ap_flags_done),
                    new FlagQuizButtonListener(this, (byte) 1));
            LayoutFactory.styleSecondary(doneButton);
            LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(0, dp(50), 1);
            doneParams.setMarginStart(dp(10));
            row.addView(doneButton, doneParams);
            card.addView(row, new LinearLayout.LayoutParams(-1, -2));
            column.addView(card);
            return;
        }

        // Question screen; it relies on index and options being valid.
        if (playing) {
            Context context = getContext();
            boolean landscape = LayoutFactory.isLandscape(context);
            boolean nameMode = mode == MODE_NAME;
            String answer = (String) codes.get(index);

            LinearLayout column = ParcelWriter.createColumn(context);
            column.setPadding(dp(16), dp(4), dp(16), dp(16));
            contentLayout.addView(column);

            TextView progressText = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, true);
            // Rounds show the question number, the total and the score, for example question 3 of
            // 10; timed runs show only the score.
            progressText.setText(mode == MODE_TIMED ? getString2(new Object[]{score}, R.string.ap_flags_score) :
                    getString2(new Object[]{index + 1, codes.size(), score}, R.string.ap_flags_question));
            column.addView(progressText);

            if (mode == MODE_TIMED) {
                timerBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                timerBar.setMax(1000);
                ViewStyler.applyProgressStyle(timerBar, context.getColor(R.color.tg_accent));
                column.addView(timerBar, LayoutFactory.paramsWithMargins(context, -1, dp(10), 0, 4, 0, 0));
            }

            // Landscape puts the prompt card and the grid side by side; portrait stacks them.
            LinearLayout body = landscape ? ParcelWriter.createRow(context) : ParcelWriter.createColumn(context);
            MathUtil.addWeighted(-1, 0, 1, column, body);

            LinearLayout card = ParcelWriter.createColumn(context);
            card.setGravity(Gravity.CENTER);
            card.setBackground(ThemeUtils.roundedBackground(dp(24), context.getColor(R.color.tg_accent), context));
            card.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
            card.setPadding(dp(16), dp(12), dp(16), dp(12));
            TextView promptText = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, false);
            promptText.setGravity(Gravity.CENTER);
            promptText.setText(nameMode ? R.string.ap_flags_which_flag : R.string.ap_flags_which_country);
            card.addView(promptText);
            TextView mainText = ViewFactory2.createText(context, nameMode ? 28 : landscape ? 96 : 120,
                    R.color.tg_text_primary, nameMode);
            mainText.setGravity(Gravity.CENTER);
            // Name-to-flag shows a country name and offers flags; the flag-to-name and timed modes
            // show a flag and offer names.
            mainText.setText(nameMode ? countryName(answer) : flagEmoji(answer));
            mainText.setPadding(0, dp(6), 0, 0);
            if (!nameMode) {
                // Gives the flag emoji the question text as its spoken description.
                mainText.setContentDescription(getString2(new Object[0], R.string.ap_flags_which_country));
            }
            card.addView(mainText);
            body.addView(card, landscape ? new LinearLayout.LayoutParams(0, -1, 1) :
                    new LinearLayout.LayoutParams(-1, 0, 1));

            ViewGroup grid = ParcelWriter.createColumn(context);
            optionViews = new TextView[4];
            for (int row = 0; row < 2; row++) {
                ViewGroup rowLayout = ParcelWriter.createRow(context);
                for (int column2 = 0; column2 < 2; column2++) {
                    // Slot i = row * 2 + column, so the grid reads 0 1 over 2 3 and matches the
                    // order in options.
                    int i = row * 2 + column2;
                    String code = options.substring(i * 2, i * 2 + 2);
                    TextView optionView = ViewFactory2.createText(context, nameMode ? 48 : 16, R.color.tg_text_primary, !nameMode);
                    optionView.setGravity(Gravity.CENTER);
                    optionView.setText(nameMode ? flagEmoji(code) : countryName(code));
                    optionView.setMaxLines(3);
                    optionView.setPadding(dp(8), dp(6), dp(8), dp(6));
                    optionView.setOnClickListener(new FlagQuizChoiceListener(this, i, (byte) 0));
                    optionViews[i] = optionView;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(nameMode ? 92 : 76), 1);
                    params.setMargins(dp(5), dp(5), dp(5), dp(5));
                    rowLayout.addView(optionView, params);
                }
                grid.addView(rowLayout);
            }
            LinearLayout.LayoutParams gridParams = landscape ? new LinearLayout.LayoutParams(0, -2, 1.2f) :
                    new LinearLayout.LayoutParams(-1, -2);
            if (landscape) {
                gridParams.setMarginStart(dp(10));
                gridParams.gravity = Gravity.CENTER_VERTICAL;
            } else {
                gridParams.topMargin = dp(10);
            }
            body.addView(grid, gridParams);
            // Restores the red and green marks when the screen is rebuilt after a pick.
            updateOptionColors();

            // Starts the countdown for this screen; render has already cleared any earlier post.
            if (mode == MODE_TIMED) handler.post(tickRunnable);
            return;
        }

        // ---------- setup ----------
        final int pickerSize = 10;
        Context context = getContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout column = ParcelWriter.createColumn(context);
        column.setPadding(dp(16), dp(4), dp(16), dp(24));
        scrollView.addView(column);
        contentLayout.addView(scrollView);

        column.addView(ViewFactory2.createHeader(context, getString2(new Object[0], R.string.ap_flags_mode)));
        ViewGroup modeRow = LayoutFactory.chipGroup(column);
        int[] modeIds = {R.string.ap_flags_flag_to_name, R.string.ap_flags_name_to_flag, R.string.ap_flags_timed, R.string.ap_flags_learn};
        for (int i = 0; i < 4; i++) {
            modeRow.addView(ParcelWriter.chip(context, getString2(new Object[0], modeIds[i]), mode == i,
                    new FlagQuizChoiceListener(this, i, (byte) 1)), ParcelWriter.chipParams(context));
        }

        column.addView(ViewFactory2.createHeader(context, getString2(new Object[0], R.string.ap_flags_region)));
        ViewGroup regRow = LayoutFactory.chipGroup(column);
        for (int i = -1; i < 6; i++) {
            String label = i < 0 ? getString2(new Object[0], R.string.ap_flags_world)
                    : getString2(new Object[0], CONTINENT_NAME_IDS[i]);
            regRow.addView(ParcelWriter.chip(context, label, continent == i,
                    new FlagQuizChoiceListener(this, i, (byte) 2)), ParcelWriter.chipParams(context));
        }

        ArrayList pool = codesForContinent(continent);
        // Learn mode shows a sorted list of the region instead of a start card.
        if (mode == MODE_LEARN) {
            Collator collator = Collator.getInstance();
            ArrayList sorted = new ArrayList<>(pool);
            sorted.sort(new CollatorComparator(collator, (byte) 0));
            column.addView(ViewFactory2.createHeader(context,
                    getString2(new Object[]{sorted.size()}, R.string.ap_flags_count)));
            // Two columns on screens 560dp wide or more.
            boolean wideLayout = getResources().getConfiguration().screenWidthDp >= 560;
            int columns = wideLayout ? 2 : 1;
            LinearLayout list = ViewFactory2.createCard(context);
            list.setPadding(dp(8), dp(6), dp(8), dp(6));
            ViewGroup gridRow = null;
            for (int i = 0; i < sorted.size(); i++) {
                // A new row starts after every columns cells.
                if (i % columns == 0) {
                    gridRow = ParcelWriter.createRow(context);
                    list.addView(gridRow);
                }
                String code = (String) sorted.get(i);
                LinearLayout cell = ParcelWriter.createRow(context);
                cell.setMinimumHeight(dp(52));
                cell.setPadding(dp(8), dp(4), dp(8), dp(4));
                TextView flagView = ViewFactory2.createText(context, 30, R.color.tg_text_primary, false);
                flagView.setText(flagEmoji(code));
                cell.addView(flagView);
                TextView nameView = ViewFactory2.createText(context, 16, R.color.tg_text_primary, false);
                nameView.setText(countryName(code));
                nameView.setPadding(dp(14), 0, 0, 0);
                cell.addView(nameView, LayoutFactory.weightParams(1.0F));
                gridRow.addView(cell, LayoutFactory.weightParams(1.0F));
            }
            // An odd count in two columns leaves one cell alone; the empty view keeps that cell at
            // half width.
            if (gridRow != null && sorted.size() % columns != 0) {
                gridRow.addView(new View(context), LayoutFactory.weightParams(1.0F)); // pad the last row
            }
            column.addView(list);
            return;
        }

        LinearLayout card = ViewFactory2.createCard(context);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(16), dp(18), dp(16), dp(16));
        card.setBackground(ThemeUtils.roundedBackground(dp(20), context.getColor(R.color.tg_accent), context));
        card.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
        TextView flagEmojis = ViewFactory2.createText(context, 64, R.color.tg_text_primary, false);
        flagEmojis.setGravity(Gravity.CENTER);
        // Two random flags from the region decorate the card.
        flagEmojis.setText(flagEmoji((String) MathUtils3.randomElement(pool, random)) + " " +
                flagEmoji((String) pool.get(random.nextInt(pool.size()))));
        card.addView(flagEmojis);
        TextView infoText = ViewFactory2.createText(context, 15, R.color.tg_text_secondary, false);
        infoText.setGravity(Gravity.CENTER);
        infoText.setPadding(0, dp(8), 0, dp(4));
        int poolSize = pool.size();
        infoText.setText(mode == MODE_TIMED ? getString2(new Object[]{poolSize}, R.string.ap_flags_timed_info) :
                getString2(new Object[]{pickerSize, poolSize}, R.string.ap_flags_info));
        card.addView(infoText);
        TextView bestText = ViewFactory2.createText(context, 15, R.color.tg_text_primary, true);
        bestText.setGravity(Gravity.CENTER);
        // -1 means there is no best yet for this mode and region.
        int previousBest = prefs.getInt(bestKey(), -1);
        String bestLine;
        if (previousBest >= 0) {
            int bestResId = mode == MODE_TIMED ? R.string.ap_flags_best_timed : R.string.ap_flags_best;
            bestLine = getString2(new Object[]{previousBest, pickerSize}, bestResId);
        } else {
            bestLine = getString2(new Object[0], R.string.ap_flags_no_best);
        }
        bestText.setText(bestLine);
        bestText.setPadding(0, dp(4), 0, dp(14));
        card.addView(bestText);
        card.addView(ParcelWriter.createButton(context, getString2(new Object[0], R.string.ap_flags_start),
                        new FlagQuizButtonListener(this, (byte) 2)),
                new LinearLayout.LayoutParams(-1, dp(50)));
        column.addView(card);

        column.addView(ViewFactory2.createHint(context, getString2(new Object[0], R.string.ap_flags_note)));
    }

    /**
     * Formats the resource string with args; an empty array gives the plain string.
     */
    public final String getString2(Object[] args, int resId) {
        return getContext().getString(resId, args);
    }
}
