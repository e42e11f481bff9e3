/*
 * A hangman-style word game drawn on a Canvas, in which each wrong guess drops one of six bridge
 * planks and a character crosses the bridge on a win or falls into the river on a loss. It offers
 * solo play on random words loaded off the UI thread, pass-and-play where one player records a
 * secret word and picks its category, a duel where two players alternate on the same word, and an
 * online match driven by a MatchController. Touches reach onPlayTouch and are dispatched by the
 * current phase. drawGame renders that same phase, and both first call layoutViews so hit tests
 * and drawing use the same rectangles. Round state, per-tile flip times, plank fall times and
 * wrong-guess times are shared between input handling and drawing, and the drawing keeps
 * scheduling frames while any of them is still animating.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders the game and handles its input, and implements GameListener so the MatchController
 * created in the constructor can deliver remote moves, local confirmations and server state to it.
 */
public final class HangmanGame extends BaseGameView implements GameListener {
    /**
     * Mode indices match the four header slots from left to right. Only the first three are ever
     * persisted: setMode skips saving MODE_ONLINE, and the stored value is clamped to SOLO..DUEL
     * when read.
     */
    static final int MODE_SOLO = 0;
    static final int MODE_PASS = 1;
    static final int MODE_DUEL = 2;
    static final int MODE_ONLINE = 3;

    /**
     * Phase values kept in the byte field phase. ST_RECORD is where a pass-and-play player types
     * the secret word, ST_PICK is where the category is chosen, and ST_PLAY is guessing.
     */
    static final int ST_RECORD = 0;
    static final int ST_PICK = 1;
    static final int ST_PLAY = 2;

    /**
     * The five categories offered in the pick phase. Each name is searched for in the first 23
     * entries of WordList.KEYS to find its string resource; the sixth pick cell means no hint.
     */
    public static final String[] CATEGORY_NAMES = {
        "animals", "food", "nature", "home", "travel"
    };
    // Order in which the six planks of the bridge fall.
    public static final int[] PLANK_ORDER = {0, 5, 1, 4, 2, 3};
    /**
     * Colours cycled by tile index (i % 7) for the win bursts and by the 300 ms step counter for
     * the celebration sparkles.
     */
    public static final int[] PALETTE = {
        -1750963, -680437, -340971, -14498466, -16337196, -10262799, -2537745
    };
    public static final HashMap<Object, Object> SHARED_MAP = new HashMap<>();

    /**
     * Each entry is read as a pair, with the category key at [0] and the word at [1]. The list
     * stays null until the background word load fills it, and until then startRandomWord does
     * nothing.
     */
    public List<String[]> wordList;
    /**
     * Current round. It is null while words are loading, during the record and pick phases, and in
     * online mode until the first server state arrives.
     */
    public RoundState round;
    /**
     * String resource id of the current category for the header title; 0 means no hint, and the
     * title then falls back to the no-hint text.
     */
    public int categoryId;
    /**
     * Generation counter bumped by every resetBoard. The word loader thread and the delayed
     * end-of-round runnables each receive the value that was current when they were created.
     */
    public int requestId;
    /**
     * Solo count of words solved, reset to 0 by resetBoard in solo mode and passed to updateScore
     * after each solo win.
     */
    public int score;
    /**
     * Its parity picks who records first in pass-and-play and who guesses first in a duel round.
     * setMode and resetMatch set it back to 0.
     */
    public int roundCounter;
    /**
     * Pass-and-play index of the player recording the word. Prompts show that player as turn + 1
     * and the guesser as 2 - turn, so with turn 0 player 1 records for player 2.
     */
    public int turn;
    /**
     * When set, continueGame starts a fresh random word after the base class resumes. It is
     * cleared by resets and by each new random word.
     */
    public boolean pendingRestart;
    /**
     * Set once a round is decided. Offline it blocks further guesses and mode switches until a new
     * board is started.
     */
    public boolean roundOver;
    /**
     * Uptime at which the round was won. It times the tile cascade, the character's walk to the
     * bank and the sparkle window.
     */
    public long matchStartTime;
    /**
     * Uptime at which the round was lost; the character's 1100 ms fall is measured from it.
     */
    public long lossStartTime;
    /**
     * Ensures the splash burst and screen shake after the fall run only on the first frame once
     * the fall completes.
     */
    public boolean drawAnimStarted;
    /**
     * Last 300 ms step in which a sparkle burst fired, so at most one burst is emitted per step
     * even at high frame rates.
     */
    public long lastSparkleStep;
    /**
     * True only while a finger is held on the peek button in the record phase; any ACTION_UP or
     * ACTION_CANCEL clears it.
     */
    public boolean peekRequested;
    public boolean showRules;
    /**
     * Transient status text. It replaces the normal status line only while
     * SystemClock.uptimeMillis() is below messageUntil.
     */
    public String message;
    public long messageUntil;
    /**
     * Letter sent online but not yet echoed back. While it is set no other letter can be sent, and
     * the keyboard highlights it.
     */
    public String pendingLetter;
    /**
     * Set through setReplaying. While true, handleGuess accepts moves without applying them, and
     * planks and end animations are placed at their final state instead of being animated.
     */
    public boolean lockedByRemote;
    /**
     * Normalized full answer received from the server; the online result text shows it in
     * preference to the letters currently known.
     */
    public String answerWord;
    /**
     * Prevents the online result from being shown twice when both finishRound and syncMatch see
     * the finished round.
     */
    public boolean resultShown;
    /**
     * True when the width exceeds 1.15 times the height. The board then takes the left 45 percent
     * of the view and the header, word row and keyboard stack in the right column.
     */
    public boolean wideLayout;
    /**
     * Vertical centre of the row of word tiles, not of the keyboard. keyHeight caps the tile pitch
     * and messageY is the centre of the status line; all three are set by layoutViews.
     */
    public float keyboardY;
    public float keyHeight;
    public float messageY;
    /**
     * Left edge and pitch of the word tiles as last drawn by drawBoard, reused to place the win
     * bursts over each tile.
     */
    public float slotStartX;
    public float slotWidth;
    /**
     * Cached sky gradient for the board. It is rebuilt only when the board's top, its bottom or
     * dark mode differ from the values it was built for.
     */
    public LinearGradient boardGradient;
    public float gradientTop;
    public float gradientBottom;
    public boolean gradientDark;

    /**
     * Shared random source for picking words; recentWords holds the last 60 picks so
     * startRandomWord can avoid repeats.
     */
    public final Random random = new Random();
    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Round-capped stroke paint, reconfigured for each use: caret, star crosses, waves, ropes,
     * flag pole, arms, eyes and the life ring.
     */
    public final Paint strokePaint6 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint rulesPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final ArrayDeque<String> recentWords = new ArrayDeque<>();

    /**
     * The four mode buttons of the header, laid out by layoutHeader.
     */
    public final RectF[] slotRects = {new RectF(), new RectF(), new RectF(), new RectF()};
    /**
     * The six cells of the category grid, five categories plus no hint, arranged in rows of three
     * at the bottom of the keys area.
     */
    public final RectF[] keyRects = new RectF[6];
    public final RectF toggleRect = new RectF();
    public final RectF peekRect = new RectF();
    public final RectF boardRect = new RectF();
    public final RectF headerRect = new RectF();
    public final RectF keysRect = new RectF();
    public final RectF rulesRect = new RectF();

    /**
     * Time each wrong letter was guessed, keyed by the letter. drawKeyboard shakes that key for
     * 420 ms afterwards.
     */
    public final HashMap<String, Long> guessTimes = new HashMap<>();
    /**
     * Fall start time of each plank, where 0 means the plank still hangs. markPlank writes 1 while
     * replaying, so the fall reads as long finished.
     */
    public final long[] plankTimes = new long[6];
    /**
     * Whether each fallen plank has already emitted its splash burst, so the splash fires only
     * once.
     */
    public final boolean[] plankDone = new boolean[6];
    public final StringBuilder typedText = new StringBuilder();

    /**
     * Per-tile flip start times, sized to the word by startWord and syncMatch; 0 means the tile
     * shows without a flip.
     */
    public long[] letterTimes = new long[0];
    public byte phase = ST_PLAY;
    /**
     * Two counters shown in the record-phase header; setMode and resetMatch zero them.
     */
    public final int[] tally = new int[2];
    /**
     * Time the last plank fell, which drives the bridge wobble; -1 means no wobble.
     */
    public long lastPlankTime = -1L;
    /**
     * Number of players reported by startMatch. The local player's turn index is playerCount - 1,
     * and a winner number equal to playerCount means the local player won.
     */
    public int playerCount = 1;

    public final SharedPreferences prefs;
    public int mode;

    /**
     * Active word language. startMatch can swap it for an online match, and resetMatch restores
     * defaultLanguage.
     */
    public WordLanguage language;
    public final WordLanguage defaultLanguage;
    /**
     * Guessing keyboard for the active language. defaultKeyboard is kept so resetMatch and
     * startMatch can reuse it without rebuilding.
     */
    public KeyboardLayout keyboard;
    public final KeyboardLayout defaultKeyboard;
    /**
     * Keyboard for the record phase: the language's rows plus its extra letters and the delete and
     * done keys.
     */
    public final KeyboardLayout alphabetKeyboard;
    public final ButtonPainter renderer;

