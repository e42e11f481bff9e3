/*
 * Runs a spelling game. A word is spoken aloud by text-to-speech or, when speech is unavailable,
 * shown as scrambled letter tiles, and the player spells it on an on-screen keyboard. resetBoard
 * clears the round and builds the word list on a worker thread, nextWord picks, scrambles and
 * speaks the next word, drawGame lays out and paints every frame, and onPlayTouch hit-tests
 * against the same rectangles to edit `typed` or check it. The `state` byte moves from loading to
 * ready or to the scrambled-tile fallback through onInit, initSpeech and releaseSpeech, and
 * `roundId` is captured into the background task and into delayed steps.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public final class ShuffleView extends BaseGameView implements TextToSpeech.OnInitListener {
    /**
     * Base points for a correct word, indexed by `level` (0 to 2); a streak bonus is added on top
     * in onPlayTouch.
     */
    public static final int[] levelBonuses = {10, 15, 20};

    public final SharedPreferences prefs;
    public final Random random = new Random();
    /**
     * Three keyboard rows where '>' acts as the check key and '<' as backspace in onPlayTouch; all
     * other keys are letters A to Z.
     */
    public final KeyboardLayout keyboard = new KeyboardLayout(
            new String[]{"QWERTYUIOP", "ASDFGHJKL", ">ZXCVBNM<"});
    public final RectF[] levelButtons = {new RectF(), new RectF(), new RectF()};
    public final RectF speakerRect = new RectF();
    public final RectF slowButtonRect = new RectF();
    public final RectF answerRect = new RectF();
    public final RectF scrambleRect = new RectF();
    public final RectF tileRect = new RectF();
    public final Path flamePath = new Path();
    public final Path speakerPath = new Path();
    public final ButtonPainter tileRenderer;
    public final TaggedPayload labelPainter;

    public int level;
    /**
     * In state 1, speakWord works and the speaker and slow buttons respond; in state 2, the middle
     * row shows tappable scrambled tiles instead.
     */
    public byte state = 0; // 0=loading, 1=ready, 2=no-TTS fallback
    public String targetWord = "";
    /**
     * Kept the same length as `usedLetters`; `usedLetters[i]` marks that tile i has already been
     * consumed by a letter in `typed`.
     */
    public char[] scrambledLetters = new char[0];
    public boolean[] usedLetters = new boolean[0];
    public final StringBuilder typed = new StringBuilder();
    public float rowCenterY;
    public TextToSpeech tts;
    public long speakStartTime;
    public String streakText;
    /**
     * Caches `streak * 1000 + level`, so the localized streak string is rebuilt only when the
     * streak or the level changes.
     */
    public int lastStreakKey = -1;
    public float scale = 1f;
    /**
     * Uptime deadline until which `message` replaces the instruction text in the header.
     */
    public long messageUntil;
    /**
     * Incremented on every reset; the value is passed to the word-list worker and to each delayed
     * step.
     */
    public int roundId;
    public ArrayList<String> wordList;
    public int wordIndex;
    public int livesLeft;
    public int totalScore;
    public int streak;
    public int bestStreak;
    public int correctCount;
    /**
     * Uptime deadline for the post-answer animation; while it lies ahead, isAnimating is true and
     * gameplay touches are ignored.
     */
    public long animateUntil;
    public boolean lastAnswerCorrect;
    public String message;
    public boolean roundOver;
    public float contentLeft;
    public float contentWidth;
    /**
     * Size that `flamePath` was last built for; the path is rebuilt only when the computed size
     * changes, and `iconSize` does the same for `speakerPath`.
     */
    public float cachedTileSize;
    public float iconSize;

    public ShuffleView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_spellit", Activity.MODE_PRIVATE);
        // The stored level is clamped to 0..2 with a default of 0, which keeps
        // `levelBonuses[level]` and the level chip indices in range.
        level = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        tileRenderer = new ButtonPainter(getResources().getDisplayMetrics().density);
        labelPainter = new TaggedPayload(this, tileRenderer);
    }

    @Override
    public final void resetBoard() {
        // The new round number is taken first, so the worker started below is tied to this reset.
        int round = ++roundId;
        int localLevel = level;
        // The level and a random source are copied to locals and handed to the worker together
        // with the round number.
        Random localRandom = createRandom(0);
        wordList = null;
        wordIndex = 0;
        targetWord = "";
        typed.setLength(0);
        livesLeft = 3;
        totalScore = 0;
        streak = 0;
        bestStreak = 0;
        correctCount = 0;
        animateUntil = 0;
        roundOver = false;
        message = null;
        streakText = null;
        // Speech is created only while attached; once in fallback (state 2), initSpeech is not
        // attempted again.
        if (tts == null && state != 2 && isAttachedToWindow()) initSpeech();
        // Word list is prepared off the UI thread
        new Thread(new BackgroundTask3(this, localLevel, localRandom, round, (byte) 29), "spellit").start();
    }

    /**
     * Places a square speaker button of side `tileSize`, a 16dp gap and the slow button, centred
     * as one row. For contentWidth 300dp, the speaker part is min(130dp, 108dp) = 108dp wide. The
     * slow button's bottom is top + (tileSize + slowHeight) / 2, so it sits centred on the row.
     * scrambleRect spans the full content width and the middle 70% of the row's height.
     */
    public final void layoutMiddleRow(float top, float tileSize) {
        float speakerWidth = Math.min(dp(130), contentWidth * 0.36f);
        float rowWidth = dp(16) + tileSize + speakerWidth;
        float startX = MathUtils3.centerIn(contentWidth, rowWidth, 2f, contentLeft);
        float speakerRight = startX + tileSize;
        speakerRect.set(startX, top, speakerRight, top + tileSize);
        float slowHeight = MathUtil.scaledClamp(tileSize, 0.5f, dp(48), dp(40));
        float slowLeft = dp(16) + speakerRight;
        float slowTop = MathUtils3.centerIn(tileSize, slowHeight, 2f, top);
        slowButtonRect.set(slowLeft, slowTop, dp(16) + speakerRight + speakerWidth, (slowHeight + tileSize) / 2f + top);
        scrambleRect.set(contentLeft, 0.15f * tileSize + top, contentWidth + contentLeft, tileSize * 0.85f + top);
    }

    /**
     * Does nothing until the list exists and is non-empty. After the last word it reshuffles and
     * restarts at index 0, so words repeat in a new order.
     */
    public final void nextWord() {
        ArrayList<String> words = wordList;
        if (words == null || words.isEmpty()) return;
        if (wordIndex >= words.size()) {
            Collections.shuffle(words, random);
            wordIndex = 0;
        }
        targetWord = words.get(wordIndex++).toUpperCase(Locale.ROOT);
        typed.setLength(0);
        scrambledLetters = targetWord.toCharArray();
        // Shuffles with up to 8 Fisher–Yates passes until the letters differ from the target. A
        // one-letter word or a word of identical letters stays unchanged after all passes.
        for (int i = 0; i < 8 && new String(scrambledLetters).equals(targetWord); i++) {
            for (int j = scrambledLetters.length - 1; j > 0; j--) {
                int k = random.nextInt(j + 1);
                char t = scrambledLetters[j];
                scrambledLetters[j] = scrambledLetters[k];
                scrambledLetters[k] = t;
            }
        }
        // Fresh flags, so no tile starts out used for the new word.
        usedLetters = new boolean[scrambledLetters.length];
        speakWord(false);
    }

    /**
     * Speaks only when speech is ready and a word exists. QUEUE_FLUSH cuts off any earlier
     * utterance. The rate is 0.5 when slow and 0.9 otherwise, and the start time drives the 900 ms
     * ring animation in drawGame.
     */
    public final void speakWord(boolean slow) {
        TextToSpeech speech = tts;
        if (state == 1 && speech != null && !targetWord.isEmpty()) {
            speech.setSpeechRate(slow ? 0.5f : 0.9f);
            speech.speak(targetWord.toLowerCase(Locale.ROOT), TextToSpeech.QUEUE_FLUSH, null, "spellit");
            speakStartTime = SystemClock.uptimeMillis();
        }
    }

    public final void updateLayout() {
        float w = getWidth();
        float h = getHeight();
        float pad = dp(8);
        float gap = dp(5);
        float padding2 = pad * 2f;
        float innerHeight = h - padding2;
        // Scale follows the available height against 560dp, clamped to 0.75..1; for example, 420dp
        // inner height gives 0.75.
        scale = Math.max(0.75f, Math.min(1f, innerHeight / dp(560)));
        float chipHeight = dp(40);
        float lifeSize = scale * dp(30);
        float promptHeight = Math.max(dp(56), dp(96) * scale);
        float answerHeight = Math.max(dp(40), dp(58) * scale);
        // Wider than 1.15 times the height counts as landscape.
        if (w > 1.15f * h) {
            // Landscape: game on the left half, keyboard on the right half
            float leftWidth = 0.5f * w;
            contentLeft = pad;
            contentWidth = leftWidth - padding2;
            layoutLevelButtons(pad, chipHeight);
            float chipBottom = chipHeight + pad;
            rowCenterY = lifeSize / 2f + (dp(6) + chipBottom);
            float livesBottom = dp(6) + chipBottom + lifeSize;
            float top = dp(6) + livesBottom;
            // Centres the prompt and answer block in the space left below the header; the max with
            // 0 stops it from rising into the header on short screens.
            top = Math.max(0f, (h - pad - top - (dp(12) + promptHeight + answerHeight)) / 2f) + top;
            layoutMiddleRow(top, promptHeight);
            float promptBottom = top + promptHeight;
            answerRect.set(contentLeft, dp(12) + promptBottom, contentLeft + contentWidth, dp(12) + promptBottom + answerHeight);
            float keyboardLeft = leftWidth + pad;
            float keyboardAreaWidth = w - keyboardLeft - pad;
            // Three keyboard rows of at most 60dp each, never taller than the padded height.
            float keyboardHeight = Math.min(dp(60) * 3f, innerHeight);
            float keyboardWidth = Math.min(keyboardAreaWidth, dp(560));
            float keyboardX = MathUtils3.centerIn(keyboardAreaWidth, keyboardWidth, 2f, keyboardLeft);
            keyboard.layout(keyboardX, (h - keyboardHeight) / 2f, keyboardWidth, keyboardHeight, gap);
            return;
        }
        contentLeft = pad;
        contentWidth = w - padding2;
        // Portrait row height is 7% of the height clamped to 38..56dp, times three rows; for
        // example, h = 600dp gives 42dp, so the keyboard is 126dp tall.
        float keyboardHeight = Math.min(dp(56), Math.max(dp(38), 0.07f * h)) * 3f;
        float keyboardWidth = Math.min(contentWidth, dp(560));
        float keyboardX = MathUtils3.centerIn(contentWidth, keyboardWidth, 2f, contentLeft);
        float keyboardTop = h - pad - keyboardHeight;
        keyboard.layout(keyboardX, keyboardTop, keyboardWidth, keyboardHeight, gap);
        layoutLevelButtons(pad, chipHeight);
        float chipBottom = pad + chipHeight;
        rowCenterY = lifeSize / 2f + (dp(6) + chipBottom);
        float livesBottom = dp(6) + chipBottom + lifeSize;
        float top = dp(6) + livesBottom;
        // Centres the block between the header and a 12dp margin above the keyboard top.
        top = Math.max(0f, (keyboardTop - dp(12) - top - (dp(12) + promptHeight + answerHeight)) / 2f) + top;
        layoutMiddleRow(top, promptHeight);
        float promptBottom = top + promptHeight;
        answerRect.set(contentLeft, dp(12) + promptBottom, contentLeft + contentWidth, dp(12) + promptBottom + answerHeight);
    }

    /**
     * Three equal chips, each at most 120dp wide, with 6dp gaps, centred in the content width; for
     * example, contentWidth 300dp gives (300 − 12) / 3 = 96dp each.
     */
    public final void layoutLevelButtons(float top, float height) {
        float gap = dp(6);
        float gaps = gap * 2f;
        float width = Math.min(dp(120), (contentWidth - gaps) / 3f);
        float left = (contentWidth - (3f * width + gaps)) / 2f + contentLeft;
        for (int i = 0; i < 3; i++) {
            float x = PrefsHelper.cellCenter(width, gap, i, left);
            levelButtons[i].set(x, top, x + width, top + height);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed every frame, so drawing and onPlayTouch always use the same
        // rectangles.
        updateLayout();
        long now = SystemClock.uptimeMillis();
        boolean dark = isDarkMode();
        int textPrimary = getColorCompat(R.color.tg_text_primary);
        int textSecondary = getColorCompat(R.color.tg_text_secondary);
        int outline = dark ? -725018 : -13949408;
        int faint = dark ? -13748919 : -265766;
        tileRenderer.drawBackdrop(canvas, getWidth(), getHeight(), dark);
        float chipTextSize = scale * dp(14);
        int[] levelLabels = {R.string.g_spellit_easy, R.string.g_spellit_medium, R.string.g_spellit_hard};
        for (int i = 0; i < 3; i++) {
            String label = getLocalizedString(new Object[0], levelLabels[i]);
            tileRenderer.drawLabel(canvas, this, levelButtons[i], label, level == i, chipTextSize);
        }
        labelPainter.drawRowLetters(canvas, keyboard, getLocalizedString(new Object[0], R.string.g_spellit_check));
        // Until the worker delivers the list, only the backdrop, level chips, keyboard and a
        // "making" label are drawn.
        if (wordList == null) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_making), contentLeft + contentWidth / 2f, answerRect.centerY(), dp(18), textSecondary);
            return;
        }
        float lifeSize = dp(16) * scale;
        // Life-icon path coordinates lie in a lifeSize box at the origin; each of the three copies
        // is translated into place below.
        if (cachedTileSize != lifeSize) {
            cachedTileSize = lifeSize;
            flamePath.reset();
            float mid = lifeSize / 2f;
            float bottom = lifeSize * 0.92f;
            flamePath.moveTo(mid, bottom);
            float notch = lifeSize * 0.22f;
            float lobeTop = lifeSize * 0.08f;
            float side = lifeSize * 0.6f;
            flamePath.cubicTo(lifeSize * 0.05f, side, -lifeSize * 0.05f, notch, lifeSize * 0.25f, lobeTop);
            float half = lifeSize * 0.5f;
            float dip = 0.12f * lifeSize;
            flamePath.cubicTo(lifeSize * 0.4f, 0f, half, dip, mid, notch);
            flamePath.cubicTo(half, dip, side, 0f, lifeSize * 0.75f, lobeTop);
            flamePath.cubicTo(lifeSize * 1.05f, notch, lifeSize * 0.95f, side, mid, bottom);
            flamePath.close();
        }
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(contentLeft + dp(4) + i * (lifeSize + dp(6)), rowCenterY - lifeSize / 2f);
            // Lives still left are drawn in full colour, and lost ones in a 30% alpha of the
            // secondary text colour.
            strokePaint.setColor(i < livesLeft ? -1750963 : ColorUtil.withAlpha(0.3f, textSecondary));
            canvas.drawPath(flamePath, strokePaint);
            canvas.restore();
        }
        int key = streak * 1000 + level;
        if (streakText == null || lastStreakKey != key) {
            lastStreakKey = key;
            streakText = getLocalizedString(new Object[]{streak}, R.string.g_spellit_streak);
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        WeatherPage.drawOutlinedText(canvas, textPaint, streakText, contentLeft + contentWidth - dp(4), rowCenterY, dp(15) * scale,
                streak > 0 ? (dark ? -10492960 : -16023681) : textSecondary,
                dark && streak > 0 ? -10492960 : 0);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float livesWidth = dp(8) + (dp(6) + lifeSize) * 3f;
        float messageLeft = contentLeft + livesWidth;
        float messageRight = contentLeft + contentWidth - livesWidth;
        boundsRect.set(messageLeft, rowCenterY - dp(12), messageRight, rowCenterY + dp(12));
        boolean animating = false;
        // A result or hint message shows until messageUntil; otherwise the instruction text
        // depends on the speech state.
        if (message != null && now < messageUntil) {
            labelPainter.drawFittedText(canvas, message, boundsRect, dp(14) * scale, lastAnswerCorrect ? -15820134 : textPrimary);
            animating = true;
        } else {
            labelPainter.drawFittedText(canvas, getLocalizedString(new Object[0],
                    state == 1 ? R.string.g_spellit_how : (state == 2 ? R.string.g_spellit_how_mix : R.string.g_spellit_loading)), boundsRect, dp(13) * scale, textSecondary);
        }
        // Fallback tiles use a slot width of scrambleRect width / count. Each tile is capped at
        // 52dp and at slot − 4dp, and onPlayTouch maps taps back with the same slot width.
        if (state == 2) {
            int count = scrambledLetters.length;
            if (count != 0) {
                float slot = scrambleRect.width() / (float) count;
                float tile = Math.min(scrambleRect.height(), Math.min(dp(52), slot - dp(4)));
                float startX = PrefsHelper.centeredStart(count, slot, 2f, scrambleRect.centerX());
                for (int i = 0; i < count; i++) {
                    float cx = PrefsHelper.cellCenter(i, 0.5f, slot, startX);
                    tileRect.set(cx - tile / 2f, scrambleRect.centerY() - tile / 2f, cx + tile / 2f, scrambleRect.centerY() + tile / 2f);
                    // Used tiles are drawn as faded empty surfaces, so the player sees which
                    // letters remain.
                    if (usedLetters[i]) {
                        tileRenderer.drawSurface(canvas, effectSettings, tileRect, tile * 0.2f, false);
                        tileRenderer.drawChar(canvas, scrambledLetters[i], tileRect.centerX(), tileRect.centerY(), tile * 0.5f, ColorUtil.withAlpha(0.5f, textSecondary), false);
                    } else {
                        tileRenderer.drawIcon(canvas, tileRect, tile * 0.2f, -1082842, scrambledLetters[i], tile * 0.52f, -1);
                    }
                }
            }
        } else {
            boolean listening = state == 1 && !isAnimating();
            float speakerRadius = speakerRect.width() / 2f;
            // Fraction of the 900 ms window since speech began. Two rings start 0.25 apart; each
            // grows by 18dp and fades. At elapsed 0.5, ring 0 has t = 0.5 and alpha 0.4, and ring
            // 1 has t = 0.25.
            float elapsed = (now - speakStartTime) / 900f;
            if (elapsed < 1f) {
                // Expanding rings while the word is being spoken
                for (int i = 0; i < 2; i++) {
                    float t = elapsed - i * 0.25f;
                    if (t > 0f && t < 1f) {
                        tileRenderer.shadowPainter.drawCircleGlow(speakerRect.centerX(), speakerRect.centerY(),
                                speakerRadius + dp(4) + t * dp(18), dp(1.6f), (1f - t) * 0.8f, -15820134, canvas);
                    }
                }
            }
            tileRenderer.shadowPainter.drawCircleGlow(speakerRect.centerX(), speakerRect.centerY(), speakerRadius + dp(1), dp(1.4f), dark ? 0.7f : 0.4f, -13703520, canvas);
            tileRenderer.drawBackground(speakerRadius, listening ? -15820134 : (dark ? -13748919 : -265766), canvas, speakerRect);
            float iconSize = speakerRadius * 0.42f;
            // The speaker glyph is rebuilt only when the button size changes; it is drawn around
            // the origin and then translated.
            if (iconSize != this.iconSize) {
                this.iconSize = iconSize;
                speakerPath.reset();
                speakerPath.moveTo(-iconSize * 0.9f, -iconSize * 0.32f);
                speakerPath.lineTo(-iconSize * 0.45f, -iconSize * 0.32f);
                speakerPath.lineTo(iconSize * 0.05f, -iconSize * 0.78f);
                speakerPath.lineTo(iconSize * 0.05f, iconSize * 0.78f);
                speakerPath.lineTo(-iconSize * 0.45f, iconSize * 0.32f);
                speakerPath.lineTo(-iconSize * 0.9f, iconSize * 0.32f);
                speakerPath.close();
            }
            canvas.save();
            // The glyph is filled, then two concentric 100° arcs are stroked. Style and cap are
            // reset to FILL and BUTT afterwards, because strokePaint is shared with later drawing.
            canvas.translate(speakerRect.centerX() - iconSize * 0.35f, speakerRect.centerY() - labelPainter.getCornerRadius(speakerRect) / 2f);
            strokePaint.setColor(listening ? -1 : ColorUtil.withAlpha(0.5f, outline));
            canvas.drawPath(speakerPath, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            MathUtils3.applyStrokeWidth(iconSize, 0.14f, dp(1.6f), strokePaint);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            boundsRect.set(iconSize * 0.2f, -iconSize * 0.55f, iconSize * 1.1f, iconSize * 0.55f);
            canvas.drawArc(boundsRect, -50f, 100f, false, strokePaint);
            boundsRect.set(iconSize * 0.1f, -iconSize * 0.95f, iconSize * 1.75f, iconSize * 0.95f);
            canvas.drawArc(boundsRect, -50f, 100f, false, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            canvas.restore();
            labelPainter.drawLabel(canvas, slowButtonRect, getLocalizedString(new Object[0], R.string.g_spellit_slow), false, listening, dp(14) * Math.max(0.8f, scale));
            // Keeps frames coming while the rings are still expanding.
            animating |= now - speakStartTime < 900;
        }
        int len = targetWord.length();
        if (len != 0) {
            // During the answer animation, every slot reveals the target letter, coloured by
            // whether the typed letter at that position matched.
            boolean showColors = isAnimating();
            float gap = dp(4);
            // Fits `len` tiles with 4dp gaps into the answer width, capped at the row height and
            // at 52dp. For a width of 300dp and 5 letters, (304 / 5) − 4 = 56.8, so the tile is
            // 52dp.
            float tile = Math.min(answerRect.height(), Math.min(dp(52), (answerRect.width() + gap) / (float) len - gap));
            float startX = answerRect.centerX() - ((len - 1) * gap + (float) len * tile) / 2f;
            float top = answerRect.centerY() - tile / 2f;
            for (int i = 0; i < len; i++) {
                float left = PrefsHelper.cellCenter(tile, gap, i, startX);
                tileRect.set(left, top, left + tile, top + tile);
                float radius = tile * 0.18f;
                if (showColors) {
                    char ch = targetWord.charAt(i);
                    boolean correct = i < typed.length() && typed.charAt(i) == ch;
                    if (lastAnswerCorrect) {
                        // Staggered hop of each tile after a correct answer
                        float floatT = (now - (animateUntil - 750) - i * 50) / 300f;
                        if (floatT > 0f && floatT < 1f) {
                            tileRect.offset(0, -(float) Math.sin(floatT * Math.PI) * tile * 0.3f);
                        }
                    }
                    tileRenderer.drawIcon(canvas, tileRect, radius, correct ? -15820134 : -1750963, ch, tile * 0.52f, -1);
                } else if (i < typed.length()) {
                    tileRenderer.drawIcon(canvas, tileRect, radius, faint, typed.charAt(i), tile * 0.52f, outline);
                } else {
                    // Empty slots; the one at typed.length() is flagged as the next to fill.
                    tileRenderer.drawSurface(canvas, effectSettings, tileRect, radius, i == typed.length());
                }
            }
        }
        // Redraw continues while a message, the speaker rings or the answer animation is active.
        if (animating | isAnimating()) postInvalidateOnAnimation();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only touch-down counts. Layout is refreshed first so that hit tests match what was last
        // drawn.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return;
        updateLayout();
        float x = event.getX(), y = event.getY();
        for (int i = 0; i < 3; i++) {
            // Level chips are checked before anything else and work even while loading or
            // animating; tapping the current level does nothing.
            if (labelPainter.isPointNear(levelButtons[i], x, y)) {
                if (level != i) {
                    notifyState(FeedbackType.TAP);
                    // A locked level stops the change before the level is stored or the state is
                    // reset.
                    if (showLockedMessage()) return;
                    level = i;
                    prefs.edit().putInt("level", level).apply();
                    resetState();
                }
                return;
            }
        }
        // All other input is ignored while the list loads, after the round ends, or during the
        // answer animation.
        if (wordList == null || roundOver || isAnimating()) return;
        if (state == 1) {
            if (labelPainter.isPointNear(speakerRect, x, y)) {
                speakWord(false);
                return;
            }
            if (labelPainter.isPointNear(slowButtonRect, x, y)) {
                speakWord(true);
                return;
            }
        } else if (state == 2 && scrambleRect.contains(x, y) && scrambledLetters.length > 0) {
            float slot = scrambleRect.width() / (float) scrambledLetters.length;
            int index = (int) ((x - scrambleRect.left) / slot);
            if (index >= 0 && index < scrambledLetters.length && !usedLetters[index] && typed.length() < targetWord.length()) {
                typed.append(scrambledLetters[index]);
                usedLetters[index] = true;
                notifyState(FeedbackType.TAP);
            }
            return;
        }
        // Tapping the answer row removes the last letter.
        if (answerRect.contains(x, y)) {
            backspace();
            return;
        }
        // The 2.5dp argument widens each key's hit area for the lookup.
        char key = keyboard.keyAt(x, y, dp(2.5f));
        if (key == '>') {
            String guess = typed.toString();
            // An incomplete guess shows the required length for 1.5 s and costs no life or streak.
            if (guess.length() < targetWord.length()) {
                message = getLocalizedString(new Object[]{targetWord.length()}, R.string.g_spellit_fill);
                messageUntil = SystemClock.uptimeMillis() + 1500;
                notifyState(FeedbackType.WRONG);
                return;
            }
            // The current round id is handed to the delayed step scheduled below.
            int id = roundId;
            lastAnswerCorrect = guess.equals(targetWord);
            if (lastAnswerCorrect) {
                streak++;
                bestStreak = Math.max(bestStreak, streak);
                correctCount++;
                // Gain is the level bonus plus 2 per prior streak word, capped at +20. For
                // example, level 1 with streak 4 gives 15 + 6 = 21 points.
                int gain = levelBonuses[level] + Math.min(streak - 1, 10) * 2;
                updateScore(totalScore += gain);
                message = getLocalizedString(new Object[]{gain}, R.string.g_spellit_right);
                messageUntil = SystemClock.uptimeMillis() + 1150;
                animateUntil = SystemClock.uptimeMillis() + 750;
                particles.burst(answerRect.centerX(), answerRect.centerY(), 160f, -15820134, 18);
                // Every fifth consecutive correct answer gets the MATCH feedback instead of POINT.
                notifyState(streak % 5 == 0 ? FeedbackType.MATCH : FeedbackType.POINT);
                // The step is posted at 750 ms, the same moment the hop animation ends; the
                // wrong-answer step below waits 1700 ms to match its longer message and animation.
                postDelayed(new SpellingGameStep(this, id, (byte) 1), 750);
            } else {
                streak = 0;
                livesLeft--;
                message = getLocalizedString(new Object[]{targetWord}, R.string.g_spellit_wrong);
                messageUntil = SystemClock.uptimeMillis() + 1700;
                animateUntil = SystemClock.uptimeMillis() + 1700;
                shakeState.offsetX = dp(6);
                shakeState.offsetY = 0.3f;
                notifyState(FeedbackType.WRONG);
                postDelayed(new SpellingGameStep(this, id, (byte) 2), 1700);
            }
            return;
        }
        if (key == '<') {
            backspace();
        } else if (key >= 'A' && key <= 'Z' && typed.length() < targetWord.length()) {
            typed.append(key);
            for (int i = 0; i < scrambledLetters.length; i++) {
                if (!usedLetters[i] && scrambledLetters[i] == key) {
                    usedLetters[i] = true;
                    break;
                }
            }
            notifyState(FeedbackType.TAP);
        }
    }

    /**
     * Removes the last typed letter and frees the last used tile holding that letter, searching
     * from the end. This undoes the mark made when the letter was added.
     */
    public final void backspace() {
        if (typed.length() == 0) return;
        char removed = typed.charAt(typed.length() - 1);
        typed.setLength(typed.length() - 1);
        for (int i = scrambledLetters.length - 1; i >= 0; i--) {
            if (usedLetters[i] && scrambledLetters[i] == removed) {
                usedLetters[i] = false;
                break;
            }
        }
        notifyState(FeedbackType.TAP);
    }

    public final boolean isAnimating() {
        return SystemClock.uptimeMillis() < animateUntil;
    }

    /**
     * Skips if an engine already exists or fallback is set, and reports loading in the meantime.
     * If construction throws, releaseSpeech switches to fallback right away. Otherwise a timeout
     * action is posted with this exact engine instance.
     */
    public final void initSpeech() {
        if (tts != null || state == 2) return;
        state = 0;
        try {
            tts = new TextToSpeech(getContext(), this);
        } catch (RuntimeException e) {
            tts = null;
            releaseSpeech();
            return;
        }
        TextToSpeech pending = tts;
        // Give the engine a limited time to initialise
        postDelayed(new TodoClearAction(this, pending, (byte) 7), 6000);
    }

    /**
     * Switches permanently to the scrambled-tile mode, since initSpeech refuses state 2. Errors
     * from shutdown are swallowed, and the view redraws with the tiles.
     */
    public final void releaseSpeech() {
        state = 2;
        TextToSpeech old = tts;
        if (old != null) {
            try {
                old.shutdown();
            } catch (RuntimeException ignored) {
            }
            tts = null;
        }
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        initSpeech();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The engine is freed on detach; a ready state drops back to loading, so re-attaching
        // starts speech again, while the fallback state is kept.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        if (state == 1) state = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onInit(int status) {
        // The init status is posted, so it is handled on the view's UI thread together with the
        // rest of the game state.
        post(new SpellingGameStep(this, status, (byte) 0));
    }
}
