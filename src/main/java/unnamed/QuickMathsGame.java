/*
 * A timed arithmetic game. resetBoard seeds the random source, starts a 60-second clock and asks
 * the first question. onReset takes 1/120 s off the clock per call and ends the game at zero.
 * onPlayTouch turns keypad taps into digits and checks them once they reach the answer's length.
 * drawGame lays out and paints the question card, the typed answer and a 3x4 keypad on every
 * frame. The level, 0 to 2, is kept in the game_quickmaths preferences and sets the operators and
 * number ranges.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

public final class QuickMathsGame extends BrainGameView {
    /**
     * Indexed by the operator choice in nextQuestion: 0 adds, 1 subtracts, 2 multiplies and 3
     * divides.
     */
    public static final String[] OPERATORS = {"+", "−", "×", "÷"};
    /**
     * Indexed by level, with one label for each of the three levels.
     */
    public static final int[] DIFFICULTY_LABELS = {R.string.game_easy, R.string.game_medium, R.string.game_hard};

    /**
     * Correct result of the current question; onPlayTouch compares the typed input with its
     * decimal text.
     */
    public int answer;
    /**
     * Twelve keypad cells in row order, three per row, set by layoutKeys.
     */
    public final RectF[] keyRects = new RectF[12];
    public final RectF questionRect = new RectF();
    public final RectF keypadRect = new RectF();
    /**
     * Digits typed for the current answer. It holds at most six characters and is cleared for each
     * new question and after each wrong answer.
     */
    public final StringBuilder input = new StringBuilder();
    public final Paint paint = new Paint(1);

    /**
     * Uptime timestamps that drive the key press, keystroke pulse and question fade-in animations
     * in drawGame.
     */
    public long keyPressTime;
    public long backspaceTime;
    public long questionStartTime;
    public int score;
    public float timeLeft;
    public Random randomSource = new Random();
    public final SharedPreferences prefs;
    public int level;

    /**
     * 1 after a correct answer, -1 after a wrong one and 0 after a reset; it picks the feedback
     * colour and the error display.
     */
    public int lastResult;
    /**
     * Seconds of feedback left: 0.35 after a correct answer, 0.45 after a wrong one, lowered each
     * tick.
     */
    public float feedbackTimer;

    public int questionCount;
    public String question = "";
    /**
     * Index of the last pressed key, or -1 for none; only this key gets the press animation.
     */
    public int pressedKey = -1;

    public QuickMathsGame(GameActivity gameActivity) {
        super(gameActivity);
        this.prefs = gameActivity.getSharedPreferences("game_quickmaths", 0);
        // The level later indexes three-entry arrays, so it has to stay within 0 to 2.
        this.level = PrefsHelper.getClampedInt(this.prefs, "level", 0, 2, 0);
        OptionPicker optionPicker = this.seedSource;
        // When a seedSource picker exists, it chooses the level from the three level names, given
        // the saved level.
        if (optionPicker != null) {
            this.level = optionPicker.pick(level, new String[]{"easy", "medium", "hard"});
        }
        for (int i = 0; i < keyRects.length; i++) {
            keyRects[i] = new RectF();
        }
        this.paint.setStrokeWidth(this.dp(3.0f));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final int randomInt(int minValue, int maxValue) {
        // Both ends are inclusive: randomInt(1, 12) calls nextInt(12), which gives 0 to 11, then
        // adds 1.
        return this.randomSource.nextInt(maxValue - minValue + 1) + minValue;
    }

    /**
     * Puts the question card and keypad side by side on wide screens, or stacked otherwise, then
     * centres a 3x4 key grid in the keypad area. Both drawing and touch handling call it, so hit
     * tests match what was drawn.
     */
    public final void layoutKeys() {
        float width = this.getWidth();
        float height = this.getHeight();
        float top = this.dp(56.0f) + this.dp(6.0f);
        if (this.isWideScreen()) {
            questionRect.set(this.dp(12.0f), top, width * 0.5f - this.dp(6.0f), height - this.dp(12.0f));
            keypadRect.set(width * 0.5f + this.dp(6.0f), top, width - this.dp(12.0f), height - this.dp(12.0f));
        } else {
            // When stacked, the card takes 34% of the height below the header, but never less than
            // 130dp.
            float questionBottom = top + Math.max(this.dp(130.0f), (height - top) * 0.34f);
            questionRect.set(this.dp(12.0f), top, width - this.dp(12.0f), questionBottom);
            keypadRect.set(this.dp(12.0f), questionRect.bottom + this.dp(10.0f), width - this.dp(12.0f), height - this.dp(12.0f));
        }

        float gap = this.dp(8.0f);
        // Key width splits three columns and two gaps, capped at 128dp. Key height splits four
        // rows and three gaps, capped at 76dp, and the 40dp floor wins over that cap.
        float keyWidth = Math.min((this.keypadRect.width() - gap * 2.0f) / 3.0f, this.dp(128.0f));
        float keyHeight = Math.max(this.dp(40.0f), Math.min((this.keypadRect.height() - gap * 3.0f) / 4.0f, this.dp(76.0f)));
        // The whole grid, keys plus gaps, is centred in keypadRect.
        float keypadLeft = this.keypadRect.centerX() - (keyWidth * 3.0f + gap * 2.0f) / 2.0f;
        float keypadTop = this.keypadRect.centerY() - (keyHeight * 4.0f + gap * 3.0f) / 2.0f;

        // 3 x 4 keypad grid
        for (int i = 0; i < 12; i++) {
            // Column is i % 3 and row is i / 3, so key 10 sits in row 3, column 1; the results are
            // used as the cell's left and top edges.
            float rectLeft = PrefsHelper.cellCenter(keyWidth, gap, i % 3, keypadLeft);
            float rectTop = PrefsHelper.cellCenter(keyHeight, gap, i / 3, keypadTop);
            keyRects[i].set(rectLeft, rectTop, rectLeft + keyWidth, rectTop + keyHeight);
        }
    }

    /**
     * Makes a new question and answer, retrying until the text differs from the previous one. It
     * then counts the question, clears the input and restarts the fade-in timer.
     */
    public final void nextQuestion() {
        String lastQuestion = question;
        int operatorIndex;
        int value1;
        int value2;

        do {
            // The easy level only uses addition and subtraction
            operatorIndex = randomSource.nextInt(level == 0 ? 2 : 4);

            if (operatorIndex == 0) {
                // Easy addition, for example 7 + 5 gives answer 12.
                value1 = level == 0 ? randomInt(1, 12) : level == 1 ? randomInt(10, 60) : randomInt(60, 450);
                value2 = level == 0 ? randomInt(1, 9) : level == 1 ? randomInt(5, 40) : randomInt(25, 350);
                answer = value1 + value2;
            } else if (operatorIndex == 1) {
                // Subtraction picks the answer first and sets value1 = answer + value2, so the
                // result is never negative. On easy the answer can be 0, as in 4 − 4.
                value2 = level == 0 ? randomInt(1, 9) : level == 1 ? randomInt(5, 40) : randomInt(25, 300);
                answer = level == 0 ? randomInt(0, 10) : level == 1 ? randomInt(1, 50) : randomInt(10, 400);
                value1 = answer + value2;
            } else if (operatorIndex == 2) {
                // Only levels 1 and 2 get here; level 2 multiplies 3..12 by 6..25.
                value1 = level == 1 ? randomInt(2, 10) : randomInt(3, 12);
                value2 = level == 1 ? randomInt(2, 10) : randomInt(6, 25);
                answer = value1 * value2;
            } else {
                // Division picks the divisor and answer and multiplies them, so it always divides
                // evenly: divisor 4 and answer 7 give 28 ÷ 4.
                value2 = level == 1 ? randomInt(2, 10) : randomInt(3, 12);
                answer = level == 1 ? randomInt(2, 10) : randomInt(3, 20);
                value1 = answer * value2;
            }

            question = value1 + " " + OPERATORS[operatorIndex] + " " + value2 + " =";
        } while (question.equals(lastQuestion));

        // Skipped questions are counted too, since skipping also calls this.
        ++questionCount;
        input.setLength(0);
        questionStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public final void drawGame(Canvas canvas) {
        drawBackground(canvas);
        int difficultyLabel = DIFFICULTY_LABELS[this.level];
        drawHeaderPill(canvas, this.getLocalizedString(new Object[0], difficultyLabel));
        drawTitle(canvas, this.getLocalizedString(new Object[]{this.score}, R.string.g_quickmaths_correct) + "   " + BrainGameView.formatTime(this.timeLeft));
        // The bar shows the share of the 60 seconds that is left.
        drawProgressBar(canvas, this.timeLeft / 60.0f);

        // Layout is redone each frame so it follows size changes.
        layoutKeys();
        float radius = this.dp(22.0f);
        this.drawCard(canvas, this.questionRect, radius);

        // Green glow after a correct answer and red after a wrong one, fading during the last 0.3
        // s of feedbackTimer.
        if (this.feedbackTimer > 0.0f) {
            int color = this.lastResult > 0 ? 0xFF2BB673 : 0xFFE5484D;
            this.backgroundRenderer.drawPlainGlow(this.dp(22.0f), Math.min(1.0f, this.feedbackTimer / 0.3f), color, canvas, this.questionRect);
        }

        float availableWidth = this.questionRect.width() - this.dp(28.0f);
        // Question fade-in progress, going from 0 at its start to 1 after 0.24 s.
        float t = MathUtils3.clamp01(BrainGameView.elapsedSeconds(this.questionStartTime) / 0.24f);
        this.applyTypeface(true);

        float questionTextSize = this.fitTextSize(this.question, this.dp(44.0f), availableWidth);
        // The question's y comes from blending with t, an 18dp offset and the point 36% down the
        // card.
        float questionY = MathUtils3.blend(1.0f, t, this.dp(18.0f), MathUtils3.heightFraction(this.questionRect, 0.36f, this.questionRect.top));
        boolean darkMode = this.isDarkMode();
        // Alpha rises from 0.2 to 1 as t goes from 0 to 1.
        int questionColor = MathUtils3.withAlpha(0.2f + 0.8f * t, this.getColorCompat(R.color.tg_text_primary));
        int questionGlow = darkMode ? MathUtils3.withAlpha(t, 0xFF9FA8FF) : 0;
        WeatherPage.drawOutlinedText(canvas, this.textPaint, this.question, this.questionRect.centerX(), questionY, questionTextSize, questionColor, questionGlow);

        // Shows ? until a digit is typed.
        String displayText = this.input.length() > 0 ? this.input.toString() : "?";
        float inputY = MathUtils3.heightFraction(this.questionRect, 0.72f, this.questionRect.top);
        int inputColor = this.input.length() > 0 ? this.getColorCompat(R.color.tg_accent) : this.getColorCompat(R.color.tg_text_secondary);

        float inputElapsed = BrainGameView.elapsedSeconds(this.flashStartTime);
        // While wrong-answer feedback runs, the input is red and shakes, timed from
        // flashStartTime.
        boolean showIncorrectColor = this.feedbackTimer > 0.0f && lastResult < 0;
        int finalInputColor = showIncorrectColor ? 0xFFE5484D : inputColor;

        // Scale is 1.12 right after a keystroke and eases back to 1 over 0.16 s; digits set
        // backspaceTime as well as erase does.
        float backspacePulse = 1.0f + 0.12f * (1.0f - MathUtils3.clamp01(BrainGameView.elapsedSeconds(this.backspaceTime) / 0.16f));
        float shakeOffset = showIncorrectColor ? shakeOffset(inputElapsed, 0.4f) : 0.0f;

        // save and restore keep the shake and scale on the input text only.
        canvas.save();
        canvas.translate(shakeOffset, 0.0f);
        canvas.scale(backspacePulse, backspacePulse, this.questionRect.centerX(), inputY);

        if (darkMode && !showIncorrectColor && this.input.length() == 0) {
            finalInputColor = 0xFFE36BFF;
        }
        // A wrong answer clears the input, so the ✕ mark shows during feedback instead of ?.
        String shownText = showIncorrectColor && this.input.length() == 0 ? "✕" : displayText;

        // The size is fitted to the typed text, not to the error mark
        float inputTextSize = this.fitTextSize(displayText, this.dp(38.0f), availableWidth);
        int inputRenderColor = finalInputColor;
        int inputGlow = darkMode ? finalInputColor : 0;
        WeatherPage.drawOutlinedText(canvas, this.textPaint, shownText, this.questionRect.centerX(), inputY, inputTextSize, inputRenderColor, inputGlow);
        canvas.restore();

        this.applyTypeface(false);
        // The underline is at most 180dp wide and never wider than the card's usable width.
        float lineHalfWidth = Math.min(availableWidth / 2.0f, this.dp(90.0f));
        float lineLeft = this.questionRect.centerX() - lineHalfWidth;
        float textTop = inputY + this.dp(28.0f);
        float lineRight = this.questionRect.centerX() + lineHalfWidth;
        float inputBottom = inputY + this.dp(28.0f);
        float strokeWidth = this.dp(2.0f);
        int lineColor = darkMode ? 0xFFD445F5 : this.getColorCompat(R.color.tg_accent);
        float lineAlpha = darkMode ? 0.9f : 0.5f;
        this.backgroundRenderer.drawLineGlow(lineLeft, textTop, lineRight, inputBottom, strokeWidth, lineAlpha, lineColor, canvas);

        String eraseLabel = this.getLocalizedString(new Object[0], R.string.game_erase);
        String skipLabel = this.getLocalizedString(new Object[0], R.string.g_quickmaths_skip);
        // Press animation progress over 0.2 s, used only for pressedKey.
        float keyPressProgress = BrainGameView.progressFraction(BrainGameView.elapsedSeconds(this.keyPressTime), 0.2f);
        int numberKeyColor = this.isDarkMode() ? 0xFF1F2A63 : 0xFFFFFFFF;
        int specialKeyColor = this.isDarkMode() ? 0xFF35337A : 0xFFEAE6FF;
        int primaryTextColor = this.getColorCompat(R.color.tg_text_primary);
        int blueAccentColor = this.getColorCompat(R.color.tg_accent);

        // Keys 0-8 are the digits 1-9, key 9 erases, key 10 is zero and key 11 skips
        for (int i = 0; i < 12; ++i) {
            String label = i < 9 ? String.valueOf(i + 1) : (i == 9 ? eraseLabel : (i == 10 ? "0" : skipLabel));
            boolean isDigitKey = i < 9 || i == 10;
            int backgroundColor = isDigitKey ? numberKeyColor : specialKeyColor;
            int textColorValue = isDigitKey ? primaryTextColor : blueAccentColor;
            if (darkMode) {
                // In dark mode the erase key gets its own warm colours.
                backgroundColor = isDigitKey ? numberKeyColor : (i == 9 ? 0xFF5A3426 : specialKeyColor);
                textColorValue = isDigitKey ? 0xFFCFF6FF : (i == 9 ? 0xFFFFC58A : 0xFFB8C2FF);
            }
            this.applyTypeface(true);
            this.drawButton(canvas, this.keyRects[i], label, backgroundColor, textColorValue, this.dp(isDigitKey ? 26.0f : 15.0f), i == this.pressedKey ? keyPressProgress : 0.0f, this.isDarkMode() ? 0xFF38D6FF : 0);
        }
        this.applyTypeface(false);

        this.drawFlash(canvas);
    }

    @Override
    public final void resetBoard() {
        this.randomSource = createRandom(1);
        this.questionCount = 0;
        this.score = 0;
        this.timeLeft = 60;
        this.lastResult = 0;
        this.feedbackTimer = 0.0f;
        this.pressedKey = -1;
        nextQuestion();
    }

    @Override
    public final void onReset() {
        // Each call takes off 1/120 s, so a full round lasts 7200 calls. feedbackTimer may go
        // below zero, and drawGame reads that as no feedback.
        timeLeft -= 0.008333334f;
        feedbackTimer -= 0.008333334f;
        // The clock is held at 0, and any positive score counts as a win.
        if (timeLeft <= 0) {
            timeLeft = 0.0f;
            int finalScore = score;
            endGame(
                    finalScore,
                    getLocalizedString(new Object[0], R.string.g_quickmaths_times_up),
                    getLocalizedString(new Object[]{finalScore}, R.string.g_quickmaths_result),
                    finalScore > 0 ? FeedbackType.WIN : FeedbackType.LOSE
            );
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent motionEvent) {
        // Touches are ignored unless a round is playing.
        if (!playing) return;
        // The header button cycles the level 0, 1, 2, 0, saves it and restarts the round, unless
        // showLockedMessage returns true.
        if (this.isInButton(motionEvent)) {
            if (!this.showLockedMessage()) {
                level = (level + 1) % 3;
                this.prefs.edit().putInt("level", level).apply();
                notifyState(FeedbackType.TAP);
                resetBoard();
                updateScore(0);
            }
        } else if (motionEvent.getActionMasked() == 0) {
            // The layout is recomputed so hit tests use the current size.
            layoutKeys();
            int keyIndex = 0;
            while (keyIndex < keyRects.length) {
                if (keyRects[keyIndex].contains(motionEvent.getX(), motionEvent.getY())) {
                    pressedKey = keyIndex;
                    keyPressTime = SystemClock.uptimeMillis();
                    // Erase removes the last digit if there is one; with empty input it only gives
                    // tap feedback.
                    if (keyIndex == 9) {
                        if (input.length() > 0) {
                            input.setLength(input.length() - 1);
                            backspaceTime = SystemClock.uptimeMillis();
                        }
                        notifyState(FeedbackType.TAP);
                        return;
                    }
                    // Skip moves on with no score and no penalty.
                    if (keyIndex == 11) {
                        notifyState(FeedbackType.SLIDE);
                        nextQuestion();
                        return;
                    }
                    // Digits beyond six are ignored.
                    if (input.length() >= 6) {
                        return;
                    }
                    // Key i maps to digit i + 1, and key 10 maps to 0.
                    input.append(keyIndex == 10 ? '0' : (char) ('1' + keyIndex));
                    backspaceTime = SystemClock.uptimeMillis();
                    String correctAnswer = String.valueOf(answer);
                    // Nothing is checked until the input is as long as the answer. For answer 42,
                    // typing 4 only taps, then 42 scores.
                    if (input.length() < correctAnswer.length()) {
                        notifyState(FeedbackType.TAP);
                        return;
                    }
                    // An exact text match is needed, so typing 0 first for answer 7 is judged at
                    // once and fails.
                    if (input.toString().equals(correctAnswer)) {
                        score++;
                        updateScore(score);
                        notifyState(FeedbackType.POINT);
                        lastResult = 1;
                        feedbackTimer = 0.35f;
                        // A +1 marker appears where the input is drawn, 72% down the card.
                        drawMarker(questionRect.centerX(), MathUtils3.heightFraction(questionRect, 0.72f, questionRect.top), "+1", 0xFF2BB673);
                        nextQuestion();
                    } else {
                        notifyState(FeedbackType.WRONG);
                        lastResult = -1;
                        feedbackTimer = 0.45f;
                        // The question stays and the input is cleared so the player types again.
                        startFlash(5);
                        input.setLength(0);
                    }
                    return;
                }
                keyIndex++;
            }
        }
    }

    @Override
    public final GameResult getHelpInfo() {
        // Elapsed time is 60 s minus time left, so 45.5 s left gives 14500 ms. The flag is true
        // once the clock has run out.
        long playTimeMs = Math.round(1000.0 * (60.0f - timeLeft));
        return new GameResult(timeLeft <= 0.0f, playTimeMs, questionCount, score);
    }
}
