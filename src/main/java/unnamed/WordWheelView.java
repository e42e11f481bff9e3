/*
 * Runs a nine-letter word game on one custom view. resetBoard clears the round and starts a
 * background thread, drawGame repaints everything each frame from the shared fields, and
 * onPlayTouch turns taps and drags into letter picks, button presses and word submissions.
 * layoutViews recomputes every rectangle, radius and letter position from the view size, and both
 * drawGame and onPlayTouch call it first. The selected array and the selectedIndices list change
 * together: the array marks which wheel slots are in use, and the list keeps the order they were
 * picked in. submitWord checks the built word, adds to the score and may end the round through
 * finishGame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

/**
 * Word Wheel.
 *
 * A centre letter plus eight letters arranged around it. Dragging or tapping
 * a sequence of distinct letters builds a word. Centre letter is mandatory.
 * Words need at least four letters and are checked against the list of words
 * generated for the round.
 */
public final class WordWheelView extends BaseGameView {
    /**
     * Points indexed by word length, capped at index 9 by submitWord. A five-letter word adds 6
     * and a nine-letter word adds 30; lengths under four are rejected before this table is read.
     */
    public static final int[] POINTS_BY_LENGTH = {0, 0, 0, 0, 4, 6, 9, 12, 16, 30};
    public final Random random = new Random();
    /**
     * Screen centres of the nine letter tiles, with index 0 at the wheel centre and 1 to 8 on the
     * ring. layoutViews fills them, and the hit tests and drawing code read them.
     */
    public final float[] letterX = new float[9];
    public final float[] letterY = new float[9];
    /**
     * Delete, shuffle and enter, in that order, laid out by layoutButtons and hit-tested in
     * onPlayTouch.
     */
    public final RectF[] buttonRects = new RectF[]{
            new RectF(), new RectF(), new RectF()
    };
    /**
     * Area of the finish control at the right end of the top row; two taps on it within three
     * seconds end the round.
     */
    public final RectF wordRect = new RectF();
    public final RectF wheelRect = new RectF();
    public final RectF gridRect = new RectF();
    public final RectF tileRect = new RectF();
    /**
     * Scratch list rebuilt each frame: found words first, then, once the round is over, the words
     * that were not found.
     */
    public final ArrayList<String> displayWords = new ArrayList<>();
    /**
     * Index 0 holds the mandatory centre letter, and the shuffle in onPlayTouch never moves it.
     */
    public char[] letters = new char[9];
    public final boolean[] selected = new boolean[9];
    public final ArrayList<Integer> selectedIndices = new ArrayList<>();
    /**
     * Slot k holds the time the k-th letter of the current word was picked, which drives its
     * pop-in animation in the word panel.
     */
    public final long[] tapTimes = new long[9];
    public boolean gameActive;
    public boolean gameOver;
    public boolean dragging;
    /**
     * Set only when a move adds a letter, so a plain tap followed by lifting the finger does not
     * submit the word.
     */
    public boolean dragMoved;
    /**
     * Replaced with a new list, not cleared, by resetBoard; submitWord checks candidates against
     * it with contains.
     */
    public ArrayList<String> validWords = new ArrayList<>();
    public final ArrayList<String> foundWords = new ArrayList<>();
    /**
     * Holds the same words as foundWords, for repeat checks and for marking found tiles in the
     * grid.
     */
    public final java.util.HashSet<String> usedWords = new java.util.HashSet<>();
    public String lastFoundWord;
    public long lastFoundMillis;
    public int score;
    /**
     * Time of the first tap on the finish control; a second tap within 3000 ms of it ends the
     * round.
     */
    public long lastConfirmMillis;
    public String message;
    /**
     * Receives showMessage's success flag, which is true for accepted words; it picks the first of
     * the two message colours in drawGame.
     */
    public boolean messageIsWarning;
    public long messageUntilMillis;
    /**
     * Start of the staggered grow animation for the outer letters after a shuffle.
     */
    public long shuffleStartMillis;
    public float centerX;
    public float centerY;
    public float outerRadius;
    public float innerRadius;
    public float dragX;
    public float dragY;
    public float leftMargin;
    public float wordAreaLeft;
    public float contentWidth;
    public float rowHeight;
    /**
     * Incremented on each reset, and its new value is handed to the background task as a token.
     */
    public int generation;
    public String scoreText;
    /**
     * Starts at -1 so the first frame builds scoreText, which is rebuilt only when the found count
     * changes.
     */
    public int lastScoreCount = -1;
    /**
     * Built on first draw; entry 0 stays empty because the delete button draws a cross instead of
     * a label.
     */
    public String[] buttonLabels;
    /**
     * Layout scale between 0.75 and 1, set by layoutViews from the available height.
     */
    public float scale = 1f;
    public final ButtonPainter renderer = new ButtonPainter(getResources().getDisplayMetrics().density);
    public final TaggedPayload ui = new TaggedPayload(this, renderer);

