/*
 * Runs a word-search puzzle as a game view: a square letter grid is drawn beside or below a list
 * of target words, and the player drags across the grid to select straight runs of letters.
 * resetBoard clears the round's progress, bumps generation and starts a GeneratorTask on a
 * background thread; until boardReady is true, drawGame shows only a waiting label and grid
 * touches are ignored. On release, the drag is snapped to one of eight directions by
 * extendSelection, and the letters are compared forward and backward with each unfound entry of
 * foundWords. onPlayTouch and drawGame both call layoutBoard first, so cell geometry follows the
 * current view size.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class WordSearchView extends BaseGameView {
    /**
     * Indexed by level 0 to 2 and giving the side of the square grid; medium, for example, builds
     * a 10 by 10 board.
     */
    public static final int[] GRID_SIZES = {8, 10, 12};
    /**
     * Target word count per level, read with the same index as GRID_SIZES; medium asks for 8
     * words.
     */
    public static final int[] WORD_COUNTS = {6, 8, 10};
    /**
     * String resources for the level button label, in the same level order as the two arrays
     * above.
     */
    public static final int[] LEVEL_LABELS = {R.string.game_easy, R.string.game_medium, R.string.game_hard};

    // Row/column steps for the eight directions a word may run in.
    public static final int[][] DIRECTIONS = {
            {0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}
    };

    /**
     * Fill colors for found words, chosen in turn by foundCount modulo the array length, so the
     * ninth word found reuses the first color. Their alpha is forced to full for particle bursts
     * and for the darker underlay in drawHighlight.
     */
    public static final int[] HIGHLIGHT_COLORS = {
            1713554782, 1711716052, 1727372811, 1725515503,
            1717790449, 1726302285, 1712634022, 1727712277
    };

    /**
     * Private preference store that keeps the chosen level across sessions under the key "level".
     */
    public final SharedPreferences prefs;
    public final ButtonPainter renderer;
    /**
     * Bounds of the level button, set by every layoutBoard call and hit-tested on touch down
     * before any grid handling.
     */
    public final RectF buttonRect = new RectF();
    /**
     * Stroke paint shared by grid highlights and list markers; width and color are set again
     * before each use, while the round cap set in the constructor gives bars rounded ends.
     */
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Posted task that is removed on detach, on every reset and when the puzzle is solved.
     */
    public final ColorResetRunnable ticker;

    /**
     * Level 0, 1 or 2; it indexes all three level arrays, so it must stay in that range, which the
     * constructor clamp and the modulo-3 button cycle keep.
     */
    public int level;

    /**
     * Empty until a board arrives, so with gridSize at 0 the letter loops in drawGame run zero
     * times.
     */
    public char[][] grid = new char[0][0];
    public int gridSize;
    /**
     * Target words with their found state; on a match an entry also stores its first-letter cell,
     * unit step, color and start time for drawing.
     */
    public final ArrayList<FoundWord> foundWords = new ArrayList<>();
    /**
     * Number of words found so far; it picks the next highlight color, and the round is solved
     * when it equals foundWords.size().
     */
    public int foundCount;
    public boolean boardReady;
    public boolean solved;
    /**
     * String resource shown as the status heading above the list once the board is ready.
     */
    public int statusRes;
    /**
     * Raised by one on every reset and handed to the generator task started by that reset.
     */
    public int generation;

    /**
     * Geometry recomputed by layoutBoard on each touch and each frame, in view pixels.
     */
    public float cellSize;
    public float gridLeft;
    public float gridTop;
    public float listLeft;
    public float listTop;
    public float listRowHeight;
    public float listWidth;
    public int listColumns;

    /**
     * True between a touch down inside the grid and the following up or cancel; start is the
     * anchor cell and end is the snapped far cell.
     */
    public boolean dragging;
    public int startRow;
    public int startCol;
    public int endRow;
    public int endCol;

    /**
     * startMillis is the base for the live timer; finalElapsed holds the time frozen at the moment
     * the last word is found.
     */
    public long startMillis;
    public long finalElapsed;

    /**
     * Reads the saved level clamped to 0..2, lets seedSource, when present, replace it by choosing
     * among the level names, and prepares the stroke paint and density-scaled painter used for
     * drawing.
     */
    public WordSearchView(GameActivity parent) {
        super(parent);
        this.ticker = new ColorResetRunnable(this, (byte) 17);
        this.prefs = parent.getSharedPreferences("game_wordsearch", Context.MODE_PRIVATE);
        this.level = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        if (this.seedSource != null) {
            this.level = this.seedSource.pick(this.level, new String[]{"easy", "medium", "hard"});
        }
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.renderer = new ButtonPainter(this.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops any pending ticker post so it does not run after the view leaves the window.
        removeCallbacks(this.ticker);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // The new generation number is kept locally so the task started below carries exactly the
        // value of this reset; the first reset after construction passes 1.
        int nextGeneration = generation + 1;
        generation = nextGeneration;
        boardReady = false;
        solved = false;
        finalElapsed = 0L;
        dragging = false;
        foundCount = 0;
        foundWords.clear();
        // Cancels any ticker still posted from the previous round before the next board is built.
        removeCallbacks(ticker);
        int size = GRID_SIZES[level];
        // Easy passes 3 and the other levels 8 as the fifth generator argument, together with this
        // level's grid size and word count, e.g. 12 and 10 for hard.
        int wordCount = WORD_COUNTS[level];
        // The puzzle is built off the UI thread.
        new Thread(new GeneratorTask(this, size, wordCount, this.createRandom(0), level == 0 ? 3 : 8, nextGeneration), "wordsearch").start();
    }

    @Override
    public final void onPlayTouch(MotionEvent motionEvent) {
        // Layout runs first so the button and grid hit tests below use the current size.
        this.layoutBoard();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        FeedbackType tap = FeedbackType.TAP;
        int action = motionEvent.getActionMasked();
        switch (action) {
            default: {
                break;
            }
            // ACTION_DOWN. A press on the button cycles the level 0 to 1 to 2 to 0, saves it,
            // resets the board and zeroes the score, unless showLockedMessage returns true; either
            // way it returns so the press never starts a drag.
            case 0: {
                if (this.buttonRect.contains(x, y)) {
                    this.notifyState(tap);
                    if (!this.showLockedMessage()) {
                        this.level = (this.level + 1) % 3;
                        this.prefs.edit().putInt("level", this.level).apply();
                        this.resetBoard();
                        this.updateScore(0);
                    }
                    return;
                }
                // A drag starts only when the board is ready, not yet solved, and the touch is
                // inside the grid square; start and end begin on the same cell.
                if (!(this.boardReady && !this.solved && x >= this.gridLeft && x < this.gridLeft + this.gridSize * this.cellSize && y >= this.gridTop && y < this.gridTop + (float) this.gridSize * this.cellSize)) break;
                this.dragging = true;
                this.startRow = this.rowAt(y);
                this.startCol = this.columnAt(x);
                this.endRow = this.startRow;
                this.endCol = this.startCol;
                this.reportState(tap, 0.5f);
                break;
            }
            // ACTION_MOVE only moves the snapped end while a drag is active.
            case 2: {
                if (!this.dragging) break;
                this.extendSelection(this.rowAt(y), this.columnAt(x));
                break;
            }
            // ACTION_UP applies the final position before the letters are read, so a lift beyond
            // the last move is still counted.
            case 1: {
                if (!this.dragging) break;
                this.extendSelection(this.rowAt(y), this.columnAt(x));
                this.dragging = false;
                int rowSpan = this.endRow - this.startRow;
                int colSpan = this.endCol - this.startCol;
                // Lifting on the start cell selects nothing and gives no feedback.
                if (rowSpan == 0 && colSpan == 0) {
                    return;
                }
                // extendSelection leaves the spans equal in size or one of them zero, so signum
                // yields a unit step and length counts both end cells; start (2,3) and end (5,6)
                // give step (1,1), length 4, reading (2,3), (3,4), (4,5), (5,6).
                int rowStep = Integer.signum(rowSpan);
                int colStep = Integer.signum(colSpan);
                int length = Math.max(Math.abs(rowSpan), Math.abs(colSpan)) + 1;
                StringBuilder stringBuilder = new StringBuilder(length);
                for (int j = 0; j < length; ++j) {
                    stringBuilder.append(grid[this.startRow + rowStep * j][this.startCol + colStep * j]);
                }
                String selected = stringBuilder.toString();
                // reverse changes the builder in place, which is fine because selected was copied
                // just before.
                String reversed = stringBuilder.reverse().toString();
                // Found entries are skipped, so reselecting a found word scores nothing, and the
                // first matching unfound entry wins.
                for (FoundWord word : this.foundWords) {
                    String text = word.word;
                    if (word.found) continue;
                    boolean forward = selected.equals(text);
                    boolean backward = !forward && reversed.equals(text);
                    if (!forward && !backward) continue;
                    // On a backward match the entry is stored from the selection's end with
                    // negated steps, so its start is always the word's first letter; if cells
                    // (4,3) to (4,6) read WORD and the drag runs from (4,6) to (4,3), selected is
                    // DROW and the entry gets start (4,3), step (0,1).
                    word.startRow = !forward ? this.endRow : this.startRow;
                    word.startCol = !forward ? this.endCol : this.startCol;
                    word.deltaRow = !forward ? -rowStep : rowStep;
                    word.deltaCol = !forward ? -colStep : colStep;
                    word.found = true;
                    word.color = HIGHLIGHT_COLORS[this.foundCount % HIGHLIGHT_COLORS.length];
                    word.startTime = SystemClock.uptimeMillis();
                    ++this.foundCount;
                    // Alpha is forced to full for the particles, and each letter cell gets its own
                    // burst of 4 at its center.
                    int particleColor = word.color | 0xff000000;
                    for (int j = 0; j < text.length(); ++j) {
                        float particleX = this.columnCenter(word.startCol + j * word.deltaCol);
                        float particleY = this.rowCenter(word.startRow + j * word.deltaRow);
                        this.particles.burst(particleX, particleY, 110.0f, particleColor, 4);
                    }
                    // On the last word the time is frozen, the ticker stopped, and the whole
                    // elapsed seconds become both the score and the endGame result with WIN
                    // feedback.
                    if (this.foundCount == this.foundWords.size()) {
                        this.solved = true;
                        this.finalElapsed = this.getElapsedMillis() - this.startMillis;
                        removeCallbacks(this.ticker);
                        int seconds = (int) ((this.getElapsedMillis() - this.startMillis) / 1000L);
                        this.updateScore(seconds);
                        String title = this.getLocalizedString(new Object[0], R.string.game_won);
                        this.endGame(seconds, title, this.getLocalizedString(new Object[]{seconds}, R.string.game_seconds), FeedbackType.WIN);
                    } else {
                        this.notifyState(FeedbackType.MATCH);
                    }
                    return;
                }
                // No target matched in either direction: the WRONG feedback plays and the shake
                // state gets its offsets.
                this.reportState(FeedbackType.WRONG, 0.4f);
                this.shakeState.offsetX = 0.15f;
                this.shakeState.offsetY = this.dp(3.0f);
                break;
            }
            case 3: {
                // ACTION_CANCEL ends the drag without checking the selection.
                this.dragging = false;
                break;
            }
        }
    }

    public final void layoutBoard() {
        float width = this.getWidth();
        float height = this.getHeight();
        float margin = this.dp(8.0f);
        // Before a board exists, the level's sizes stand in for gridSize and the word list, and
        // Math.max(1, ...) keeps the divisions below from dividing by zero.
        int cells = Math.max(1, this.gridSize == 0 ? GRID_SIZES[this.level] : this.gridSize);
        int words = Math.max(1, this.foundWords.isEmpty() ? WORD_COUNTS[this.level] : this.foundWords.size());
        // Landscape puts the grid in the left 55 percent and the list to its right. At density 1,
        // 1000 by 600 gives gridExtent min(584, 550) = 550, cellSize 55 for 10 cells, gridTop 25,
        // listLeft 558, listWidth 434 and so 3 columns, listTop 80, and 3 rows for 8 words.
        if (width > 1.15f * height) {
            float gridArea = width * 0.55f;
            float gridExtent = Math.min(height - margin * 2.0f, gridArea);
            this.cellSize = gridExtent / (float) cells;
            this.gridLeft = MathUtils3.centerIn(gridArea, gridExtent, 2.0f, margin);
            this.gridTop = (height - gridExtent) / 2.0f;
            this.listLeft = gridArea + margin;
            this.listWidth = width - this.listLeft - margin;
            this.listColumns = this.listWidth > this.dp(330.0f) ? 3 : 2;
            this.listTop = margin + this.dp(40.0f) + this.dp(32.0f);
            int rows = (words + this.listColumns - 1) / this.listColumns;
            this.listRowHeight = MathUtil.fitHeight(height - margin - this.listTop, rows, this.dp(26.0f), this.dp(14.0f));
        } else {
            this.listLeft = margin;
            this.listWidth = width - margin * 2.0f;
            this.listColumns = this.listWidth > this.dp(330.0f) ? 3 : 2;
            this.listRowHeight = this.dp(26.0f);
            float top = margin + this.dp(40.0f) + this.dp(28.0f);
            float listHeight = ((float) ((words + this.listColumns - 1) / this.listColumns)) * this.listRowHeight + this.dp(8.0f);
            float gridSpace = Math.max(this.dp(80.0f), Math.min(this.listWidth, height - top - listHeight - margin));
            this.cellSize = gridSpace / (float) cells;
            float gridExtent = this.cellSize * (float) cells;
            this.gridLeft = (width - gridExtent) / 2.0f;
            this.gridTop = top;
            this.listTop = top + gridExtent + this.dp(10.0f);
        }
        // The button sits at the list's right edge, 104 dp wide and 40 dp tall, starting one
        // margin below the top.
        this.buttonRect.set(this.listLeft + this.listWidth - this.dp(104.0f), margin, this.listLeft + this.listWidth, margin + this.dp(40.0f));
    }

    public final int columnAt(float x) {
        // Floors then clamps, so a drag past any edge maps to the nearest edge cell; an x left of
        // gridLeft gives column 0.
        return Math.max(0, Math.min(this.gridSize - 1, (int) Math.floor((double) ((x - this.gridLeft) / this.cellSize))));
    }

    public final int rowAt(float y) {
        return Math.max(0, Math.min(this.gridSize - 1, (int) Math.floor((double) ((y - this.gridTop) / this.cellSize))));
    }

    public final float columnCenter(int column) {
        // Pixel center of a column; rowCenter below does the same vertically, and both place
        // highlights, letters and particles.
        return this.gridLeft + ((float) column + 0.5f) * this.cellSize;
    }

    public final float rowCenter(int row) {
        return this.gridTop + ((float) row + 0.5f) * this.cellSize;
    }

    // Snaps the drag end to the nearest of the eight directions and keeps it inside the grid.
    public final void extendSelection(int row, int column) {
        int endRowCandidate;
        int endColCandidate;
        int rowSpan = row - this.startRow;
        int colSpan = column - this.startCol;
        if (rowSpan == 0 && colSpan == 0) {
            this.endRow = this.startRow;
            this.endCol = this.startCol;
            return;
        }
        // The drag angle is rounded to the nearest multiple of 45 degrees and turned back into
        // unit steps; spans (1,3) give atan2 of about 0.32, ratio 0.41, rounding to 0 and step
        // (0,1), while spans (2,3) give ratio 0.75, rounding to 1 and step (1,1).
        double angle = (int) Math.round(Math.atan2(rowSpan, colSpan) / 0.7853981633974483) * 3.141592653589793 / 4.0;
        int rowStep = (int) Math.round(Math.sin(angle));
        int colStep = (int) Math.round(Math.cos(angle));
        // The length is the larger span, and the loop shortens it one cell at a time until the end
        // cell lies inside the grid, down to zero, where the end equals the start.
        int steps = Math.max(Math.abs(rowSpan), Math.abs(colSpan));
        while (steps > 0 && ((endRowCandidate = this.startRow + rowStep * steps) < 0 || endRowCandidate >= this.gridSize || (endColCandidate = this.startCol + colStep * steps) < 0 || endColCandidate >= this.gridSize)) {
            --steps;
        }
        this.endRow = this.startRow + rowStep * steps;
        this.endCol = this.startCol + colStep * steps;
    }

    public final void drawHighlight(float startX, float startY, float endX, float endY, int color, Canvas canvas) {
        // Draws the bar twice: first a wider, darkened, 45 percent alpha underlay 2.5 dp wider
        // than the bar, then the bar itself at 78 percent of a cell in the given color.
        float shadowWidth = 0.78f * this.cellSize + this.dp(2.5f);
        int opaque = color | -16777216;
        this.linePaint.setStrokeWidth(shadowWidth);
        this.linePaint.setColor(ColorUtil.withAlpha(0.45f, ColorUtil.blend(opaque, 0.2f, -16777216)));
        canvas.drawLine(startX, startY, endX, endY, this.linePaint);
        this.linePaint.setStrokeWidth(0.78f * this.cellSize);
        this.linePaint.setColor(color);
        canvas.drawLine(startX, startY, endX, endY, this.linePaint);
    }

    public final void drawFittedText(float x, float y, float textSize, float maxWidth, int color, int outlineColor, Canvas canvas, String text) {
        // Text wider than maxWidth is scaled down in proportion, e.g. size 18 measuring 200
        // against 150 becomes 13.5; the positive measure check avoids dividing by zero for empty
        // text.
        float size = textSize;
        this.textPaint.setTextSize(size);
        float measured = this.textPaint.measureText(text);
        if (measured > maxWidth && measured > 0.0f) {
            size = size * maxWidth / measured;
        }
        // A nonzero outline color hands drawing to the outlined-text helper; otherwise the text is
        // drawn plainly with its baseline derived from y.
        if (outlineColor != 0) {
            WeatherPage.drawOutlinedText(canvas, this.textPaint, text, x, y, size, color, outlineColor);
            return;
        }
        this.textPaint.setTextSize(size);
        this.textPaint.setColor(color);
        canvas.drawText(text, x, MathUtils3.baseline(this.textPaint.descent(), 2.0f, y, this.textPaint), this.textPaint);
    }

    @Override
    public final GameResult getHelpInfo() {
        // Elapsed time is the frozen value once solved, the live timer while a board is ready, and
        // zero while one is still being built.
        long elapsed = this.solved ? this.finalElapsed : (this.boardReady ? this.getElapsedMillis() - this.startMillis : 0L);
        return new GameResult(this.solved, elapsed, this.foundCount, elapsed / 1000L);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is refreshed every frame so drawing matches the same geometry the touch handler
        // uses.
        this.layoutBoard();
        long now = SystemClock.uptimeMillis();
        int primaryColor = this.getColorCompat(R.color.tg_text_primary);
        int secondaryColor = this.getColorCompat(R.color.tg_text_secondary);
        float margin = this.dp(8.0f);
        boolean dark = this.isDarkMode();
        int letterColor = dark ? -725018 : -13949408;
        this.renderer.drawBackdrop(canvas, this.getWidth(), this.getHeight(), dark);
        if (dark) {
            this.renderer.shadowPainter.drawPlainGlow(this.buttonRect.height() / 2.0f, 0.6f, -13671720, canvas, this.buttonRect);
        }
        this.renderer.drawBackground(this.buttonRect.height() / 2.0f, dark ? -13671720 : -265766, canvas, this.buttonRect);
        String levelLabel = this.getLocalizedString(new Object[0], LEVEL_LABELS[this.level]);
        float labelX = this.buttonRect.centerX();
        float labelY = this.buttonRect.centerY() - Math.min(this.buttonRect.height() * 0.07f, this.dp(3.5f)) / 2.0f;
        int labelColor = dark ? -1379329 : this.getColorCompat(R.color.tg_accent);
        int labelOutline = dark ? -8406785 : 0;
        WeatherPage.drawOutlinedText(canvas, this.textPaint, levelLabel, labelX, labelY, this.dp(14.0f), labelColor, labelOutline);
        // Until the board arrives only the backdrop, level button and a centered waiting label are
        // drawn.
        if (!this.boardReady) {
            this.drawLabel(canvas, this.getLocalizedString(new Object[0], R.string.game_making), (float) this.getWidth() / 2.0f, (float) this.getHeight() / 2.0f, this.dp(18.0f), secondaryColor);
            return;
        }
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        String status = this.getLocalizedString(new Object[0], this.statusRes);
        float statusX = this.listLeft + this.dp(4.0f);
        float statusMaxWidth = this.buttonRect.left - this.listLeft - this.dp(12.0f);
        int statusColor = dark ? -3151105 : primaryColor;
        int statusOutline = dark ? -10499841 : 0;
        this.drawFittedText(statusX, margin + this.dp(20.0f), this.dp(18.0f), statusMaxWidth, statusColor, statusOutline, canvas, status);
        // Progress line of found over total words, then a separator dot and the how-to hint,
        // shrunk to fit the list width.
        String progress = this.getLocalizedString(new Object[]{this.foundCount, this.foundWords.size()}, R.string.g_wordsearch_found) + "  " + "\u00b7" + "  " + this.getLocalizedString(new Object[0], R.string.g_wordsearch_how);
        float hintTop = margin + this.dp(40.0f);
        this.drawFittedText(this.listLeft + this.dp(4.0f), hintTop + this.dp(14.0f), this.dp(13.0f), this.listWidth - this.dp(8.0f), dark ? -7362872 : secondaryColor, 0, canvas, progress);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        float gridExtent = this.gridSize * this.cellSize;
        this.boundsRect.set(this.gridLeft - this.dp(4.0f), this.gridTop - this.dp(4.0f), this.gridLeft + gridExtent + this.dp(4.0f), this.gridTop + gridExtent + this.dp(4.0f));
        this.renderer.drawFrame(canvas, this.boundsRect, this.dp(14.0f), dark);
        // In dark mode two glow circles are painted clipped to 4 dp inside the grid frame, and the
        // save and restore pair keeps the clip from reaching later drawing.
        if (dark) {
            canvas.save();
            canvas.clipRect(this.boundsRect.left + this.dp(4.0f), this.boundsRect.top + this.dp(4.0f), this.boundsRect.right - this.dp(4.0f), this.boundsRect.bottom - this.dp(4.0f));
            this.effectSettings.drawGlowCircle(MathUtils3.fractionOfWidth(this.boundsRect, 0.7f, this.boundsRect.left), MathUtils3.heightFraction(this.boundsRect, 0.35f, this.boundsRect.top), this.boundsRect.width() * 0.55f, 0.35f, -13665319, canvas);
            this.effectSettings.drawGlowCircle(MathUtils3.fractionOfWidth(this.boundsRect, 0.25f, this.boundsRect.left), MathUtils3.heightFraction(this.boundsRect, 0.8f, this.boundsRect.top), this.boundsRect.width() * 0.5f, 0.3f, -8765488, canvas);
            canvas.restore();
        }
        boolean animating = false;
        // Each found word's bar grows from its first cell to its last over 260 ms of eased time,
        // and any bar still below 1 keeps the frame loop running.
        for (FoundWord foundWord : this.foundWords) {
            if (!foundWord.found) continue;
            int lastRow = foundWord.startRow + (foundWord.word.length() - 1) * foundWord.deltaRow;
            int lastCol = foundWord.startCol + (foundWord.word.length() - 1) * foundWord.deltaCol;
            float t = ColorUtil.easeOut((float) (now - foundWord.startTime) / 260.0f);
            if (t < 1.0f) {
                animating = true;
            }
            float tipX = this.columnCenter(foundWord.startCol) + (this.columnCenter(lastCol) - this.columnCenter(foundWord.startCol)) * t;
            float tipY = this.rowCenter(foundWord.startRow) + (this.rowCenter(lastRow) - this.rowCenter(foundWord.startRow)) * t;
            this.drawHighlight(this.columnCenter(foundWord.startCol), this.rowCenter(foundWord.startRow), tipX, tipY, foundWord.color, canvas);
        }
        // The live drag bar uses the accent color with its alpha replaced by 0x77, so it shows
        // through as a translucent bar.
        if (this.dragging) {
            this.drawHighlight(this.columnCenter(this.startCol), this.rowCenter(this.startRow), this.columnCenter(this.endCol), this.rowCenter(this.endRow), (this.getColorCompat(R.color.tg_accent) & 16777215) | 0x77000000, canvas);
        }
        float letterSize = this.cellSize * 0.56f;
        for (int i = 0; i < this.gridSize; ++i) {
            for (int j = 0; j < this.gridSize; ++j) {
                // In dark mode each letter is drawn a first time 1.5 dp lower as a shadow, under
                // the normal letter.
                if (dark) {
                    this.renderer.drawChar(canvas, this.grid[i][j], this.columnCenter(j), this.rowCenter(i) + this.dp(1.5f), letterSize, 1711276032, false);
                }
                this.renderer.drawChar(canvas, this.grid[i][j], this.columnCenter(j), this.rowCenter(i), letterSize, letterColor, false);
            }
        }
        float columnWidth = this.listWidth / (float) this.listColumns;
        int rows = (this.foundWords.size() + this.listColumns - 1) / this.listColumns;
        // List pills are drawn only when rows are at least 18 dp tall, since landscape rows can be
        // fitted down toward 14 dp.
        if (!this.foundWords.isEmpty() && this.listRowHeight >= this.dp(18.0f)) {
            this.boundsRect.set(this.listLeft, this.listTop - this.dp(4.0f), this.listLeft + this.listWidth, this.listTop + ((float) rows) * this.listRowHeight + this.dp(4.0f));
            this.renderer.drawFrame(canvas, this.boundsRect, this.dp(12.0f), dark);
            for (int i = 0; i < this.foundWords.size(); ++i) {
                float cellLeft = this.listLeft + (float) (i % this.listColumns) * columnWidth;
                float cellTop = this.listTop + (float) (i / this.listColumns) * this.listRowHeight;
                this.boundsRect.set(cellLeft + this.dp(5.0f), cellTop + this.dp(2.0f), cellLeft + columnWidth - this.dp(5.0f), cellTop + this.listRowHeight - this.dp(2.0f));
                int pillColor = dark ? 872415231 : 343957568;
                this.strokePaint.setColor(pillColor);
                canvas.drawRoundRect(this.boundsRect, this.boundsRect.height() / 2.0f, this.boundsRect.height() / 2.0f, this.strokePaint);
            }
        }
        for (int i = 0; i < this.foundWords.size(); ++i) {
            FoundWord foundWord = this.foundWords.get(i);
            float centerX = PrefsHelper.cellCenter(i % this.listColumns, 0.5f, columnWidth, this.listLeft);
            float centerY = this.listTop + (float) (i / this.listColumns) * this.listRowHeight + this.listRowHeight / 2.0f;
            // Word text is capped at 15 dp or 62 percent of a row, then shrunk in proportion if
            // wider than the column minus 6 dp.
            float textSize = Math.min(this.dp(15.0f), this.listRowHeight * 0.62f);
            String word = foundWord.word;
            this.textPaint.setTextSize(textSize);
            float textWidth = this.textPaint.measureText(word);
            if (textWidth > columnWidth - this.dp(6.0f) && textWidth > 0.0f) {
                textSize = textSize * (columnWidth - this.dp(6.0f)) / textWidth;
            }
            if (foundWord.found) {
                // Colored marker sweeping across the found word.
                this.textPaint.setTextSize(textSize);
                // The marker reaches 4 dp past each side of the word and sweeps left to right over
                // 320 ms of eased time.
                float halfWidth = this.textPaint.measureText(word) / 2.0f + this.dp(4.0f);
                float t = ColorUtil.easeOut((float) (now - foundWord.startTime) / 320.0f);
                if (t < 1.0f) {
                    animating = true;
                }
                this.linePaint.setStrokeWidth(textSize * 1.15f);
                this.linePaint.setColor(foundWord.color);
                float lineStart = centerX - halfWidth;
                canvas.drawLine(lineStart, centerY, MathUtil.scaleOffset(halfWidth, 2.0f, t, lineStart), centerY, this.linePaint);
            }
            this.drawLabel(canvas, word, centerX, centerY, textSize, foundWord.found ? letterColor : primaryColor);
            if (!foundWord.found) continue;
            // Strike-through drawn after a short delay.
            this.textPaint.setTextSize(textSize);
            // The strike-through starts 150 ms after the find and runs 250 ms; nothing is drawn
            // until its eased value turns positive.
            float halfWidth = this.textPaint.measureText(word) / 2.0f;
            this.linePaint.setStrokeWidth(this.dp(1.5f));
            this.linePaint.setColor(ColorUtil.withAlpha(0.6f, letterColor));
            float strike = ColorUtil.easeOut((float) (now - foundWord.startTime - 150L) / 250.0f);
            if (strike < 1.0f) {
                animating = true;
            }
            if (!(strike > 0.0f)) continue;
            float lineStart = centerX - halfWidth;
            canvas.drawLine(lineStart, centerY, MathUtil.scaleOffset(halfWidth, 2.0f, strike, lineStart), centerY, this.linePaint);
        }
        // Another frame is requested only while some highlight, marker or strike is still below 1,
        // so drawing stops once all animations finish.
        if (animating) {
            this.postInvalidateOnAnimation();
        }
    }
}
