/*
 * A colour-word reaction game drawn on a canvas. The board shows a colour word in a different ink,
 * and the player taps the button whose colour matches the ink. resetBoard starts a 45 second
 * round, onReset ticks the clock and ends the round, onPlayTouch scores each tap and draws a new
 * word through shuffleColours, and drawGame renders the board, word and buttons. layoutButtons
 * recomputes the board and button rectangles from the view size and level. It is called before
 * both hit-testing and drawing, so both use the same geometry. Level 0 uses four colours in a
 * fixed button order; level 1 uses six in shuffled order, and the level is kept in preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Locale;
import java.util.Random;

public final class ColourWordsGame extends BrainGameView {
    // Red, blue, green, yellow, purple, orange: the order of COLOUR_WORD_IDS.
    public static final int[] EMPTY_COLOURS =
            {0xFFE5484D, 0xFF3E7BFA, 0xFF2BB673, 0xFFFFC933, 0xFF8E4EC6, 0xFFFF8A3D};
    /**
     * Per colour, picks which of the two label colours in drawGame a button uses; true for the
     * green, yellow and orange entries.
     */
    public static final boolean[] DARK_TEXT_FLAGS = {false, false, true, true, false, true};
    /**
     * Word resources in the same index order as EMPTY_COLOURS, so one index names a word together
     * with its ink and button colour.
     */
    public static final int[] COLOUR_WORD_IDS = {
            com.system.launcher.ios14.R.string.g_colourwords_red,
            com.system.launcher.ios14.R.string.g_colourwords_blue,
            com.system.launcher.ios14.R.string.g_colourwords_green,
            com.system.launcher.ios14.R.string.g_colourwords_yellow,
            com.system.launcher.ios14.R.string.g_colourwords_purple,
            com.system.launcher.ios14.R.string.g_colourwords_orange
    };
    public final SharedPreferences prefs;
    public final Random random = new Random();
    /**
     * Maps each button slot to a colour index; identity on level 0, reshuffled on level 1 after
     * every new word.
     */
    public final int[] order = {0, 1, 2, 3, 4, 5};
    public final RectF boardRect = new RectF();
    /**
     * Six rectangles allocated once and reused by layoutButtons; only the first four are laid out,
     * hit-tested and drawn on level 0.
     */
    public final RectF[] buttonRects = new RectF[6];
    public final Path strokePath = new Path();
    /**
     * 0 or 1; selects four or six colours, the header label, and whether buttons shuffle and
     * bounce.
     */
    public int level;
    /**
     * Index of the word text shown on the board; -1 until the first shuffle, and drawGame hides
     * the word while it is negative.
     */
    public int colourIndex = -1;
    /**
     * Index of the ink the word is drawn in; a tap is correct when the tapped button's colour
     * index equals it.
     */
    public int wordColourIndex = -1;
    public int score;
    public float timeLeft;
    public int streak;
    /**
     * 1 after a correct tap, -1 after a wrong one, 0 at round start; picks the glow colour and
     * whether the word shakes.
     */
    public int lastResult;
    public int pressedButton = -1;
    /**
     * Seconds of answer feedback left, set to 0.3 on each tap and counted down in onReset.
     */
    public float feedbackTimer;
    /**
     * Y position of the instruction subtitle, set by layoutButtons.
     */
    public float wordY;
    /**
     * Uptime milliseconds of the last shuffle and the last press; drawGame derives the pop, bounce
     * and press animations from the time elapsed since them.
     */
    public long shuffleTime;
    public long pressTime;

    public ColourWordsGame(GameActivity context) {
        super(context);
        prefs = context.getSharedPreferences("game_colourwords", Context.MODE_PRIVATE);
        // Any stored value other than 1 falls back to level 0.
        level = prefs.getInt("level", 0) == 1 ? 1 : 0;
        for (int i = 0; i < buttonRects.length; i++) buttonRects[i] = new RectF();
    }

    @Override
    public final void resetBoard() {
        score = 0;
        streak = 0;
        // A round lasts 45 seconds; drawGame divides by the same 45 to fill the progress bar.
        timeLeft = 45f;
        lastResult = 0;
        feedbackTimer = 0f;
        // Clearing both indices lets shuffleColours accept any distinct pair, since no new pair
        // can equal -1.
        colourIndex = -1;
        wordColourIndex = -1;
        shuffleColours();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        if (!playing) return;
        // A touch on the header button switches level, saves it and restarts the round with score
        // 0; this check runs before the ACTION_DOWN filter below.
        if (isInButton(event)) {
            level = 1 - level;
            prefs.edit().putInt("level", level).apply();
            notifyState(FeedbackType.TAP);
            resetBoard();
            updateScore(0);
            return;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return;
        // Rebuild the rectangles first so the hit test matches the current size and level, even if
        // no frame has been drawn yet.
        layoutButtons();
        for (int i = 0; i < (level == 0 ? 4 : 6); i++) {
            if (buttonRects[i].contains(event.getX(), event.getY())) {
                pressedButton = i;
                pressTime = SystemClock.uptimeMillis();
                int colourIndex = order[i];
                boolean correct = colourIndex == wordColourIndex;
                RectF rect = buttonRects[i];
                if (correct) {
                    // The multiplier is read before and after the streak grows. Going from 4 to 5
                    // correct raises it from 1 to 2, so this tap scores 20 and the marker shows
                    // the new multiplier instead of the points.
                    int previous = getStreakMultiplier();
                    streak++;
                    score += 10 * getStreakMultiplier();
                    updateScore(score);
                    particles.burst(rect.centerX(), rect.centerY(), 150f, EMPTY_COLOURS[colourIndex], 12);
                    if (getStreakMultiplier() > previous)
                        drawMarker(boardRect.centerX(), boardRect.centerY() - boardRect.height() * 0.2f, getStreakMultiplier() + "", -11713);
                    else
                        drawMarker(boardRect.centerX(), MathUtils3.heightFraction(boardRect, 0.28f, boardRect.top), "+" + (10 * getStreakMultiplier()), -13912461);
                    // Stronger feedback at streaks 5, 10 and 15, where the multiplier rises; later
                    // streaks get the normal point cue.
                    notifyState(streak % 5 == 0 && streak <= 15 ? FeedbackType.MATCH : FeedbackType.POINT);
                    lastResult = 1;
                } else {
                    streak = 0;
                    // A wrong tap costs one second, floored at 0.01 so the round ends through
                    // onReset's time-up path rather than here.
                    timeLeft = Math.max(0.01f, timeLeft - 1f);
                    notifyState(FeedbackType.WRONG);
                    startFlash(5f);
                    particles.floatText(boardRect.centerX(), MathUtils3.heightFraction(boardRect, 0.28f, boardRect.top), "", -1750963);
                    lastResult = -1;
                }
                // Every tap, right or wrong, starts 0.3 s of feedback and shows a new word.
                feedbackTimer = 0.3f;
                shuffleColours();
                return;
            }
        }
    }

    @Override
    public final void onReset() {
        // Each call counts as 1/120 of a second, so a 45 second round takes 5400 calls.
        timeLeft -= 0.0083333336f;
        feedbackTimer -= 0.0083333336f;
        // Time is clamped to zero and the round ends; a positive score is reported as a win, zero
        // as a loss.
        if (timeLeft <= 0f) {
            timeLeft = 0f;
            endGame(score, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_colourwords_times_up), getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points), score > 0 ? FeedbackType.WIN : FeedbackType.LOSE);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        drawBackground(canvas);
        drawHeaderPill(canvas, getLocalizedString(new Object[0], level == 0 ? com.system.launcher.ios14.R.string.game_easy : com.system.launcher.ios14.R.string.game_hard));
        String title = formatTime(timeLeft);
        // Once the multiplier exceeds 1 (a streak of 5 or more), the streak and multiplier are
        // appended to the timer text.
        if (getStreakMultiplier() > 1)
            title = StringFormatter.builderOf(title, "   ").append(getLocalizedString(new Object[]{streak, getStreakMultiplier()}, com.system.launcher.ios14.R.string.g_colourwords_streak)).toString();
        drawTitle(canvas, title);
        drawProgressBar(canvas, timeLeft / 45f);
        layoutButtons();
        float r = dp(22f);
        backgroundRenderer.drawGlassTile(canvas, boardRect, r, -233168574, -11556609, -11556609, true);
        // boundsRect is reused as the board grown by 4 dp on each side, the frame for the outer
        // glow and the corner brackets.
        RectF rect = boundsRect;
        rect.set(boardRect);
        rect.inset(-dp(4f), -dp(4f));
        float tr = dp(26f);
        backgroundRenderer.drawPlainGlow(tr, 0.55f, -1523094, canvas, rect);
        // Bracket arms are 34 dp unless 20 percent of the frame's shorter side is less; a shorter
        // side of 150 dp gives 30 dp arms.
        float arm = Math.min(dp(34f), Math.min(rect.width(), rect.height()) * 0.2f);
        float bend = dp(7f);

        Path p = strokePath;
        p.reset();

        // Corner brackets around the board, one per corner
        for (int i = 0; i < 4; i++) {

            // i selects the corner: even i is the left edge, i below 2 is the top edge, and the
            // signs point from that edge toward the inside.
            float signX = (i % 2 == 0) ? 1f : -1f;
            float signY = (i < 2) ? 1f : -1f;

            float cx = (i % 2 == 0) ? rect.left : rect.right;
            float cy = (i < 2) ? rect.top : rect.bottom;

            // Each bracket runs from arm down the side to the same distance along the edge,
            // curving through a point bend inside the corner.
            float startX = cx + signX * bend;
            float startY = cy + signY * (arm + bend);

            float cornerX = cx + signX * bend;
            float cornerY = cy + signY * bend;

            float endX = cx + signX * (arm + bend);
            float endY = cy + signY * bend;

            p.moveTo(startX, startY);
            p.quadTo(cornerX, cornerY, endX, endY);

            // A second curve per corner starts 10 dp past the bracket's end, just outside the
            // edge, and sweeps back inside toward the side.
            float hookLen = arm * 0.6f;

            float hookStartX = cx + signX * (arm + bend + dp(10f));
            float hookStartY = cy - signY * dp(1f);

            float hookCenterX = cx + signX * (bend + hookLen);
            float hookCenterY = cy + signY * (bend * 0.6f);

            float hookEndX = cx + signX * (bend * 0.5f);
            float hookEndY = MathHelper.scaledOffset(arm, 0.5f, signY, cy);

            p.moveTo(hookStartX, hookStartY);
            p.quadTo(hookCenterX, hookCenterY, hookEndX, hookEndY);
        }

        float sw = dp(1.4f);
        // All eight curves share one path, so a single glow stroke draws every bracket.
        backgroundRenderer.drawPathGlow(sw, 0.9f, -1523094, canvas, p);
        // The result glow stays at full strength until feedbackTimer falls below 0.25, then fades
        // out over that last quarter second.
        if (feedbackTimer > 0f)
            backgroundRenderer.drawPlainGlow(dp(22f), Math.min(1f, feedbackTimer / 0.25f), lastResult > 0 ? -13912461 : -1750963, canvas, boardRect);
        if (colourIndex >= 0) {
            String word = getLocalizedString(new Object[0], COLOUR_WORD_IDS[colourIndex]).toUpperCase(Locale.getDefault());
            // The word scale starts at 0.82 and eases toward full size over the 0.22 s after each
            // shuffle.
            float pop = 0.82f + 0.18f * ColorUtil.easeOutBack(BrainGameView.elapsedSeconds(shuffleTime) / 0.22f);
            // The word shakes only while feedback runs after a wrong tap, timed from
            // flashStartTime.
            float shake = feedbackTimer > 0f && lastResult < 0 ? shakeOffset(BrainGameView.elapsedSeconds(flashStartTime), 0.35f) : 0f;
            canvas.save();
            canvas.translate(shake, 0f);
            canvas.scale(pop, pop, boardRect.centerX(), boardRect.centerY());
            applyTypeface(true);
            // The text comes from colourIndex while fill and outline both use the ink at
            // wordColourIndex, which shuffleColours keeps different.
            WeatherPage.drawOutlinedText(canvas, textPaint, word, boardRect.centerX(), boardRect.centerY(), fitTextSize(word, MathUtils3.cappedHeight(boardRect, 0.42f, dp(64f)), boardRect.width() - dp(32f)), EMPTY_COLOURS[wordColourIndex], EMPTY_COLOURS[wordColourIndex]);
            applyTypeface(false);
            canvas.restore();
        }
        drawSubtitle(canvas, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_colourwords_howto), boardRect.centerX(), wordY, boardRect.width() - dp(8f));
        float press = BrainGameView.progressFraction(BrainGameView.elapsedSeconds(pressTime), 0.2f);
        // On level 1 the buttons also scale from 0.92 toward full size over 0.18 s after each
        // shuffle, marking the reordered layout.
        float bounce = level == 1 ? 0.92f + 0.08f * ColorUtil.easeOutBack(BrainGameView.elapsedSeconds(shuffleTime) / 0.18f) : 1f;
        applyTypeface(true);
        for (int i = 0; i < (level == 0 ? 4 : 6); i++) {
            int colourIndex = order[i];
            RectF button = buttonRects[i];
            canvas.save();
            canvas.scale(bounce, bounce, button.centerX(), button.centerY());
            // Label and fill both come from order[i], so each button names its own colour; only
            // the last pressed button gets the press animation.
            drawButton(canvas, button, getLocalizedString(new Object[0], COLOUR_WORD_IDS[colourIndex]), EMPTY_COLOURS[colourIndex], DARK_TEXT_FLAGS[colourIndex] ? -15066598 : -1, dp(18f), i == pressedButton ? press : 0f, ColorUtil.blend(EMPTY_COLOURS[colourIndex], 0.35f, -1));
            canvas.restore();
        }
        applyTypeface(false);
        drawFlash(canvas);
    }

    public final void layoutButtons() {
        float width = getWidth();
        float height = getHeight();
        float contentTop = dp(56f) + dp(6f);
        float boardBottom;
        float paletteTop;
        float paletteRight;
        float paletteLeft;
        // Wide screens put the board on the left half and the buttons on the right; otherwise the
        // board sits on top with the buttons below.
        if (isWideScreen()) {
            float split = width * 0.5f;
            boardRect.set(dp(12f), contentTop, split - dp(6f), height - dp(44f));
            wordY = height - dp(22f);
            paletteLeft = split + dp(6f);
            paletteRight = width - dp(12f);
            boardBottom = height - dp(12f);
            paletteTop = contentTop;
        } else {
            // The board takes 32 percent of the height below the header, but at least 120 dp.
            float contentBottom = Math.max(dp(120f), (height - contentTop) * 0.32f);
            boardRect.set(dp(12f), contentTop, width - dp(12f), contentTop + contentBottom);
            paletteTop = boardRect.bottom;
            // The subtitle sits 22 dp below the board, and the button area starts 44 dp below it,
            // leaving room for that line.
            wordY = paletteTop + dp(22f);
            paletteTop = dp(44f) + boardRect.bottom;
            paletteLeft = dp(12f);
            paletteRight = width - dp(12f);
            boardBottom = height - dp(12f);
        }
        int count = level == 0 ? 4 : 6;
        int columns = 2;
        // Two columns give two rows on level 0 and three on level 1.
        int rows = count / columns;
        float gap = dp(10f);
        float usableWidth = paletteRight - paletteLeft;
        // A 376 dp wide palette gives columns of (376 - 10) / 2 = 183 dp, under the 220 dp cap;
        // rows are clamped between 44 and 96 dp, so they can overflow a short area.
        float colW = Math.min((usableWidth - gap * (columns - 1)) / columns, dp(220f));
        float rowH = Math.max(dp(44f), Math.min((boardBottom - paletteTop - gap * (rows - 1)) / rows, dp(96f)));
        float blockW = colW * columns + gap * (columns - 1);
        float blockH = rowH * rows + gap * (rows - 1);
        // The whole button block is centred within the palette area.
        float x0 = (paletteLeft + paletteRight) / 2f - blockW / 2f;
        float y0 = (paletteTop + boardBottom) / 2f - blockH / 2f;
        for (int i = 0; i < count; i++) {
            int col = i % columns;
            int row = i / columns;
            float left = PrefsHelper.cellCenter(colW, gap, col, x0);
            float top = PrefsHelper.cellCenter(rowH, gap, row, y0);
            buttonRects[i].set(left, top, left + colW, top + rowH);
        }
    }

    public final int getStreakMultiplier() {
        // Streaks 0 to 4 give 1, 5 to 9 give 2, 10 to 14 give 3, and 15 or more stay at 4.
        return Math.min(4, 1 + streak / 5);
    }

    public final void shuffleColours() {
        int count = level == 0 ? 4 : 6;
        // Draws random pairs until word and ink differ and the pair is not the one just shown;
        // with four colours 11 of 16 pairs pass, and with six 29 of 36.
        while (true) {
            int nextColour = random.nextInt(count);
            int nextWord = random.nextInt(count);
            if (nextColour != nextWord && (nextColour != colourIndex || nextWord != wordColourIndex)) {
                colourIndex = nextColour;
                wordColourIndex = nextWord;
                shuffleTime = SystemClock.uptimeMillis();
                // Reset to identity before the optional shuffle so level 0 keeps the fixed colour
                // order.
                for (int i = 0; i < order.length; i++) order[i] = i;
                if (level == 1)
                    for (int i = count - 1; i > 0; i--) {
                        int swap = random.nextInt(i + 1);
                        int holder = order[i];
                        order[i] = order[swap];
                        order[swap] = holder;
                    }
                return;
            }
        }
    }
}