    public WordWheelView(GameActivity activity) {
        super(activity);
    }

    /**
     * Sorts valids in place with SortingComparator, so the caller's list itself is reordered. pool
     * must contain center, or indexOf gives -1 and deleteCharAt throws; after one copy of center
     * is removed, at least eight letters must remain, or arraycopy throws. Extra letters are
     * dropped.
     */
    public static PuzzleData buildLetters(String pool, char center, ArrayList<String> valids, Random rng) {
        // Put the centre letter first and shuffle the rest around it.
        Collections.sort(valids, new SortingComparator((byte) 2));
        char[] out = new char[9];
        out[0] = center;
        StringBuilder base = new StringBuilder(pool);
        // Remove the centre letter from pool once
        base.deleteCharAt(pool.indexOf(center));
        char[] others = base.toString().toCharArray();
        // Fisher–Yates shuffle: j is drawn from 0..i, so each ordering of the remaining letters is
        // equally likely.
        for (int i = others.length - 1; i > 0; i--) {
            int j = rng.nextInt(i + 1);
            char t = others[i];
            others[i] = others[j];
            others[j] = t;
        }
        System.arraycopy(others, 0, out, 1, 8);
        return new PuzzleData(out, valids, (byte) 0x0f);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout runs every frame so the geometry follows size and orientation changes before
        // anything is drawn.
        layoutViews();
        long now = SystemClock.uptimeMillis();
        boolean dark = isDarkMode();

        int textColor = getColorCompat(R.color.tg_text_primary);
        int mutedColor = getColorCompat(R.color.tg_text_secondary);
        int tileTextColor = dark ? 0xfff4efe6 : 0xff2b2620;
        int accentBg = dark ? 0xff2e3549 : 0xfffbf1da;
        renderer.drawBackdrop(canvas, getWidth(), getHeight(), dark);
        WeatherPage shadowPainter = renderer.shadowPainter;
        // The finish control is drawn even while the round is being built; it is enabled only
        // while a round is active and not over.
        ui.drawLabel(canvas, wordRect, getLocalizedString(new Object[]{}, R.string.g_wordwheel_finish), false, gameActive && !gameOver, dp(14) * scale);

        // Until the background task finishes, only a placeholder text is shown.
        if (!gameActive) {
            drawLabel(canvas, getLocalizedString(new Object[]{}, R.string.game_making), getWidth() / 2f, getHeight() / 2f, dp(18), mutedColor);
            return;
        }

        // Found words grid
        if (scoreText == null || lastScoreCount != foundWords.size()) {
            lastScoreCount = foundWords.size();
            scoreText = getLocalizedString(new Object[]{foundWords.size(), validWords.size()}, R.string.g_wordwheel_found);
        }
        tempRect.set(wordAreaLeft, leftMargin, wordRect.left - dp(8), leftMargin + rowHeight);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dp(16) * scale);
        float scoreWidth = textPaint.measureText(scoreText);
        // An over-wide score line shrinks in proportion to its width. For example, with a 200 px
        // row and text measuring 250 px at 16 dp, the size becomes 16 dp × 200/250 = 12.8 dp.
        float scoreSize = scoreWidth > tempRect.width() && scoreWidth > 0f
                ? tempRect.width() * (dp(16) * scale) / scoreWidth
                : dp(16) * scale;
        WeatherPage.drawOutlinedText(canvas, textPaint, scoreText, tempRect.left + dp(4), tempRect.centerY(), scoreSize, textColor, dark ? 0xff5fe3e0 : 0);
        textPaint.setTextAlign(Paint.Align.CENTER);
        tempRect.set(gridRect.left - dp(6), gridRect.top - dp(6), gridRect.right + dp(6), gridRect.bottom + dp(4));
        // The frame is skipped when the grid area is too short to hold a row of tiles.
        if (tempRect.height() > dp(36)) {
            renderer.drawFrame(canvas, tempRect, dp(12), dark);
        }
        displayWords.clear();
        displayWords.addAll(foundWords);
        // After the round ends, missed words are appended after the found ones, so found words
        // keep their order at the front.
        if (gameOver) {
            for (String w : validWords) {
                if (!usedWords.contains(w)) displayWords.add(w);
            }
        }
        // Tile height is a third of the grid height, clamped to 22–28 dp. A 60 dp grid gives 22
        // dp, and a 120 dp grid gives 28 dp.
        float miniHeight = Math.max(dp(22), Math.min(dp(28), gridRect.height() / 3f));
        float gap = dp(6);
        textPaint.setTextSize(miniHeight * 0.5f);
        // Skip leading words until the rest fit into the grid
        int start = 0;
        // A dry run of the layout below. A tile wraps only when it is not first on its row, so an
        // over-wide word takes a row of its own. The oldest words are dropped one at a time until
        // the last row fits; if none fit, start reaches the end and no tiles are drawn.
        while (start < displayWords.size()) {
            float x = gridRect.left;
            float y = gridRect.top;
            for (int i = start; i < displayWords.size(); i++) {
                String w = displayWords.get(i);
                float tileWidth = dp(18) + textPaint.measureText(w);
                if (x + tileWidth > gridRect.right && x > gridRect.left) {
                    x = gridRect.left;
                    y += miniHeight + gap;
                }
                x += tileWidth + gap;
            }
            if (y + miniHeight <= gridRect.bottom) break;
            start++;
        }
        float x = gridRect.left;
        float y = gridRect.top;
        // Uses the same wrap rule as the dry run, so the drawn rows match the rows that were
        // measured.
        for (int i = start; i < displayWords.size(); i++) {
            String w = displayWords.get(i);
            float tileWidth = dp(18) + textPaint.measureText(w);
            float tx = x;
            if (tx + tileWidth > gridRect.right && tx > gridRect.left) {
                tx = gridRect.left;
                y += miniHeight + gap;
            }
            tempRect.set(tx, y, tx + tileWidth, y + miniHeight);
            boolean nine = w.length() == 9;
            if (usedWords.contains(w)) {
                // The newest found word grows from half size to full over 220 ms; every other
                // found word is drawn at full size.
                float ol = w.equals(lastFoundWord) ? (now - lastFoundMillis) / 220f : 1f;
                float olScale = ol < 1f ? 0.5f + 0.5f * ColorUtil.easeOut(ol) : 1f;
                canvas.save();
                canvas.scale(olScale, olScale, tempRect.centerX(), tempRect.centerY());
                // Nine-letter words use a fixed gold fill and dark text in both themes.
                renderer.drawBackground(miniHeight / 2f, nine ? 0xffffc233 : accentBg, canvas, tempRect);
                drawLabel(canvas, w, tempRect.centerX(), tempRect.centerY() - dp(1.5f), miniHeight * 0.5f, nine ? 0xff2b2620 : tileTextColor);
                canvas.restore();
            } else {
                // Words that were not found appear only after the round, drawn as framed outlines
                // with muted text.
                effectSettings.drawFramedCard(canvas, tempRect, miniHeight / 2f, dark ? 0xff2c3346 : 0xffe6dabd, nine ? 0xffffc233 : dark ? 0x4dffffff : 0);
                drawLabel(canvas, w, tempRect.centerX(), tempRect.centerY(), miniHeight * 0.5f, mutedColor);
            }
            x = tx + tileWidth + gap;
        }

