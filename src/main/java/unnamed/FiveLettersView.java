/*
 * A five-letter word-guessing game view with six tries, colored feedback per letter, and a daily
 * or free mode that persists across launches. resetBoard clears every field and starts a
 * background thread running FiveLettersTask. Until that fills words, touches are ignored and the
 * footer shows a loading message. onPlayTouch builds the typed row and checks it against the word
 * set. submitGuess then scores it into tileStates and letterStates, and on game end delayed tasks
 * are posted with the current sessionId. drawGame recomputes the layout, reads the same state, and
 * animates from uptimeMillis timestamps, requesting another frame while any effect is still
 * running.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Five-letter word guessing game: six tries, with per-letter feedback
 * after each row. In daily mode the guessed rows of the day are saved.
 */
public final class FiveLettersView extends BaseGameView {

    private static final int LETTERS = 5;
    private static final int ROWS = 6;
    /**
     * Each tile in a submitted row starts its flip this long after the one to its left. A flip
     * lasts two 150 ms halves, so column 4 finishes at 4*150+300 = 900 ms, which equals
     * BOUNCE_DELAY_MS.
     */
    private static final int FLIP_STAGGER_MS = 150;
    private static final int BOUNCE_DELAY_MS = 900;
    private static final int BOUNCE_STAGGER_MS = 80;
    private static final int BOUNCE_DURATION_MS = 360;
    private static final int SHAKE_MS = 400;
    /**
     * How long a rejection message stays in the footer after Enter is refused.
     */
    private static final int TOAST_MS = 1600;
    /**
     * Delay after a winning or final guess before the end-of-game tasks run, long enough for the
     * whole row to finish flipping.
     */
    private static final int REVEAL_WAIT_MS = 900;
    private static final int DAILY_REVEAL_MS = 200;
    /**
     * Time from the first tile's bounce start to the last tile's bounce end: 4*80+360 = 680 ms. A
     * win therefore waits 900+680 = 1580 ms before the end task runs, while a loss waits 900+200 =
     * 1100 ms.
     */
    private static final int BOUNCE_TOTAL_MS =
            (LETTERS - 1) * BOUNCE_STAGGER_MS
            + BOUNCE_DURATION_MS;

    /**
     * The values rise with how much a tile tells about a letter. Math.max over them keeps the
     * strongest result seen for a key or a letter.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ABSENT = 1;
    private static final int STATE_PRESENT = 2;
    private static final int STATE_CORRECT = 3;

    /**
     * Keys in the game_fiveletters preferences: the chosen mode, the day number of the last daily
     * save, and that day's guessed rows joined by commas.
     */
    private static final String PREF_MODE = "mode";
    private static final String PREF_DAY = "day";
    private static final String PREF_ROWS = "rows";
    private static final int MODE_DAILY = 0;

    /**
     * Keyboard rows as characters: '>' is the Enter key and '<' is backspace. Every other key is
     * an uppercase letter, so typed input is always A to Z.
     */
    public final KeyboardLayout keyboard = new KeyboardLayout(new String[]{
            "QWERTYUIOP",
            "ASDFGHJKL",
            ">ZXCVBNM<"
    });

    /**
     * Hit and draw rectangles for the two mode buttons. The index equals the mode value, so index
     * 0 is the daily button.
     */
    public final RectF[] modeButtons = new RectF[]{new RectF(), new RectF()};
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Per-column time at which the current row's letter was typed, used for the short pop-in scale
     * on that tile.
     */
    public final long[] tileTimes = new long[LETTERS];
    public final Path path = new Path();
    public final SharedPreferences prefs;
    public final Random random = new Random();

