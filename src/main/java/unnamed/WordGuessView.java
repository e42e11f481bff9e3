/*
 * Runs a word-guessing game drawn on a canvas: the player taps letters on an on-screen A–Z
 * keyboard to uncover a hidden word, and each wrong letter pops one of seven balloons that hold up
 * a basket. resetBoard clears the round, drops wordList and starts a WordGuessTask on a new thread
 * carrying the current gameToken. pickNextWord, called from onStart and from handleTap after a
 * solved round, picks a word whose length fits the level and that is not among the last 40 words.
 * onPlayTouch writes the round state (guessedLetters, balloonPopTimes, popCount, solved, failed),
 * and drawGame reads it every frame, redoing layout through layoutViews and asking for another
 * frame only while something moves.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class WordGuessView extends BaseGameView {
    /**
     * Difficulty labels; the level index also selects from WORD_MIN_LENGTHS and WORD_MAX_LENGTHS,
     * so all three arrays must keep the same length.
     */
    public static final int[] LEVEL_LABELS = {R.string.game_easy, R.string.game_medium, R.string.game_hard};
    /**
     * Inclusive word length bounds per level: easy takes 3–5 letters, medium 6–7, hard 8–11.
     */
    public static final int[] WORD_MIN_LENGTHS = {3, 6, 8};
    public static final int[] WORD_MAX_LENGTHS = {5, 7, 11};
    /**
     * One balloon per allowed miss: the seventh wrong letter ends the round, because onPlayTouch
     * compares popCount with this length.
     */
    public static final int[] BALLOON_COLORS = {
            -1750963,
            -680437,
            -340971,
            -14498466,
            -16337196,
            -10262799,
            -2537745
    };
    /**
     * Maps a drawing position to its pop order, so balloons go from the outside in: pop 0 is
     * position 0, pop 1 is position 6, pop 2 is position 1, and pop 6 is the middle balloon at
     * position 3.
     */
    public static final int[] BALLOON_ORDER = {0, 2, 4, 6, 5, 3, 1};
    public final SharedPreferences prefs;
    public final ButtonPainter renderer;
    public final Random random = new Random();
    /**
     * Four rows hold the 26 letters, and keyAt maps a touch back to one of them.
     */
    public final KeyboardLayout keyboard =
            new KeyboardLayout(new String[]{"ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ"});
    public int level;
    /**
     * Raised by each resetBoard and passed to each WordGuessTask, so every task carries the value
     * from the reset that made it.
     */
    public int gameToken;
    public int roundsSolved;
    public boolean solved;
    public WordList wordList;
    public String currentWord = "";
    public int categoryIndex;
    /**
     * Recently used words, oldest first, capped at 40 by pickNextWord so words don't repeat soon.
     */
    public final ArrayDeque recentWords = new ArrayDeque();
    /**
     * Indexed by letter minus 'A'; true once the letter has been tapped this round, whether or not
     * it is in the word.
     */
    public final boolean[] guessedLetters = new boolean[26];
    /**
     * Uptime in milliseconds at which each pop happened, indexed by pop order, not by drawing
     * position; -1 means the balloon is still there.
     */
    public final long[] balloonPopTimes = new long[BALLOON_COLORS.length];
    public int popCount;
    public boolean failed;
    public long failStartTime;
    /**
     * Makes sure the landing shake and burst after a loss happen once per round.
     */
    public boolean burstPlayed;
    /**
     * Word tile row geometry from the last draw; onPlayTouch reuses wordStartX and letterWidth to
     * place the win particles over the letters.
     */
    public float wordBaselineY;
    public float wordStartX;
    public float letterWidth;
    public float hintY;
    public float uiScale = 1f;
    public float letterRowHeight;
    public boolean showHint = true;
    public final RectF levelButtonRect = new RectF();
    public final RectF boardRect = new RectF();
    public final RectF headerRect = new RectF();
    public final Path balloonPath = new Path();
    public final Paint strokePaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached sky gradient plus the board edges and theme it was built for, so drawGame only makes
     * a new LinearGradient when one of them changes.
     */
    public LinearGradient gradientShader;
    public float gradientTop;
    public float gradientBottom;
    public boolean nightGradient;
    /**
     * Uptime at which each letter was guessed, read by drawGame for the 180 ms pop-in of revealed
     * tiles.
     */
    public final long[] letterGuessTimes = new long[26];
    /**
     * Marks pops whose particle burst has been fired, so each burst happens on the first frame
     * after the pop and never again.
     */
    public final boolean[] balloonPopped = new boolean[BALLOON_COLORS.length];

    public WordGuessView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_wordguess", Activity.MODE_PRIVATE);
        // Saved difficulty, clamped to 0..2 with 0 as default, so a bad stored value cannot index
        // past the level arrays.
        level = PrefsHelper.getClampedInt(prefs, "level", 0, LEVEL_LABELS.length - 1, 0);
        strokePaint4.setStyle(Paint.Style.STROKE);
        strokePaint4.setStrokeCap(Paint.Cap.ROUND);
        renderer = new ButtonPainter(getResources().getDisplayMetrics().density);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed each frame, so the rectangles always match the current view size
        // before anything is drawn or hit-tested.
        layoutViews();
        long now = SystemClock.uptimeMillis();
        int primary = getColorCompat(R.color.tg_text_primary);
        int secondary = getColorCompat(R.color.tg_text_secondary);
        boolean dark = isDarkMode();
        // Theme colors for letters and tile fills, used by both the word row and the keyboard.
        int ink = dark ? -725018 : -13949408;
        int tile = dark ? -13748919 : -265766;
        renderer.drawBackdrop(canvas, getWidth(), getHeight(), dark);
        RectF levelButton = levelButtonRect;
        if (dark) {
            renderer.shadowPainter.drawPlainGlow(levelButton.height() * 0.5f, 0.6f, -13671720, canvas, levelButton);
        }
        renderer.drawBackground(levelButton.height() * 0.5f, dark ? -13671720 : tile, canvas, levelButton);
        String levelLabel = getLocalizedString(new Object[0], LEVEL_LABELS[level]);
        // The label is lifted by half of min(7% of the button height, 3.5 dp), the same offset
        // used for the raised keys further down.
        WeatherPage.drawOutlinedText(canvas, textPaint, levelLabel, levelButton.centerX(), levelButton.centerY() - Math.min(levelButton.height() * 0.07f, dp(3.5f)) / 2f, dp(14f) * uiScale, dark ? -1379329 : getColorCompat(R.color.tg_accent), dark ? -8406785 : 0);
        if (!currentWord.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The category name is itself a string resource looked up through categoryIndex, then
            // put into the category format string.
            String categoryText = getLocalizedString(new Object[]{getLocalizedString(new Object[0], categoryIndex)}, R.string.g_wordguess_category);
            float categoryWidth = levelButton.left - headerRect.left - dp(10f);
            float textSize = dp(16f) * uiScale;
            textPaint.setTextSize(textSize);
            float naturalWidth = textPaint.measureText(categoryText);
            // Shrinks the text in proportion when it is wider than the gap left of the level
            // button; for example, 240 px of text in 200 px of space is drawn at 200/240 of 16 dp.
            float finalSize = naturalWidth <= categoryWidth || naturalWidth <= 0f ? textSize : textSize * (categoryWidth / naturalWidth);
            WeatherPage.drawOutlinedText(canvas, textPaint, categoryText, headerRect.left + dp(4f), headerRect.centerY(), finalSize, dark ? -597056 : primary, dark ? -19364 : 0);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        float boxW = boardRect.width();
        float boxH = boardRect.height();
        RectF rect = boundsRect;
        boolean animating = false;
        // The whole sky scene is skipped while the board has no area, such as before the view is
        // measured.
        if (!(boxH <= 0f) && !(boxW <= 0f)) {
            // The sky gradient is rebuilt only when the board moves or the theme changes
            if (gradientShader == null || gradientTop != boardRect.top || gradientBottom != boardRect.bottom || nightGradient != dark) {
                gradientTop = boardRect.top;
                gradientBottom = boardRect.bottom;
                nightGradient = dark;
                gradientShader = new LinearGradient(0f, boardRect.top, 0f, boardRect.bottom, dark ? new int[]{-15722942, -14013320, -11060852} : new int[]{-8403726, -4857606, -1378563}, null, Shader.TileMode.CLAMP);
            }
            float radius = dp(18f);
            rect.set(boardRect);
            renderer.drawFrame(canvas, rect, radius, dark);
            Paint paint = strokePaint;
            // Opaque black keeps the paint alpha at full, so the gradient colors are drawn without
            // being faded.
            paint.setColor(0xFF000000);
            paint.setShader(gradientShader);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setShader(null);
            canvas.save();
            // Clipped 0.3 of the corner radius in from the top and bottom, so stars and clouds
            // stay inside the framed sky.
            canvas.clipRect(boardRect.left, boardRect.top + radius * 0.3f, boardRect.right, boardRect.bottom - radius * 0.3f);
            float w = boardRect.width();
            float h = boardRect.height();
            Paint property = strokePaint4;
            if (dark) {
                effectSettings.drawGlowCircle(boardRect.left + w * 0.62f, boardRect.top + h * 0.38f, w * 0.5f, 0.35f, -11833376, canvas);
                effectSettings.drawGlowCircle(boardRect.left + w * 0.3f, boardRect.top + h * 0.85f, w * 0.55f, 0.3f, -6664234, canvas);
                // Twinkling stars at fixed pseudo-random positions
                for (int i = 0; i < 40; i++) {
                    // Fixed fractions in [0,1) spread the stars; for i = 1, fx = 940/997 ≈ 0.94
                    // and fy = 674/991 ≈ 0.68, the same positions on every frame.
                    float fx = (float) (i * 7919 % 997) / 997f;
                    float fy = (float) (i * 104729 % 991) / 991f;
                    // Brightness follows a sine of time with a period near 2.6 s, offset per star
                    // so the stars twinkle out of step.
                    float tw = MathUtils3.chainedMulAdd((float) Math.sin(i * 1.7 + now / 420.0), 0.5f, 0.5f, 0.55f, 0.45f);
                    float sx = boardRect.left + fx * w;
                    float sy = MathUtil.scaleOffset(fy, h, 0.85f, boardRect.top);
                    int starColor = i % 5 == 0 ? -4200193 : -2344;
                    // The first 18 stars are drawn at full twinkle strength and the rest at 60%.
                    paint.setColor(ColorUtil.withAlpha(tw * (i < 18 ? 1.0f : 0.6f), starColor));
                    canvas.drawCircle(sx, sy, dp(i % 3 == 0 ? 1.6f : 1.0f), paint);
                    // Stars 4, 13, 22 and 31 also get a 10 dp cross of lines.
                    if (i % 9 == 4) {
                        property.setColor(ColorUtil.withAlpha(tw * 0.7f, starColor));
                        property.setStrokeWidth(dp(1.0f));
                        canvas.drawLine(sx - dp(5f), sy, sx + dp(5f), sy, property);
                        canvas.drawLine(sx, sy - dp(5f), sx, sy + dp(5f), property);
                    }
                }
            } else {
                // Clouds drifting across the board and wrapping around
                for (int i = 0; i < 3; i++) {
                    float cr = MathUtils3.lerp(i, 0.05f, 0.22f, w);
                    // Speed in pixels per millisecond: cloud 0 moves dp(6) per second, cloud 1
                    // dp(9) and cloud 2 dp(12).
                    float speed = dp(6 + i * 3) / 1000f;
                    float offset = MathUtils3.lerp(i, 0.33f, 0.15f, w);
                    float span = w + cr * 2f;
                    // Taking the position modulo w + 2·cr runs each cloud from one radius left of
                    // the board to one radius right of it, then starts it over on the left.
                    float cx = boardRect.left + (-cr) + ((now * speed + offset) % span);
                    float cy = MathUtils3.chainedMulAdd(i, 0.22f, 0.18f, h, boardRect.top);
                    paint.setColor(0xCCFFFFFF);
                    canvas.drawCircle(cx + cr * 0.3f, cy, cr * 0.22f, paint);
                    canvas.drawCircle(cx + cr * 0.55f, cy - cr * 0.22f * 0.45f, cr * 0.22f * 1.2f, paint);
                    canvas.drawCircle(cx + cr * 0.78f, cy + cr * 0.22f * 0.1f, cr * 0.22f * 0.9f, paint);
                    rect.set(cx + cr * 0.12f, cy, cx + cr * 0.95f, cy + cr * 0.22f * 0.95f);
                    canvas.drawRoundRect(rect, cr * 0.22f, cr * 0.22f, paint);
                }
            }
            canvas.restore();
            // While a round is in play the sky keeps moving, so a new frame is requested every
            // time.
            animating = !currentWord.isEmpty() && !solved && !failed;
            // Scene unit that fits 15 units across and 7.5 down; a 300×200 board gives min(20,
            // 26.7) = 20 px.
            float unit = Math.min(boxW / 15f, boxH / 7.5f);
            float gx = boardRect.centerX();
            float gy = boardRect.bottom - unit * 2.1f - unit * 0.4f;
            if (failed) {
                // The basket falls to the ground once all balloons are gone
                float p = Math.min(1.0f, (now - failStartTime) / 750.0f);
                // The gap being closed is always 0.8 unit, and squaring p gives an ease-in fall
                // over 750 ms, leaving the basket's lower edge near the board bottom.
                gy += (boardRect.bottom - unit * 2.1f - gy + unit * 0.4f) * p * p;
                animating = p < 1.0f;
                if (p >= 1.0f && !burstPlayed) {
                    burstPlayed = true;
                    shakeState.offsetY = dp(6f);
                    shakeState.offsetX = 0.25f;
                    particles.burst(gx, boardRect.bottom - unit * 0.4f, 140.0f, -4753078, 12);
                }
            }
            float py = gy - unit * 0.1f;
            for (int i = 0; i < BALLOON_COLORS.length; i++) {
                // Positions 0–6 spread 2.05 units apart around the center; outer balloons sit
                // lower by 0.55 unit for each step from the middle, and odd positions sit another
                // 0.35 unit lower.
                float dx = (i - 3) * unit;
                float cx = gx + dx * 2.05f;
                float wobble = failed ? 0.0f : (float) Math.sin(i * 1.3 + now / 650.0) * unit * 0.09f;
                float cy = boardRect.top + unit * 1.3f + Math.abs(i - 3) * unit * 0.55f + ((i % 2) * unit * 0.35f) + wobble;
                int color = BALLOON_COLORS[i];
                // Pop state is read by pop order, so the n-th wrong guess removes the balloon at
                // the position whose BALLOON_ORDER entry is n.
                int targetIndex = BALLOON_ORDER[i];
                long pt = balloonPopTimes[targetIndex];
                if (pt >= 0L) {
                    long elapsed = now - pt;
                    if (!balloonPopped[targetIndex]) {
                        balloonPopped[targetIndex] = true;
                        particles.burst(cx, cy, 170.0f, color, 14);
                    }
                    // For 380 ms, eight rays 45° apart fade out while both of their ends move
                    // outward: the inner end runs from 0.4 to 1.4 units.
                    if (elapsed < 380L) {
                        float pp = elapsed / 380.0f;
                        strokePaint4.setColor(color);
                        strokePaint4.setAlpha((int) (255.0f * (1.0f - pp)));
                        strokePaint4.setStrokeWidth(dp(3.0f));
                        for (int ri = 0; ri < 8; ri++) {
                            double angle = (ri * Math.PI) / 4.0;
                            float r1 = unit * (0.4f + pp);
                            float r2 = MathUtils3.lerp(pp, 1.4f, 0.7f, unit);
                            canvas.drawLine(cx + (float) Math.cos(angle) * r1, cy + (float) Math.sin(angle) * r1, cx + (float) Math.cos(angle) * r2, cy + (float) Math.sin(angle) * r2, strokePaint4);
                        }
                        strokePaint4.setAlpha(255);
                        animating = true;
                    }
                } else {
                    // Draws the string as a curve from under the balloon down to height py just
                    // above the basket.
                    strokePaint4.setColor(dark ? -1712920078 : -1722134456);
                    strokePaint4.setStrokeWidth(dp(1.3f));
                    balloonPath.reset();
                    balloonPath.moveTo(cx, cy + unit * 1.25f);
                    balloonPath.quadTo(cx + dx * 0.2f, (cy + py) / 2f, MathUtil.scaleOffset(i - 3, unit * 2.1f, 0.08f, gx), py);
                    canvas.drawPath(balloonPath, strokePaint4);
                    // The knot triangle under the balloon uses ColorUtil.blend of the balloon
                    // color with opaque black.
                    paint.setColor(ColorUtil.blend(color, 0.2f, 0xFF000000));
                    balloonPath.reset();
                    balloonPath.moveTo(cx, cy + unit * 1.05f);
                    balloonPath.lineTo(cx - unit * 0.18f, cy + unit * 1.3f);
                    balloonPath.lineTo(cx + unit * 0.18f, cy + unit * 1.3f);
                    balloonPath.close();
                    canvas.drawPath(balloonPath, paint);
                    canvas.save();
                    // Stretches the balloon 15% in height about its center.
                    canvas.scale(1.0f, 1.15f, cx, cy);
                    effectSettings.drawBall(cx, cy, unit, color, canvas, false);
                    canvas.restore();
                }
            }
            float bx = gx - unit * 2.1f * 0.5f;
            float bRight = gx + unit * 2.1f * 0.5f;
            // The basket is 2.1 units wide and 0.8 of that tall, with its top at gy, so it moves
            // with the fall offset.
            rect.set(bx, gy, bRight, gy + unit * 2.1f * 0.8f);
            effectSettings.drawButton(unit * 0.15f, -4753078, canvas, rect, true);
            paint.setColor(-1750963);
            canvas.drawRect(gx - unit * 2.1f * 0.08f, gy, gx + unit * 2.1f * 0.08f, gy + unit * 2.1f * 0.75f, paint);
            canvas.drawRect(bx, gy + unit * 2.1f * 0.32f, bRight, gy + unit * 2.1f * 0.46f, paint);
            // Draws the stripe again with the paint set to a translucent white;
            // MathUtil.setColorAndOffset sets the paint color and gives the right edge.
            canvas.drawRect(gx - unit * 2.1f * 0.08f, gy, MathUtil.setColorAndOffset(paint, 0x40FFFFFF, unit * 2.1f, 0.03f, gx), gy + unit * 2.1f * 0.75f, paint);
            paint.setColor(-3589568);
            canvas.drawCircle(gx - unit * 2.1f * 0.12f, gy - unit * 2.1f * 0.02f, unit * 2.1f * 0.1f, paint);
            canvas.drawCircle(gx + unit * 2.1f * 0.12f, gy - unit * 2.1f * 0.02f, unit * 2.1f * 0.1f, paint);
            paint.setColor(-1750963);
            canvas.drawCircle(gx, gy, unit * 2.1f * 0.06f, paint);
        }
        boolean blank = currentWord.isEmpty();
        boolean[] guessed = guessedLetters;
        if (blank) {
            // Shown while no word has been chosen yet, such as right after resetBoard.
            String t = getLocalizedString(new Object[0], R.string.game_making);
            drawLabel(canvas, t, headerRect.centerX(), wordBaselineY, dp(16.0f), secondary);
        } else {
            int len = currentWord.length();
            boolean landscapeLayout = (float) getWidth() > (float) getHeight() * 1.15f;
            // In landscape the word row spans the header column; in portrait it spans the full
            // width less 8 dp on each side.
            float areaW = landscapeLayout ? headerRect.width() : getWidth() - dp(8.0f) * 2f;
            float areaL = landscapeLayout ? headerRect.left : dp(8.0f);
            float maxSize = letterRowHeight;
            // Tile width is the row height unless the word is too long; for example, 8 letters in
            // 300 px with a 40 px row gives 37.5 px tiles, filling the row exactly.
            float lw = Math.min(maxSize, areaW / len);
            float startX = areaL + (areaW - len * lw) / 2f;
            // Stored for onPlayTouch, which places the win particles over each letter.
            wordStartX = startX;
            letterWidth = lw;
            for (int i = 0; i < len; i++) {
                float x = PrefsHelper.cellCenter(i, 0.5f, lw, startX);
                char ch = currentWord.charAt(i);
                rect.set(x - lw * 0.44f, wordBaselineY - lw * 0.5f, x + lw * 0.44f, wordBaselineY + lw * 0.5f);
                float radius = lw * 0.14f;
                // Expects the word to hold only uppercase A–Z, since the index is used on the
                // 26-slot guess arrays.
                int byteIdx = ch - 65;
                if (guessed[byteIdx]) {
                    float cp = (float) (now - letterGuessTimes[byteIdx]) / 180.0f;
                    float s;
                    if (cp < 1.0f) {
                        // Revealed tiles grow from 0.6 scale to full over 180 ms after the guess,
                        // and keep the frame loop running until then.
                        s = ColorUtil.easeInOut(cp) * 0.4f + 0.6f;
                        animating = true;
                    } else {
                        s = 1.0f;
                    }
                    canvas.save();
                    canvas.scale(s, s, x, wordBaselineY);
                    renderer.drawIcon(canvas, rect, radius, tile, ch, lw * 0.58f, ink);
                    canvas.restore();
                } else {
                    // Unrevealed letters draw as empty tiles.
                    renderer.drawSurface(canvas, effectSettings, rect, radius, false);
                    if (failed) {
                        // Reveal the missing letters after a loss
                        float fy = wordBaselineY;
                        renderer.drawChar(canvas, ch, x, fy, lw * 0.58f, -1082842, false);
                    }
                }
            }
        }
        if (showHint) {
            boolean landscapeLayout = (float) getWidth() > (float) getHeight() * 1.15f;
            float hintW = landscapeLayout ? headerRect.width() : getWidth() - dp(16.0f);
            String hintText = getLocalizedString(new Object[0], R.string.g_wordguess_how);
            float hBaseSize = dp(13.0f);
            textPaint.setTextSize(hBaseSize);
            float hIdealW = textPaint.measureText(hintText);
            // Same shrink-to-fit rule as the category text; with a 13 dp base, text twice as wide
            // as hintW is drawn at 6.5 dp.
            float hFontSize = hIdealW <= hintW || hIdealW <= 0.0f ? hBaseSize : hBaseSize * hintW / hIdealW;
            float hx = landscapeLayout ? headerRect.centerX() : (float) getWidth() / 2f;
            drawLabel(canvas, hintText, hx, hintY, hFontSize, secondary);
        }
        // The rectangles and letters are parallel arrays that share one index.
        RectF[] keyRects = (RectF[]) keyboard.rects;
        for (int ki = 0; ki < keyRects.length; ki++) {
            RectF kr = keyRects[ki];
            char letter = ((char[]) keyboard.chars)[ki];
            boolean used = guessed[letter - 'A'];
            boolean exists = used && currentWord.indexOf(letter) >= 0;
            float fontSize = MathUtils3.cappedHeight(kr, 0.45f, dp(19f));
            // Three key styles: a guessed letter not in the word is shown dimmed and 2 dp lower;
            // in dark mode other keys not found in the word are glass pills; the rest are tiles,
            // filled with the accent color once found.
            if (used && !exists) {
                rect.set(kr.left, kr.top + dp(2f), kr.right, kr.bottom);
                float radius = dp(8f);
                effectSettings.drawButton(radius, -10655112, canvas, rect, false);
                float centerX = rect.centerX();
                float centerY = rect.centerY();
                renderer.drawChar(canvas, letter, centerX, centerY, fontSize, -1711276033, false);
            } else if (dark && !exists) {
                float radius = dp(8f);
                renderer.shadowPainter.drawGlassPill(canvas, kr, radius, -13420914, -2509714, renderer.dark ? -19364 : 0, renderer.dark);
                float offset = Math.min(kr.height() * 0.07f, dp(3.5f));
                float centerX = kr.centerX();
                float centerY = kr.centerY() - offset / 2f;
                renderer.drawChar(canvas, letter, centerX, centerY, fontSize, -724225, true);
            } else {
                float radius = dp(8f);
                int fill = exists ? -15820134 : tile;
                int textColor = exists ? 0xFFFFFFFF : ink;
                renderer.drawIcon(canvas, kr, radius, fill, letter, fontSize, textColor);
            }
        }
        // Only asks for another frame while something moves, so the view stops redrawing after a
        // finished round settles.
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void handleTap() {
        // solved is read before super.handleTap runs, so a tap after a win moves on to a new word
        // while other taps only reach the base class.
        boolean reset = solved;
        solved = false;
        super.handleTap();
        if (reset) {
            pickNextWord();
        }
    }

    @Override
    public final void resetBoard() {
        // A new token marks this reset; the task started below gets this value.
        gameToken++;
        int token = gameToken;
        roundsSolved = 0;
        solved = false;
        wordList = null;
        currentWord = "";
        Arrays.fill(guessedLetters, false);
        // -1 in balloonPopTimes means no pop, which drawGame checks with pt >= 0.
        Arrays.fill(balloonPopTimes, -1L);
        Arrays.fill(balloonPopped, false);
        burstPlayed = false;
        popCount = 0;
        failed = false;
        // Started with flag 0; the loss path in onPlayTouch posts the same task type with flag 1.
        new Thread(new WordGuessTask(this, token, (byte) 0),
                "words").start();
    }

    @Override
    public final void onStart() {
        pickNextWord();
    }

    @Override
    public final boolean isTimedMode() {
        // True only after a loss while a word list is loaded.
        return failed && wordList != null;
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only the first touch down counts, so a drag or lift cannot guess a second letter.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        layoutViews();
        float tx = event.getX();
        float ty = event.getY();
        if (levelButtonRect.contains(tx, ty)) {
            notifyState(FeedbackType.TAP);
            // Cycles easy → medium → hard → easy, saves the choice, starts over and sets the score
            // to 0.
            level = (level + 1) % LEVEL_LABELS.length;
            prefs.edit().putInt("level", level).apply();
            resetBoard();
            updateScore(0);
            return;
        }
        // Letters are ignored until a word is ready and after the round ends either way.
        if (wordList == null || currentWord.isEmpty() || failed || solved) {
            return;
        }
        // Hit-tests the keyboard with a 2 dp allowance; a miss leaves the letter outside A–Z and
        // the touch is dropped.
        char letter = keyboard.keyAt(tx, ty, dp(2f));
        if (letter < 'A' || letter > 'Z') {
            return;
        }
        int idx = letter - 'A';
        // Repeat taps on a letter already tried change nothing and cost no balloon.
        if (guessedLetters[idx]) {
            return;
        }
        guessedLetters[idx] = true;
        letterGuessTimes[idx] = SystemClock.uptimeMillis();
        if (currentWord.indexOf(letter) >= 0) {
            notifyState(FeedbackType.POINT);
            boolean won = true;
            // The round is won once every letter of the word has been guessed, checked again after
            // each correct letter.
            for (int i = 0; i < currentWord.length(); i++) {
                if (!guessedLetters[currentWord.charAt(i) - 65]) {
                    won = false;
                    break;
                }
            }
            if (!won) {
                return;
            }
            // roundsSolved is the score: one point per word in a row since the last reset.
            int earned = ++roundsSolved;
            updateScore(earned);
            for (int i = 0; i < currentWord.length(); i++) {
                float px = PrefsHelper.cellCenter(i, 0.5f, letterWidth, wordStartX);
                // One burst per letter, colored by cycling through the balloon colors.
                particles.burst(px, wordBaselineY, 170.0f, BALLOON_COLORS[i % BALLOON_COLORS.length], 7);
            }
            solved = true;
            showLevelComplete(getLocalizedString(new Object[0], R.string.g_wordguess_solved), getLocalizedString(new Object[0], R.string.g_wordguess_next));
        } else {
            // popCount before the increment is the pop-order slot this miss fills: the first miss
            // uses slot 0 and the seventh uses slot 6.
            int newCount = popCount;
            int i = newCount + 1;
            popCount = i;
            int si = newCount;
            balloonPopTimes[si] = SystemClock.uptimeMillis();
            notifyState(FeedbackType.BALLOON_POP);
            // Misses 1 to 6 only pop a balloon; the seventh sets failed, which starts the fall
            // animation in drawGame.
            if (i < BALLOON_COLORS.length) {
                return;
            }
            failed = true;
            failStartTime = SystemClock.uptimeMillis();
            // Runs the task with flag 1 after 900 ms, using the gameToken current at the loss.
            postDelayed(new WordGuessTask(this, gameToken, (byte) 1), 900L);
        }
    }

    public final void layoutViews() {
        float w = getWidth();
        float h = getHeight();
        float margin = dp(8f);
        // Landscape when the width is more than 1.15× the height; 800×600 qualifies because 800 >
        // 690. The board then takes the left 45% and the word, hint and keyboard stack in the
        // right column.
        if (w > h * 1.15f) {
            float panelW = w * 0.45f;
            boardRect.set(margin, margin, panelW - margin, h - margin);
            float hx = panelW + margin;
            float available = w - hx - margin;
            // Scale is the usable height over 380 dp, clamped to 0.55–1; below 0.8 the hint is
            // hidden to free space for the keyboard.
            uiScale = Math.max(0.55f, Math.min(1f, (h - margin * 2f) / dp(380f)));
            showHint = uiScale >= 0.8f;
            letterRowHeight = dp(40f) * uiScale;
            headerRect.set(hx, margin, hx + available, margin + letterRowHeight);
            float baseline = headerRect.bottom + dp(8f) * uiScale + letterRowHeight / 2f;
            wordBaselineY = baseline;
            hintY = baseline + letterRowHeight / 2f + dp(16f);
            float gridTop = baseline + letterRowHeight / 2f + dp(10f) * uiScale + (showHint ? dp(26f) : 0f);
            float available2 = boardRect.bottom - gridTop;
            // The keyboard gets four rows of up to 52 dp, or whatever height is left below the
            // hint, and never a negative height.
            float kbH = Math.max(0f, Math.min(dp(52f) * 4f, available2));
            float kbContentW = Math.min(available, dp(520f));
            // The keyboard is at most 520 dp wide; MathUtils3.centerIn gives its left edge within
            // the column.
            float kbW = MathUtils3.centerIn(available, kbContentW, 2f, hx);
            float rowGap = dp(5f);
            keyboard.layout(kbW, gridTop, kbContentW, kbH, rowGap);
        } else {
            uiScale = 1f;
            showHint = true;
            letterRowHeight = dp(40f);
            // Portrait key rows are 7% of the height, clamped to 34–54 dp, and the keyboard is
            // four rows tall.
            float keyFallback = Math.min(dp(54f),
                    Math.max(dp(34f), h * 0.07f)) * 4f;
            float kbBottom = h - margin - keyFallback;
            float kbW = Math.min(w - margin * 2f, dp(520f));
            float kbX = (w - kbW) / 2f;
            float kbY = kbBottom;
            float kbH = keyFallback;
            float rowGap = dp(5f);
            keyboard.layout(kbX, kbY, kbW, kbH, rowGap);
            headerRect.set(margin, margin, w - margin, margin + dp(40f));
            // Portrait stacks upward from the keyboard: hint 18 dp above it, word 42 dp above the
            // hint, and the board filling from under the header to 34 dp above the word.
            wordBaselineY = kbY - dp(18f) - dp(42f);
            hintY = kbY - dp(18f);
            boardRect.set(margin, headerRect.bottom + dp(4f), w - margin, wordBaselineY - dp(34f));
        }
        float labelW = dp(104f);
        // The level button is always 104 dp wide, at the right end of the header, in both layouts.
        levelButtonRect.set(headerRect.right - labelW, headerRect.top, headerRect.right, headerRect.bottom);
    }

    public final void pickNextWord() {
        WordList current = wordList;
        // Does nothing until a word list has been set.
        if (current == null) {
            return;
        }
        List groups = (List) current.groups;
        if (groups.isEmpty()) {
            return;
        }
        // Clears every trace of the last round, including failed and the pop animations, before a
        // new word is shown.
        Arrays.fill(guessedLetters, false);
        Arrays.fill(balloonPopTimes, -1L);
        Arrays.fill(balloonPopped, false);
        burstPlayed = false;
        popCount = 0;
        failed = false;
        // Candidates are stored as group and word index pairs, keeping only words whose length
        // fits the level and that aren't in recentWords.
        ArrayList candidates = new ArrayList();
        for (int gi = 0; gi < groups.size(); gi++) {
            List words = ((WordGroup) groups.get(gi)).words;
            for (int wi = 0; wi < words.size(); wi++) {
                int len = ((String) words.get(wi)).length();
                if (len >= WORD_MIN_LENGTHS[level] && len <= WORD_MAX_LENGTHS[level] && !recentWords.contains(words.get(wi))) {
                    candidates.add(new int[]{gi, wi});
                }
            }
        }
        if (candidates.isEmpty()) {
            // Every fitting word was used recently; start over
            recentWords.clear();
            // Runs the selection again with an empty history.
            pickNextWord();
            return;
        }
        int[] choice = (int[]) MathUtils3.randomElement(candidates, random);
        WordGroup group = (WordGroup) groups.get(choice[0]);
        currentWord = group.words.get(choice[1]);
        // The category comes from the chosen word's group and is shown in the header.
        categoryIndex = group.category;
        recentWords.addLast(currentWord);
        // Keeps only the 40 most recent words, dropping the oldest first.
        while (recentWords.size() > 40) {
            recentWords.removeFirst();
        }
    }
}