        // Current word panel
        renderer.drawFrame(canvas, wheelRect, dp(14), dark);
        boolean animating = false;
        // Letters selected so far
        if (selectedIndices.size() > 0) {
            // Fits n tiles with gaps of 12% of a tile: n·s + 0.12·s·(n−1) equals the panel width
            // less 16 dp, capped at 72% of the panel height. With 300 px free and n = 5, s =
            // 300/5.48 ≈ 54.7 px.
            float letterSize = Math.min(wheelRect.height() * 0.72f, (wheelRect.width() - dp(16)) / (selectedIndices.size() + 0.12f * (selectedIndices.size() - 1)));
            float step = letterSize * 1.12f;
            float left = wheelRect.centerX() - (letterSize * selectedIndices.size() + (step - letterSize) * (selectedIndices.size() - 1)) / 2f;
            float top = wheelRect.centerY() - letterSize / 2f;
            for (int i = 0; i < selectedIndices.size(); i++) {
                // The index is clamped to the last slot, matching the clamp used when selectLetter
                // writes tapTimes.
                long seconds = now - tapTimes[Math.min(i, tapTimes.length - 1)];
                float pop = seconds < 160f ? 0.6f + 0.4f * ColorUtil.easeOut(seconds / 160f) : 1f;
                // Keeps frames coming while any tile is still inside its 160 ms pop.
                animating |= seconds < 160f;
                tileRect.set(left + i * step, top, left + i * step + letterSize, top + letterSize);
                canvas.save();
                canvas.scale(pop, pop, tileRect.centerX(), tileRect.centerY());
                // A tile taken from the centre slot gets the orange centre fill and white text.
                boolean c = selectedIndices.get(i) == 0;
                renderer.drawIcon(canvas, tileRect, letterSize * 0.2f, c ? 0xffef7a26 : accentBg, letters[selectedIndices.get(i)], letterSize * 0.56f, c ? 0xffffffff : tileTextColor);
                canvas.restore();
            }
        } else if (message != null && now < messageUntilMillis) {
            animating = true;
            tempRect.set(wheelRect);
            ui.drawFittedText(canvas, message, tempRect, MathUtils3.cappedHeight(wheelRect, 0.42f, dp(18)), messageIsWarning ? 0xff0e9a9a : 0xffe5484d);
        } else {
            tempRect.set(wheelRect);
            ui.drawFittedText(canvas, getLocalizedString(new Object[]{}, R.string.g_wordwheel_how), tempRect, dp(14) * scale, mutedColor);
        }