    /**
     * Bumped by every resetBoard and handed to each background or delayed task created for that
     * board.
     */
    public int sessionId;
    /**
     * Stays null while the word list loads. Input is refused and the footer shows the loading text
     * until it is set.
     */
    public WordDictionary words;
    public String answer = "";
    /**
     * Scoring of each finished row. Only rows below currentRow hold meaningful states; rows at or
     * past it stay STATE_NONE after a reset.
     */
    public final int[][] tileStates = new int[ROWS][LETTERS];
    public final String[] rows = new String[ROWS];
    /**
     * Best state seen for each letter, indexed by letter minus 'A'. The keyboard colors come from
     * this array.
     */
    public final int[] letterStates = new int[26];
    public final StringBuilder input = new StringBuilder();
    public int currentRow;
    public boolean gameOver;
    public boolean won;
    /**
     * Set whenever a daily game ends, win or loss. drawGame then uses it together with won to pick
     * the finished-daily footer text.
     */
    public boolean lost;
    public long startTime;
    public long elapsedTime;
    public String message;
    public long messageUntil;
    /**
     * Start of the current-row shake after a rejected guess, or -1 when no shake is running.
     */
    public long shakeStartTime = -1;
    public long flipStartTime;
    /**
     * Row whose tiles are flipping or bouncing after a submit. It is -1 after a reset, and input
     * stays blocked for BOUNCE_DELAY_MS after flipStartTime while it is set.
     */
    public int flippedRow = -1;
    public int mode;
    public float tileSize;
    public float tileGap;
    public float gridLeft;
    public float gridTop;
    public float boardLeft;
    public float boardWidth;
    /**
     * Despite the names, keyboardTop is the center line of the color legend and keyboardBottom is
     * the center line of the footer message. Both are set by layoutModeButtons.
     */
    public float keyboardTop;
    public float keyboardBottom;
    /**
     * Vertical fit factor from layoutBoard, clamped to 0.5..1, that scales the mode buttons, the
     * legend and the footer text.
     */
    public float scale = 1f;
    public final ButtonPainter renderer;

    public FiveLettersView(GameActivity activity) {
        super(activity);
        // Restores the last chosen mode, defaulting to 0, which is the daily mode.
        prefs = activity.getSharedPreferences("game_fiveletters", Context.MODE_PRIVATE);
        mode = prefs.getInt(PREF_MODE, 0);
        strokePaint.setStyle(Paint.Style.STROKE);
        renderer = new ButtonPainter(getResources().getDisplayMetrics().density);
    }

    @Override
    public final void resetBoard() {
        // The pre-increment gives the new board a session number different from every earlier one,
        // and the thread below receives that number.
        final int id = ++sessionId;
        words = null;
        elapsedTime = 0;
        answer = "";
        for (int r = 0; r < ROWS; r++) {
            rows[r] = null;
            Arrays.fill(tileStates[r], STATE_NONE);
        }
        Arrays.fill(letterStates, STATE_NONE);
        currentRow = 0;
        input.setLength(0);
        gameOver = false;
        won = false;
        lost = false;
        message = null;
        shakeStartTime = -1;
        flippedRow = -1;
        // Word loading runs off the UI thread. Everything the board needs to start, including
        // words and answer, is left empty here for that task to fill.
        new Thread(new FiveLettersTask(this, id, (byte) 1), "words").start();
    }