    /**
     * The language must be assigned before either keyboard is built, because keyboardRows reads
     * it. The MatchController is created last, after all fields it might reach are ready.
     */
    public HangmanGame(GameActivity activity) {
        super(activity);

        prefs = activity.getSharedPreferences("game_hangman", Context.MODE_PRIVATE);
        // The stored mode is clamped to SOLO..DUEL with SOLO as the default, so the game never
        // starts up in online mode.
        mode = PrefsHelper.getClampedInt(prefs, "mode", MODE_SOLO, MODE_DUEL, MODE_SOLO);

        // Takes the language code of the first configured locale; LanguageFactory maps it to a
        // WordLanguage.
        defaultLanguage = language = LanguageFactory.create(
                getResources().getConfiguration().getLocales().get(0).getLanguage());
        defaultKeyboard = keyboard = new KeyboardLayout(keyboardRows(false));

        alphabetKeyboard = new KeyboardLayout(keyboardRows(true));

        // Button and frame painter sized from the display density.
        renderer = new ButtonPainter(getResources().getDisplayMetrics().density);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));

        strokePaint6.setStyle(Paint.Style.STROKE);
        strokePaint6.setStrokeCap(Paint.Cap.ROUND);
        strokePaint6.setStrokeJoin(Paint.Join.ROUND);
        rulesPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // The six rects are allocated once and reused by every layoutViews pass.
        for (int i = 0; i < keyRects.length; i++) keyRects[i] = new RectF();

        hostView = new MatchController(this, this);
    }

    // Marks a leading combining character with a dotted circle so it can be drawn alone.
    public static String prefixCombining(String s) {
        // An empty string is returned at once because codePointAt(0) would throw on it. If the
        // first code point is a non-spacing or combining spacing mark, U+25CC is prepended so the
        // mark has a base to sit on; a string starting with an ordinary letter is returned
        // unchanged.
        if (s.isEmpty()) return s;
        int t = Character.getType(s.codePointAt(0));
        return t == Character.NON_SPACING_MARK || t == Character.COMBINING_SPACING_MARK
                ? "\u25cc" + s : s;
    }

    @Override
    public final String gameKey() {
        return "HANGMAN";
    }

    @Override
    public final boolean supportsOnline() {
        return true;
    }

    /**
     * Starts a random word at once; before the word list has loaded this returns without doing
     * anything.
     */
    @Override
    public final void onStart() {
        startRandomWord();
    }

    /**
     * True only in solo mode while the round status is 2, the status an offline non-duel round
     * gets on its sixth miss.
     */
    @Override
    public final boolean isTimedMode() {
        return mode == MODE_SOLO && round != null && round.status == 2;
    }

    @Override
    public final void setReplaying(boolean locked) {
        lockedByRemote = locked;
    }

    /**
     * Clears everything about the current round and prepares the next one for the current mode.
     * Online mode then waits for syncMatch to supply the round, pass-and-play goes to recording,
     * and the other modes start a word.
     */
    @Override
    public final void resetBoard() {
        // Bumping requestId first means the loader started below, and any delayed runnable created
        // earlier, each hold a generation value that differs from later ones.
        int request = ++requestId;
        round = null;
        letterTimes = new long[0];

        pendingRestart = false;
        roundOver = false;
        peekRequested = false;

        typedText.setLength(0);
        categoryId = 0;
        message = null;
        pendingLetter = null;
        answerWord = null;
        resultShown = false;
        // Clears per-round animation timing (planks, shakes, win and loss times, wobble); the
        // round itself is already null here.
        resetRound();

        // Online rounds come from syncMatch, so nothing is loaded or started here.
        if (mode == MODE_ONLINE) {
            phase = ST_PLAY;
            return;
        }
        if (mode == MODE_SOLO) {
            score = 0;
        }

        // The player chosen by the parity of roundCounter records next; no word is loaded for this
        // mode.
        if (mode == MODE_PASS) {
            turn = roundCounter % 2;
            phase = ST_RECORD;
            return;
        }
        phase = ST_PLAY;

        // Words already loaded: a new word starts at once. Otherwise a raw word resource is chosen
        // by language code, with a shared default resource for any other code.
        if (wordList != null) {
            startRandomWord();
            return;
        }
        Context context = getContext();
        int rawId;
        switch ((String) language.code) {
            case "ar":
                rawId = R.raw.hangman_ar;
                break;
            case "bn":
                rawId = R.raw.hangman_bn;
                break;
            case "de":
                rawId = R.raw.hangman_de;
                break;
            case "es":
                rawId = R.raw.hangman_es;
                break;
            case "fr":
                rawId = R.raw.hangman_fr;
                break;
            case "hi":
                rawId = R.raw.hangman_hi;
                break;
            case "it":
                rawId = R.raw.hangman_it;
                break;
            case "nl":
                rawId = R.raw.hangman_nl;
                break;
            case "ru":
                rawId = R.raw.hangman_ru;
                break;
            case "tr":
                rawId = R.raw.hangman_tr;
                break;
            default:
                rawId = R.raw.words_themes;
                break;
        }
        // The list is parsed on a separate thread named "words"; the request generation is passed
        // along with the context and resource id.
        new Thread(new LambdaTask(this, context, rawId, request, (byte) 11), "words").start();
    }

    /**
     * Draws the header, then the content for the current phase, then the rules overlay on top.
     * layoutViews runs first so everything follows the current size, and another frame is
     * requested while the board animates or a message is live.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        layoutViews();
        long now = SystemClock.uptimeMillis();
        boolean dark = isDarkMode();
        // hatch and key are the dark-mode dependent text and key-fill colours, passed down to
        // every sub-drawing.
        int hatch = dark ? -725018 : -13949408;
        int key = dark ? -13748919 : -265766;
        int primary = getColorCompat(R.color.tg_text_primary);
        int secondary = getColorCompat(R.color.tg_text_secondary);
        int w = getWidth();
        int h = getHeight();

        boolean keepAnimating;

        renderer.drawBackdrop(canvas, w, h, dark);

        // Mode selector along the top.
        String[] modeNames = {
            getLocalizedString(new Object[0], R.string.g_hangman_solo),
            getLocalizedString(new Object[0], R.string.g_hangman_two),
            getLocalizedString(new Object[0], R.string.g_hangman_duel),
            getLocalizedString(new Object[0], R.string.game_online)
        };
        // One well behind the mode slots and the help toggle.
        RectF slotsWell = tempRect;
        // One rounded well spans from the first mode slot to the help toggle, padded 5dp at the
        // left and 4dp elsewhere. It is skipped when the padded top would fall above the view.
        slotsWell.set(slotRects[0].left - dp(5), slotRects[0].top - dp(4),
                toggleRect.right + dp(4), toggleRect.bottom + dp(4));
        if (slotsWell.top >= 0F) {
            renderer.drawFrame(canvas, slotsWell, slotsWell.height() / 2F, dark);
        }
        // The selected mode is the slot whose index equals mode, so online shows selected only
        // while an online match runs.
        for (int i = 0; i < 4; i++) {
            float slotLabelPad = dp(13);
            renderer.drawLabel(canvas, this, slotRects[i], modeNames[i], i == mode,
                    MathUtils3.cappedHeight(slotRects[i], 0.36F, slotLabelPad));
        }
        // Round help button with a question mark, drawn 1.5dp above centre.
        renderer.drawBackground(toggleRect.height() / 2F, key, canvas, toggleRect);
        WeatherPage.drawOutlinedText(canvas, textPaint, "?",
                toggleRect.centerX(), toggleRect.centerY() - dp(1.5F),
                toggleRect.height() * 0.5F,
                getColorCompat(R.color.tg_accent),
                dark ? getColorCompat(R.color.tg_accent) : 0);

        // Record phase: the tally header, a prompt with the recorder as turn + 1, a hint naming
        // the guesser as 2 - turn, a row of locks for the typed word, the peek button and the
        // alphabet keyboard.
        if (phase == ST_RECORD) {
            tempRect.set(headerRect);
            drawLabel(canvas, getLocalizedString(new Object[]{tally[0], tally[1]}, R.string.g_hangman_tally),
                    tempRect, dp(14), secondary);
            renderer.drawFrame(canvas, boardRect, dp(18), dark);
            float tcx = boardRect.centerX();
            drawLabel(canvas, getLocalizedString(new Object[]{turn + 1}, R.string.g_hangman_type_word),
                    tcx, MathUtils3.heightFraction(boardRect, 0.22F, boardRect.top),
                    dp(18), primary);

            tempRect.set(boardRect.left + dp(12), MathUtils3.heightFraction(boardRect, 0.32F, boardRect.top),
                    boardRect.right - dp(12), MathUtils3.heightFraction(boardRect, 0.32F, boardRect.top) + dp(20));
            drawFittedText(canvas, getLocalizedString(new Object[]{2 - turn}, R.string.g_hangman_type_how),
                    tempRect, dp(13), secondary);

            // Row of locks for the word being recorded.
            String cur = language.normalize(typedText.toString());
            // Counts code points rather than chars, so a letter outside the BMP gets a single
            // lock. Lock width is min(34dp, (board width - 24dp) / max(4, count)); for example a
            // 300dp board with 10 letters gives 276/10 = 27.6dp, while with 2 letters the divisor
            // is 4 and 69dp is capped to 34dp.
            int count = cur.codePointCount(0, cur.length());
            float lockW = Math.min(dp(34), (boardRect.width() - dp(24)) / Math.max(4, count));
            float lockY = boardRect.centerY() + dp(8);
            float lockStart = PrefsHelper.centeredStart(lockW, count, 2F, tcx);
            // i advances by each code point's char count while idx counts code points. Under RTL,
            // idx is mirrored so the first letter sits at the right.
            for (int i = 0, idx = 0; i < cur.length(); idx++) {
                int cp = cur.codePointAt(i);
                i += Character.charCount(cp);
                float x = PrefsHelper.cellCenter(language.rtl ? count - 1 - idx : idx,
                        0.5F, lockW, lockStart);
                float halfH = lockW * 0.5F;
                tempRect.set(x - lockW * 0.42F, lockY - halfH,
                        x + lockW * 0.42F, lockY + halfH);
                renderer.drawBackground(lockW * 0.14F, key, canvas, tempRect);
                // The real letter is drawn only while the peek button is held; otherwise a small
                // circle stands in for it.
                if (peekRequested) {
                    drawLetter(canvas, prefixCombining(new String(Character.toChars(cp))),
                            x, lockY - dp(1), halfH, hatch);
                } else {
                    strokePaint.setColor(hatch);
                    canvas.drawCircle(x, lockY - dp(1), lockW * 0.12F, strokePaint);
                }
            }
            // When nothing is typed, a caret pulses with alpha between 0.6 and 1.0 (|sin| of
            // time/400 ms repeats about every 1.26 s). This is the only place the record phase
            // asks for another frame.
            if (count == 0) {
                // Blinking caret while nothing has been typed.
                float pulse = (float) Math.abs(Math.sin(now / 400.0)) * 0.4F + 0.6F;
                Paint caret = strokePaint6;
                caret.setColor(ColorUtil.withAlpha(pulse, secondary));
                caret.setStrokeWidth(dp(2));
                canvas.drawLine(tcx, lockY - dp(14), tcx, lockY + dp(14), caret);
                postInvalidateOnAnimation();
            }

            renderer.drawLabel(canvas, this, peekRect,
                    getLocalizedString(new Object[0], R.string.g_hangman_peek), peekRequested, dp(12));

            // The transient message is shown only until its deadline. In the wide layout its line
            // spans the header column instead of the board.
            String note = message != null && SystemClock.uptimeMillis() < messageUntil ? message : "";
            tempRect.set(boardRect.left, messageY - dp(10), boardRect.right, messageY + dp(10));
            if (wideLayout) {
                tempRect.set(headerRect.left, messageY - dp(10), headerRect.right, messageY + dp(10));
            }
            drawFittedText(canvas, note, tempRect, dp(13), primary);

            // No round is passed, so no key is marked as used while recording.
            drawKeyboard(canvas, alphabetKeyboard, null, now, hatch, key);
            keepAnimating = false;
        } else if (phase == ST_PICK) {
            renderer.drawFrame(canvas, boardRect, dp(18), dark);
            drawLabel(canvas, getLocalizedString(new Object[]{2 - turn}, R.string.g_hangman_pick_hint),
                    boardRect.centerX(), boardRect.centerY(), dp(18), primary);
            for (int i = 0; i < keyRects.length; i++) {
                RectF cell = keyRects[i];
                boolean noHint = i == 5;
                renderer.drawBackground(cell.height() / 2F, noHint ? -10655112 : key, canvas, cell);
                RectF labelRect = tempRect;
                labelRect.set(cell.left, cell.top,
                        cell.right, cell.bottom - Math.min(cell.height() * 0.07F, dp(3.5F)));
                String text;
                if (!noHint) {
                    String name = CATEGORY_NAMES[i];
                    int index = -1;
                    for (int k = 0; k < 23; k++) {
                        if (WordList.KEYS[k].equals(name)) {
                            index = k;
                            break;
                        }
                    }
                    text = getLocalizedString(new Object[0], index < 0 ? 0 : WordList.IDS[index]);
                } else {
                    text = getLocalizedString(new Object[0], R.string.g_hangman_no_hint);
                }
                drawFittedText(canvas, text, labelRect, dp(13), noHint ? -1 : hatch);
            }
            keepAnimating = false;
        } else {
            keepAnimating = drawBoard(canvas, now, dark, hatch, key, primary, secondary);
        }

        // The rules overlay dims the whole view. Its card is min(88% of width, 380dp) wide, and
        // its text wraps to the card width minus 40dp (at least 1px).
        if (showRules) {
            strokePaint.setColor(-1728053248);
            canvas.drawRect(0F, 0F, getWidth(), getHeight(), strokePaint);

            float rw = Math.min(getWidth() * 0.88F, dp(380));
            String rules = getLocalizedString(new Object[0], R.string.g_hangman_rules_solo)
                    + "\n\n" + getLocalizedString(new Object[0], R.string.g_hangman_rules_two)
                    + "\n\n" + getLocalizedString(new Object[0], R.string.g_hangman_rules_duel);

            rulesPaint.setTextSize(dp(14));
            rulesPaint.setColor(secondary);

            Layout layout = StaticLayout.Builder
                    .obtain(rules, 0, rules.length(), rulesPaint, Math.max(1, (int) (rw - dp(40))))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0f, 1.1f)
                    .build();

            // Card height is the text height plus 100dp, capped at the view height minus 24dp. The
            // body is clipped between the title and the close hint, so overly long text is cut off
            // rather than spilling out.
            float rh = Math.min(layout.getHeight() + dp(100), getHeight() - dp(24));
            float rx = (getWidth() - rw) / 2F;
            float ry = (getHeight() - rh) / 2F;

            rulesRect.set(rx, ry, (getWidth() + rw) / 2F, (getHeight() + rh) / 2F);

            // A shadow copy of the card is drawn 4dp lower before the card itself.
            strokePaint.setColor(855638016);
            tempRect.set(rulesRect);
            tempRect.offset(0F, dp(4));
            canvas.drawRoundRect(tempRect, dp(24), dp(24), strokePaint);

            strokePaint.setColor(getColorCompat(R.color.tg_sheet_group));
            canvas.drawRoundRect(rulesRect, dp(24), dp(24), strokePaint);

            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_hangman),
                    rulesRect.centerX(), rulesRect.top + dp(34), dp(20), primary);

            canvas.save();
            canvas.clipRect(rulesRect.left, rulesRect.top + dp(56),
                    rulesRect.right, rulesRect.bottom - dp(40));
            canvas.translate(rulesRect.left + dp(20), rulesRect.top + dp(60));
            layout.draw(canvas);
            canvas.restore();

            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_hangman_rules_close),
                    rulesRect.centerX(), rulesRect.bottom - dp(22), dp(12),
                    getColorCompat(R.color.tg_accent));
        }

        // The record and pick phases pass false here, so only the pulsing caret (requested
        // directly) or a live message keeps them redrawing.
        if (keepAnimating || (message != null && now < messageUntil)) postInvalidateOnAnimation();
    }

    /**
     * Computes every rectangle for the narrow or wide arrangement. It is called at the start of
     * each draw and each ACTION_DOWN, so touches are tested against what was just drawn.
     */
    public final void layoutViews() {
        final float w = getWidth();
        final float h = getHeight();
        float pad = dp(8);
        wideLayout = w > h * 1.15F;
        float headerH = dp(38);
        // The larger row count of the two keyboards decides whether the compact key heights are
        // used (more than five rows).
        int alphaRows = Math.max(((String[]) keyboard.rows).length, ((String[]) alphabetKeyboard.rows).length);
        if (!wideLayout) {
            float innerW = w - pad * 2F;
            layoutHeader(pad, pad, innerW, headerH);
            float below = headerH + pad;
            float right = w - pad;
            headerRect.set(pad, below + dp(6), right, below + dp(34));
            // Row height is clamped from the view height and multiplied by the rows of the
            // keyboard used in the current phase. For five or fewer rows it is h * 0.068 clamped
            // to 32..54dp; h = 700dp gives 47.6dp, so five rows take 238dp.
            float keysH = (alphaRows > 5 ? Math.min(dp(46), Math.max(dp(30), h * 0.058F))
                    : Math.min(dp(54), Math.max(dp(32), h * 0.068F)))
                    * (phase == ST_RECORD ? ((String[]) alphabetKeyboard.rows).length
                    : ((String[]) keyboard.rows).length);
            float keysW = Math.min(innerW, dp(alphaRows > 5 ? 560F : 520F));
            float bottom = h - pad;
            keysRect.set((w - keysW) / 2F, bottom - keysH, (w + keysW) / 2F, bottom);
            // The word tiles sit 38dp above the status line, which is 16dp above the keyboard. The
            // board fills the space from below the header down to half a tile plus 14dp above the
            // tiles.
            keyHeight = dp(40);
            messageY = keysRect.top - dp(16);
            keyboardY = messageY - dp(38);
            boardRect.set(pad, headerRect.bottom + dp(4), right, keyboardY - keyHeight / 2F - dp(14));
        } else {
            // Wide layout: the board takes the left 45%. s = clamp((h - 2 * pad) / 420dp, 0.55, 1)
            // shrinks the header, tiles and gaps on short screens; for example h = 300dp with pad
            // 8dp gives 284/420 ≈ 0.68.
            float leftW = w * 0.45F;
            float rightX = leftW + pad;
            float rightW = w - rightX - pad;
            float bottom = h - pad;
            boardRect.set(pad, pad, leftW - pad, bottom);
            float s = Math.max(0.55F, Math.min(1F, (h - pad * 2F) / dp(420)));
            layoutHeader(rightX, pad, rightW, headerH * s);
            headerRect.set(rightX, slotRects[0].bottom + dp(4),
                    rightX + rightW, slotRects[0].bottom + dp(30) * s);
            keyHeight = dp(40) * s;
            float rowTop = headerRect.bottom + dp(6) * s;
            float halfKey = keyHeight / 2F;
            keyboardY = rowTop + halfKey;
            messageY = keyboardY + halfKey + dp(14) * s;
            float keysTop = messageY + dp(12) * s;
            // Keyboard height is at most 50dp per row and at most the space left to the bottom,
            // never negative.
            float keysH = Math.max(0F, Math.min(dp(50) * (phase == ST_RECORD
                    ? ((String[]) alphabetKeyboard.rows).length : ((String[]) keyboard.rows).length),
                    bottom - keysTop));
            float keysW = Math.min(rightW, dp(520));
            keysRect.set(MathUtils3.centerIn(rightW, keysW, 2F, rightX), keysTop,
                    (rightW + keysW) / 2F + rightX, keysTop + keysH);
        }

        // Only the keyboard used in the current phase is laid out, with a 4dp gap between keys.
        KeyboardLayout activeKb = phase != ST_RECORD ? keyboard : alphabetKeyboard;
        activeKb.layout(keysRect.left, keysRect.top, keysRect.width(), keysRect.height(), dp(4));

        // (6 + 2) / 3 = 2 rows of three cells, each row at most 44dp high, aligned to the bottom
        // of the keys area and inset 3dp on every side.
        int count = keyRects.length;
        int rows = (count + 2) / 3;
        float gridW = keysRect.width() / 3F;
        float gridH = Math.min(dp(44), keysRect.height() / rows);
        float top = keysRect.bottom - rows * gridH;
        for (int i = 0; i < count; i++) {
            float px = i % 3 * gridW + keysRect.left;
            float py = i / 3 * gridH + top;
            keyRects[i].set(px + dp(3), py + dp(3), px + gridW - dp(3), py + gridH - dp(3));
        }
        // The peek button is 132dp wide, centred horizontally and placed between 52dp and 14dp
        // above the board's bottom.
        float peekHalf = dp(132) / 2F;
        peekRect.set(boardRect.centerX() - peekHalf, boardRect.bottom - dp(52),
                boardRect.centerX() + peekHalf, boardRect.bottom - dp(14));
    }

    /**
     * The help toggle is a square of side height at the right end. The width left after it and a
     * 6dp gap is split equally among the four slots, each inset 2dp per side; for example width
     * 360 and height 38 give (360 - 38 - 6) / 4 = 79 per slot.
     */
    public final void layoutHeader(float x, float y, float width, float height) {
        float rx = x + width;
        float ry = y + height;
        toggleRect.set(rx - height, y, rx, ry);
        float slotW = (width - height - dp(6)) / slotRects.length;
        for (int i = 0; i < slotRects.length; i++) {
            slotRects[i].set(x + slotW * i + dp(2), y,
                    x + slotW * (i + 1) - dp(2), ry);
        }
    }

    /**
     * Clears only animation timing; round, phase, score and messages are left to the callers.
     */
    public final void resetRound() {
        Arrays.fill(plankTimes, 0L);
        Arrays.fill(plankDone, false);
        guessTimes.clear();
        matchStartTime = 0L;
        lossStartTime = 0L;
        drawAnimStarted = false;
        lastPlankTime = -1L;
    }

    /**
     * Does nothing until the word list exists and is non-empty. It redraws up to 30 times to skip
     * words among the last 60, then accepts a repeat. The pick is recorded either way and the
     * history is trimmed to 60.
     */
    public final void startRandomWord() {
        List<String[]> source = wordList;
        if (source == null || source.isEmpty()) return;

        resetRound();
        pendingRestart = false;
        roundOver = false;

        String[] pick = source.get(random.nextInt(source.size()));
        for (int i = 0; i < 30 && recentWords.contains(pick[1]); i++)
            pick = source.get(random.nextInt(source.size()));
        recentWords.addLast(pick[1]);
        while (recentWords.size() > 60) recentWords.removeFirst();

        // Maps the word's category key to a string resource through the first 23 WordList keys; an
        // unknown key leaves no hint (0).
        String category = pick[0];
        int index = -1;
        for (int k = 0; k < 23; k++) {
            if (WordList.KEYS[k].equals(category)) {
                index = k;
                break;
            }
        }
        categoryId = index >= 0 ? WordList.IDS[index] : 0;
        startWord(pick[1]);
    }

    /**
     * Duel rounds alternate turns, starting with the player given by the parity of roundCounter.
     * letterTimes is resized to the new word's letter count so tile indices line up.
     */
    public final void startWord(String word) {
        round = new RoundState(language, word, mode == MODE_DUEL, roundCounter % 2);
        letterTimes = new long[round.letters.length];
        phase = ST_PLAY;
    }

    /**
     * Only ACTION_DOWN acts; UP and CANCEL only release the peek button. Priority runs as follows:
     * an open rules overlay swallows the tap, then the help toggle, then the mode slots, then the
     * phase-specific targets.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            peekRequested = false;
            return;
        }
        if (action != MotionEvent.ACTION_DOWN) return;

        layoutViews();
        float x = event.getX();
        float y = event.getY();

        if (showRules) {
            showRules = false;
            notifyState(FeedbackType.TAP);
            return;
        }
        if (toggleRect.contains(x, y)) {
            showRules = true;
            notifyState(FeedbackType.TAP);
            return;
        }

        // Slot 3 opens the host menu instead of switching. In online mode any other slot cancels
        // the match before switching, and offline a switch is refused while a decided round awaits
        // its result.
        for (int i = 0; i < slotRects.length; i++) {
            if (slotRects[i].contains(x, y)) {
                if (i == 3) {
                    notifyState(FeedbackType.TAP);
                    hostView.refreshMenu();
                } else if (mode == MODE_ONLINE) {
                    hostView.cancel();
                    setMode(i);
                } else if (!roundOver) setMode(i);
                return;
            }
        }

        // Keys are hit-tested with 2dp of slack. '\0' means no key was hit, '<' deletes the last
        // char, and '>' submits the word.
        if (phase == ST_RECORD) {
            if (peekRect.contains(x, y)) {
                peekRequested = true;
                return;
            }
            char letter = alphabetKeyboard.hit(x, y, dp(2));
            if (letter == '\0') return;
            if (letter == '<') {
                if (typedText.length() > 0) {
                    typedText.setLength(typedText.length() - 1);
                    notifyState(FeedbackType.TAP);
                }
                return;
            }
            // The normalized word must have 2 to 14 code points, at least two of which the
            // language recognises through codeInfo. For example, a two-letter word whose second
            // letter is unknown fails.
            if (letter == '>') {
                WordLanguage lang = this.language;
                String raw = lang.normalize(typedText.toString());
                int count = raw.codePointCount(0, raw.length());
                if (count >= 2 && count <= 14) {
                    int scoring = 0;
                    int cp;
                    for (int i = 0; i < raw.length(); i += Character.charCount(cp)) {
                        cp = raw.codePointAt(i);
                        if (lang.codeInfo(cp) != null) scoring++;
                    }
                    if (scoring >= 2) {
                        notifyState(FeedbackType.TAP);
                        phase = ST_PICK;
                        return;
                    }
                }
                // Any failed submit shows the too-short message for 1.6 s and gives WRONG
                // feedback.
                message = getLocalizedString(new Object[0], R.string.g_hangman_too_short);
                messageUntil = SystemClock.uptimeMillis() + 1600L;
                notifyState(FeedbackType.WRONG);
                return;
            }
            // Typing stops at 14 code points, the same upper bound the submit check applies.
            if (typedText.codePointCount(0, typedText.length()) < 14) {
                typedText.append(letter);
                notifyState(FeedbackType.TAP);
            }
            return;
        }

        // Cells 0 to 4 set their category and cell 5 leaves 0 (no hint). The round then starts
        // from the typed text, the buffer is cleared, and a message tells the players to pass the
        // device to the guesser 2 - turn.
        if (phase == ST_PICK) {
            for (int i = 0; i < keyRects.length; i++) {
                if (keyRects[i].contains(x, y)) {
                    notifyState(FeedbackType.TAP);
                    int id = 0;
                    if (i < 5) {
                        String name = CATEGORY_NAMES[i];
                        int idx = -1;
                        for (int k = 0; k < 23; k++) {
                            if (WordList.KEYS[k].equals(name)) {
                                idx = k;
                                break;
                            }
                        }
                        id = idx >= 0 ? WordList.IDS[idx] : 0;
                    }
                    categoryId = id;
                    resetRound();
                    startWord(typedText.toString());
                    typedText.setLength(0);
                    setMessage(getLocalizedString(new Object[]{2 - turn}, R.string.g_hangman_player),
                            getLocalizedString(new Object[]{2 - turn}, R.string.g_hangman_pass));
                    return;
                }
            }
            return;
        }

        // Play phase: the key under the finger, if any, is the guess.
        char letter = keyboard.hit(x, y, dp(2));
        if (letter == '\0') return;

        // Online guesses are not applied here. The letter is lowercased in the language's locale
        // and sent, then handleGuess or syncMatch applies the result when it comes back.
        if (mode == MODE_ONLINE) {
            String keyDigit = String.valueOf(letter);
            RoundState look = round;
            if (look == null || look.isFinished() || roundOver || !hostView.isLocalTurnActive()) return;
            // When it is not the local player's turn, the turn status is shown for 1.4 s instead
            // of sending.
            if (look.turn != playerCount - 1) {
                message = hostView.getTurnStatus(false);
                messageUntil = SystemClock.uptimeMillis() + 1400L;
                invalidate();
                return;
            }
            // Only one letter may be in flight, and a letter already guessed is ignored.
            if (pendingLetter != null || look.guessed.contains(keyDigit)) return;
            pendingLetter = keyDigit;
            notifyState(FeedbackType.TAP);
            hostView.sendMessage(keyDigit.toLowerCase((Locale) language.locale));
            invalidate();
            return;
        }

        String guess = String.valueOf(letter);
        RoundState look = round;
        if (look == null) return;
        int[] letters = look.letters;
        boolean[] revealed = look.revealed;
        if (look.isFinished() || pendingRestart || roundOver || phase != ST_PLAY) return;
        // A copy of the revealed flags, kept so the tiles newly revealed by this guess can be
        // found and staggered.
        boolean[] before = revealed.clone();
        // 0: rejected, 1: already guessed, 2: hit, 3: miss
        int outcome = 3;
        // The labelled block lets each terminal case break out with its outcome. A sixth miss
        // breaks out with outcome still 3, and a miss that is not final also leaves 3.
        apply:
        {
            boolean alternating = look.alternating;
            look.hitCount = 0;
            WordLanguage roundLanguage = look.language;
            String key = roundLanguage.normalize(guess);
            // Rejected without effect when the round is no longer in play or the normalized key is
            // not valid for the round's language.
            if (look.status != 0 || !roundLanguage.isValid(key)) {
                outcome = 0;
                break apply;
            }
            // Set.add returns false for a letter already guessed, which is ignored silently.
            if (!look.guessed.add(key)) {
                outcome = 1;
                break apply;
            }
            // Every unrevealed position whose answer equals the key is revealed and counted;
            // guessing "a" in "banana" reveals three tiles and sets hitCount to 3.
            for (int i = 0; i < look.answers.length; i++) {
                if (key.equals(look.answers[i]) && !revealed[i]) {
                    revealed[i] = true;
                    look.hitCount++;
                }
            }
            // All tiles revealed means a win for whoever is on turn. The turn is not switched, so
            // winner names the player who made the last guess.
            if (look.hitCount > 0) {
                boolean all = true;
                for (boolean r : revealed) all &= r;
                if (all) {
                    look.status = 1;
                    look.winner = look.turn;
                    outcome = 2;
                    break apply;
                }
            } else if (++look.wrongCount >= 6) {
                look.status = alternating ? 3 : 2;
                break apply;
            }
            // In a duel the turn passes after every guess that does not end the round, hit or
            // miss.
            if (alternating) look.turn = 1 - look.turn;
            if (look.hitCount > 0) outcome = 2;
        }
        if (outcome == 0 || outcome == 1) return;

        long now = SystemClock.uptimeMillis();
        // Newly revealed tiles flip one after another, 70 ms apart from left to right; three new
        // tiles start at now, now + 70 and now + 140.
        if (outcome == 2) {
            int slot = 0;
            for (int i = 0; i < before.length; i++) {
                if (revealed[i] && !before[i]) {
                    letterTimes[i] = slot * 70L + now;
                    slot++;
                }
            }
            notifyState(FeedbackType.FLIP);
        } else {
            // The n-th miss drops plank PLANK_ORDER[n - 1]: the first miss drops plank 0, the
            // second plank 5, the third plank 1, and so on. The letter also floats up from the
            // board.
            guessTimes.put(guess, now);
            int plank = PLANK_ORDER[Math.min(6, look.wrongCount) - 1];
            plankTimes[plank] = now;
            lastPlankTime = now;
            notifyState(FeedbackType.PLANK);
            float bx = boardRect.centerX();
            float by = MathUtils3.heightFraction(boardRect, 0.3F, boardRect.top);
            particles.floatText(bx, by, prefixCombining(guess), -1082842);
        }
        // The generation is captured so the delayed runnable carries the value current at the end
        // of this round.
        if (look.isFinished()) {
            roundOver = true;
            int generation = requestId;
            String word = new String(letters, 0, letters.length);
            // On a win, a burst rises over each tile, the solo score increases, and the follow-up
            // runs after 1.5 s. On a loss the fall starts and the follow-up runs after 1.35 s with
            // the word.
            if (look.status == 1) {
                matchStartTime = now;
                for (int i = 0; i < letters.length; i++) {
                    particles.burst(PrefsHelper.cellCenter(i, 0.5F, slotWidth, slotStartX),
                            keyboardY, 190F, PALETTE[i % 7], 8);
                }
                notifyState(FeedbackType.MATCH);
                if (mode == MODE_SOLO) {
                    updateScore(++score);
                }
                postDelayed(new DelayedRunnable(this, generation, look, (byte) 21), 1500L);
            } else {
                lossStartTime = now;
                postDelayed(new DelayedRunnable(this, generation, word, (byte) 22), 1350L);
            }
        }
        invalidate();
    }

    /**
     * Applies an online move of the form "letter:pos,pos". With the flag true (via applyLocalMove)
     * the move must fall on the local player's turn; with it false, on the other player's. While
     * replaying, the move is accepted without changing anything. It returns false for any
     * malformed or out-of-turn move.
     */
    public final boolean handleGuess(String word, boolean fromRemote) {
        RoundState look = round;
        int at = word.lastIndexOf(':');
        if (mode != MODE_ONLINE || look == null) return false;
        boolean[] oldRevealed = look.revealed;
        int[] oldLetters = look.letters;
        Set<String> oldGuessed = look.guessed;
        // A missing colon (-1) or an empty letter part (0) rejects the move.
        if (at <= 0) return false;

        String key = language.normalize(word.substring(0, at));
        if (!language.isValid(key)) return false;
        // Any parsed letter arriving with the flag set releases the pending-letter lock, even if
        // the move is rejected below.
        if (fromRemote) pendingLetter = null;
        if (lockedByRemote) return true;
        if (look.isFinished() || oldGuessed.contains(key) || (look.turn == playerCount - 1) != fromRemote) return false;

        // All positions are validated before any state changes: one out-of-range or non-numeric
        // entry rejects the whole move, and empty pieces are skipped, so "a:" is a miss. For
        // example "e:1,3" reveals tiles 1 and 3.
        String[] moves = word.substring(at + 1).split(",");
        ArrayList<Integer> hits = new ArrayList<>();
        for (String move : moves) {
            if (move.trim().isEmpty()) continue;
            try {
                int pos = Integer.parseInt(move.trim());
                if (pos < 0 || pos >= oldLetters.length) return false;
                hits.add(pos);
            } catch (NumberFormatException exception) {
                return false;
            }
        }
        long now = SystemClock.uptimeMillis();
        oldGuessed.add(key);
        // The guessed letter's first code point becomes the letter at each hit position, and its
        // answer key is derived from it, since the online round's letters are unknown until
        // revealed.
        int code = key.codePointAt(0);
        if (!hits.isEmpty()) {
            int slot = 0;
            for (int pos : hits) {
                if (!oldRevealed[pos]) {
                    letterTimes[pos] = slot * 70L + now;
                    slot++;
                    if (pos >= 0 && pos < oldLetters.length) {
                        oldLetters[pos] = code;
                        look.answers[pos] = look.language.codeInfo(code);
                        oldRevealed[pos] = true;
                    }
                }
            }
            notifyState(FeedbackType.FLIP);
        } else {
            // A miss drops the plank for the new wrong count, shakes the key and floats the
            // letter.
            look.wrongCount++;
            guessTimes.put(key, now);
            markPlank(look.wrongCount, now);
            notifyState(FeedbackType.PLANK);
            float bx = boardRect.centerX();
            float by = MathUtils3.heightFraction(boardRect, 0.3F, boardRect.top);
            String keyString = prefixCombining(key);
            particles.floatText(bx, by, keyString, -1082842);
        }

        // A win needs every tile revealed and at least one tile; the player on turn before any
        // switch is the winner.
        if (!hits.isEmpty()) {
            boolean done = true;
            for (boolean r : oldRevealed) done &= r;
            if (done && oldLetters.length > 0) {
                look.status = 1;
                look.winner = look.turn;
                finishRound(look, now);
                invalidate();
                return true;
            }
        }
        // The sixth miss ends the online round with status 3, which finishRound reports as a draw;
        // otherwise the turn passes.
        if (look.wrongCount >= 6) {
            look.status = 3;
            finishRound(look, now);
        } else {
            look.turn = 1 - look.turn;
        }
        invalidate();
        return true;
    }

    /**
     * Clamps the wrong count to 1..6 before indexing PLANK_ORDER. While replaying, the plank gets
     * time 1 and is marked done, so it is neither animated nor splashed, and lastPlankTime is left
     * as is so the bridge does not wobble.
     */
    public final void markPlank(int wrong, long time) {
        int plank = PLANK_ORDER[Math.max(1, Math.min(6, wrong)) - 1];
        if (lockedByRemote) {
            plankTimes[plank] = 1L;
            plankDone[plank] = true;
            return;
        }
        plankTimes[plank] = time;
        lastPlankTime = time;
    }

    /**
     * Ends an online round. The winner is reported 1-based (0 for a draw), and the label is the
     * local win text when the winner equals playerCount. After the win or loss animation starts,
     * the result is posted with a 1.5 s or 1.35 s delay.
     */
    public final void finishRound(RoundState look, long now) {
        roundOver = true;
        resultShown = true;
        int generation = requestId;
        boolean won = look.status == 1;
        int winner = won ? look.winner + 1 : 0;
        String scoreText = hostView.getScoreText(winner);
        String label = !won ? getLocalizedString(new Object[0], R.string.game_draw)
                : winner == playerCount ? getLocalizedString(new Object[0], R.string.game_you_win)
                : hostView.getTheyWinText();
        FeedbackType feedback = !won ? FeedbackType.DRAW : winner == playerCount
                ? FeedbackType.WIN : FeedbackType.LOSE;
        if (won) {
            matchStartTime = now;
            for (int i = 0; i < look.letters.length; i++)
                particles.burst(PrefsHelper.cellCenter(i, 0.5F, slotWidth, slotStartX),
                        keyboardY, 190F, PALETTE[i % 7], 8);
            notifyState(FeedbackType.MATCH);
        } else {
            lossStartTime = now;
        }
        postDelayed(new MultiTaskRunnable(
                this, generation, look, label, scoreText, feedback), won ? 1500L : 1350L);
    }

    // Header with category and remaining planks, the bridge scene, the word row and the keyboard.
    public final boolean drawBoard(Canvas canvas, long now, boolean dark, int hatch,
                                   int key, int primary, int secondary) {
        // Draws the header with category and remaining planks, the bridge scene, the turn chips or
        // player bubbles, the word row, the status line and the keyboard. It returns true while
        // anything still needs frames.
        RoundState look = round;
        int category = categoryId;
        // The title names the category, or shows the no-hint text when a round exists without one,
        // or is empty while loading.
        String title = category != 0
                ? getLocalizedString(new Object[]{getLocalizedString(new Object[0], category)},
                R.string.g_hangman_category)
                : look != null ? getLocalizedString(new Object[0], R.string.g_hangman_no_hint) : "";
        // Six 10dp markers with 4dp gaps sit at the right of the header. The last `wrong` of them
        // are drawn as empty slots; with wrong = 2, markers 4 and 5 are empty.
        float partSize = dp(10);
        float doodleW = (dp(4) + partSize) * 6F;
        RectF band = headerRect;
        RectF bounds = tempRect;
        bounds.set(band.left, band.top, band.right - doodleW - dp(8), band.bottom);
        drawLabel(canvas, title, bounds, dp(15), dark ? -597056 : primary);
        int wrong = look == null ? 0 : look.wrongCount;
        for (int i = 0; i < 6; i++) {
            float px = (dp(4) + partSize) * i + (band.right - doodleW);
            bounds.set(px, band.centerY() - dp(9), px + partSize, band.centerY() + dp(9));
            if (i >= 6 - wrong) {
                Shapes.drawSlot(canvas, bounds, dp(3),
                        dark ? -15328469 : -1647420,
                        dark ? 1082956728 : 0);
            } else {
                if (dark) renderer.shadowPainter.drawRoundRectGlow(dp(3), 0.55F, -23494, canvas, bounds);
                Shapes.fillRounded(dp(3), dark ? -2061782 : -4753078, canvas, bounds, true);
            }
        }

        RectF area = boardRect;
        float width = area.width();
        float height = area.height();
        boolean animating;
        // The scene is drawn only when the board is wider than 0 and taller than 40dp. A round
        // still in play counts as animating so the character's idle bob keeps redrawing.
        if (width > 0F && height > dp(40)) {
            animating = look != null && !look.isFinished();
            // The gradient is rebuilt only when the board's vertical extent or dark mode changed
            // since it was last built.
            if (boardGradient == null || gradientTop != area.top
                    || gradientBottom != area.bottom || gradientDark != dark) {
                gradientTop = area.top;
                gradientBottom = area.bottom;
                gradientDark = dark;
                boardGradient = new LinearGradient(0F, area.top, 0F, area.bottom,
                        dark ? new int[]{-15722445, -14273946, -12764560}
                            : new int[]{-7943947, -3938565, -722179},
                        null, Shader.TileMode.CLAMP);
            }
            float cardRadius = dp(18);
            renderer.drawFrame(canvas, area, cardRadius, dark);
            Paint fill = strokePaint;
            fill.setShader(boardGradient);
            canvas.drawRoundRect(area, cardRadius, cardRadius, fill);
            fill.setShader(null);

            float w = area.width();
            float h = area.height();
            Paint line = strokePaint6;
            if (dark) {
                // Moon and twinkling stars.
                float moonX = area.right - w * 0.18F;
                float moonY = h * 0.2F + area.top;
                Shapes.drawGlow(moonX, moonY, 0.22F * h, 0.45F, -3644, canvas);
                Shapes.drawDisc(moonX, moonY, h * 0.075F, -660277, canvas, false);
                for (int i = 0; i < 34; i++) {
                    float fx = i * 7919 % 997 / 997F;
                    float fy = 104729 * i % 991 / 991F;
                    float twinkle = MathUtils3.chainedMulAdd((float) Math.sin(i * 1.9 + now / 430.0),
                            0.5F, 0.5F, 0.6F, 0.4F);
                    float sx = fx * w + area.left;
                    float sy = MathUtil.scaleOffset(fy, h, 0.45F, area.top) + dp(6);
                    fill.setColor(ColorUtil.withAlpha((i < 16 ? 1F : 0.6F) * twinkle,
                            i % 4 == 0 ? -3149825 : -2344));
                    canvas.drawCircle(sx, sy, dp(i % 3 == 0 ? 1.6F : 1.1F), fill);
                    if (i % 8 == 4) {
                        line.setColor(ColorUtil.withAlpha(twinkle * 0.6F, -2344));
                        line.setStrokeWidth(dp(1));
                        canvas.drawLine(sx - dp(5), sy, sx + dp(5), sy, line);
                        canvas.drawLine(sx, sy - dp(5), sx, sy + dp(5), line);
                    }
                }
            } else {
                // Sun and two drifting clouds.
                float sunX = w * 0.2F;
                float sunY = h * 0.2F;
                Shapes.drawGlow(area.left + sunX, area.top + sunY, sunY, 0.6F, -8062, canvas);
                fill.setColor(-10929);
                canvas.drawCircle(area.left + sunX, area.top + sunY, h * 0.07F, fill);
                fill.setColor(-855638017);
                for (int i = 0; i < 2; i++) {
                    float fi = i;
                    float cloudW = MathUtils3.lerp(fi, 0.06F, 0.2F, w);
                    float startX = area.left - cloudW;
                    float offset = MathUtils3.lerp(fi, 0.4F, 0.3F, w);
                    float cx = (dp(i * 3 + 5) * now / 1000F + offset) % (cloudW * 2F + w) + startX;
                    float cy = MathUtils3.chainedMulAdd(fi, 0.16F, 0.14F, h, area.top);
                    float r = cloudW * 0.22F;
                    canvas.save();
                    canvas.clipRect(area);
                    canvas.drawCircle(cloudW * 0.3F + cx, cy, r, fill);
                    canvas.drawCircle(0.55F * cloudW + cx, cy - r * 0.45F, r * 1.2F, fill);
                    canvas.drawCircle(0.78F * cloudW + cx, r * 0.1F + cy, 0.9F * r, fill);
                    bounds.set(0.12F * cloudW + cx, cy, cloudW * 0.95F + cx, 0.95F * r + cy);
                    canvas.drawRoundRect(bounds, r, r, fill);
                    canvas.restore();
                }
            }
            // Everything from here to the matching restore is clipped to the rounded board.
            canvas.save();
            Path rail = this.path;
            rail.reset();
            rail.addRoundRect(area, dp(18), dp(18), Path.Direction.CW);
            canvas.clipPath(rail);

            // The horizon lies at half the board height and the water line at 80%. The bridge
            // posts are inset from each side by min(20% of the width, 110dp).
            float top = area.top;
            float horizonY = height * 0.5F + top;
            float groundY = 0.8F * height + top;
            float shoulder = Math.min(width * 0.2F, dp(110));
            float leftPost = area.left + shoulder;
            float rightPost = area.right - shoulder;

            // Hills behind the river.
            rail.reset();
            rail.moveTo(area.left, groundY);
            for (int i = 0; i <= 8; i++) {
                rail.lineTo(MathUtil.scaledStep(width, i, 8F, area.left),
                        horizonY - ((float) Math.abs(Math.sin(i * 1.7)) * 0.1F + 0.02F) * height);
            }
            rail.lineTo(area.right, groundY);
            rail.close();
            fill.setColor(dark ? -15063472 : -6503458);
            canvas.drawPath(rail, fill);

            // Grass tufts along the water line.
            rail.reset();
            // Sixteen grass tufts in one path, spaced across the width with jitter from
            // hashFraction, each at least 6dp tall before its random factor.
            float tuft = Math.max(dp(6), 0.045F * height);
            for (int i = 0; i < 16; i++) {
                float bx = (IconRenderer2.hashFraction(i) * 0.3F + i) * width / 15F + area.left;
                float by = dp(1) + groundY;
                float bh = (IconRenderer2.hashFraction(i + 40) * 1.3F + 1.2F) * tuft;
                float lean = 0.32F * bh;
                rail.moveTo(bx - lean, by);
                rail.lineTo(bx, by - bh);
                rail.lineTo(bx + lean, by);
                rail.close();
            }
            fill.setColor(dark ? -15458243 : -8409450);
            canvas.drawPath(rail, fill);

            // Water.
            fill.setColor(dark ? -14725511 : -11553816);
            canvas.drawRect(area.left, groundY, area.right, area.bottom, fill);
            fill.setColor(dark ? 1073743904 : 537541226);
            canvas.drawRect(area.left, MathUtils3.blend(area.bottom, groundY, 0.5F, groundY),
                    area.right, area.bottom, fill);
            Shapes.drawGlow(area.centerX(), MathUtils3.blend(area.bottom, groundY, 0.35F, groundY),
                    width * 0.4F, dark ? 0.35F : 0.3F, dark ? -10503937 : -1, canvas);

            // Three rows of wave dashes, 14dp long every 40dp. Each row scrolls at now / (18 + 6b)
            // px and wraps every 40dp, so deeper rows move more slowly.
            line.setColor(dark ? 1430092464 : -1996488705);
            line.setStrokeWidth(dp(2));
            for (int b = 0; b < 3; b++) {
                float depth = area.bottom - groundY;
                float fb = b;
                float waveY = MathUtils3.chainedMulAdd(fb, 0.25F, 0.25F, depth, groundY);
                float scroll = now / (fb * 6F + 18F) % dp(40);
                float sweep = area.left - dp(40) + scroll;
                for (float dx = dp(13) * fb + sweep; dx < area.right; dx += dp(40))
                    canvas.drawLine(dx, waveY, dp(14) + dx, waveY, line);
            }

            // River banks on both sides.
            int face = dark ? -10860999 : -6523818;
            int trim = dark ? -12682678 : -9650064;
            for (int side = 0; side < 2; side++) {
                rail.reset();
                float innerX = side == 0 ? leftPost : rightPost;
                float outerX = side == 0 ? area.left : area.right;
                int dir = side == 0 ? -1 : 1;
                rail.moveTo(outerX, horizonY);
                rail.lineTo(innerX, horizonY);
                rail.lineTo(MathUtil.scaleOffset(dir, shoulder, 0.15F, innerX), area.bottom);
                rail.lineTo(outerX, area.bottom);
                rail.close();
                fill.setColor(face);
                canvas.drawPath(rail, fill);
                fill.setColor(ColorUtil.blend(face, 0.18F, -16777216));
                for (int i = 0; i < 3; i++) {
                    float fi = i;
                    canvas.drawCircle(MathUtils3.chainedMulAdd(fi, 0.25F, 0.25F, innerX - outerX, outerX),
                            MathUtils3.chainedMulAdd(fi, 0.2F, 0.3F, area.bottom - horizonY, horizonY),
                            dp(i + 3), fill);
                }

                fill.setColor(dark ? 1073741824 : 637534208);
                rail.reset();
                rail.moveTo(innerX, horizonY);
                rail.lineTo(MathUtil.scaleOffset(dir, shoulder, 0.15F, innerX), area.bottom);
                rail.lineTo(MathUtil.scaleOffset(dir, shoulder, 0.45F, innerX), area.bottom);
                rail.lineTo(MathUtil.scaleOffset(dir, shoulder, 0.25F, innerX), horizonY);
                rail.close();
                canvas.drawPath(rail, fill);

                fill.setColor(trim);
                float sashLeft = Math.min(outerX, innerX);
                float sashTop = horizonY - dp(5);
                float sashRight = Math.max(outerX, innerX) + (side == 0 ? dp(3) : 0F)
                        - (side == 0 ? 0F : dp(3));
                bounds.set(sashLeft, sashTop, sashRight, dp(5) + horizonY);
                canvas.drawRoundRect(bounds, dp(5), dp(5), fill);
                fill.setColor(ColorUtil.blend(trim, 0.15F, -1));
                for (float bush = dp(4) + bounds.left; bush < bounds.right - dp(2); bush += dp(9))
                    canvas.drawCircle(bush, horizonY - dp(4), dp(4), fill);
            }

            // Flag on the right bank.
            float columnCx = shoulder * 0.5F + rightPost;
            line.setColor(dark ? -3155748 : -10665929);
            line.setStrokeWidth(dp(2.5F));
            float poleBottom = horizonY - dp(4);
            float poleTop = horizonY - 0.28F * height;
            canvas.drawLine(columnCx, poleBottom, columnCx, poleTop, line);
            rail.reset();
            float flutter = dp(3) * (float) Math.sin(now / 220.0);
            rail.moveTo(columnCx, poleTop);
            rail.quadTo(dp(14) + columnCx, poleTop + flutter,
                    dp(26) + columnCx, horizonY - height * 0.25F);
            rail.lineTo(columnCx, horizonY - height * 0.2F);
            rail.close();
            fill.setColor(-1750963);
            canvas.drawPath(rail, fill);

            // The bridge wobbles briefly after a plank falls.
            float pillow;
            float progress;
            if (lastPlankTime >= 0L && (progress = (now - lastPlankTime) / 900F) < 1F) {
                pillow = (1F - progress) * (float) Math.sin(progress * Math.PI * 5.0);
                animating = true;
            } else {
                pillow = 0F;
            }
            float sag = MathUtils3.lerp(pillow, 0.25F, 1F, height * 0.07F);
            float railGap = height * 0.16F;
            float sagMid = (leftPost + rightPost) / 2F;
            int bean = dark ? -7708093 : -4753078;
            line.setColor(dark ? -4675958 : -8758726);
            line.setStrokeWidth(dp(3));
            float railTop = horizonY - railGap;
            canvas.drawLine(leftPost, dp(4) + horizonY, leftPost, railTop, line);
            canvas.drawLine(rightPost, dp(4) + horizonY, rightPost, railTop, line);
            line.setStrokeWidth(dp(2));
            rail.reset();
            rail.moveTo(leftPost, railTop);
            // dip is the control-point offset of the quadratic ropes, so a rope actually sags dip
            // / 2 at its middle.
            float dip = sag * 2F;
            rail.quadTo(sagMid, railTop + dip, rightPost, railTop);
            canvas.drawPath(rail, line);
            rail.reset();
            rail.moveTo(leftPost, horizonY);
            rail.quadTo(sagMid, horizonY + dip, rightPost, horizonY);
            canvas.drawPath(rail, line);

            // Six planks hanging on the lower rope; fallen ones drop into the water.
            float span = rightPost - leftPost;
            float plankW = 0.82F * (span / 6F);
            float plankH = Math.max(dp(6), height * 0.04F);
            for (int p = 0; p < 6; p++) {
                float t = (p + 0.5F) / 6F;
                float px = span * t + leftPost;
                float curve = dip * 2F;
                float bend = curve * t * (1F - t);
                float py = horizonY + bend;
                float lean = (float) Math.toDegrees(Math.atan2((t * 2F - 1F) * curve, span));
                float ropeY = railTop + bend;
                // Only planks still hanging get a hanger line to the upper rope.
                if (plankTimes[p] == 0L) {
                    line.setStrokeWidth(dp(1.2F));
                    canvas.drawLine(px, ropeY, px, py, line);
                }
                float fade;
                // A falling plank drops to the water line along t² over 650 ms while spinning
                // ±160°, fading over the last 30% (at 0.85 the fade is 0.5). Once finished, it
                // splashes once and is no longer drawn.
                if (plankTimes[p] != 0L) {
                    float dur = (now - plankTimes[p]) / 650F;
                    if (dur >= 1F) {
                        if (!plankDone[p]) {
                            plankDone[p] = true;
                            particles.burst(px, dp(4) + groundY, 120F, dark ? -8406808 : -1, 12);
                        }
                        continue;
                    }
                    py = (groundY - py) * dur * dur + py;
                    lean = (p % 2 == 0 ? 160 : -160) * dur + lean;
                    fade = 1F - Math.max(0F, dur - 0.7F) / 0.3F;
                    animating = true;
                } else {
                    fade = 1F;
                }
                canvas.save();
                canvas.rotate(lean, px, py);
                float halfW = plankW / 2F;
                float halfH = plankH / 2F;
                bounds.set(px - halfW, py - halfH, px + halfW, py + halfH);
                fill.setColor(ColorUtil.withAlpha(fade, bean));
                canvas.drawRoundRect(bounds, dp(2), dp(2), fill);
                fill.setColor(ColorUtil.withAlpha(fade, 872415231));
                canvas.drawRect(bounds.left + dp(2), dp(1) + bounds.top,
                        bounds.right - dp(2), bounds.top + plankH * 0.3F, fill);
                fill.setColor(ColorUtil.withAlpha(fade, ColorUtil.blend(bean, 0.3F, -16777216)));
                float nailX = plankW * 0.2F;
                canvas.drawCircle(bounds.left + nailX, bounds.centerY(), dp(1.2F), fill);
                canvas.drawCircle(bounds.right - nailX, bounds.centerY(), dp(1.2F), fill);
                canvas.restore();
            }
            // The character hangs at the middle of the bridge and stands on the right bank, 35% of
            // the shoulder past the right post, when it walks off.
            if (look != null) {
                animating |= drawHangman(canvas, look, now, sagMid,
                        horizonY + sag - plankH / 2F,
                        shoulder * 0.35F + rightPost,
                        horizonY, groundY, height, pillow);
            }
            canvas.restore();
        } else {
            animating = false;
        }

        // Duel chips: a player's chip is lit while it is their turn in a live round, or when they
        // won.
        if (look != null && mode == MODE_DUEL) {
            float chipW = Math.min(dp(120), area.width() * 0.4F);
            float chipH = dp(30);
            for (int i = 0; i < 2; i++) {
                float chipX = i == 0 ? area.left + dp(8) : area.right - dp(8) - chipW;
                bounds.set(chipX, area.top + dp(8), chipX + chipW,
                        area.top + dp(8) + chipH);
                boolean active = !look.isFinished() && look.turn == i
                        || look.status == 1 && look.winner == i;
                renderer.drawLabel(canvas, this, bounds,
                        getLocalizedString(new Object[]{i + 1}, R.string.g_hangman_player), active, dp(12));
            }
        } else if (mode == MODE_ONLINE && !hostView.state.isFinished()) {
            float bubbleW = Math.min(area.width() - dp(16), dp(340));
            float scale = Math.max(0.6F, Math.min(0.85F, area.height() / dp(300)));
            int code = look != null && !look.isFinished()
                    ? (look.turn == playerCount - 1 ? 1 : 2) : 0;
            MatchController.drawPlayerBubbles(canvas, this, hostView,
                    area.centerX(), area.top + dp(6) + dp(25) * scale, bubbleW,
                    scale, -15820134, -1082842, code);
        }

        // Without a round, a loading label takes the place of the word row.
        if (look == null) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_making),
                    wideLayout ? band.centerX() : getWidth() / 2F, keyboardY,
                    dp(16), secondary);
        } else {
            // Tile pitch is min(keyHeight, row width / count). For example, 10 letters across 360
            // - 16 = 344dp give 34.4dp, below the 40dp cap, and the row is centred. The start and
            // pitch are saved for the win bursts.
            int count = look.letters.length;
            float labelW;
            if (wideLayout) {
                labelW = band.width();
            } else {
                labelW = getWidth() - dp(8) * 2F;
            }
            float targetX = wideLayout ? band.left : dp(8);
            float accent = Math.min(keyHeight, labelW / Math.max(1, count));
            float startX = slotStartX = (labelW - count * accent) / 2F + targetX;
            slotWidth = accent;
            int roundStatus = look.status;
            // After a loss, unrevealed tiles also show their letter in the miss colour.
            boolean highlightCorrect = roundStatus == 2 || roundStatus == 3;
            boolean characterAnimating = false;
            for (int i = 0; i < count; i++) {
                float centerX = PrefsHelper.cellCenter(
                        language.rtl ? count - 1 - i : i, 0.5F, accent, startX);
                float halfW = accent * 0.44F;
                float halfH = accent * 0.52F;
                bounds.set(centerX - halfW, keyboardY - halfH,
                        centerX + halfW, keyboardY + halfH);
                float corner = accent * 0.14F;
                String keyCh = prefixCombining(new String(Character.toChars(look.letters[i])));
                boolean revealed = look.revealed[i];
                float scale = 1F;
                // A flip lasts 300 ms. The first half squeezes the tile horizontally while still
                // hidden, and the second half widens it with the letter shown. The scale never
                // drops below 0.02.
                if (revealed && letterTimes[i] != 0L) {
                    float progress = (now - letterTimes[i]) / 300F;
                    if (progress < 1F) {
                        if (progress < 0.5F) {
                            scale = 1F - ColorUtil.smoothstep(Math.max(0F, progress * 2F));
                            revealed = false;
                        } else {
                            scale = ColorUtil.easeOut((progress - 0.5F) * 2F);
                        }
                        characterAnimating = true;
                    }
                }
                canvas.save();
                canvas.scale(Math.max(0.02F, scale), 1F, centerX, keyboardY);
                if (revealed) {
                    boolean winTile = look.status == 1;
                    float cascade;
                    float progress;
                    // On a win each revealed tile hops once for 380 ms, starting 60 ms after the
                    // one before, rising up to 30% of the tile pitch.
                    if (winTile && (progress = (now - matchStartTime - i * 60L) / 380F) < 1F) {
                        cascade = progress > 0F ? (float) Math.sin(progress * Math.PI) * accent * 0.3F : 0F;
                        characterAnimating = true;
                    } else {
                        cascade = 0F;
                    }
                    bounds.offset(0F, -cascade);
                    renderer.drawBackground(corner, winTile ? -15820134 : key, canvas, bounds);
                    float targetH = Math.min(bounds.height() * 0.07F, dp(3.5F));
                    drawLetter(canvas, keyCh, bounds.centerX(),
                            bounds.centerY() - targetH / 2F,
                            halfH, winTile ? -1 : hatch);
                } else {
                    renderer.drawSurface(canvas, effectSettings, bounds, corner, false);
                    if (highlightCorrect)
                        drawLetter(canvas, keyCh, centerX, keyboardY, halfH, -1082842);
                }
                canvas.restore();
            }
            animating |= characterAnimating;
        }

        // A live transient message takes priority; otherwise the text depends on the mode. Online
        // shows the how-to line only on the local turn with no letter in flight, and the host's
        // turn status otherwise.
        String status = message;
        int statusColor = primary;
        if (status == null || now >= messageUntil) {
            if (look == null) {
                statusColor = secondary;
                status = "";
            } else if (mode == MODE_DUEL) {
                status = look.isFinished() ? ""
                        : getLocalizedString(new Object[]{look.turn + 1}, R.string.g_hangman_turn);
            } else if (mode == MODE_ONLINE) {
                boolean mine = look.turn == playerCount - 1;
                if (!look.isFinished() && hostView.isLocalTurnActive()) {
                    status = mine && pendingLetter == null
                            ? getLocalizedString(new Object[0], R.string.g_hangman_how_solo)
                            : hostView.getTurnStatus(mine);
                } else {
                    status = "";
                }
            } else if (mode == MODE_PASS) {
                status = getLocalizedString(new Object[]{2 - turn}, R.string.g_hangman_guess_p);
            } else {
                status = getLocalizedString(new Object[0], R.string.g_hangman_how_solo);
                statusColor = secondary;
            }
        }
        float messageW = wideLayout ? band.width() : getWidth() - dp(16);
        float messageX = wideLayout ? band.centerX() : getWidth() / 2F;
        bounds.set(messageX - messageW / 2F, messageY - dp(10),
                messageX + messageW / 2F, messageY + dp(10));
        drawFittedText(canvas, status, bounds, dp(13), statusColor);

        // A non-short-circuit OR, so the keyboard is drawn even when the scene already reports
        // animation.
        return animating | drawKeyboard(canvas, keyboard, look, now, hatch, key);
    }

    /**
     * Draws the character and returns true once the round is decided (walking, falling or
     * floating). Its size d is max(12dp, 7.5% of the board height). The face worsens at 3 and at 5
     * misses, and the character drifts sideways with the bridge wobble.
     */
    public final boolean drawHangman(Canvas canvas, RoundState look, long now,
                                     float hangX, float hangY, float standX, float standY,
                                     float floorY, float groundH, float pillow) {
        float d = Math.max(dp(12), groundH * 0.075F);
        float cx = dp(4) * pillow + hangX;
        int wrong = look.wrongCount;
        int face = wrong >= 5 ? 2 : wrong >= 3 ? 1 : 0;
        float cy;
        boolean active;
        boolean cheering;
        boolean fallen;
        // On a win it walks from the bridge to the bank over 1.2 s with three hops, then keeps
        // bouncing in place every 260 ms.
        if (look.status == 1) {
            // Walks to the bank with a few hops, then keeps bouncing there.
            float celebration = now - matchStartTime;
            float p = celebration / 1200F;
            if (p < 1F) {
                float ease = ColorUtil.smoothstep(p);
                standX = MathUtils3.blend(standX, hangX, ease, hangX);
                cy = MathUtils3.blend(standY, hangY, ease, hangY)
                        - Math.abs((float) Math.sin(p * Math.PI * 3.0)) * d * 1.4F;
            } else {
                cy = standY - Math.abs((float) Math.sin(celebration / 260F)) * d * 0.6F;
            }
            cx = standX;
            active = true;
            cheering = true;
            fallen = false;
        } else if (look.status != 2 && look.status != 3) {
            cy = hangY + dp(0.8F) * (float) Math.sin(now / 500.0);
            fallen = false;
            cheering = false;
            active = false;
        } else {
            // Falls into the water and then floats.
            float hang = (now - lossStartTime) / 1100F;
            if (hang < 1F) {
                cy = (d * 0.6F + (floorY - hangY)) * hang * hang + hangY;
                fallen = false;
                face = 2;
            } else {
                if (!drawAnimStarted) {
                    drawAnimStarted = true;
                    RandomOffset ge = shakeState;
                    ge.offsetY = dp(5);
                    ge.offsetX = 0.25F;
                    particles.burst(cx, floorY, 170F, -1, 18);
                }
                cy = dp(2) * (float) Math.sin(now / 380.0) + (d * 0.6F + floorY);
                face = 0;
                fallen = true;
            }
            active = true;
            cheering = false;
        }

        float bodyTop = cy - d;
        Paint style = strokePaint6;
        // Arms are raised only while the round is in play and the face shows fear.
        if (!fallen && face > 0 && look.status == 0) {
            // Raised arms when scared.
            style.setColor(ColorUtil.blend(-22746, 0.25F, -16777216));
            style.setStrokeWidth(dp(2.5F));
            float inner = d * 0.8F;
            float outer = d * 1.2F;
            float tipY = bodyTop - d * 1.3F;
            canvas.drawLine(cx - inner, bodyTop, cx - outer, tipY, style);
            canvas.drawLine(cx + inner, bodyTop, cx + outer, tipY, style);
        }
        int shade = ColorUtil.blend(-22746, 0.35F, -16777216);
        Paint fill = strokePaint;
        fill.setColor(shade);
        float footOuter = d * 0.7F;
        float footTop = cy - d * 0.25F;
        float footInner = d * 0.1F;
        float nudge = d * 0.05F;
        float footBottom = cy + nudge;
        RectF oval = tempRect;
        oval.set(cx - footOuter, footTop, cx - footInner, footBottom);
        canvas.drawOval(oval, fill);
        oval.set(cx + footInner, footTop, cx + footOuter, footBottom);
        canvas.drawOval(oval, fill);

        Shapes.drawDisc(cx, bodyTop, d, -22746, canvas, false);

        // Once fallen, the body wears a life ring of four quarter arcs in alternating colours.
        if (fallen) {
            // Life ring around the body.
            style.setStrokeWidth(d * 0.45F);
            float ringR = d * 1.25F;
            oval.set(cx - ringR, bodyTop + footInner, cx + ringR, d * 0.9F + bodyTop);
            for (int i = 0; i < 4; i++) {
                style.setColor(i % 2 == 0 ? -1750963 : -1);
                canvas.drawArc(oval, i * 90, 90F, false, style);
            }
        }

        float eyeLift = d * 0.15F;
        float eyeY = bodyTop - eyeLift;
        float eyeGap = d * 0.36F;
        style.setColor(-13949408);
        style.setStrokeWidth(Math.max(dp(1.5F), footInner));
        // A cheering character gets arched eyes; otherwise round eyes whose pupils drop slightly
        // on the most worried face.
        if (cheering) {
            for (int s = -1; s <= 1; s += 2) {
                path.reset();
                float ex = eyeGap * s + cx;
                float half = d * 0.16F;
                float baseY = eyeY + nudge;
                path.moveTo(ex - half, baseY);
                path.quadTo(ex, eyeY - d * 0.2F, ex + half, baseY);
                canvas.drawPath(path, style);
            }
        } else {
            for (int s = -1; s <= 1; s += 2) {
                fill.setColor(-1);
                float ex = eyeGap * s + cx;
                canvas.drawCircle(ex, eyeY, d * 0.22F, fill);
                fill.setColor(-13949408);
                canvas.drawCircle(ex, eyeY + (face == 2 ? nudge : 0F), d * 0.11F, fill);
            }
        }

        float mouthY = d * 0.35F + bodyTop;
        // The mouth is a flat line for face 1 and a small open circle for face 2; otherwise it is
        // a smile, wider when cheering.
        if (!cheering && face != 0) {
            if (face == 1) {
                float half = d * 0.22F;
                canvas.drawLine(cx - half, mouthY, cx + half, mouthY, style);
            } else {
                fill.setColor(-13949408);
                canvas.drawCircle(cx, mouthY, d * 0.12F, fill);
            }
        } else {
            path.reset();
            float half = d * 0.3F;
            float cornerY = mouthY - nudge;
            path.moveTo(cx - half, cornerY);
            path.quadTo(cx, (cheering ? 0.35F : 0.22F) * d + mouthY, cx + half, cornerY);
            canvas.drawPath(path, style);
        }

        fill.setColor(1442802539);
        float br = d * 0.6F;
        float br1 = bodyTop + eyeLift;
        float br2 = d * 0.14F;
        canvas.drawCircle(cx - br, br1, br2, fill);
        canvas.drawCircle(cx + br, br1, br2, fill);

        // Sparkles appear only between 1.2 s and 3.5 s after a win, at most one burst per 300 ms
        // step, cycling through PALETTE.
        long step = now / 300L;
        if (cheering) {
            long since = now - matchStartTime;
            if (since > 1200L && since < 3500L && step != lastSparkleStep) {
                lastSparkleStep = step;
                particles.burst(cx, bodyTop - d, 140F, PALETTE[(int) (step % 7L)], 5);
            }
        }

        return active;
    }

    /**
     * Draws a keyboard and returns true while any wrong key is still shaking. In the narrow layout
     * a frame encloses the union of all key rects, padded 6dp.
     */
    public final boolean drawKeyboard(Canvas canvas, KeyboardLayout layout, RoundState look,
                                      long now, int text, int key) {
        RectF bounds = tempRect;
        if (!wideLayout) {
            RectF[] rects = (RectF[]) layout.rects;
            if (rects.length > 0 && rects[0] != null) {
                bounds.set(rects[0]);
                for (RectF r : (RectF[]) layout.rects) bounds.union(r);
                bounds.inset(-dp(6), -dp(6));
                renderer.drawFrame(canvas, bounds, dp(14), renderer.dark);
            }
        }
        boolean active = false;
        for (int i = 0; i < ((RectF[]) layout.rects).length; i++) {
            RectF r = ((RectF[]) layout.rects)[i];
            char letter = ((char[]) layout.chars)[i];
            float s = MathUtils3.cappedHeight(r, 0.45F, dp(19));
            // Control keys: '>' is drawn as an accented done button and '<' as a delete key.
            if (letter == '<' || letter == '>') {
                renderer.drawIcon(canvas, r, dp(7),
                        letter == '>' ? -15820134 : key, '\0', 0F, text);
                float targetH = Math.min(r.height() * 0.07F, dp(3.5F));
                bounds.set(r.left, r.top, r.right, r.bottom - targetH);
                drawFittedText(canvas, letter == '>'
                                ? getLocalizedString(new Object[0], R.string.g_hangman_done) : "\u232b",
                        bounds, dp(13), letter == '>' ? -1 : text);
                continue;
            }
            String label = String.valueOf(letter);
            String display = prefixCombining(label);
            // A key counts as used when its raw label is in the guessed set, and as a hit when
            // that label also equals one of the answers.
            boolean used = look != null && look.guessed.contains(label);
            // A used letter that appears in the word.
            boolean hit = false;
            if (used) {
                for (String answer : look.answers) {
                    if (label.equals(answer)) {
                        hit = true;
                        break;
                    }
                }
            }
            // The letter in flight is highlighted with a glow until the guess comes back and marks
            // it as used.
            if (label.equals(pendingLetter) && !used) {
                renderer.shadowPainter.drawRoundRectGlow(dp(7), 0.8F, -15820134, canvas, r);
                Shapes.fillRounded(dp(7), ColorUtil.withAlpha(0.45F, -15820134), canvas, r, true);
                drawLetter(canvas, display, r.centerX(), r.centerY(), s, text);
            } else if (used && !hit) {
                // Wrong guess: the key shakes briefly.
                float xShift;
                // A wrong key is greyed and, for 420 ms after the guess, shakes through three
                // cycles with up to 5dp amplitude that decays to 0.
                Long hitTime = guessTimes.get(label);
                if (hitTime != null && now - hitTime < 420L) {
                    float dt = (now - hitTime) / 420F;
                    float orth = (float) Math.sin(dt * Math.PI * 6.0);
                    xShift = (1F - dt) * (dp(5) * orth);
                    active = true;
                } else {
                    xShift = 0F;
                }
                bounds.set(r.left + xShift, r.top + dp(2), r.right + xShift, r.bottom);
                Shapes.fillRounded(dp(7), -10655112, canvas, bounds, false);
                drawLetter(canvas, display, bounds.centerX(), bounds.centerY(), s, -1711276033);
            } else {
                renderer.drawBackground(dp(7), hit ? -15820134 : key, canvas, r);
                float targetH = Math.min(r.height() * 0.07F, dp(3.5F));
                drawLetter(canvas, display, r.centerX(), r.centerY() - targetH / 2F, s, hit ? -1 : text);
            }
        }
        return active;
    }

    /**
     * Switching to the current mode does nothing. Otherwise the new mode is persisted (except
     * online), the counters and tally are zeroed, and a fresh board starts with the score display
     * at 0.
     */
    public final void setMode(int index) {
        if (index == mode) return;
        notifyState(FeedbackType.TAP);
        mode = index;
        if (index != MODE_ONLINE) prefs.edit().putInt("mode", index).apply();
        roundCounter = 0;
        tally[0] = 0;
        tally[1] = 0;
        resetBoard();
        updateScore(0);
    }

    // Keyboard rows for the current language; with controls, the extra letters
    // plus delete and done are appended to the shortest row or to a new row.
    public final String[] keyboardRows(boolean withControls) {
        // Among rows of equal length the first is taken as the shortest. The extra letters and the
        // "<>" controls are appended to that row when Interpolator3.mergedLength, given the extra
        // letters, that row's length and 3, stays within the longest row plus one; otherwise they
        // become a new row.
        ArrayList<String> rows = new ArrayList<>();
        for (String row : (String[]) language.rows) rows.add(row);
        if (withControls) {
            String extra = ((String) language.extraLetters).concat("<>");
            int shortest = 0;
            int longest = 0;
            for (int i = 0; i < rows.size(); i++) {
                longest = Math.max(longest, rows.get(i).length());
                if (rows.get(i).length() < rows.get(shortest).length()) shortest = i;
            }
            int targetLength = rows.get(shortest).length();
            if (Interpolator3.mergedLength((String) language.extraLetters, targetLength, 3) <= longest + 1) {
                rows.set(shortest, rows.get(shortest) + extra);
            } else {
                rows.add(extra);
            }
        }
        String[] out = new String[rows.size()];
        for (int i = 0; i < out.length; i++) {
            // For right-to-left languages each row string is reversed char by char, so its keys
            // lay out from the right.
            out[i] = language.rtl ? new StringBuilder(rows.get(i)).reverse().toString() : rows.get(i);
        }
        return out;
    }

    // Applies the authoritative server state of an online round.
    @Override
    public final void syncMatch(ChatState update) {
        // Applies server state to an online round. The round is rebuilt when the pattern length
        // differs. Revealed letters and guesses are merged, the wrong count is raised to the
        // server's value, and turn and end state are taken from the update. The result is shown
        // once when the match has ended and nothing else has shown it.
        if (mode != MODE_ONLINE) return;
        JSONObject body = update.body;
        JSONArray pattern = body.optJSONArray("pattern");
        if (pattern == null) return;

        long now = SystemClock.uptimeMillis();
        RoundState look = round;
        if (look == null || look.letters.length != pattern.length()) {
            look = new RoundState(language, pattern.length(), Math.max(0, update.turn - 1));
            round = look;
            letterTimes = new long[look.letters.length];
            resetRound();
        }
        boolean[] oldRevealed = look.revealed;
        int[] oldLetters = look.letters;
        Set<String> oldGuessed = look.guessed;

        String category = body.optString("category");
        int index = -1;
        for (int k = 0; k < 23; k++) {
            if (WordList.KEYS[k].equals(category)) {
                index = k;
                break;
            }
        }
        int id = index < 0 ? 0 : WordList.IDS[index];
        // A category is adopted only when its key is known; otherwise the previous one is kept.
        if (id != 0) categoryId = id;

        // Each non-empty pattern entry reveals its tile with that letter's first normalized code
        // point. While replaying the flip time is 0, so no flip animates.
        for (int i = 0; i < pattern.length(); i++) {
            String entry = pattern.isNull(i) ? null : pattern.optString(i, null);
            if (entry == null || entry.isEmpty()) continue;
            int code = language.normalize(entry).codePointAt(0);
            if (!oldRevealed[i]) letterTimes[i] = lockedByRemote ? 0L : now;
            if (i < 0 || i >= oldLetters.length) continue;
            oldLetters[i] = code;
            look.answers[i] = look.language.codeInfo(code);
            oldRevealed[i] = true;
        }

        JSONArray guessedWords = body.optJSONArray("guessed");
        for (int i = 0; guessedWords != null && i < guessedWords.length(); i++) {
            String old = language.normalize(guessedWords.optString(i));
            if (language.isValid(old)) oldGuessed.add(old);
        }

        // The server's wrong count, capped at 6, only ever raises the local count, and each step
        // drops the next plank. Reaching 3 from 1 drops the second and third planks at once.
        int authoritative = Math.min(6, body.optInt("wrong", look.wrongCount));
        while (look.wrongCount < authoritative) {
            look.wrongCount++;
            markPlank(look.wrongCount, now);
        }
        // The pending lock is released once the server lists the letter as guessed.
        String word = this.pendingLetter;
        if (word != null && oldGuessed.contains(word)) {
            pendingLetter = null;
        }
        // A full answer fills the letters of unrevealed tiles without revealing them, so a lost
        // round can show them in the miss colour.
        String answer = body.optString("word", "");
        if (!answer.isEmpty()) {
            this.answerWord = language.normalize(answer);
            int[] sent = answerWord.codePoints().toArray();
            for (int i = 0; i < oldLetters.length && i < sent.length; i++) {
                if (!oldRevealed[i]) oldLetters[i] = sent[i];
            }
        }

        // While running, the server's 1-based turn becomes the 0-based turn index.
        if (update.isRunning()) {
            look.turn = Math.max(0, update.turn - 1);
        } else if (update.isFinished() && !look.isFinished()) {
            settle:
            {
                if ("win".equals(update.endReason)) {
                    boolean all = true;
                    for (boolean reveal : oldRevealed) all &= reveal;
                    if (all && oldLetters.length > 0) {
                        look.status = 1;
                        look.winner = update.winner - 1;
                        matchStartTime = lockedByRemote ? now - 4500L : now;
                        break settle;
                    }
                }
                if ("draw".equals(update.endReason) && look.wrongCount >= 6) {
                    look.status = 3;
                    lossStartTime = lockedByRemote ? now - 1100L : now;
                    drawAnimStarted = lockedByRemote;
                }
            }
            this.pendingLetter = null;
        }
        // The result dialog is skipped while replaying, when finishRound already handled the
        // round, when it was already shown, or while gameRunning is set. It names the answer, or
        // the known letters if no answer arrived.
        if (update.isFinished() && look.isFinished() && !lockedByRemote && !roundOver && !resultShown && !gameRunning) {
            resultShown = true;
            boolean done = look.status == 1;
            int modeScore = done ? look.winner + 1 : 0;
            String scoreLine = hostView.getScoreText(modeScore);
            String label = !done ? getLocalizedString(new Object[0], R.string.game_draw)
                    : modeScore == playerCount ? getLocalizedString(new Object[0], R.string.game_you_win)
                    : hostView.getTheyWinText();
            String shown = answerWord;
            endGame(-1, label,
                    getLocalizedString(new Object[]{shown == null
                            ? new String(oldLetters, 0, oldLetters.length) : shown}, R.string.g_hangman_was)
                    + "\n" + scoreLine,
                    !done ? FeedbackType.DRAW : modeScore == playerCount
                            ? FeedbackType.WIN : FeedbackType.LOSE);
        }
        invalidate();
    }

    /**
     * Draws text start-aligned by layout direction and vertically centred in the bounds, shrinking
     * it to fit the width minus 4dp. It sets the shared paint back to centre alignment afterwards
     * for later drawing.
     */
    public final void drawLabel(Canvas canvas, String text, RectF bounds, float size, int color) {
        if (text.isEmpty()) return;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        Paint.Align align = rtl ? Paint.Align.RIGHT : Paint.Align.LEFT;
        textPaint.setTextAlign(align);
        textPaint.setTextSize(size);
        float w = textPaint.measureText(text);
        float maxW = bounds.width() - dp(4);
        if (w > maxW && w > 0) textPaint.setTextSize(size * maxW / w);
        textPaint.setColor(color);
        float x = rtl ? bounds.right - dp(2) : bounds.left + dp(2);
        float baseline = MathUtils3.baseline(textPaint.descent(), 2F, bounds.centerY(), textPaint);
        canvas.drawText(text, x, baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Draws one centred letter, shrinking it so its width stays within 1.5 times the size; size 20
     * with a measured width of 40 becomes 20 * 30 / 40 = 15.
     */
    public final void drawLetter(Canvas canvas, String text, float cx, float cy,
                                 float scale, int color) {
        Paint paint = letterPaint;
        paint.setTextSize(scale);
        float w = paint.measureText(text);
        float maxW = 1.5F * scale;
        if (w > maxW && w > 0) paint.setTextSize(scale * maxW / w);
        paint.setColor(color);
        canvas.drawText(text, cx, MathUtils3.baseline(paint.descent(), 2F, cy, paint), paint);
    }

    /**
     * Shrinks the size so the text fits the bounds width minus 8dp, then draws it centred at the
     * middle of the bounds.
     */
    public final void drawFittedText(Canvas canvas, String text, RectF bounds,
                                     float size, int color) {
        if (text.isEmpty()) return;
        Paint paint = textPaint;
        paint.setTextSize(size);
        float width = paint.measureText(text);
        float maxWidth = bounds.width() - dp(8);
        float fitted = width > maxWidth && width > 0 ? size * maxWidth / width : size;
        drawLabel(canvas, text, bounds.centerX(), bounds.centerY(), fitted, color);
    }

    /**
     * Moves arriving through the remote path run with the flag false, so handleGuess requires them
     * to fall on the other player's turn.
     */
    @Override
    public final boolean applyRemoteMove(String word) {
        return handleGuess(word, false);
    }

    /**
     * Local confirmations run with the flag true: they must fall on the local turn, and they
     * release the pending letter.
     */
    @Override
    public final boolean applyLocalMove(String digit) {
        return handleGuess(digit, true);
    }

    /**
     * The flag is read and cleared before the base class resumes, so a new word starts at most
     * once per continue.
     */
    @Override
    public final void continueGame() {
        boolean restart = pendingRestart;
        pendingRestart = false;
        super.continueGame();
        if (restart) startRandomWord();
    }

    /**
     * A seed of the form "lang=code" picks the word language for the match; otherwise the default
     * language is used. The default keyboard is reused when the code matches the default, and a
     * new keyboard is built only when the language actually changes.
     */
    @Override
    public final void startMatch(int players, String seed) {
        boolean tagged = seed.startsWith("lang=");
        WordLanguage l = defaultLanguage;
        WordLanguage nextLang = LanguageFactory.create(tagged
                ? seed.substring(5) : (String) l.code);
        String nextCode = (String) nextLang.code;
        if (!nextCode.equals((String) language.code)) {
            language = nextLang;
            keyboard = nextCode.equals((String) l.code)
                    ? defaultKeyboard : new KeyboardLayout(keyboardRows(false));
        }
        playerCount = players;
        mode = MODE_ONLINE;
        showRules = false;
        resetBoard();
        invalidate();
    }

    /**
     * Only acts in online mode. It restores the default language, its keyboard and the stored
     * offline mode, then starts afresh with zeroed counters.
     */
    @Override
    public final void resetMatch() {
        if (mode != MODE_ONLINE) return;
        language = defaultLanguage;
        keyboard = defaultKeyboard;
        lockedByRemote = false;
        mode = PrefsHelper.getClampedInt(prefs, "mode", MODE_SOLO, MODE_DUEL, MODE_SOLO);
        roundCounter = 0;
        tally[0] = 0;
        tally[1] = 0;
        resetBoard();
        updateScore(0);
        invalidate();
    }

    @Override
    public final boolean hasEndAnimation() {
        return false;
    }

    /**
     * Turns "lang=de" into that language's name in its own language with a capital first letter.
     * Returns "" without the prefix, and the code itself when no display name is known.
     */
    @Override
    public final String describeSettings(String variant) {
        String code = variant.startsWith("lang=")
                ? variant.substring(5) : "";
        if (code.isEmpty()) return "";
        Locale tag = Locale.forLanguageTag(code);
        String name = tag.getDisplayLanguage(tag);
        return name.isEmpty() ? code
                : name.substring(0, 1).toUpperCase(tag) + name.substring(1);
    }

    /**
     * Produces the "lang=code" string that startMatch and describeSettings parse.
     */
    @Override
    public final String settingsString() {
        return "lang=" + (String) defaultLanguage.code;
    }

    /**
     * Builds the "letter:pos,pos" form that handleGuess parses, using "move" when "letter" is
     * absent. For example {"letter":"a","hits":[0,2]} becomes "a:0,2", and no hits give "a:", a
     * miss.
     */
    @Override
    public final String encodeMove(JSONObject body) {
        StringBuilder out = new StringBuilder(body.optString("letter", body.optString("move")))
                .append(':');
        JSONArray hits = body.optJSONArray("hits");
        for (int i = 0; hits != null && i < hits.length(); i++) {
            if (i > 0) out.append(',');
            out.append(hits.optInt(i));
        }
        return out.toString();
    }
}