        // Letter wheel
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(dark ? 0x40000000 : 0x1a5a4020);
        canvas.drawCircle(centerX, centerY + dp(3), outerRadius, strokePaint);
        strokePaint.setColor(dark ? 0xff1c2338 : 0xfffffcf4);
        canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);
        if (dark) {
            shadowPainter.drawCircleGlow(centerX, centerY, outerRadius, dp(1.4f), 0.6f, 0xff8fa8d8, canvas);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(Math.max(1f, dp(0.8f)));
            strokePaint.setColor(0x336b4a1e);
            canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);
            canvas.drawCircle(centerX, centerY, outerRadius - innerRadius * 1.24f, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setStrokeWidth(Math.max(1f, dp(1.0f)));
        strokePaint.setColor(dark ? 0x26ffffff : 0x226b4a1e);
        for (int i = 0; i < 8; i++) {
            // Starting at −90° and stepping 45°, the half-step offset puts each spoke between two
            // letters: 22.5° past vertical, then 67.5°, and so on.
            double angle = -Math.PI / 2 + Math.PI * (i + 0.5) / 4.0;
            canvas.drawLine(centerX + (float) Math.cos(angle) * innerRadius * 0.62f,
                    centerY + (float) Math.sin(angle) * innerRadius * 0.62f,
                    centerX + (float) Math.cos(angle) * (outerRadius - dp(6)),
                    centerY + (float) Math.sin(angle) * (outerRadius - dp(6)),
                    strokePaint);
        }
        // The chain is drawn only during a drag, and its last segment runs from the newest letter
        // to the finger.
        if (selectedIndices.size() > 0 && dragging) {
            int chainColor = dark ? 0xff5fe3e0 : 0xff0e9a9a;
            for (int i = 1; i < selectedIndices.size(); i++) {
                int a = selectedIndices.get(i - 1);
                int b = selectedIndices.get(i);
                shadowPainter.drawLineGlow(letterX[a], letterY[a], letterX[b], letterY[b], dp(4), 0.8f, chainColor, canvas);
            }
            int last = MathUtil.fromEnd(1, selectedIndices);
            shadowPainter.drawLineGlow(letterX[last], letterY[last], dragX, dragY, dp(4), 0.5f, chainColor, canvas);
        }
        for (int i = 0; i < 9; i++) {
            float radius = innerRadius / 2f;
            float lx = letterX[i];
            float ly = letterY[i];
            tileRect.set(lx - radius, ly - radius, lx + radius, ly + radius);
            // Letters already in the word are drawn faded to half alpha, and no grow animation
            // applies to them.
            if (selected[i]) {
                IconRenderer2 render2 = effectSettings;
                renderer.drawSurface(canvas, render2, tileRect, radius, false);
                renderer.drawChar(canvas, letters[i], tileRect.centerX(), tileRect.centerY(), innerRadius * 0.48f, ColorUtil.withAlpha(0.5f, mutedColor), false);
            } else {
                // After a shuffle, outer letter i starts growing 35·i ms later and takes 220 ms.
                // For i = 4 it starts at 140 ms and is full at 360 ms. Before its start, age is
                // negative and is clamped to give half size. The centre uses age 1 and never
                // animates.
                float age = i == 0 ? 1f : (now - shuffleStartMillis - 35L * i) / 220f;
                float agedScale = age < 1f ? 0.5f + 0.5f * ColorUtil.easeOut(Math.max(0f, age)) : 1f;
                // Asks for another frame for as long as any letter is still growing.
                if (age < 1f) postInvalidateOnAnimation();
                canvas.save();
                canvas.scale(agedScale, agedScale, tileRect.centerX(), tileRect.centerY());
                if (i == 0) {
                    shadowPainter.drawCircleGlow(tileRect.centerX(), tileRect.centerY(), radius + dp(2), dp(1.4f), dark ? 0.8f : 0.45f, 0xffef7a26, canvas);
                    renderer.drawIcon(canvas, tileRect, radius, 0xffef7a26, letters[i], innerRadius * 0.5f, 0xffffffff);
                } else {
                    renderer.drawIcon(canvas, tileRect, radius, accentBg, letters[i], innerRadius * 0.5f, tileTextColor);
                }
                canvas.restore();
            }
        }

        // Buttons (delete, shuffle, enter)
        if (message != null && now < messageUntilMillis) {
            animating = true;
        }
        if (buttonLabels == null) {
            buttonLabels = new String[]{
                    "", getLocalizedString(new Object[]{}, R.string.g_wordwheel_shuffle), getLocalizedString(new Object[]{}, R.string.g_wordwheel_enter)
            };
        }
        for (int i = 0; i < 3; i++) {
            RectF r = buttonRects[i];
            if (i == 0) {
                float radius = r.height() / 2f;
                renderer.drawBackground(radius, accentBg, canvas, r);
                tempRect.set(r.left, r.top, r.right, r.bottom - ui.getCornerRadius(r));
                ui.drawCross(tileTextColor, canvas, tempRect);
            } else {
                // Enter is drawn as the highlighted button; shuffle and enter both show as
                // disabled once the round is over.
                ui.drawLabel(canvas, r, buttonLabels[i], i == 2, !gameOver, dp(15) * Math.max(0.75f, scale));
            }
        }
        if (animating || particles.activeCount > 0) postInvalidateOnAnimation();
    }

    @Override
    public final void resetBoard() {
        // The new value is taken before the task starts, so the task gets this reset's token.
        int token = ++generation;
        Random seeded = createRandom(0);
        // With gameActive false, drawGame shows the placeholder and onPlayTouch ignores
        // ACTION_DOWN until a round is active.
        gameActive = false;
        gameOver = false;
        Arrays.fill(selected, false);
        selectedIndices.clear();
        // A fresh list instead of clear(), so no other holder of the old list sees it emptied.
        validWords = new ArrayList<>();
        foundWords.clear();
        usedWords.clear();
        score = 0;
        lastConfirmMillis = 0L;
        message = null;
        dragging = false;
        scoreText = null;
        // Building the round runs on its own thread, named "wordwheel", so the UI thread is not
        // blocked.
        new Thread(new DeferredTask(this, seeded, token, (byte) 3), "wordwheel").start();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        layoutViews();
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        // Dragging must come closer to a letter centre than a tap does. With innerRadius 60 px, a
        // drag needs 25.2 px and a tap 36 px.
        float radius = innerRadius * 0.42f;
        if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                dragX = x;
                dragY = y;
                int hit = findLetterAt(x, y, radius);
                // Sliding back over a letter already picked leaves it picked; only new letters
                // join during a drag.
                if (hit >= 0 && !selected[hit]) {
                    selectLetter(hit);
                    dragMoved = true;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only a real drag ending in ACTION_UP submits; a cancelled gesture just ends the drag
            // and keeps the picked letters.
            if (dragging && dragMoved && action == MotionEvent.ACTION_UP) {
                submitWord();
            }
            dragging = false;
        } else if (action == MotionEvent.ACTION_DOWN && gameActive && !gameOver) {
            if (ui.isPointNear(wordRect, x, y)) {
                long now = SystemClock.uptimeMillis();
                // A second tap within three seconds confirms finishing
                if (now - lastConfirmMillis > 3000L) {
                    // The first tap only records the time and asks for confirmation; the next tap
                    // within the window calls finishGame.
                    lastConfirmMillis = now;
                    showMessage(getLocalizedString(new Object[]{}, R.string.g_wordwheel_confirm), false);
                    notifyState(FeedbackType.TAP);
                } else {
                    finishGame(false);
                }
                return;
            }
            // findLetterAt checks index 0 first, so the centre wins wherever hit circles overlap.
            int hit = findLetterAt(x, y, innerRadius * 0.6f);
            if (hit >= 0) {
                // A free letter is added. A picked letter is removed only when it matches the slot
                // MathUtil.fromEnd returns; any other picked letter is left as it is.
                if (!selected[hit]) {
                    selectLetter(hit);
                } else if (!selectedIndices.isEmpty() && MathUtil.fromEnd(1, selectedIndices) == hit) {
                    selected[selectedIndices.remove(selectedIndices.size() - 1)] = false;
                    notifyState(FeedbackType.TAP);
                }
                // Any letter hit starts a drag, so tapping a letter and then moving keeps building
                // the same word.
                dragging = true;
                dragMoved = false;
                dragX = x;
                dragY = y;
            } else if (ui.isPointNear(buttonRects[0], x, y) || wheelRect.contains(x, y) && !selectedIndices.isEmpty()) {
                if (!selectedIndices.isEmpty()) {
                    selected[selectedIndices.remove(selectedIndices.size() - 1)] = false;
                    notifyState(FeedbackType.TAP);
                }
            } else if (ui.isPointNear(buttonRects[1], x, y)) {
                // The selection is cleared because the letters are about to change slots.
                selectedIndices.clear();
                Arrays.fill(selected, false);
                // Shuffle the outer letters, the centre letter stays in place
                for (int i = 8; i > 1; i--) {
                    // j is drawn from 1..i, so the Fisher–Yates shuffle covers only slots 1 to 8.
                    int j = 1 + random.nextInt(i);
                    char t = letters[i];
                    letters[i] = letters[j];
                    letters[j] = t;
                }
                shuffleStartMillis = SystemClock.uptimeMillis();
                notifyState(FeedbackType.SLIDE);
            } else if (ui.isPointNear(buttonRects[2], x, y)) {
                submitWord();
            }
        }
    }

    /**
     * all picks the title for finding every word; any score above zero counts as a win. The
     * selection is cleared so no letters stay highlighted after the end.
     */
    public final void finishGame(boolean all) {
        gameOver = true;
        selectedIndices.clear();
        Arrays.fill(selected, false);
        endGame(score, getLocalizedString(new Object[]{}, all ? R.string.g_wordwheel_all : R.string.g_wordwheel_finished), getLocalizedString(new Object[]{score, foundWords.size(), validWords.size()}, R.string.g_wordwheel_result), score > 0 ? FeedbackType.WIN : FeedbackType.LOSE);
    }

    /**
     * Splits the width into three equal columns and insets each button by 4 dp on both sides.
     */
    public final void layoutButtons(float x, float width, float y, float height) {
        float buttonWidth = width / 3f;
        for (int i = 0; i < 3; i++) {
            buttonRects[i].set(x + i * buttonWidth + dp(4), y, x + (i + 1) * buttonWidth - dp(4), y + height);
        }
    }

    public final void layoutViews() {
        float width = getWidth();
        float height = getHeight();
        float padding = dp(8);
        float spacing = dp(8);
        float doublePadding = padding * 2;
        float contentHeight = height - doublePadding;
        // Scale follows content height relative to 600 dp, clamped to 0.75–1. With 480 dp of
        // content the scale is 0.8.
        scale = Math.max(0.75f, Math.min(1f, contentHeight / dp(600f)));
        rowHeight = dp(40);
        float panelHeight = Math.max(dp(40), dp(52) * scale);
        float buttonHeight = Math.max(dp(40), dp(48) * scale);
        float columnWidth;
        float wheelSize;
        float wheelTop;
        // Landscape layout applies only when width is more than 1.15 times height; square-ish
        // views use the stacked layout.
        if (width > height * 1.15f) {
            // Landscape: wheel on the left, found words on the right
            float halfWidth = width * 0.5f;
            columnWidth = halfWidth - doublePadding;
            // The wheel takes the smaller of the column width and the height left after the panel,
            // buttons and gaps, but never less than 140 dp.
            wheelSize = Math.max(dp(140), Math.min(columnWidth, contentHeight - spacing * 2 - panelHeight - buttonHeight));
            float bottom = height - padding;
            float buttonTop = bottom - buttonHeight;
            layoutButtons(padding, columnWidth, buttonTop, buttonHeight);
            wheelTop = buttonTop - spacing - wheelSize;
            float panelBottom = wheelTop - spacing;
            wheelRect.set(padding, panelBottom - panelHeight, padding + columnWidth, panelBottom);
            leftMargin = padding;
            wordAreaLeft = halfWidth + padding;
            contentWidth = columnWidth;
            float gridTop = rowHeight + padding + spacing;
            gridRect.set(wordAreaLeft + dp(6), gridTop + dp(6), wordAreaLeft + contentWidth - dp(6), bottom - dp(6));
        } else {
            columnWidth = width - doublePadding;
            // Space reserved for the top row, padding, four gaps, the word panel and the buttons;
            // the wheel gets what is left after a minimum grid height.
            float reserved = 4f * spacing + (doublePadding + rowHeight) + panelHeight + buttonHeight;
            float minGridHeight = Math.max(dp(80), 0.16f * height);
            // The wheel is capped at 400 dp and the column width, with a floor of 200 dp, so on
            // short screens it can push into the grid's space.
            wheelSize = Math.max(dp(200), Math.min(Math.min(columnWidth, dp(400)), height - reserved - minGridHeight));
            float buttonTop = height - padding - buttonHeight;
            layoutButtons(padding, columnWidth, buttonTop, buttonHeight);
            wheelTop = buttonTop - spacing - wheelSize;
            float panelBottom = wheelTop - spacing;
            wheelRect.set(padding, panelBottom - panelHeight, padding + columnWidth, panelBottom);
            leftMargin = padding;
            wordAreaLeft = padding;
            contentWidth = columnWidth;
            float gridTop = rowHeight + padding + spacing;
            gridRect.set(padding + dp(6), gridTop + dp(6), width - padding - dp(6), wheelRect.top - spacing - dp(6));
        }

        // The finish control is 34% of the content width, up to 120 dp.
        float finishWidth = Math.min(dp(120), contentWidth * 0.34f);
        float wordRight = wordAreaLeft + contentWidth;
        wordRect.set(wordRight - finishWidth, leftMargin, wordRight, rowHeight + leftMargin);
        outerRadius = wheelSize / 2;
        centerX = columnWidth / 2 + padding;
        centerY = wheelTop + outerRadius;
        // The centre tile radius scales with the wheel, but never drops below 44 dp.
        innerRadius = Math.max(dp(44), wheelSize * 0.2f);
        // Outer letters sit inward from the rim by 0.62 of innerRadius, the same distance at which
        // the spokes start.
        float letterRadius = outerRadius - innerRadius * 0.62f;
        letterX[0] = centerX;
        letterY[0] = centerY;
        for (int i = 1; i < 9; i++) {
            double angle = MathUtil.stepAngle(i - 1, Math.PI, 4.0, -Math.PI / 2.0);
            letterX[i] = centerX + (float) Math.cos(angle) * letterRadius;
            letterY[i] = centerY + (float) Math.sin(angle) * letterRadius;
        }
    }

    /**
     * Returns the lowest index whose centre lies within radius, or -1 if none does; comparing
     * squared distances avoids a square root.
     */
    public final int findLetterAt(float x, float y, float radius) {
        for (int i = 0; i < 9; i++) {
            float dx = x - letterX[i];
            float dy = y - letterY[i];
            if (dx * dx + dy * dy <= radius * radius) return i;
        }
        return -1;
    }

    public final void selectLetter(int i) {
        selected[i] = true;
        selectedIndices.add(i);
        // The slot is the letter's position in the word, clamped so it can never pass the last
        // element.
        tapTimes[Math.min(selectedIndices.size(), tapTimes.length) - 1] = SystemClock.uptimeMillis();
        notifyState(FeedbackType.TAP);
    }

    /**
     * Messages last 1400 ms from the call.
     */
    public final void showMessage(String msg, boolean success) {
        message = msg;
        messageIsWarning = success;
        messageUntilMillis = SystemClock.uptimeMillis() + 1400L;
    }

    /**
     * The selection is cleared before any check, so a rejected word is also wiped. The checks run
     * in order: an empty word returns silently, then too short, missing centre, already found and
     * not in the list, each showing a message and starting a shake.
     */
    public final void submitWord() {
        StringBuilder word = new StringBuilder();
        boolean hasCentre = false;
        for (int index : selectedIndices) {
            word.append(letters[index]);
            hasCentre |= index == 0;
        }
        String w = word.toString();
        selectedIndices.clear();
        Arrays.fill(selected, false);
        if (w.isEmpty()) return;
        if (w.length() < 4) {
            showMessage(getLocalizedString(new Object[]{}, R.string.g_wordwheel_short), false);
            notifyState(FeedbackType.WRONG);
            shakeState.offsetY = dp(4);
            shakeState.offsetX = 0.2f;
            return;
        }
        if (!hasCentre) {
            showMessage(getLocalizedString(new Object[]{}, R.string.g_wordwheel_centre), false);
            notifyState(FeedbackType.WRONG);
            shakeState.offsetY = dp(4);
            shakeState.offsetX = 0.2f;
            return;
        }
        if (usedWords.contains(w)) {
            showMessage(getLocalizedString(new Object[]{}, R.string.g_wordwheel_already), false);
            notifyState(FeedbackType.WRONG);
            shakeState.offsetY = dp(4);
            shakeState.offsetX = 0.2f;
            return;
        }
        if (!validWords.contains(w)) {
            showMessage(getLocalizedString(new Object[]{}, R.string.g_wordwheel_not_word), false);
            notifyState(FeedbackType.WRONG);
            shakeState.offsetY = dp(4);
            shakeState.offsetX = 0.2f;
            return;
        }
        foundWords.add(w);
        usedWords.add(w);
        lastFoundWord = w;
        lastFoundMillis = SystemClock.uptimeMillis();
        boolean nine = w.length() == 9;
        // Math.min keeps words of nine or more letters on the last table entry.
        int pts = POINTS_BY_LENGTH[Math.min(9, w.length())];
        score += pts;
        updateScore(score);
        // Nine-letter words burst 34 gold particles; other words burst 14 teal ones.
        particles.burst(wheelRect.centerX(), wheelRect.centerY(), 170f, nine ? 0xffffc233 : 0xff0e9a9a, nine ? 34 : 14);
        if (nine) {
            showMessage(getLocalizedString(new Object[]{}, R.string.g_wordwheel_nine), true);
        } else {
            showMessage(getLocalizedString(new Object[]{pts}, R.string.g_wordwheel_plus), true);
        }
        // Finding every valid word ends the round with the all-found title; otherwise only
        // feedback is sent.
        if (foundWords.size() == validWords.size()) {
            finishGame(true);
        } else {
            notifyState(nine ? FeedbackType.MATCH : FeedbackType.POINT);
        }
    }
}
