/*
 * Runs a four-option quiz duel on a Canvas, either for one player or for two players facing each
 * other across a split screen. This class only reads the prompt text, option labels and
 * correctIndex, which are public fields; the abstract hooks decide when a round may start and what
 * the center pill shows. startRound arms a timer, onReset advances it in fixed steps and runs the
 * pause after a reveal, and onPlayTouch scores taps. computeLayout must run before drawing or hit
 * testing, because drawHalf and onPlayTouch read the rectangles it fills.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

public abstract class DuelBoard extends GameButtonRenderer {

    /**
     * Points needed in two-player mode before hasWinner ends the duel; the default prompt title
     * also shows this number.
     */
    private static final int SCORE_GOAL = 10;
    /**
     * Seconds remaining at which the tick sound plays. onReset fires it only when the timer
     * crosses this value, so it plays once per round rather than on every step.
     */
    private static final float TICK_SOUND_TIME = 3f;

    /** Option button states passed to drawButton. */
    private static final int BUTTON_ENABLED = 0;
    private static final int BUTTON_CORRECT = 1;
    private static final int BUTTON_WRONG = 2;
    private static final int BUTTON_DISABLED = 3;

    /**
     * Single-player totals: totalScore holds the weighted points, and correctCount and
     * questionCount feed the end-of-game rating. streak counts consecutive correct taps and is
     * cleared by any wrong tap or timeout.
     */
    public int totalScore, correctCount, questionCount;
    public int streak, bestStreak;

    public String centerText = "";
    /** Four option labels shown for the prompt. */
    public final String[] optionLabels = new String[4];

    /** Correct option index (0..3) for the current prompt. */
    public int correctIndex;

    /**
     * False between rounds and while canStartRound refuses; while it is false, no options are
     * drawn and taps on options are ignored.
     */
    public boolean roundActive;
    /**
     * Seconds left in the round, counted down from getRoundSeconds by onReset.
     */
    public float timeLeft;
    /**
     * Set once the round is decided by a correct tap, by every player being locked out, or by
     * timeout; it freezes input and shows the answer colours.
     */
    public boolean revealed;
    /**
     * Countdown of the pause after a reveal. It starts at 1.2 s after a correct tap and 1.5 s
     * otherwise; when it reaches zero, the next round or the end screen follows.
     */
    public float revealTimer;
    /** Which half answered correctly last round (-1 none / timeout). */
    public int pickedBy = -1;

    /** Scores per player, bottom half = 0, top half = 1. */
    public final int[] scores = {0, 0};

    /** Per-player lock: after a wrong answer until the prompt changes. */
    public final boolean[] playerLocked = {false, false};

    /** Last option tapped per player, for feedback colouring. */
    public final int[] lastTapped = {-1, -1};
    /** Pressed option per player for the press animation. */
    public final int[] pressedOption = {-1, -1};
    /**
     * Uptime in ms of each player's last press, which drives a 0.20 s press animation on the
     * pressed option.
     */
    public final long[] pressMillis = new long[2];

    /**
     * Uptime when the round started, used for the 0.25 s entrance animation of the prompt text.
     */
    public long turnStartMillis;

    /**
     * Index 0 is the bottom (or only) half; index 1 is the top half, which is drawn rotated 180
     * degrees about its own center.
     */
    public final RectF[] halves = {new RectF(), new RectF()};
    public final RectF[] promptRects = {new RectF(), new RectF()};
    public final RectF[][] optionRects = new RectF[2][4];

    /**
     * One fitter per player and option, so each half keeps its own wrapped text.
     */
    public final TextFitter[][] optionFitters = new TextFitter[2][4];
    public final TextFitter[] promptFitters = {new TextFitter(), new TextFitter()};

    /**
     * Scratch rectangle: layoutHalf writes each half's options area here in turn, so its contents
     * are valid only right after a layoutHalf call.
     */
    public final RectF sideRect = new RectF();
    public final RectF centerRect = new RectF();
    public final RectF scoreRect = new RectF();
    /**
     * Per-player y of the header title row and of the top of the timer bar, both set by
     * layoutHalf.
     */
    public final float[] titleBaselines = new float[2];
    public final float[] footerBaselines = new float[2];

    /**
     * Allocates the 2x4 option rectangles and fitters once, so layout and drawing reuse them.
     */
    public DuelBoard(GameActivity host) {
        super(host);
        for (int p = 0; p < 2; p++) {
            for (int i = 0; i < 4; i++) {
                optionRects[p][i] = new RectF();
                optionFitters[p][i] = new TextFitter();
            }
        }
    }

    public String getHowToText() {
        return getLocalizedString(new Object[0], R.string.g_quiz_duel_howto);
    }

    // ------------------------------------------------------------------
    // Drawing
    // ------------------------------------------------------------------

    @Override
    public final void drawGame(Canvas c) {
        drawBackground(c);
        // Layout is recomputed on every frame so the rectangles follow size changes.
        computeLayout();

        if (isSinglePlayer()) {
            drawHeaderPill(c, getCenterText());
            drawTitle(c, getPromptText());
            drawProgressBar(c, roundActive ? (timeLeft / getRoundSeconds()) : 1f);
            drawHalf(0, c, false);
        } else {
            // Rotating the top half 180 degrees lets the opposite player read it upright; save and
            // restore keep the rotation off the bottom half.
            c.save();
            c.rotate(180f, halves[1].centerX(), halves[1].centerY());
            drawHalf(1, c, true);
            c.restore();
            drawHalf(0, c, true);

            boolean dark = isDarkMode();
            int scoreP1 = 0xFFE5484D;
            int scoreP2 = 0xFF0A84FF;
            float sy = getHeight() / 2f;
            float padX = dp(14);
            // Two glowing divider lines run from the screen edges to 10dp short of the center
            // pill, red on the left and blue on the right.
            backgroundRenderer.drawLineGlow(padX, sy, centerRect.left - dp(10), sy, dp(2),
                    dark ? 0.80f : 0.55f, scoreP1, c);
            backgroundRenderer.drawLineGlow(centerRect.right + dp(10), sy, getWidth() - padX, sy,
                    dp(2), dark ? 0.80f : 0.55f, scoreP2, c);
            int accent = getColorCompat(R.color.tg_accent);
            Paint p = this.fillPaint;
            p.setShader(null);
            p.setColor(dark ? 0xCC141A47 : 0xF2FFFFFF);
            // The radius is half the height, which makes a full pill; the label is then shrunk to
            // fit the pill width minus 20dp.
            c.drawRoundRect(centerRect, centerRect.height() / 2f, centerRect.height() / 2f, p);
            backgroundRenderer.drawGloss(c, centerRect, centerRect.height() / 2f, dark ? 0.50f : 0.90f);
            backgroundRenderer.drawPlainGlow(centerRect.height() / 2f, dark ? 0.80f : 0.55f, accent, c, centerRect);
            applyTypeface(true);
            String label = getCenterText();
            WeatherPage.drawOutlinedText(c, textPaint, label, centerRect.centerX(), centerRect.centerY() - dp(1),
                    fitTextSize(label, dp(15), centerRect.width() - dp(20)),
                    dark ? ColorUtil.blend(accent, 0.25f, Color.WHITE) : accent,
                    dark ? accent : Color.TRANSPARENT);
            applyTypeface(false);
        }

        drawFlash(c);
    }

    /** Lay out the player halves and, with two players, the center pill. */
    public final void computeLayout() {
        float w = getWidth(), h = getHeight();
        if (isSinglePlayer()) {
            float topPad = dp(56) + dp(6);
            halves[0].set(0, topPad, w, h);
            layoutHalf(0, false);
            return;
        }
        // Each half stops 26dp short of the middle, leaving a 52dp band that the 38dp-tall pill
        // sits centred in. On a 400dp-wide screen, for example, the pill is min(170, 200) = 170dp
        // wide.
        float gap = dp(26);
        float mid = h / 2f;

        // Leave an empty band between the halves for the center pill.
        halves[0].set(0, mid + gap, w, h);
        halves[1].set(0, 0, w, mid - gap);

        float cw = Math.min(dp(170), w * 0.5f);
        centerRect.set(w / 2f - cw / 2f, mid - dp(19), w / 2f + cw / 2f, mid + dp(19));

        layoutHalf(0, true);
        layoutHalf(1, true);
    }

    /**
     * Splits one half into a header, a prompt card and an options area. The header is 50dp tall on
     * halves shorter than 220dp and 58dp otherwise. Without a visible header, the body starts at
     * the top of the half, but the title and bar rows are still computed.
     */
    public final void layoutHalf(int p, boolean headerVisible) {
        RectF r = halves[p];
        float headerH = r.height() < dp(220) ? dp(50) : dp(58);
        float headerY = r.top + (headerVisible ? headerH : 0);
        float headerCy = r.top + headerH * 0.40f;
        titleBaselines[p] = headerCy;
        footerBaselines[p] = r.top + headerH - dp(11);
        float bodyTop = headerY;
        float bodyBottom = r.bottom;

        float innerH = bodyBottom - bodyTop;

        // A half counts as landscape when its width exceeds 1.3 times its height; the prompt then
        // takes the left column and the options the right.
        boolean landscape = r.width() > r.height() * 1.3f;

        RectF pr = promptRects[p];
        RectF opt = sideRect;

        if (landscape) {
            pr.set(r.left + dp(12), bodyTop, r.centerX() - dp(6), bodyBottom - (headerVisible ? dp(10) : dp(44)));
            opt.set(r.centerX() + dp(6), bodyTop, r.right - dp(12), bodyBottom - dp(10));
        } else {
            // In portrait, the prompt gets the larger of 70dp (130dp without a header) and 38%
            // (36%) of the body height. For example, a 300dp body with a header gives max(70, 114)
            // = 114dp.
            float promptH = Math.max(headerVisible ? dp(70) : dp(130),
                    innerH * (headerVisible ? 0.38f : 0.36f));
            pr.set(r.left + dp(12), bodyTop, r.right - dp(12), bodyTop + promptH);
            opt.set(r.left + dp(12), pr.bottom + (headerVisible ? dp(10) : dp(40)), r.right - dp(12), bodyBottom - dp(10));
        }
        // The flag passed to calculateGridRects is true with large text, in portrait halves with a
        // header whose options area is under 230dp, and in landscape halves with a header.
        boolean stackOptions = usesLargeText() || (headerVisible && !landscape && opt.height() < dp(230));
        calculateGridRects(opt, optionRects[p], stackOptions || (landscape && headerVisible), dp(76));
    }

    /**
     * Player 0 uses blue and player 1 uses red; the opponent's badge takes the other colour.
     * showChrome adds the header with both scores, the title and the timer bar.
     */
    public final void drawHalf(int p, Canvas c, boolean showChrome) {
        boolean dark = isDarkMode();
        RectF r = halves[p];
        int first = 0xFF0A84FF, second = 0xFFE5484D;
        int mine = p == 0 ? first : second;
        int foe = p == 0 ? second : first;

        if (showChrome) {
            // Header: score badges, prompt title and timer bar.
            {
                float hy = titleBaselines[p];
                // The player's own badge extends rightward from the left edge, and the opponent's
                // extends leftward from the right edge.
                drawScoreBadge(c, r.left + dp(14), hy, scores[p], mine, true);
                drawScoreBadge(c, r.right - dp(14), hy, scores[1 - p], foe, false);
                applyTypeface(true);
                String title = getPromptText();
                // The title width is limited to the half width minus 150dp, which leaves room for
                // the two badges.
                drawLabel(c, title, r.centerX(), hy,
                        fitTextSize(title, dp(15), r.width() - dp(150)),
                        getColorCompat(R.color.tg_text_primary));
                applyTypeface(false);
                float frac = roundActive ? (timeLeft / getRoundSeconds()) : 1f;
                float barLeft = r.left + dp(14);
                float barTop = footerBaselines[p];
                float barRight = r.right - dp(14);
                // The bar empties once the round is revealed; otherwise it shows the remaining
                // fraction clamped to 0..1. It turns red below 20%, for example at 2.4 s of 15
                // (0.16). Its drawn length is at least 6dp.
                float fill = revealed ? 0f : frac;
                boolean barDark = isDarkMode();
                RectF track = tempRect;
                track.set(barLeft, barTop, barRight, barTop + dp(6));
                effectSettings.drawFramedCard(c, track, dp(3), isDarkMode() ? 0x59050820 : 0x1A3A2F8F,
                        barDark ? 0x33FFFFFF : 0x263A2F8F);
                float amount = Math.max(0f, Math.min(1f, fill));
                if (!(amount <= 0f)) {
                    float fillRight = Math.max(dp(6), (barRight - barLeft) * amount) + barLeft;
                    float barCy = track.centerY();
                    backgroundRenderer.drawLineGlow(barLeft + dp(3), barCy, fillRight - dp(3), barCy, dp(3.5f),
                            barDark ? 0.85f : 0.6f, amount < 0.2f ? 0xFFE5484D : mine, c);
                }
            }
        }

        // Per-player prompt card.
        RectF pr = promptRects[p];
        drawCard(c, pr, dp(20));
        if (revealed) {
            // The glow is green when this half scored, or in single player whenever player 0
            // scored, and red otherwise. Because revealTimer counts down, revealTimer/0.4 keeps
            // the glow full until the last 0.4 s and then fades it: 0.2 s left gives 0.5.
            int pickedColor = (pickedBy == p || (isSinglePlayer() && pickedBy == 0)) ? 0xFF2BB673 : 0xFFE5484D;
            backgroundRenderer.drawPlainGlow(dp(20), Math.min(1f, revealTimer / 0.4f), pickedColor, c, pr);
        }

        // enter rises from 0 to 1 over 0.25 s from the round start, sliding the prompt up from
        // 10dp below and fading it in.
        float enter = ColorUtil.clamp01(ElapsedHelper.elapsedSeconds(turnStartMillis) / 0.25f);
        // Between rounds, the optional center label replaces the prompt and pulses between 0.55
        // and 1.0 alpha; |sin(t/400)| repeats roughly every 1.26 s.
        String msg = roundActive ? null : getCenterLabel();
        applyTypeface(true);
        int promptC = getColorCompat(R.color.tg_text_primary);
        if (msg != null) {
            float pulse = 0.55f + 0.45f * (float) Math.abs(Math.sin(SystemClock.uptimeMillis() / 400.0));
            drawLabel(c, msg, pr.centerX(), pr.centerY(),
                    fitTextSize(msg, dp(18), pr.width() - dp(24)), ColorUtil.withAlpha(pulse, promptC));
        } else if (roundActive) {
            c.save();
            c.translate(0, (1 - enter) * dp(10));
            promptFitters[p].fitText(textPaint, centerText, pr.width() - dp(28), pr.height() - dp(20),
                    getMaxTextSize(), 5);
            drawLines(c, promptFitters[p], pr.centerX(), pr.centerY(),
                    ColorUtil.withAlpha(0.30f + 0.70f * enter, promptC),
                    dark ? ColorUtil.withAlpha(enter, 0xFF9FA8FF) : Color.TRANSPARENT);
            c.restore();
        }
        applyTypeface(false);

        // Without chrome, as in single player, the how-to text is drawn 20dp below the prompt
        // card.
        if (!showChrome) {
            drawSubtitle(c, getHowToText(),
                    pr.centerX(), pr.bottom + dp(20), pr.width() - dp(8));
        }

        // Options are hidden whenever no round is active.
        if (!roundActive) return;

        // Options for this player.
        for (int i = 0; i < 4; i++) {
            // After a reveal, the correct option shows as correct, this player's wrong pick as
            // wrong and the rest as disabled. While only this player is locked, every option but
            // its wrong pick is disabled, including the correct one.
            int state = BUTTON_ENABLED;
            if (revealed) {
                if (i == correctIndex) state = BUTTON_CORRECT;
                else if (i == lastTapped[p]) state = BUTTON_WRONG;
                else state = BUTTON_DISABLED;
            } else if (playerLocked[p]) {
                state = i == lastTapped[p] ? BUTTON_WRONG : BUTTON_DISABLED;
            }
            RectF oRect = optionRects[p][i];
            float optTextMax = dp(usesLargeText() ? 26 : 17);
            // A null label is drawn as empty text, and press progress applies only to this
            // player's pressed option.
            drawButton(c, oRect, optionFitters[p][i], optionLabels[i] != null ? optionLabels[i] : "",
                    state, i == pressedOption[p] ? ElapsedHelper.progressFraction(ElapsedHelper.elapsedSeconds(pressMillis[p]), 0.20f) : 0f,
                    optTextMax);
        }
    }

    /**
     * Overridable defaults: large text on, two-player mode, a first-to-SCORE_GOAL title and a 40dp
     * cap on prompt text.
     */
    public boolean usesLargeText() {
        return true;
    }

    public boolean isSinglePlayer() {
        return false;
    }

    public String getPromptText() {
        return getLocalizedString(new Object[]{SCORE_GOAL}, R.string.g_mathduel_first_to);
    }

    public float getMaxTextSize() {
        return dp(40);
    }

    /**
     * onReset checks this only when a reveal pause ends, so the winning answer stays visible
     * before the end screen.
     */
    public boolean hasWinner() {
        return Math.max(scores[0], scores[1]) >= SCORE_GOAL;
    }


    public final void startRound() {
        // When this refuses, roundActive stays false and onReset calls startRound again on its
        // next step, so starting is retried until it succeeds.
        if (!canStartRound()) {
            roundActive = false;
            return;
        }
        roundActive = true;
        // Clears per-round reveal, lock, tap and press state and restarts the timer; correctIndex
        // and the labels are not touched here.
        questionCount++;
        revealed = false;
        pickedBy = -1;
        timeLeft = getRoundSeconds();
        turnStartMillis = SystemClock.uptimeMillis();
        playerLocked[0] = playerLocked[1] = false;
        lastTapped[0] = lastTapped[1] = -1;
        pressedOption[0] = pressedOption[1] = -1;
    }

    public float getRoundSeconds() {
        return 15f;
    }

    public abstract boolean canStartRound();

    public abstract void resetRound();

    /**
     * Returning null means no label is shown between rounds.
     */
    public String getCenterLabel() {
        return null;
    }

    public abstract String getCenterText();

    public abstract void onRestart();

    // ------------------------------------------------------------------
    // Game loop
    // ------------------------------------------------------------------

    /** BaseGameView's reset (resetState) starts a fresh duel. */
    @Override
    public final void resetBoard() {
        resetGame();
    }

    @Override
    public final void resetGame() {
        // Zeroes every score and statistic, then runs resetRound before startRound, so
        // canStartRound sees what resetRound left.
        scores[0] = 0;
        scores[1] = 0;
        totalScore = 0;
        correctCount = 0;
        questionCount = 0;
        streak = 0;
        bestStreak = 0;
        roundActive = false;
        revealed = false;
        pickedBy = -1;
        // Emptying the text and lines and setting maxWidth to -1 leaves the fitters holding no
        // layout from the previous duel.
        promptFitters[0].text = "";
        promptFitters[0].lines.clear();
        promptFitters[0].maxWidth = -1f;
        promptFitters[1].text = "";
        promptFitters[1].lines.clear();
        promptFitters[1].maxWidth = -1f;
        resetRound();
        startRound();
    }

    @Override
    public final void onReset() {
        // Each call advances the game by a fixed 1/120 s, regardless of real elapsed time. While
        // no round is active, the call only retries startRound.
        if (!roundActive) {
            startRound();
            return;
        }

        float dt = 1f / 120f;

        // During the reveal pause only revealTimer runs; when it expires, the game either ends or
        // moves to the next round.
        if (revealed) {
            revealTimer -= dt;
            if (revealTimer <= 0f) {
                if (hasWinner()) {
                    if (isSinglePlayer()) {
                        // Ratings: all correct gives perfect, and at least 70% gives well done (7
                        // of 10 gives 70 >= 70). LOSE feedback means fewer than half were correct:
                        // 4 of 10 gives 8 < 10.
                        int res = correctCount == questionCount ? R.string.g_quiz_perfect
                                : correctCount * 10 >= questionCount * 7 ? R.string.g_quiz_well_done
                                : R.string.g_quiz_round_over;
                        String title = getLocalizedString(new Object[0], res);
                        String sub = getLocalizedString(new Object[]{correctCount, questionCount, bestStreak}, R.string.g_quiz_result);
                        endGame(totalScore, title, sub,
                                correctCount * 2 < questionCount ? FeedbackType.LOSE : FeedbackType.WIN);
                    } else {
                        // Shows the scores as bottom–top and passes the higher one to endGame;
                        // equal scores give a draw, otherwise the half with more points wins.
                        String sub = scores[0] + " \u2013 " + scores[1];
                        int best = Math.max(scores[0], scores[1]);
                        if (scores[0] == scores[1]) {
                            endGame(best, getLocalizedString(new Object[0], R.string.game_draw), sub, FeedbackType.DRAW);
                        } else {
                            int res = scores[0] > scores[1] ? R.string.game_bottom_wins : R.string.game_top_wins;
                            endGame(best, getLocalizedString(new Object[0], res), sub, FeedbackType.WIN);
                        }
                    }
                    return;
                }
                startRound();
            }
            return;
        }

        float beforeTime = timeLeft;
        timeLeft -= dt;
        // For example, stepping from 3.005 to 2.997 fires the tick; later steps stay below 3 and
        // do not.
        if (beforeTime > TICK_SOUND_TIME && timeLeft <= TICK_SOUND_TIME) {
            reportState(FeedbackType.TICK, 0.60f);
        }
        // A timeout counts as a miss: the streak is cleared, nobody is credited, and a 1.5 s
        // reveal shows the time's-up text at screen center.
        if (timeLeft <= 0) {
            timeLeft = 0f;
            streak = 0;
            revealed = true;
            pickedBy = -1;
            revealTimer = 1.5f;
            notifyState(FeedbackType.WRONG);
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            particles.floatText(cx, cy, getLocalizedString(new Object[0], R.string.g_quiz_times_up), 0xFFE5484D);
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent e) {
        if (!playing) return;

        int action = e.getActionMasked();
        // Only a finger going down counts, so each player's own finger works under multitouch;
        // moves and lifts are ignored.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN) return;

        // Recomputed so the hit rectangles match the current screen size.
        computeLayout();
        int idx = e.getActionIndex();
        float px = e.getX(idx), py = e.getY(idx);

        // Restart button (single-player) or center pill (two players).
        boolean inRestart = (isSinglePlayer() && action == MotionEvent.ACTION_DOWN && isInButton(e))
                || (!isSinglePlayer() && px >= centerRect.left - dp(4) && px <= centerRect.right + dp(4)
                && py >= centerRect.top - dp(6) && py <= centerRect.bottom + dp(6));
        if (inRestart) {
            if (showLockedMessage()) return;
            notifyState(FeedbackType.TAP);
            onRestart();
            resetGame();
            updateScore(isSinglePlayer() ? totalScore : Math.max(scores[0], scores[1]));
            return;
        }

        // The upper half belongs to player 1 and is drawn rotated.
        int player = isSinglePlayer() ? 0 : (py < getHeight() / 2f ? 1 : 0);
        if (player == 1) {
            px = halves[1].centerX() * 2f - px;
            py = halves[1].centerY() * 2f - py;
        }
        // Taps are ignored when no round is running, after the reveal, or while this player is
        // locked.
        if (!roundActive || revealed || playerLocked[player]) return;

        for (int i = 0; i < 4; i++) {
            if (optionRects[player][i].contains(px, py)) {
                pressedOption[player] = i;
                pressMillis[player] = SystemClock.uptimeMillis();
                lastTapped[player] = i;
                RectF rr = optionRects[player][i];
                // Effect positions are mirrored back to screen coordinates so they appear under
                // the finger.
                float visualX = player == 1 ? halves[1].centerX() * 2f - rr.centerX() : rr.centerX();
                float visualY = player == 1 ? halves[1].centerY() * 2f - rr.centerY() : rr.centerY();

                if (i == correctIndex) {
                    String gain;
                    if (isSinglePlayer()) {
                        correctCount++;
                        streak++;
                        bestStreak = Math.max(bestStreak, streak);
                        // Points are 10 plus up to 5 for speed, plus 5 on a streak of three or
                        // more. With 9 s left of 15, 9*5/15 = 3 gives 13, or 18 on a streak.
                        int pts = 10 + Math.round(timeLeft * 5f / getRoundSeconds())
                                + (streak >= 3 ? 5 : 0);
                        totalScore += pts;
                        gain = StringFormatter.concat("+", pts);
                    } else {
                        scores[player]++;
                        gain = "+1";
                    }
                    updateScore(isSinglePlayer() ? totalScore : Math.max(scores[0], scores[1]));
                    // MATCH feedback replaces POINT for single-player streaks of three or more.
                    notifyState(isSinglePlayer() && streak >= 3 ? FeedbackType.MATCH : FeedbackType.POINT);
                    particles.burst(visualX, visualY, 170,
                            isSinglePlayer() ? 0xFF2BB673 : (player == 0 ? 0xFF0A84FF : 0xFFE5484D), 16);
                    particles.floatText(visualX, visualY - dp(8), gain, 0xFF2BB673);
                    revealed = true;
                    pickedBy = player;
                    revealTimer = 1.2f;
                } else {
                    // A wrong pick locks this player until the next round while the other may
                    // still answer. The round is revealed with no winner at once in single player,
                    // or once both players are locked.
                    playerLocked[player] = true;
                    streak = 0;
                    notifyState(FeedbackType.WRONG);
                    if (isSinglePlayer()) {
                        startFlash(4.0f);
                    }
                    if (isSinglePlayer() || (playerLocked[0] && playerLocked[1])) {
                        revealed = true;
                        pickedBy = -1;
                        revealTimer = 1.5f;
                    }
                }
                return;
            }
        }
    }

    /**
     * Draws a 46dp by 34dp badge whose one vertical edge sits at anchorX; rightAligned makes it
     * extend right from the anchor, otherwise it extends left.
     */
    public final void drawScoreBadge(Canvas c, float anchorX, float centerY, int score, int color, boolean rightAligned) {
        float h = dp(17), w = dp(46);
        RectF rr = scoreRect;
        if (rightAligned) rr.set(anchorX, centerY - h, anchorX + w, centerY + h);
        else rr.set(anchorX - w, centerY - h, anchorX, centerY + h);
        effectSettings.drawButton(dp(11), ColorUtil.blend(color, 0.15f, Color.BLACK), c, rr, true);
        backgroundRenderer.drawPlainGlow(dp(11), isDarkMode() ? 0.80f : 0.50f, color, c, rr);
        applyTypeface(true);
        drawLabel(c, String.valueOf(score), rr.centerX(), rr.centerY() - dp(1), dp(19), Color.WHITE);
        applyTypeface(false);
    }
}