    /**
     * Scores a five-letter guess against answer in two passes so that repeated letters are counted
     * correctly. Both strings must have at least five characters in A to Z, or the counts index
     * goes out of range. For example, answer APPLE and guess PAPAL give present, present, correct,
     * absent, present: the second A finds no unmatched A left in the answer.
     */
    public final void submitGuess(String guess) {
        int[] states = tileStates[currentRow];
        // Counts answer letters not already matched in place. Only these can make a misplaced
        // guess letter PRESENT.
        int[] counts = new int[26];
        for (int i = 0; i < LETTERS; i++) {
            if (guess.charAt(i) == answer.charAt(i)) {
                states[i] = STATE_CORRECT;
            } else {
                counts[answer.charAt(i) - 'A']++;
            }
        }
        // Left to right, each non-exact guess letter uses up one unmatched copy from counts. Once
        // the copies run out, later duplicates become ABSENT.
        for (int i = 0; i < LETTERS; i++) {
            if (states[i] == STATE_CORRECT) continue;
            int index = guess.charAt(i) - 'A';
            if (counts[index] > 0) {
                states[i] = STATE_PRESENT;
                counts[index]--;
            } else {
                states[i] = STATE_ABSENT;
            }
        }
        // Raises each letter's keyboard state but never lowers it. A letter found CORRECT earlier
        // stays CORRECT even if this row marks it ABSENT.
        for (int i = 0; i < LETTERS; i++) {
            int index = guess.charAt(i) - 'A';
            letterStates[index] = Math.max(letterStates[index], states[i]);
        }
        // Stores the row and advances currentRow, so after this call currentRow-1 is the row just
        // scored.
        rows[currentRow++] = guess;
        // An exact match wins. Otherwise the game ends as a loss only when all six rows are used.
        if (guess.equals(answer)) {
            gameOver = true;
            won = true;
        } else if (currentRow == ROWS) {
            gameOver = true;
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only the initial press is handled, so a single tap never fires a key twice.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return;
        // Recomputing the layout here keeps the hit rectangles matched to the current view size,
        // even if no draw has run yet.
        layoutBoard();
        float x = event.getX();
        float y = event.getY();
        // A mode button tap is handled before the game-over and loading checks, so the mode can
        // always be switched. Tapping the mode already active does nothing but still consumes the
        // touch.
        for (int i = 0; i < modeButtons.length; i++) {
            if (modeButtons[i].contains(x, y)) {
                if (i != mode) {
                    notifyState(FeedbackType.TAP);
                    mode = i;
                    prefs.edit().putInt(PREF_MODE, mode).apply();
                    // Switching mode saves the choice, then discards the current board and starts
                    // a new load for it.
                    resetBoard();
                    updateScore(0);
                }
                return;
            }
        }
        if (words == null || gameOver) return;
        // Blocks keys until the submitted row's flip has finished (900 ms).
        if (flippedRow >= 0
                && SystemClock.uptimeMillis() - flipStartTime < BOUNCE_DELAY_MS) {
            return;
        }
        // A return of 0 means the touch hit no key.
        char key = keyboard.keyAt(x, y, tileGap / 2f);
        if (key == 0) return;
        if (key == '<') {
            if (input.length() > 0) {
                input.setLength(input.length() - 1);
                notifyState(FeedbackType.TAP);
            }
            return;
        }
        // Enter: a guess is rejected with a message, a shake and error feedback if it is shorter
        // than five letters or missing from the word set. Otherwise it is scored and its row
        // starts flipping.
        if (key == '>') {
            WordDictionary dictionary = words;
            if (dictionary == null) return;
            String guess = input.toString();
            // The word set is looked up in lower case, while the board keeps letters in upper
            // case.
            String typing = guess.toLowerCase(Locale.ROOT);
            if (guess.length() < LETTERS) {
                message = getLocalizedString(new Object[0], R.string.g_fiveletters_short);
                messageUntil = SystemClock.uptimeMillis() + TOAST_MS;
                shakeStartTime = SystemClock.uptimeMillis();
                notifyState(FeedbackType.WRONG);
            } else if (!dictionary.wordSet.contains(typing)) {
                message = getLocalizedString(new Object[0], R.string.g_fiveletters_not_word);
                messageUntil = SystemClock.uptimeMillis() + TOAST_MS;
                shakeStartTime = SystemClock.uptimeMillis();
                notifyState(FeedbackType.WRONG);
            } else {
                submitGuess(guess);
                input.setLength(0);
                // submitGuess has already advanced currentRow, so the scored row is the one before
                // it.
                flippedRow = currentRow - 1;
                flipStartTime = SystemClock.uptimeMillis();
                notifyState(FeedbackType.FLIP);
                if (gameOver) {
                    // Fixes the play time at the moment the game ends. getHelpInfo reports this
                    // stored value from then on.
                    elapsedTime = getElapsedMillis() - startTime;
                }
                // After every accepted guess in daily mode with no seedSource, all rows so far are
                // saved under the local day number, for example "CRANE,SLOTH" after two guesses.
                if (mode == MODE_DAILY && seedSource == null) {
                    StringBuilder encoded = new StringBuilder();
                    for (int r = 0; r < currentRow; r++) {
                        if (r > 0) encoded.append(',');
                        encoded.append(rows[r]);
                    }
                    long now = System.currentTimeMillis();
                    // Local day index: UTC milliseconds shifted by the default time zone's offset,
                    // then divided by a day's milliseconds. Midnight local time moves it to the
                    // next value.
                    long today = (now + TimeZone.getDefault().getOffset(now))
                            / 86_400_000L;
                    prefs.edit()
                            .putLong(PREF_DAY, today)
                            .putString(PREF_ROWS, encoded.toString())
                            .apply();
                }
                if (gameOver) {
                    if (mode == MODE_DAILY && seedSource == null) {
                        lost = true;
                    }
                    final int id = sessionId;
                    // The end task runs after the row has flipped, plus the bounce time on a win.
                    // It receives the session number so it can be tied to this board.
                    postDelayed(new FiveLettersTask(this, id, (byte) 0),
                            REVEAL_WAIT_MS
                            + (won ? BOUNCE_TOTAL_MS : DAILY_REVEAL_MS));
                    // On a win, CompletionTask starts when the flip ends, the same moment the
                    // winning row begins to bounce.
                    if (won) {
                        postDelayed(new CompletionTask(this, id, flippedRow, (byte) 5),
                                REVEAL_WAIT_MS);
                    }
                }
            }
            return;
        }
        // Letters beyond the fifth are ignored. The typing time is recorded before appending so
        // the new tile can pop in.
        if (input.length() < LETTERS) {
            tileTimes[input.length()] = SystemClock.uptimeMillis();
            input.append(key);
            notifyState(FeedbackType.TAP);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed every frame, so size changes need no separate handling.
        layoutBoard();
        long now = SystemClock.uptimeMillis();
        int primaryText = getColorCompat(R.color.tg_text_primary);
        int dimText = getColorCompat(R.color.tg_text_secondary);
        boolean dark = isDarkMode();
        int ink = dark ? 0xFFF4EFE6 : 0xFF2B2620;
        int keyIdle = dark ? 0xFF2E3549 : 0xFFFBF1DA;
        int cellSize = getWidth();
        int cellStart = getHeight();
        renderer.drawBackdrop(canvas, cellSize, cellStart, dark);
        String[] modes = {getLocalizedString(new Object[0], R.string.g_fiveletters_daily),
                getLocalizedString(new Object[0], R.string.g_fiveletters_free)};
        for (int i = 0; i < modeButtons.length; i++) {
            RectF r = modeButtons[i];
            if (i == mode) {
                renderer.shadowPainter.drawPlainGlow(r.height() / 2f,
                        dark ? .7f : .4f, 0xFF0E9A9A, canvas, r);
            }
            renderer.drawBackground(r.height() / 2f,
                    i == mode ? 0xFF0E9A9A : keyIdle, canvas, r);
            boundsRect.set(r.left, r.top, r.right,
                    r.bottom - Math.min(r.height() * .07f, dp(3.5f)));
            drawFittedText(canvas, modes[i], boundsRect, dp(14) * scale,
                    i == mode ? Color.WHITE : ink);
        }
        // legend for the tile colors
        String right = getLocalizedString(new Object[0], R.string.g_fiveletters_right);
        String tried = getLocalizedString(new Object[0], R.string.g_fiveletters_in);
        String left = getLocalizedString(new Object[0], R.string.g_fiveletters_out);
        // Legend entries in the order correct, present, absent. Their marks reuse the tile styles
        // below: a teal square, an orange disc and a gray square.
        String[] stats = {right, tried, left};
        float sign = dp(12) * scale;
        float sep = dp(12) * scale;
        textPaint.setTextSize(sign);
        float statsWidth = 0;
        for (String s : stats) {
            statsWidth += textPaint.measureText(s)
                    + dp(5) + sep + dp(14);
        }
        // Removes the trailing gap after the last entry, which has no neighbor to separate it
        // from.
        statsWidth -= dp(14);
        // scale the stats strip down if it does not fit the board width
        if (statsWidth > boardWidth) {
            float shrink = boardWidth / statsWidth;
            sign *= shrink;
            sep *= shrink;
            textPaint.setTextSize(sign);
            statsWidth = boardWidth;
        }
        float statsX = MathUtils3.lerp(boardWidth, statsWidth, 2f, boardLeft);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < stats.length; i++) {
            if (i == 1) {
                Shapes.drawDisc(statsX + sep / 2f,
                        keyboardTop, sep / 2f, 0xFFEF7A26, canvas, false);
            } else {
                boundsRect.set(statsX, keyboardTop - sep / 2f,
                        statsX + sep, keyboardTop + sep / 2f);
                Shapes.fillRounded(sep * .2f,
                        i == 0 ? 0xFF0E9A9A : 0xFF5D6A78, canvas, boundsRect, false);
            }
            // sign/dp(12) is the current text scale. Multiplying the fixed gaps by it shrinks them
            // along with the text when the strip had to be narrowed.
            float dotWidth = sep
                    + sign / dp(12) * dp(5);
            statsX += dotWidth;
            textPaint.setColor(dimText);
            canvas.drawText(stats[i], statsX, MathUtils3.baseline(textPaint.descent(),
                    2f, keyboardTop, textPaint), textPaint);
            statsX += textPaint.measureText(stats[i])
                    + sign / dp(12) * dp(14);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        boolean timer = false;
        int infoText = primaryText;
        String toast;
        // Footer priority: an unexpired message first, then the loading text, then the
        // finished-daily result, then the instructions. An active message keeps frames coming
        // until it expires.
        if (message != null && now < messageUntil) {
            toast = message;
            timer = true;
        } else if (words == null) {
            toast = getLocalizedString(new Object[0], R.string.game_making);
            infoText = dimText;
        } else if (lost && mode == MODE_DAILY) {
            toast = won
                    ? getLocalizedString(new Object[0], R.string.g_fiveletters_done)
                    : getLocalizedString(new Object[]{answer}, R.string.g_fiveletters_was);
        } else {
            toast = getLocalizedString(new Object[0], R.string.g_fiveletters_how);
            infoText = dimText;
        }
        boundsRect.set(boardLeft, keyboardBottom - dp(11) * scale,
                boardLeft + boardWidth, keyboardBottom + dp(11) * scale);
        drawFittedText(canvas, toast, boundsRect, dp(14) * scale, infoText);
        float offset = 0;
        // The shake is a sine wave whose amplitude fades linearly to zero over SHAKE_MS. For
        // example, at t = 0.2 s the amplitude is half of dp(8). When the shake ends, the start
        // time is cleared back to -1.
        if (shakeStartTime >= 0) {
            float t = (now - shakeStartTime) / 1000f;
            if (t < SHAKE_MS / 1000f) {
                float fade = 1f - t / (SHAKE_MS / 1000f);
                offset = (float) Math.sin(t * 45f) * dp(8) * fade;
                timer = true;
            } else {
                shakeStartTime = -1;
            }
        }
        int typed = input.length();
        for (int row = 0; row < ROWS; row++) {
            // Rows already played show their saved word, and the current row shows the live input.
            // Later rows stay empty.
            String word = row < currentRow ? rows[row] : "";
            float dx = row == currentRow ? offset : 0;
            for (int col = 0; col < LETTERS; col++) {
                float left2 = Interpolator3.mulAdd(tileSize + tileGap,
                        col, gridLeft, dx);
                float top2 = gridTop + (tileSize + tileGap) * row;
                char letter = row == currentRow
                        ? (col < typed ? input.charAt(col) : 0)
                        : (col < word.length() ? word.charAt(col) : 0);
                // Only finished rows are colored. The row being typed always draws with
                // STATE_NONE.
                int fill = row < currentRow ? tileStates[row][col] : STATE_NONE;
                float flipScale = 1f;
                float bounce = 1f;
                if (row == flippedRow) {
                    // step runs from 0 to 2 for each tile, offset by its column. From 0 to 1 the
                    // tile shrinks vertically with its color hidden, and from 1 to 2 it grows back
                    // showing its result. Negative steps, for tiles not yet started, are clamped
                    // to 0.
                    float step = (now - flipStartTime
                            - col * FLIP_STAGGER_MS) / 150f;
                    if (step < 2f) {
                        flipScale = step < 1f
                                ? 1f - ColorUtil.easeIn(Math.max(0, step))
                                : ColorUtil.easeOut(step - 1f);
                        if (step < 1f) fill = STATE_NONE;
                        timer = true;
                    } else if (won && row == currentRow - 1) {
                        float dance = (now - flipStartTime - BOUNCE_DELAY_MS
                                - col * BOUNCE_STAGGER_MS)
                                / (float) BOUNCE_DURATION_MS;
                        if (dance < 1f) {
                            if (dance > 0) {
                                top2 = Interpolator2.bounce(
                                        (float) Math.sin(dance * Math.PI),
                                        tileSize, .32f, top2);
                            }
                            timer = true;
                        }
                    }
                } else if (row == currentRow && letter != 0) {
                    // A newly typed letter scales up from 0.8 toward full size over 150 ms.
                    float stamp = (now - tileTimes[col]) / 150f;
                    if (stamp < 1f) {
                        bounce = .8f + .2f * ColorUtil.easeOutBack(stamp);
                        timer = true;
                    }
                }
                canvas.save();
                // The vertical scale is kept at least 0.02, so a tile at mid-flip becomes a thin
                // line instead of vanishing.
                canvas.scale(bounce, bounce * Math.max(.02f, flipScale),
                        left2 + tileSize / 2f, top2 + tileSize / 2f);
                boundsRect.set(left2, top2, left2 + tileSize, top2 + tileSize);
                boolean typedLetter = row == currentRow;
                float cornerRadius = boundsRect.width() * 0.12f;
                float tileInset = Math.min(boundsRect.height() * 0.07f, dp(3.5f));
                float labelY = boundsRect.centerY() - tileInset / 2f;
                // A tile with a letter or a result draws a face. A present letter keeps the idle
                // face and gets an orange disc behind its glyph. Empty tiles use the surface
                // style, with the current row's blanks marked separately.
                if (fill != STATE_NONE || letter != 0) {
                    int face = fill == STATE_CORRECT ? 0xFF0E9A9A
                            : fill == STATE_ABSENT ? 0xFF5D6A78 : keyIdle;
                    renderer.drawBackground(cornerRadius, face, canvas, boundsRect);
                    if (fill == STATE_PRESENT) {
                        Shapes.drawDisc(boundsRect.centerX(), labelY,
                                (boundsRect.height() - tileInset) * 0.44f,
                                0xFFEF7A26, canvas, false);
                    }
                    if (letter != 0) {
                        int glyphColor = fill == STATE_NONE ? ink
                                : fill == STATE_ABSENT ? 0xDDFFFFFF : Color.WHITE;
                        renderer.drawChar(canvas, letter, boundsRect.centerX(), labelY,
                                boundsRect.width() * 0.52f, glyphColor,
                                fill == STATE_NONE);
                    }
                } else {
                    renderer.drawSurface(canvas, effectSettings, boundsRect,
                            cornerRadius, typedLetter);
                }
                canvas.restore();
            }
        }
        RectF[] keyRects = (RectF[]) keyboard.keyRects;
        char[] keyChars = (char[]) keyboard.keyChars;
        for (int k = 0; k < keyRects.length; k++) {
            RectF r = keyRects[k];
            char key = keyChars[k];
            int fill = key >= 'A' && key <= 'Z'
                    ? letterStates[key - 'A'] : STATE_NONE;
            // While the newest row is still flipping, keys whose letter appears in it are
            // recolored using only the other finished rows. This stops the keyboard from showing
            // the new result before the tiles do.
            if (flippedRow >= 0
                    && SystemClock.uptimeMillis() - flipStartTime < BOUNCE_DELAY_MS
                    && flippedRow >= 0) {
                String flippedWord = rows[flippedRow];
                int neighbor = flippedWord != null ? flippedWord.indexOf(key) : -1;
                if (neighbor >= 0) {
                    fill = STATE_NONE;
                    for (int row = 0; row < currentRow; row++) {
                        if (row == flippedRow) continue;
                        for (int c = 0; c < LETTERS; c++) {
                            if (rows[row].charAt(c) == key) {
                                fill = Math.max(fill, tileStates[row][c]);
                            }
                        }
                    }
                }
            }
            // Colored keys get white labels. Enter gets its own darker face when it has no state.
            int label = fill == STATE_NONE ? ink : 0xFFFFFFFF;
            int face = fill == STATE_CORRECT ? 0xFF0E9A9A
                    : fill == STATE_PRESENT ? 0xFFEF7A26
                    : fill == STATE_ABSENT ? 0xFF5D6A78
                    : key == '>' ? 0xFF0B7F7F : keyIdle;
            float tileInset = Math.min(r.height() * 0.07f, dp(3.5f));
            renderer.drawIcon(canvas, r, dp(7f), face, (char) 0, 0f, label);
            if (key == '>') {
                boundsRect.set(r.left, r.top, r.right, r.bottom - tileInset);
                drawFittedText(canvas, getLocalizedString(new Object[0], R.string.g_fiveletters_enter),
                        boundsRect, dp(12), Color.WHITE);
            } else if (key == '<') {
                boundsRect.set(r.left, r.top, r.right, r.bottom - tileInset);
                // Backspace is drawn as an outlined arrow-shaped tag with an X inside, sized from
                // the smaller of the key's height and width.
                float long_ = Math.min(boundsRect.height() * 0.32f, boundsRect.width() * 0.3f);
                float centerX = boundsRect.centerX();
                float centerY = boundsRect.centerY();
                strokePaint.setColor(label);
                strokePaint.setStrokeWidth(dp(1.8f));
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                path.reset();
                path.moveTo(centerX - long_ * 1.2f, centerY);
                path.lineTo(centerX - long_ * 0.5f, centerY - long_ * 0.7f);
                path.lineTo(centerX + long_ * 1.1f, centerY - long_ * 0.7f);
                path.lineTo(centerX + long_ * 1.1f, centerY + long_ * 0.7f);
                path.lineTo(centerX - long_ * 0.5f, centerY + long_ * 0.7f);
                path.close();
                canvas.drawPath(path, strokePaint);
                canvas.drawLine(centerX - long_ * 0.05f, centerY - long_ * 0.3f,
                        centerX + long_ * 0.55f, centerY + long_ * 0.3f, strokePaint);
                canvas.drawLine(centerX - long_ * 0.05f, centerY + long_ * 0.3f,
                        centerX + long_ * 0.55f, centerY - long_ * 0.3f, strokePaint);
            } else {
                float labelY = r.centerY() - tileInset / 2f;
                float labelScale = MathUtils3.cappedHeight(r, 0.42f, dp(18));
                renderer.drawChar(canvas, key, r.centerX(), labelY, labelScale, fill == STATE_ABSENT
                        ? 0xCCFFFFFF : label, fill == STATE_NONE);
                // Besides its color, a letter key gets a small white corner mark: a square for
                // correct, a dot for present.
                float badge = Math.min(r.width(), r.height()) * 0.12f;
                fillPaint.setColor(0xE6FFFFFF);
                if (fill == STATE_CORRECT) {
                    canvas.drawRect(r.right - badge * 2.6f, r.top + badge * 0.9f,
                            r.right - badge * 0.9f, r.top + badge * 2.6f, fillPaint);
                } else if (fill == STATE_PRESENT) {
                    canvas.drawCircle(r.right - badge * 1.75f, r.top + badge * 1.75f,
                            badge * 0.9f, fillPaint);
                }
            }
        }
        // Any running effect sets timer, which keeps animation frames coming. With no effect
        // running, drawing stops until the next invalidate.
        if (timer) postInvalidateOnAnimation();
    }

    /**
     * Shrinks the text size in proportion when the word is wider than the rectangle minus dp(8).
     * For example, 200 px of text with 100 px available halves the size. The width check avoids
     * dividing by zero on an empty word.
     */
    public final void drawFittedText(Canvas canvas, String word, RectF rect,
            float size, int color) {
        textPaint.setTextSize(size);
        float width = textPaint.measureText(word);
        float available = rect.width() - dp(8);
        float adjusted = width > available && width > 0
                ? size * available / width
                : size;
        drawLabel(canvas, word, rect.centerX(), rect.centerY(),
                adjusted, color);
    }

    /**
     * Centers two equal buttons on the board area with a dp(8) gap between them, each capped at
     * dp(150). It then places the legend line and the footer line below them.
     */
    public final void layoutModeButtons(float pad, float modeHeight) {
        float modeWidth = Math.min(dp(150), (boardWidth - dp(8)) / 2f);
        float modeX = boardLeft + boardWidth / 2f;
        modeButtons[0].set(modeX - dp(4) - modeWidth, pad,
                modeX - dp(4), pad + modeHeight);
        modeButtons[1].set(modeX + dp(4), pad,
                modeX + dp(4) + modeWidth, pad + modeHeight);
        keyboardTop = pad + modeHeight + dp(16) * scale;
        keyboardBottom = keyboardTop + dp(24) * scale;
    }

    public final void layoutBoard() {
        float width = getWidth();
        float height = getHeight();
        float pad = dp(8);
        tileGap = dp(5);
        float contentHeight = height - pad - pad;
        // A content height of dp(330) or more gives scale 1. Anything shorter scales down, but
        // never below 0.5.
        scale = Math.max(0.5f, Math.min(1f, contentHeight / dp(330)));
        float modeHeight = dp(40) * scale;
        float textBottom = modeHeight + dp(52) * scale;
        // A wide view puts the tile grid in the left 45% of the width and the buttons, legend and
        // keyboard on the right.
        if (width > height * 1.15f) {
            float solverWidth = width * 0.45f;
            // (W+gap)/n - gap is the largest tile for which n tiles and n-1 gaps fit in W. The
            // smaller of the column fit and the row fit is used, then clamped to dp(8)..dp(62).
            tileSize = Math.max(dp(8),
                    Math.min(dp(62),
                            Math.min((solverWidth - pad - pad + tileGap) / LETTERS,
                                    (contentHeight + tileGap) / ROWS) - tileGap));
            gridLeft = (solverWidth
                    - (LETTERS * tileSize + (LETTERS - 1) * tileGap)) / 2f;
            gridTop = (height
                    - (ROWS * tileSize + (ROWS - 1) * tileGap)) / 2f;
            boardLeft = pad + solverWidth;
            boardWidth = width - boardLeft - pad;
            layoutModeButtons(pad, modeHeight);
            float rowTop = pad + textBottom + dp(4);
            float keyboardHeight = Math.min(dp(56) * 3, height - pad - rowTop);
            keyboardHeight = Math.max(0, keyboardHeight);
            float layoutWidth = Math.min(boardWidth, dp(560));
            float layoutLeft = MathUtils3.lerp(boardWidth, layoutWidth, 2,
                    boardLeft);
            keyboard.layoutKeys(layoutLeft, rowTop,
                    layoutWidth, keyboardHeight, tileGap);
            return;
        }
        boardLeft = pad;
        boardWidth = width - pad - pad;
        float keyboardHeight = Math.min(dp(56),
                Math.max(dp(36), height * 0.075f)) * 3;
        // This local shadows the field of the same name and marks the real keyboard top. The field
        // still holds the legend line set by layoutModeButtons.
        float keyboardTop = height - pad - keyboardHeight;
        float rowsTop = pad + textBottom;
        float rowsHeight = keyboardTop - dp(10) - rowsTop;
        tileSize = Math.min(dp(62), Math.min((boardWidth + tileGap) / LETTERS,
                (rowsHeight + tileGap) / ROWS) - tileGap);
        // If the stacked layout leaves tiles smaller than dp(22), it switches to the same
        // side-by-side arrangement used for wide views.
        if (tileSize < dp(22)) {
            tileSize = Math.max(dp(8),
                    Math.min(dp(62),
                            Math.min((width * 0.45f - pad - pad + tileGap) / LETTERS,
                                    (contentHeight + tileGap) / ROWS) - tileGap));
            gridLeft = (width * 0.45f
                    - (LETTERS * tileSize + (LETTERS - 1) * tileGap)) / 2f;
            gridTop = (height
                    - (ROWS * tileSize + (ROWS - 1) * tileGap)) / 2f;
            boardLeft = pad + width * 0.45f;
            boardWidth = width - boardLeft - pad;
            layoutModeButtons(pad, modeHeight);
            float rowTop = pad + textBottom + dp(4);
            float bottomPad = dp(56) * 3;
            float availableKeys = height - pad - rowTop;
            float keyHeight = Math.min(bottomPad, availableKeys);
            keyHeight = Math.max(0, keyHeight);
            float layoutWidth = Math.min(boardWidth, dp(560));
            float layoutLeft = MathUtils3.lerp(boardWidth, layoutWidth, 2,
                    boardLeft);
            keyboard.layoutKeys(layoutLeft, rowTop,
                    layoutWidth, keyHeight, tileGap);
            return;
        }
        // In the stacked layout the grid is centered horizontally and, when there is room left
        // over, vertically within the space between the text and the keyboard.
        gridLeft = (width - (LETTERS * tileSize + (LETTERS - 1) * tileGap)) / 2f;
        gridTop = rowsTop + Math.max(0,
                (rowsHeight - (ROWS * tileSize + (ROWS - 1) * tileGap)) / 2f);
        layoutModeButtons(pad, modeHeight);
        float layoutWidth = Math.min(boardWidth, dp(560));
        float layoutLeft = MathUtils3.lerp(boardWidth, layoutWidth, 2,
                boardLeft);
        keyboard.layoutKeys(layoutLeft, keyboardTop,
                layoutWidth, keyboardHeight, tileGap);
    }

    @Override
    public final GameResult getHelpInfo() {
        // Elapsed time is the stored value once the game is over, the running time while playing,
        // and 0 while words are still loading. The guess count is passed in both count positions.
        long elapsed = gameOver ? elapsedTime
                : words != null ? getElapsedMillis() - startTime : 0;
        return new GameResult(won, elapsed, currentRow, currentRow);
    }
}
