/*
 * A ten-question timed flag quiz: each question shows the flag of one country code and four name
 * buttons, one of which is correct. resetBoard loads the codes for the saved region (-1 for the
 * world, 0 to 5 for a continent) and calls nextQuestion, which picks an unused code, fills the
 * options and restarts a 12-second timer. Each onReset call subtracts 1/120 second from either the
 * answer timer or the feedback delay, and then advances or ends the round after question 10.
 * onPlayTouch records and scores a pick, and drawGame reads the same shared fields (selectedIndex,
 * correctIndex, the timers) to draw the feedback.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class CapitalQuizView extends GameButtonRenderer {

    /**
     * Keeps the chosen "region" across sessions.
     */
    public final SharedPreferences prefs;
    /**
     * -1 means the whole world and 0 to 5 pick one continent; onPlayTouch cycles it.
     */
    public int region;
    public int questionCount;
    public int correctCount;
    public int streak;
    public int bestStreak;
    public int score;
    /**
     * Slot 0 to 3 that holds the right answer for the current question.
     */
    public int correctIndex;
    /**
     * -1 while unanswered, 0 to 3 for a tapped slot, and 4 after a timeout, which matches no
     * button.
     */
    public int selectedIndex = -1;
    /**
     * Seconds left to answer, counted down from 12 to 0.
     */
    public float timeLeft;
    /**
     * Seconds the result stays on screen before the next question or the end screen.
     */
    public float feedbackTimer;
    public float textY;
    public String currentWord = "";
    public List words = new ArrayList<String>();
    public final ArrayList usedWords = new ArrayList();
    public final String[] options = new String[4];
    public final RectF questionRect = new RectF();
    public final RectF optionsRect = new RectF();
    public final RectF[] optionRects = new RectF[4];
    public final TextFitter[] optionAnims = new TextFitter[4];
    public final Random random = new Random();
    public long questionStartTime;
    /**
     * Button whose press animation is playing; it is set only together with answerTime.
     */
    public int touchedIndex = -1;
    public long answerTime;

    public CapitalQuizView(GameActivity activity, String prefsName) {
        super(activity);
        this.prefs = activity.getSharedPreferences(prefsName, 0);
        // Restores the saved region within the range -1 to 5, falling back to -1, the world.
        this.region = PrefsHelper.getClampedInt(prefs, "region", -1, 5, -1);
        for (int i = 0; i < 4; i++) {
            this.optionRects[i] = new RectF();
            this.optionAnims[i] = new TextFitter();
        }
    }

    /**
     * Wide screens put the question in the left half and the options in the right half. Otherwise
     * the question sits on top with a height of at least 130dp or 36% of the space below the
     * header; for example, with 1000px below the header it is max(dp(130), 360px). The hint line
     * goes 20dp below the question and the options start 40dp below it.
     */
    public final void layoutRects() {
        int w = getWidth();
        int h = getHeight();
        float header = dp(56.0f);
        float top = dp(6.0f) + header;
        if (isWideScreen()) {
            float midX = w * 0.5f;
            this.questionRect.set(dp(12.0f), top, midX - dp(6.0f), h - dp(44.0f));
            this.textY = h - dp(22.0f);
            this.optionsRect.set(midX + dp(6.0f), top, w - dp(12.0f), h - dp(12.0f));
        } else {
            float qh = Math.max(dp(130.0f), (h - top) * 0.36f);
            this.questionRect.set(dp(12.0f), top, w - dp(12.0f), top + qh);
            this.textY = this.questionRect.bottom + dp(20.0f);
            this.optionsRect.set(dp(12.0f), this.questionRect.bottom + dp(40.0f), w - dp(12.0f), h - dp(12.0f));
        }
        calculateGridRects(this.optionsRect, this.optionRects, false, dp(76.0f));
    }

    @Override
    public final void drawGame(Canvas canvas) {
        drawBackground(canvas);
        // The world title is shown when region is negative, and the continent name otherwise.
        int title = this.region < 0 ? R.string.ap_flags_world : CountryFontHelper.continentNameResIds[this.region];
        drawHeaderPill(canvas, getLocalizedString(new Object[0], title));
        // The question number is capped at 10 for display.
        String qPart = getLocalizedString(new Object[]{Math.min(this.questionCount, 10), 10}, R.string.g_quiz_question);
        // The streak label appears only from two correct answers in a row.
        if (this.streak >= 2) {
            qPart = PrefsHelper.concat(qPart, "   ").append(getLocalizedString(new Object[]{Integer.valueOf(this.streak)}, R.string.g_quiz_streak)).toString();
        }
        drawTitle(canvas, qPart);
        // The bar goes from 1 at the start of a question to 0 at a timeout.
        drawProgressBar(canvas, this.timeLeft / 12.0f);
        // Rects are recomputed every frame so they follow size changes; onPlayTouch does the same
        // before hit-testing.
        layoutRects();
        float qCorner = dp(22.0f);
        RectF rectF = this.questionRect;
        drawCard(canvas, rectF, qCorner);
        if (this.selectedIndex >= 0) {
            float a = dp(22.0f);
            int i = this.selectedIndex;
            // One colour marks a correct pick, and another marks a wrong pick or a timeout
            // (selectedIndex 4).
            int boxColor = i == this.correctIndex ? -13912461 : -1750963;
            // feedbackTimer starts at 1.1 or 1.4, so the glow stays full until the last 0.4s and
            // then fades; for example, 0.2s left gives 0.5.
            float f = this.feedbackTimer / 0.4f;
            if (f > 1.0f) {
                f = 1.0f;
            }
            this.backgroundRenderer.drawRoundRectGlow(a, f, boxColor, canvas, rectF);
        }
        // Eases from 0 to 1 over the first 0.25s of a question, sliding the flag up from a 14dp
        // offset.
        float per = ColorUtil.easeOut(BrainGameView.elapsedSeconds(this.questionStartTime) / 0.25f);
        float dx = 0.0f;
        int selected = this.selectedIndex;
        // The flag shakes only after a wrong pick or a timeout.
        if (selected >= 0 && selected != this.correctIndex) {
            dx = shakeOffset(BrainGameView.elapsedSeconds(this.flashStartTime), 0.35f);
        }
        canvas.save();
        canvas.translate(dx, dp(14.0f) * (1.0f - per));
        drawQuestionText(canvas, this.questionRect, per);
        canvas.restore();
        drawSubtitle(canvas, getHowToText(), this.questionRect.centerX(), this.textY, this.questionRect.width() - dp(8.0f));
        // Press animation over 0.2s since the tap; it is applied only to touchedIndex.
        float ap = BrainGameView.progressFraction(BrainGameView.elapsedSeconds(this.answerTime), 0.2f);
        float ph = dp(18.0f);
        for (int k = 0; k < 4; k++) {
            int cat = 0;
            int picked = this.selectedIndex;
            if (picked >= 0) {
                // Category 0 means unanswered, 1 the correct slot, 2 the wrong slot that was
                // picked, and 3 any other slot after answering.
                cat = k == this.correctIndex ? 1 : k == picked ? 2 : 3;
            }
            RectF rect = this.optionRects[k];
            TextFitter fit = this.optionAnims[k];
            String[] choices = this.options;
            String text = choices[k];
            drawButton(canvas, rect, fit, text != null ? text : "", cat, k == this.touchedIndex ? ap : 0.0f, ph);
        }
        drawFlash(canvas);
    }

    public void loadOptions() {
        // The correct answer uses the country name in the device's first locale, and the
        // distractors are labelled in the same locale.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        fillOptions(CountryFontHelper.getCountryDisplayName(this.currentWord, locale), getRegionWords(), new LocaleLabelFunction(locale, (byte) 1));
    }

    // In world mode, draws distractors from the continent that contains the current country code.
    public final List getRegionWords() {
        if (this.region >= 0) {
            return this.words;
        }
        // Stays 0 if the current code is in no continent list.
        int code = 0;
        search:
        for (int continent = 0; continent < 6; continent++) {
            String codes = CountryFontHelper.codesByContinent[continent];
            // Each continent string packs two-letter codes back to back, so the scan steps by 2.
            for (int pos = 0; pos + 1 < codes.length(); pos += 2) {
                if (codes.regionMatches(pos, this.currentWord, 0, 2)) {
                    code = continent;
                    break search;
                }
            }
        }
        return region(code);
    }

    /**
     * Each question increments questionCount, so the round ends after the tenth answer or timeout.
     */
    public final void nextQuestion() {
        this.questionCount++;
        int attempts = 0;
        String word;
        do {
            // words must not be empty, since Random.nextInt(0) throws.
            word = (String) this.words.get(this.random.nextInt(this.words.size()));
        } while (this.usedWords.contains(word) && ++attempts < 200);
        this.usedWords.add(word);
        this.currentWord = word;
        loadOptions();
        // Resetting to -1 reopens touch input and stops the feedback drawing.
        this.selectedIndex = -1;
        this.feedbackTimer = 0.0f;
        this.touchedIndex = -1;
        this.timeLeft = 12.0f;
        this.questionStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public final void resetBoard() {
        // Reloads the codes for the region, then clears the round's counters before the first
        // question.
        this.words = region(this.region);
        this.usedWords.clear();
        this.questionCount = 0;
        this.correctCount = 0;
        this.streak = 0;
        this.bestStreak = 0;
        this.score = 0;
        nextQuestion();
    }

    @Override
    public final void onReset() {
        // While feedback is shown, only feedbackTimer counts down; the answer timer is frozen.
        if (this.selectedIndex >= 0) {
            float f = this.feedbackTimer - 0.008333334f;
            this.feedbackTimer = f;
            if (f <= 0.0f) {
                if (this.questionCount >= 10) {
                    int i = this.correctCount;
                    // 10 correct answers count as perfect and 7 to 9 as well done; 5 or more count
                    // as a win.
                    int result = i == 10 ? R.string.g_quiz_perfect : i >= 7 ? R.string.g_quiz_well_done : R.string.g_quiz_round_over;
                    endGame(this.score, getLocalizedString(new Object[0], result), getLocalizedString(new Object[]{Integer.valueOf(this.correctCount), 10, Integer.valueOf(this.bestStreak)}, R.string.g_quiz_result), this.correctCount >= 5 ? FeedbackType.WIN : FeedbackType.LOSE);
                    return;
                } else {
                    nextQuestion();
                    return;
                }
            }
            return;
        }
        float remaining = this.timeLeft - 0.008333334f;
        this.timeLeft = remaining;
        if (remaining <= 0.0f) {
            this.timeLeft = 0.0f;
            // Slot 4 marks a timeout, so drawing highlights only the correct answer and marks no
            // pick as wrong.
            this.selectedIndex = 4;
            this.feedbackTimer = 1.4000001f;
            this.streak = 0;
            notifyState(FeedbackType.WRONG);
            startFlash(4.0f);
            float x = this.questionRect.centerX();
            float y = this.questionRect.bottom - dp(18.0f);
            String wrong = getLocalizedString(new Object[0], R.string.g_quiz_times_up);
            this.particles.floatText(x, y, wrong, -1750963);
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent ev) {
        if (!this.playing) {
            return;
        }
        // The header button cycles region -1, 0 and so on up to 5, then back to -1, saves it and
        // restarts the round unless showLockedMessage returns true.
        if (isInButton(ev)) {
            if (!showLockedMessage()) {
                int next = this.region + 1;
                this.region = next >= 6 ? -1 : next;
                this.prefs.edit().putInt("region", this.region).apply();
                notifyState(FeedbackType.TAP);
                resetBoard();
                updateScore(0);
                return;
            }
            return;
        }
        // Only ACTION_DOWN (0) counts, and only while the question is unanswered, so one question
        // takes one pick.
        if (ev.getActionMasked() == 0 && this.selectedIndex < 0) {
            layoutRects();
            for (int i = 0; i < 4; i++) {
                if (this.optionRects[i].contains(ev.getX(), ev.getY())) {
                    this.touchedIndex = i;
                    this.answerTime = SystemClock.uptimeMillis();
                    this.selectedIndex = i;
                    this.feedbackTimer = 1.1f;
                    RectF rect = this.optionRects[i];
                    if (i == this.correctIndex) {
                        this.correctCount++;
                        this.streak++;
                        this.bestStreak = Math.max(this.bestStreak, this.streak);
                        // Base 10 plus up to 5 for speed, plus 5 from a three-answer streak; for
                        // example, 6s left gives round(2.5) = 3, so 13, or 18 with a streak.
                        int add = 10 + Math.round((this.timeLeft * 5.0f) / 12.0f) + (this.streak >= 3 ? 5 : 0);
                        this.score += add;
                        updateScore(this.score);
                        notifyState(this.streak >= 3 ? FeedbackType.MATCH : FeedbackType.POINT);
                        drawMarker(rect.centerX(), rect.centerY(), StringFormatter.concat("+", add), -13912461);
                        return;
                    }
                    this.streak = 0;
                    notifyState(FeedbackType.WRONG);
                    startFlash(4.0f);
                    // A wrong pick holds feedback longer (1.4s) than a right one (1.1s).
                    this.feedbackTimer = 1.4000001f;
                    return;
                }
            }
        }
    }

    public ArrayList region(int code) {
        // Keeps only codes whose English display name differs from the code itself, dropping codes
        // that have no name.
        ArrayList out = new ArrayList();
        ArrayList codes = CountryFontHelper.splitCodesByContinent(code);
        int size = codes.size();
        for (int i = 0; i < size; i++) {
            String code2 = (String) codes.get(i);
            if (!CountryFontHelper.getCountryDisplayName(code2, Locale.ENGLISH).equals(code2)) {
                out.add(code2);
            }
        }
        return out;
    }

    public void drawQuestionText(Canvas canvas, RectF rect, float t) {
        if (this.currentWord.isEmpty()) return;
        // The flag grows as t advances, sized from the smaller of 62% of the rect's height and 42%
        // of its width.
        float textH = MathUtils3.lerp(t, 0.15f, 0.85f, Math.min(rect.height() * 0.62f, rect.width() * 0.42f));
        drawLabel(canvas, CountryFontHelper.countryCodeToFlagEmoji(this.currentWord), rect.centerX(), rect.centerY(), textH);
    }

    // Places the correct answer at a random slot and fills the rest with distinct labels, "?" when none are left.
    public final void fillOptions(String correct, List words, ComponentsProvider label) {
        // Shuffles a copy, so the caller's list keeps its order.
        ArrayList shuffled = new ArrayList(words);
        Collections.shuffle(shuffled, this.random);
        this.correctIndex = this.random.nextInt(4);
        String[] choices = this.options;
        choices[this.correctIndex] = correct;
        int index = 0;
        for (int i = 0; i < 4; i++) {
            if (i != this.correctIndex) {
                String value = null;
                candidates:
                while (index < shuffled.size()) {
                    String candidate = label.of((String) shuffled.get(index));
                    index++;
                    // Skips null labels, the correct label and any label already in the options.
                    if (candidate != null && !candidate.equals(correct)) {
                        for (String option : choices) {
                            if (candidate.equals(option)) {
                                continue candidates;
                            }
                        }
                        value = candidate;
                        break;
                    }
                }
                // "?" fills a slot when the shuffled list runs out of usable labels.
                choices[i] = value != null ? value : "?";
            }
        }
    }

    public String getHowToText() {
        return getLocalizedString(new Object[0], R.string.g_capitalquiz_howto);
    }
}
