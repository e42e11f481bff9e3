/*
 * Runs a tap-the-numbers-in-order game on a gridSide by gridSide board holding the numbers 1 to
 * cellCount in shuffled cells. resetBoard fills and shuffles cellValues, onReset advances the
 * shared timers each tick, and onPlayTouch maps a touch to a cell through layoutBoard and either
 * advances nextNumber or adds a one-second penalty. drawGame re-runs layoutBoard and shows every
 * cell whose value is below nextNumber as found. The side length is stored in SharedPreferences
 * and toggled between 5 and 6 by the button.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public final class NumberHuntGame extends BrainGameView {
    public final SharedPreferences prefs;
    public final RectF boardRect = new RectF();
    /**
     * Sized for the largest 6 by 6 grid; only the first cellCount entries are used, in row-major
     * order.
     */
    public final int[] cellValues = new int[36];
    /**
     * Holds the uptimeMillis at which each cell was found and 0 otherwise; drawGame uses it for
     * the pop animation.
     */
    public final long[] foundTimes = new long[36];
    public int gridSide;
    public int cellCount;
    public int nextNumber;
    public int mistakes;
    public int lastSecond;
    /**
     * -1 means no cell is marked as a wrong tap.
     */
    public int flashIndex = -1;
    public float elapsed;
    public float shakeTime;
    public float penaltyTime;
    public float boardX;
    public float boardY;
    public float cellSize;
    public boolean finished;

    public NumberHuntGame(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_numberhunt", 0);
        gridSide = prefs.getInt("side", 5);
        // Any stored value other than 6 falls back to 5, so gridSide is only ever 5 or 6.
        if (gridSide != 6) gridSide = 5;
        // The current size goes in as index gridSide - 5 (0 or 1), and the returned index is
        // turned back into a side by adding 5.
        if (seedSource != null) gridSide = seedSource.pick(gridSide - 5, new String[]{"25", "36"}) + 5;
    }

    @Override public final boolean isEndlessMode() { return true; }

    @Override public final void resetBoard() {
        Random random = createRandom(0);
        cellCount = gridSide * gridSide;
        for (int i = 0; i < cellCount; i++) cellValues[i] = i + 1;
        // Fisher-Yates shuffle: j ranges over 0..i inclusive, so each ordering of the numbers is
        // equally likely.
        for (int i = cellCount - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = cellValues[i];
            cellValues[i] = cellValues[j];
            cellValues[j] = tmp;
        }
        nextNumber = 1;
        elapsed = 0f;
        mistakes = 0;
        lastSecond = 0;
        flashIndex = -1;
        shakeTime = 0f;
        penaltyTime = 0f;
        finished = false;
        // Clears all 36 slots, including ones unused by a 5 by 5 board, so no old pop animation
        // replays.
        Arrays.fill(foundTimes, 0L);
    }

    // Advances the timers by one 1/120 s tick.
    @Override public final void onReset() {
        if (!finished) {
            elapsed += 0.008333334f;
            // shakeTime and penaltyTime keep falling below zero after they expire; only their sign
            // is checked.
            shakeTime -= 0.008333334f;
            penaltyTime -= 0.008333334f;
            // Truncation reports each whole second once; a penalty can skip ahead, e.g. 3.9 s plus
            // 1 s gives 4.9 s and second 4.
            int second = (int) elapsed;
            if (second != lastSecond) {
                lastSecond = second;
                updateScore(second);
            }
        }
    }

    @Override public final void onPlayTouch(MotionEvent event) {
        if (!playing || finished) return;
        if (isInButton(event)) {
            // When showLockedMessage returns true the size stays unchanged; otherwise the toggle
            // is saved and the board and score restart at 0.
            if (!showLockedMessage()) {
                gridSide = gridSide == 5 ? 6 : 5;
                prefs.edit().putInt("side", gridSide).apply();
                notifyState(FeedbackType.TAP);
                resetBoard();
                updateScore(0);
            }
            return;
        }
        // Only ACTION_DOWN reaches the cells, so a move or lift never counts as a second tap.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return;
        // Layout is recomputed so the hit test matches the view's current size.
        layoutBoard();
        // floor rather than a plain cast, which would turn -0.3 into 0 and let a touch just
        // outside the board hit the edge cell.
        int column = (int) Math.floor((event.getX() - boardX) / cellSize);
        int row = (int) Math.floor((event.getY() - boardY) / cellSize);
        if (column < 0 || row < 0 || column >= gridSide || row >= gridSide) return;
        int index = row * gridSide + column;
        int value = cellValues[index];
        // Tapping an already found cell is ignored without penalty.
        if (value < nextNumber) return;
        if (value != nextNumber) {
            // A wrong number adds one second to the time and starts a 0.4 s shake on that cell and
            // a 0.8 s penalty banner.
            elapsed += 1f;
            mistakes++;
            flashIndex = index;
            shakeTime = 0.4f;
            penaltyTime = 0.8f;
            notifyState(FeedbackType.WRONG);
            startFlash(5f);
            particles.floatText(boardX + (column + 0.5f) * cellSize, row * cellSize + boardY, "+1s", 0xFFE5484D);
            return;
        }
        nextNumber++;
        foundTimes[index] = SystemClock.uptimeMillis();
        particles.burst(boardX + (column + 0.5f) * cellSize, PrefsHelper.cellCenter(row, 0.5f, cellSize, boardY), 110f, getColorCompat(R.color.tg_accent), 8);
        // After the last number nextNumber equals cellCount + 1.
        if (nextNumber > cellCount) {
            finished = true;
            // Score is the time in whole seconds, at least 1; e.g. 0.4 s rounds to 0 and becomes
            // 1.
            int score = Math.max(1, Math.round(elapsed));
            endGame(score, getLocalizedString(new Object[0], R.string.game_won), getLocalizedString(new Object[]{String.format(Locale.getDefault(), "%.1f", elapsed)}, R.string.g_numberhunt_result), FeedbackType.WIN);
            return;
        }
        notifyState(FeedbackType.TAP);
    }

    public final void layoutBoard() {
        // Leaves 60 dp at the top for the header and 40 dp at the bottom for the subtitle.
        float top = dp(56f) + dp(4f);
        float bottom = getHeight() - dp(40f);
        float availableWidth = getWidth() - dp(24f);
        float availableHeight = bottom - top;
        float size = Math.min(availableWidth, availableHeight);
        // Caps the board at 600 dp but never lets a cell drop below 24 dp (144 dp for side 6),
        // even if that overflows the space.
        size = Math.max(dp(24f) * gridSide, Math.min(size, dp(600f)));
        cellSize = size / gridSide;
        boardX = (getWidth() - size) / 2f;
        // Centred horizontally; vertically centred in the free space but never above top.
        boardY = top + Math.max(0f, (availableHeight - size) / 2f);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        drawBackground(canvas);
        drawHeaderPill(canvas, getLocalizedString(new Object[]{gridSide}, R.string.g_numberhunt_size));
        drawTitle(canvas, getLocalizedString(new Object[]{
                Math.min(nextNumber, cellCount),
                String.format(Locale.getDefault(), "%.1f", elapsed)
        }, R.string.g_numberhunt_find));
        layoutBoard();
        float boardSize = cellSize * gridSide;
        boardRect.set(boardX - dp(6f), boardY - dp(6f),
                boardX + boardSize + dp(6f), boardY + boardSize + dp(6f));
        effectSettings.drawHeader(dp(16f), isDarkMode() ? 0x59050820 : 0x1A3A2F8F, canvas, boardRect);

        float inset = dp(3f);
        int cardFill = isDarkMode() ? 0xFF1F2A63 : 0xFFFFFFFF;
        boolean darkMode = isDarkMode();
        int ink = darkMode ? 0xFF5CC8FF : getColorCompat(R.color.tg_text_primary);
        int shadow = darkMode ? 0xFF38D6FF : 0;
        int dim = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.tg_text_secondary));
        int revealedFill = isDarkMode() ? 0x22000000 : 0x143A2F8F;
        float textSize = cellSize * 0.38f;
        applyTypeface(true);
        for (int i = 0; i < cellCount; i++) {
            // Row-major mapping that matches index = row * gridSide + column in onPlayTouch.
            float cellLeft = boardX + (i % gridSide) * cellSize;
            float cellTop = boardY + (i / gridSide) * cellSize;
            boundsRect.set(cellLeft + inset, cellTop + inset, cellLeft + cellSize - inset, cellTop + cellSize - inset);
            int value = cellValues[i];
            boolean revealed = value < nextNumber;
            boolean failedCell = i == flashIndex && shakeTime > 0f;
            if (revealed) {
                effectSettings.drawHeader(dp(10f), revealedFill, canvas, boundsRect);
                // Progress of the found-cell pop over 0.22 s; while below 1 the card is drawn
                // shrinking over the found background.
                float pop = BrainGameView.elapsedSeconds(foundTimes[i]) / 0.22f;
                if (pop < 1f) {
                    canvas.save();
                    float scale = 1f - ColorUtil.easeInOut(pop);
                    canvas.scale(scale, scale, boundsRect.centerX(), boundsRect.centerY());
                    backgroundRenderer.drawGlassPill(canvas, boundsRect, dp(10f), cardFill, 0, shadow, darkMode);
                    drawLabel(canvas, String.valueOf(value), boundsRect.centerX(), boundsRect.centerY(),
                            textSize, getColorCompat(R.color.tg_accent));
                    canvas.restore();
                } else {
                    drawLabel(canvas, String.valueOf(value), boundsRect.centerX(), boundsRect.centerY(),
                            textSize, dim);
                }
            } else {
                // The shake is driven by time since the wrong tap, 0.4 - shakeTime, across the 0.4
                // s window.
                float shake = failedCell ? shakeOffset(0.4f - shakeTime, 0.4f) : 0f;
                canvas.save();
                canvas.translate(shake, 0f);
                backgroundRenderer.drawGlassPill(canvas, boundsRect, dp(10f),
                        failedCell ? 0xFFE5484D : cardFill, 0,
                        failedCell ? 0 : shadow, darkMode);
                // Lifts the number by a quarter of the card's corner radius.
                float labelRadius = backgroundRenderer.cornerRadius(boundsRect) * 0.25f;
                backgroundRenderer.drawOutlinedText(canvas, textPaint, String.valueOf(value),
                        boundsRect.centerX(), boundsRect.centerY() - labelRadius,
                        textSize, failedCell ? 0xFFFFFFFF : ink, failedCell ? 0 : shadow);
                canvas.restore();
            }
        }
        applyTypeface(false);

        // The penalty banner replaces the how-to line for 0.8 s after each wrong tap.
        if (penaltyTime > 0f) {
            applyTypeface(true);
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_numberhunt_penalty),
                    getWidth() / 2f, getHeight() - dp(20f), dp(16f), 0xFFE5484D);
            applyTypeface(false);
        } else {
            drawSubtitle(canvas, getLocalizedString(new Object[0], R.string.g_numberhunt_howto),
                    getWidth() / 2f, getHeight() - dp(20f), getWidth() - dp(28f));
        }
        drawFlash(canvas);
    }

    @Override public final GameResult getHelpInfo() {
        // Takes one second off per mistake, floors at zero and converts to milliseconds; e.g. 30.5
        // s with 2 mistakes gives 28500.
        long adjusted = Math.round(Math.max(0f, elapsed - mistakes * 1f) * 1000.0);
        // The last value matches the score passed to endGame.
        return new GameResult(finished, adjusted, mistakes, Math.max(1, Math.round(elapsed)));
    }
}
