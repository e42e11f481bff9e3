/*
 * Runs a touch-driven grid puzzle of islands and water. resetBoard bumps a generation counter and
 * starts a background thread that builds the puzzle, while drawGame shows a placeholder text until
 * playing4 is set. Each touch-down on a non-clue cell advances it through empty, water and sand,
 * and a drag repaints only cells that shared the first cell's starting state. Every change passes
 * through setCellState into pendingChanges, which a drag end or a clear turns into one entry on
 * undoStack. The static helpers check island neighbors, place one clue per region and test
 * connectivity. checkSolved refreshes the conflict marks, tests the three rules in order, and on a
 * pass fixes the time, fills leftover empty cells with sand and queues the win effects.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * 岛屿地图 —— 触控版。
 * <p>
 * 方格网格中有若干带数字的岛屿格。
 * 规则：
 * <ul>
 *   <li>非数字格可以被标记为"水"（实心）或"沙滩"（圆点）</li>
 *   <li>每块由数字格与沙滩组成的区域恰含一个数字，且格数等于该数字</li>
 *   <li>不能出现 2×2 的水</li>
 *   <li>所有水格必须正交连通</li>
 * </ul>
 * 玩法全部触控：按下非数字格循环"空→水→沙滩→空"，可拖动连续涂改；
 * 三个按钮依次为撤销、清空、切换难度。
 * 题目在后台线程生成。
 */
public final class IslandMapView extends BaseGameView {

    // ── 难度：每行(列)格数 GRID_SIZES[d]，岛屿个数 ISLAND_COUNTS[d] ──
    public static final int[] GRID_SIZES = {5, 7, 9};
    /**
     * Indexed by the same difficulty as GRID_SIZES; resetBoard passes the entry to the generator
     * task.
     */
    public static final int[] ISLAND_COUNTS = {4, 5, 6};
    /**
     * String resource ids per difficulty, used in the status line and on the third button;
     * difficulty cycles modulo 3, so all three arrays need three entries.
     */
    public static final int[] DIFFICULTY_LABELS = {R.string.game_easy, R.string.game_medium, R.string.game_hard};

    // 格子状态
    private static final byte EMPTY = 0;
    private static final byte WATER = 1;
    /**
     * The values 0, 1, 2 are also the touch cycle order: (state + 1) % 3 steps empty to water to
     * sand and back to empty.
     */
    private static final byte SAND = 2;

    /**
     * Board colors for dark and light mode; drawGame picks one each frame from isDarkMode.
     */
    public static final ClockTheme DARK_PALETTE = new ClockTheme(-3904, -3562925, -9810402, -14009771, -15721940, -727360, -2135309354, -13920784, -15771456, -1, -11549697, -727360, -5651748, TileRenderer.mediumFont);
    public static final ClockTheme LIGHT_PALETTE = new ClockTheme(-3904, -2971307, -7574996, -1, -1774347, -14405046, -2141887878, -11887617, -14716968, -1, -10831617, -14405046, -11903366, TileRenderer.mediumFont);
    /**
     * Used only for the ring drawn around the board.
     */
    public static final ClockTheme PANEL_PALETTE = ClockTheme.createDefault(-3904, -2971307, -8760288);

    // 四方向（上下左右）
    public static final int[] DELTA_ROW = {-1, 1, 0, 0};
    /**
     * Paired with DELTA_ROW by index; every neighbor walk below uses these four orthogonal steps
     * and skips results that fall off the grid.
     */
    public static final int[] DELTA_COL = {0, 0, -1, 1};

    /**
     * Stores the chosen difficulty under the key level, so it is restored by the constructor.
     */
    public final SharedPreferences prefs;
    public final BoardLayout boardLayout = new BoardLayout();
    public final TileRenderer boardPainter;
    public final CardPainter cellPainter;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF cellRect = new RectF();

    public int difficulty;

    // 当前局
    public boolean playing4;
    public boolean solved;
    public int gridSize;        // 0 表示棋盘尚未生成
    public int[] clues = new int[0];      // 岛屿数字（非岛屿 0）
    /**
     * One state per cell in row-major order, index = row * gridSize + col; setCellState never
     * changes a clue cell.
     */
    public byte[] cellStates = new byte[0];
    /**
     * Cells in a rule conflict, drawn in the warning color; updateMarkedCells rebuilds it from
     * scratch each time.
     */
    public boolean[] markedCells = new boolean[0];
    /**
     * Uptime in milliseconds of each cell's last change, driving the 200 ms pop-in animation; 0
     * means the cell has no animation.
     */
    public long[] cellChangeTimes = new long[0];
    /**
     * Counts finished drag strokes only; undo and clear do not add to it.
     */
    public int moveCount;
    public int islandCount;

    // 撤销栈：每步记录被改变格的（索引, 原状态）对
    public final ArrayDeque<int[]> undoStack = new ArrayDeque<>();
    /**
     * Flat list of index and old-state pairs for the step in progress, emptied when the step is
     * pushed onto undoStack.
     */
    public final ArrayList<Integer> pendingChanges = new ArrayList<>();

    /**
     * Incremented on every reset and volatile, so a write here is visible to other threads;
     * delayed work compares a saved copy against it to skip results that belong to an older board.
     */
    public volatile int generation;

    public boolean isDragging;
    /**
     * State of the first cell under the finger; the drag repaints only cells still in this state,
     * so one stroke applies a single transition.
     */
    public byte dragSourceState;
    public byte dragTargetState;
    /**
     * Set when a touch goes down on any board cell, clue cells included, so releasing it never
     * fires a button.
     */
    public boolean touchStartedOnBoard;

    /**
     * Uptime at which the victory sweep starts; drawGame runs the sweep for 1000 ms after this
     * point.
     */
    public long winFlashUntil;

    /**
     * Posted on attach during an unfinished game, and removed on reset, on solve and on detach.
     */
    public final TaskRunnable5 redrawTask = new TaskRunnable5(this, (byte) 25);
    public long startTime;
    /**
     * Frozen at the moment of solving, so later reads stop counting.
     */
    public long solveTime;

    /**
     * Reads the saved level clamped to 0..2; when seedSource is non-null, the value its pick
     * returns replaces it, with the grid sizes passed as labels.
     */
    public IslandMapView(@NonNull GameActivity context) {
        super(context);
        prefs = context.getSharedPreferences("game_islandmap", Context.MODE_PRIVATE);
        // 难度从偏好读取（0~2），有外部设置时由其覆盖
        int savedLevel = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        difficulty = savedLevel;
        if (seedSource != null) {
            difficulty = seedSource.pick(savedLevel, new String[]{"5", "7", "9"});
        }
        float density = getResources().getDisplayMetrics().density;
        boardPainter = new TileRenderer(density);
        cellPainter = new CardPainter(density);
        // Stroke style with round caps, used for the two wave lines drawn on water cells.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // Clearing playing4 first makes drawing and touch handling treat the board as absent until
        // a new puzzle is in place.
        playing4 = false;
        solved = false;
        moveCount = 0;
        solveTime = 0;
        isDragging = false;
        undoStack.clear();
        removeCallbacks(redrawTask);
        // Bumping generation here makes the delayed completion overlay of the previous board skip
        // itself.
        int gen = ++generation;
        int size = GRID_SIZES[difficulty];
        int islands = ISLAND_COUNTS[difficulty];
        final Random rng = createRandom(0);
        // 在后台线程生成题目
        new Thread(new IslandGenTask(this, size, islands, gen, rng, (byte) 1), "islandmap").start();
    }

    // ── 生成 ──

    /**
     * 返回 idx 的正交邻居所归属的岛屿编号（owners 中 ≥0 的格）。
     * 邻居分属不同岛屿，或该岛屿面积已达 limit 时返回 -2；没有归属邻居时返回 -1。
     */
    public static int findNeighborIsland(int[] owners, int size, int idx, int limit, ArrayList<Integer> islandSizes) {
        int r = idx / size;
        int c = idx % size;
        int found = -1;
        for (int dir = 0; dir < 4; dir++) {
            int nr = DELTA_ROW[dir] + r;
            int nc = DELTA_COL[dir] + c;
            if (nr < 0 || nc < 0 || nr >= size || nc >= size) {
                continue;
            }
            // A negative owner value means the neighbor belongs to no island.
            int isl = owners[nr * size + nc];
            if (isl < 0) {
                continue;
            }
            // A second, different island among the neighbors means this cell would join two
            // islands, so it is rejected at once.
            if (found >= 0 && found != isl) {
                return -2;
            }
            found = isl;
        }
        // Example with limit 3: a cell whose only owned neighbor is in island 2 of size 2 gets 2;
        // if that island already has 3 cells it gets -2; with no owned neighbor it gets -1 without
        // reading islandSizes.
        if (found < 0 || islandSizes.get(found) < limit) {
            return found;
        }
        return -2;
    }

    /**
     * 为每个区域随机选一格（蓄水池抽样）写入该区域的格数，其余格为 0。
     */
    public static int[] placeClues(int[] owners, int size, Random rng) {
        int cells = size * size;
        int regionCount = 0;
        // Regions are numbered from 0, so the highest owner plus one gives the count; negative
        // owners never raise it.
        for (int owner : owners) {
            regionCount = Math.max(regionCount, owner + 1);
        }
        int[] values = new int[cells];
        for (int region = 0; region < regionCount; region++) {
            int chosen = -1;
            int count = 0;
            for (int idx = 0; idx < cells; idx++) {
                if (owners[idx] == region) {
                    count++;
                    // Reservoir sampling: the k-th cell of the region replaces the choice with
                    // probability 1/k, so each cell is equally likely after one pass. For a 3-cell
                    // region the first cell survives with 1 * 1/2 * 2/3 = 1/3.
                    if (rng.nextInt(count) == 0) {
                        chosen = idx;
                    }
                }
            }
            // A region number that has no cells gets no clue.
            if (chosen >= 0) {
                values[chosen] = count;
            }
        }
        return values;
    }

    /**
     * grid 中值 &lt; 0 的格（排除 exclude）是否正交连通；没有这样的格时返回 false。
     */
    public static boolean isConnected(int size, int exclude, int[] grid) {
        int total = size * size;
        boolean[] seen = new boolean[total];
        int start = -1;
        int openCount = 0;
        for (int i = 0; i < total; i++) {
            // Index -1 never matches, so passing -1 as exclude leaves every cell in play.
            if (grid[i] >= 0 || i == exclude) {
                continue;
            }
            openCount++;
            if (start < 0) {
                start = i;
            }
        }
        // Having no open cell counts as not connected; checkSolved relies on this, so a board
        // without any water is never accepted.
        if (start < 0) {
            return false;
        }
        int[] queue = new int[total];
        int head = 0;
        int tail = 0;
        queue[tail++] = start;
        seen[start] = true;
        int reached = 0;
        while (head < tail) {
            int idx = queue[head++];
            reached++;
            int r = idx / size;
            int c = idx % size;
            for (int dir = 0; dir < 4; dir++) {
                int nr = DELTA_ROW[dir] + r;
                int nc = DELTA_COL[dir] + c;
                if (nr < 0 || nc < 0 || nr >= size || nc >= size) {
                    continue;
                }
                int neighbor = nr * size + nc;
                if (seen[neighbor] || grid[neighbor] >= 0 || neighbor == exclude) {
                    continue;
                }
                seen[neighbor] = true;
                queue[tail++] = neighbor;
            }
        }
        // Breadth-first search from the first open cell; the cells are connected exactly when it
        // reaches every cell counted in the first loop.
        return reached == openCount;
    }

    // ── 渲染 ──

    @Override
    public final void drawGame(@NonNull Canvas canvas) {
        boolean dark = isDarkMode();
        int width = getWidth();
        int height = getHeight();
        int bgTop = dark ? -15850688 : -1641477;
        int bgBottom = dark ? -16379873 : -3152654;
        Shapes.drawBackground(canvas, width, height, bgTop, bgBottom);
        Shapes.drawGlow(width * 0.2f, height * 0.12f, Math.max(width, height) * 0.5f, dark ? 0.45f : 0.6f, dark ? -15050118 : -4199691, canvas);
        Shapes.drawGlow(width * 0.85f, height * 0.92f, Math.max(width, height) * 0.45f, dark ? 0.35f : 0.5f, dark ? -12964246 : -5694, canvas);
        boardPainter.drawSparkles(canvas, width, height, 34, dark ? -8395777 : -10835752, dp(1.1f), 13);

        ClockTheme palette = dark ? DARK_PALETTE : LIGHT_PALETTE;
        BoardLayout boardLayout = this.boardLayout;
        // Lays out the board and three buttons; cellIndexAt and hitTest read the same frames, so
        // touch areas match what is drawn.
        boardLayout.layout(this, 3, 0f);
        RectF[] buttonFrames = boardLayout.buttonFrames;

        // Before generation finishes, gridSize may still hold the old board or 0, so the label
        // uses the selected difficulty's size instead.
        int size = playing4 ? gridSize : GRID_SIZES[difficulty];
        String metricText = playing4
                ? getLocalizedString(new Object[] {getLocalizedString(new Object[0], DIFFICULTY_LABELS[difficulty]), islandCount}, R.string.g_islandmap_status)
                : getLocalizedString(new Object[0], R.string.game_making);
        boardPainter.drawCard(canvas, boardLayout, metricText, getLocalizedString(new Object[0], R.string.g_islandmap_hint), palette);
        // The undo button looks enabled only during an unsolved game with at least one step
        // stored, the same conditions onPlayTouch checks.
        boardPainter.drawDefaultTile(canvas, buttonFrames[0], getLocalizedString(new Object[0], R.string.g_islandmap_undo), false, playing4 && !solved && !undoStack.isEmpty(), palette);
        boardPainter.drawDefaultTile(canvas, buttonFrames[1], getLocalizedString(new Object[0], R.string.g_islandmap_clear), false, playing4 && !solved, palette);
        // The difficulty button is always enabled, even while a puzzle is still being generated.
        boardPainter.drawDefaultTile(canvas, buttonFrames[2], getLocalizedString(new Object[0], DIFFICULTY_LABELS[difficulty]) + " · " + size + "×" + size, false, true, palette);

        RectF boardRect = boardLayout.board;
        // boundsRect is a shared scratch rectangle, reused below for the frame, the water squares
        // and the win sweep.
        RectF boundsRect = this.boundsRect;
        boundsRect.set(boardRect.left - dp(7f), boardRect.top - dp(7f), boardRect.right + dp(7f), boardRect.bottom + dp(7f));
        boardPainter.drawRing(canvas, boundsRect, dp(12f), dp(4f), PANEL_PALETTE);
        boundsRect.inset(dp(4f), dp(4f));
        strokePaint.setColor(dark ? -16116700 : -4600611);
        canvas.drawRoundRect(boundsRect, dp(8f), dp(8f), strokePaint);

        Paint linePaint = this.linePaint;
        if (playing4) {
            long now = SystemClock.uptimeMillis();
            float cell = boardRect.width() / gridSize;
            // The inset is 5% of the cell but at least one pixel, so gaps between cells stay
            // visible on small boards.
            float inset = Math.max(1f, cell * 0.05f);
            float corner = cell * 0.16f;
            int waterColor = dark ? -14716992 : -12677154;
            int islandColor = dark ? -2508422 : -927328;
            int textColor = dark ? -11913968 : -10862574;
            DrawUtils.setScaledStroke(cell, 0.045f, 1f, linePaint);

            boolean animating = false;
            for (int idx = 0; idx < gridSize * gridSize; idx++) {
                float x = boardRect.left + (idx % gridSize) * cell;
                float y = boardRect.top + (idx / gridSize) * cell;
                cellRect.set(x + inset, y + inset, x + cell - inset, y + cell - inset);

                long changed = cellChangeTimes[idx];
                float bounce = 1f;
                // Over 200 ms, bounce eases from 0 to 1; a change 100 ms ago gives t = 0.5. Any
                // cell still animating keeps the frame loop running.
                if (changed > 0) {
                    long elapsed = now - changed;
                    if (elapsed < 200) {
                        float t = elapsed / 200f;
                        bounce = ColorUtil.easeInOut(t);
                        animating = true;
                    }
                }

                // Clue cells are drawn from clues alone; their entry in cellStates is never shown.
                if (clues[idx] > 0) {
                    Shapes.fillRounded(corner, islandColor, canvas, cellRect, true);
                    float discRadius = cell * 0.34f;
                    Shapes.drawDisc(cellRect.centerX(), cellRect.centerY() - cell * 0.03f, discRadius, 0.18f * discRadius, markedCells[idx] ? -1750963 : -1459895, canvas);
                    drawLabel(canvas, String.valueOf(clues[idx]), cellRect.centerX(), cellRect.centerY() - cell * 0.03f, cell * 0.42f, markedCells[idx] ? -1 : textColor);
                } else {
                    cellPainter.drawBar(canvas, cellRect, corner, dark);
                    if (cellStates[idx] == WATER) {
                        // The water square grows from the cell center by bounce, and is skipped
                        // while its half-width is under half a pixel.
                        float ww = cellRect.width() / 2f * bounce;
                        float hh = cellRect.height() / 2f * bounce;
                        if (ww > 0.5f) {
                            boundsRect.set(cellRect.centerX() - ww, cellRect.centerY() - hh, cellRect.centerX() + ww, cellRect.centerY() + hh);
                            Shapes.fillRounded(corner * bounce, markedCells[idx] ? -1750963 : waterColor, canvas, boundsRect, cell > dp(16f));
                            linePaint.setColor(0x66FFFFFF);
                            float waveTop = boundsRect.centerY() - cell * 0.06f;
                            float waveInset = boundsRect.width() * 0.22f;
                            canvas.drawLine(boundsRect.centerX() - waveInset, waveTop, boundsRect.centerX() + waveInset * 0.2f, waveTop, linePaint);
                            canvas.drawLine(boundsRect.centerX() - waveInset * 0.2f, waveTop + corner, boundsRect.centerX() + waveInset, waveTop + corner, linePaint);
                        }
                    } else if (cellStates[idx] == SAND) {
                        boundsRect.set(cellRect);
                        float inset2 = cell * 0.1f;
                        // The sand outline's inset shrinks from 20% of the cell to 10% as bounce
                        // goes from 0 to 1, while the center dot grows to a radius of 10% of the
                        // cell.
                        float spread = inset2 * (2f - bounce);
                        boundsRect.inset(spread, spread);
                        strokePaint.setColor(ColorUtil.withAlpha(dark ? 0.35f : 0.55f, markedCells[idx] ? -1750963 : islandColor));
                        canvas.drawRoundRect(boundsRect, corner, corner, strokePaint);
                        strokePaint.setColor(markedCells[idx] ? -1750963 : (dark ? -1454188 : -4879814));
                        canvas.drawCircle(cellRect.centerX(), cellRect.centerY(), inset2 * bounce, strokePaint);
                    }
                }
            }

            // winFlashUntil is set 200 ms ahead at solve time, so for those 200 ms now -
            // winFlashUntil is negative and pos lies far before the board and draws nothing, while
            // animating still keeps frames coming.
            if (winFlashUntil > 0 && now - winFlashUntil < 1000) {
                // pos runs along the anti-diagonal index row + col; for gridSize 5 it moves from
                // -1.5 to 11.5 over 1000 ms, past the largest index 8, and cells within 1.8 of pos
                // get a white outline that fades with distance.
                float pos = ((now - winFlashUntil) / 1000f) * (gridSize * 2 + 3) - 1.5f;
                for (int idx = 0; idx < gridSize * gridSize; idx++) {
                    float diag = Math.abs(idx % gridSize + idx / gridSize - pos);
                    if (diag < 1.8f) {
                        float x = boardRect.left + (idx % gridSize) * cell;
                        float y = boardRect.top + (idx / gridSize) * cell;
                        boundsRect.set(x + inset, y + inset, x + cell - inset, y + cell - inset);
                        strokePaint.setColor(ColorUtil.withAlpha((1f - diag / 1.8f) * 0.5f, 0xFFFFFFFF));
                        canvas.drawRoundRect(boundsRect, corner, corner, strokePaint);
                    }
                }
                animating = true;
            }
            // Redraws continue only while a cell animates or the sweep is running or still
            // pending.
            if (animating || winFlashUntil > now) {
                postInvalidateOnAnimation();
            }
        }
    }

    // ── 输入 ──

    @Override
    public final void onPlayTouch(@NonNull MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Touches on the board are ignored while a puzzle is generating and after it is
            // solved.
            int cell = playing4 && !solved ? cellIndexAt(x, y) : -1;
            touchStartedOnBoard = cell >= 0;
            isDragging = false;
            // A clue cell starts no drag, but it still counts as an on-board touch.
            if (cell >= 0 && clues[cell] == 0) {
                dragSourceState = cellStates[cell];
                dragTargetState = (byte) ((dragSourceState + 1) % 3); // 循环顺序：空→水→滩→空
                isDragging = true;
                // The first cell changes at once on touch-down, with feedback; later cells join
                // the same pending step.
                setCellState(cell, dragTargetState, false);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (isDragging) {
                int cell = cellIndexAt(x, y);
                // Only cells still in the first cell's original state change, so passing back over
                // a changed cell leaves it alone. Example: a drag that starts on an empty cell
                // turns empty cells into water and skips sand and water.
                if (cell >= 0 && cellStates[cell] == dragSourceState) {
                    setCellState(cell, dragTargetState, false);
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (isDragging) {
                isDragging = false;
                // Releasing a drag commits the step and runs the full check.
                checkSolved();
                return;
            }
            if (touchStartedOnBoard) {
                return;
            }
            int btn = boardLayout.hitTest(x, y);
            // The difficulty button also works mid-game; it saves the next level, starts a new
            // board and resets the score to 0.
            if (btn == 2) {
                notifyState(FeedbackType.TAP);
                if (!showLockedMessage()) {
                    difficulty = (difficulty + 1) % 3;
                    prefs.edit().putInt("level", difficulty).apply();
                    resetBoard();
                    updateScore(0);
                }
            } else if (btn == 0 && playing4 && !solved && !undoStack.isEmpty()) {
                int[] changes = undoStack.pop();
                // Pairs are undone last to first, so a cell recorded more than once returns to its
                // earliest state. Undo neither reruns checkSolved nor changes moveCount.
                for (int i = changes.length - 2; i >= 0; i -= 2) {
                    int cellIndex = changes[i];
                    cellStates[cellIndex] = (byte) changes[i + 1];
                    cellChangeTimes[cellIndex] = SystemClock.uptimeMillis();
                }
                updateMarkedCells();
                notifyState(FeedbackType.SLIDE);
            } else if (btn == 1 && playing4 && !solved) {
                for (int cellIndex = 0; cellIndex < gridSize * gridSize; cellIndex++) {
                    // Quiet changes play no feedback per cell; setCellState skips clue cells and
                    // cells that are already empty.
                    setCellState(cellIndex, EMPTY, true);
                }
                // Clearing a board that is already empty adds no undo step.
                if (!pendingChanges.isEmpty()) {
                    int[] changes = new int[pendingChanges.size()];
                    for (int i = 0; i < changes.length; i++) {
                        changes[i] = pendingChanges.get(i);
                    }
                    pendingChanges.clear();
                    undoStack.push(changes);
                }
                updateMarkedCells();
                notifyState(FeedbackType.WHOOSH);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (isDragging) {
                // A cancelled drag keeps its changes and commits them like a normal release.
                isDragging = false;
                checkSolved();
            }
        }
    }

    public final int cellIndexAt(float x, float y) {
        RectF board = boardLayout.board;
        // Returns -1 before a board exists or when the point is outside the board.
        if (gridSize == 0 || !board.contains(x, y)) {
            return -1;
        }
        float cell = board.width() / gridSize;
        // The Math.min clamp stops a point at the far edge from rounding into a column past the
        // grid. Example: a 500-pixel board of 5 cells has 100-pixel cells, so x 250 past the left
        // edge is column 2.
        int col = Math.min(gridSize - 1, (int) ((x - board.left) / cell));
        int row = Math.min(gridSize - 1, (int) ((y - board.top) / cell));
        return row * gridSize + col;
    }

    public final void checkSolved() {
        // With nothing changed there is nothing to commit or check.
        if (pendingChanges.isEmpty()) return;
        // 本次拖动的改动作为一步压入撤销栈
        int[] changes = new int[pendingChanges.size()];
        for (int i = 0; i < changes.length; i++) {
            changes[i] = pendingChanges.get(i);
        }
        pendingChanges.clear();
        undoStack.push(changes);
        // The move is counted and the undo step stored before any rule check, so strokes that do
        // not solve the board are counted too.
        moveCount++;
        updateMarkedCells();
        int size = gridSize;
        // 临时阵列：非数字的水格为 -1，其余为 0
        int[] grid = new int[size * size];
        for (int i = 0; i < grid.length; i++) {
            // Only water cells count as sea; empty and sand cells both count as island for the
            // check.
            grid[i] = (cellStates[i] == WATER && clues[i] == 0) ? -1 : 0;
        }
        // 1) 无 2×2 的水
        for (int r = 0; r + 1 < gridSize; r++) {
            for (int c = 0; c + 1 < gridSize; c++) {
                int idx = r * gridSize + c;
                // Any 2×2 block that is fully water fails the check at once.
                if (grid[idx] < 0 && grid[idx + 1] < 0 && grid[idx + gridSize] < 0 && grid[idx + gridSize + 1] < 0) {
                    return;
                }
            }
        }
        // 2) 水格单连通
        if (!isConnected(gridSize, -1, grid)) return;
        // 3) 每块非水区域恰 1 个数字，且面积 = 该数字
        boolean[] seen = new boolean[grid.length];
        int[] queue = new int[grid.length];
        for (int start = 0; start < grid.length; start++) {
            if (seen[start] || grid[start] < 0) continue;
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int clueSum = 0;
            int clueSpots = 0;
            while (head < tail) {
                int idx = queue[head++];
                if (clues[idx] > 0) {
                    clueSum = clues[idx];
                    clueSpots++;
                }
                int r = idx / gridSize;
                int c = idx % gridSize;
                for (int dir = 0; dir < 4; dir++) {
                    int nr = r + DELTA_ROW[dir];
                    int nc = c + DELTA_COL[dir];
                    if (nr < 0 || nc < 0 || nr >= gridSize || nc >= gridSize) continue;
                    int neighbor = nr * gridSize + nc;
                    if (seen[neighbor] || grid[neighbor] < 0) continue;
                    seen[neighbor] = true;
                    queue[tail++] = neighbor;
                }
            }
            // tail equals the region size because the queue restarts at 0 for each region. A
            // 3-cell region holding a single 3 passes; the same region holding a 2, or two clues,
            // fails the whole check.
            if (clueSpots != 1 || tail != clueSum) return;
        }

        solved = true;
        // solveTime freezes the elapsed time for getHelpInfo; secs is the whole seconds used as
        // the score.
        solveTime = getElapsedMillis() - startTime;
        removeCallbacks(redrawTask);
        int secs = (int) ((getElapsedMillis() - startTime) / 1000);
        updateScore(secs);
        // 剩余空格统一标为沙滩
        long now = SystemClock.uptimeMillis();
        // Empty non-clue cells counted as island above are shown as sand, each with a fresh change
        // time so it animates in.
        for (int i = 0; i < gridSize * gridSize; i++) {
            if (cellStates[i] == EMPTY && clues[i] == 0) {
                cellStates[i] = SAND;
                cellChangeTimes[i] = now;
            }
        }
        // Conflict marks are cleared because the board is now valid.
        Arrays.fill(markedCells, false);
        // 胜利微光：200ms 后开始对角扫过棋盘
        winFlashUntil = now + 200;
        RectF b = boardLayout.board;
        particles.burst(b.centerX(), b.centerY(), 220f, -11702, 24);
        particles.burst(b.centerX(), b.centerY(), 180f, -11549697, 14);
        particles.floatText(b.centerX(), b.centerY(), getLocalizedString(new Object[0], R.string.game_won), 0xFFFFFFFF);
        // The overlay appears after 1200 ms only if no reset has happened since, which the saved
        // generation detects.
        final int token = generation;
        postDelayed(() -> {
            if (token == generation) showCompletionOverlay(secs);
        }, 1200);
        invalidate();
    }

    /**
     * 标出冲突：2×2 的水；以及含多个数字、面积超过数字，或已被封闭却不合法的区域。
     */
    public final void updateMarkedCells() {
        Arrays.fill(markedCells, false);
        int size = gridSize;
        // 非法 2×2
        for (int r = 0; r + 1 < gridSize; r++) {
            for (int c = 0; c + 1 < gridSize; c++) {
                int idx = r * gridSize + c;
                // Here the raw states of all four cells are tested.
                if (cellStates[idx] == WATER && cellStates[idx + 1] == WATER && cellStates[idx + gridSize] == WATER && cellStates[idx + gridSize + 1] == WATER) {
                    markedCells[idx] = markedCells[idx + 1] = markedCells[idx + gridSize] = markedCells[idx + gridSize + 1] = true;
                }
            }
        }
        // 由数字格和沙滩组成的区域
        boolean[] seen = new boolean[size * size];
        int[] queue = new int[seen.length];
        for (int start = 0; start < seen.length; start++) {
            // Regions here hold only clue and sand cells; empty and water cells bound them.
            if (seen[start] || (clues[start] == 0 && cellStates[start] != SAND)) continue;
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int clueSum = 0, clueCount = 0;
            // 区域四周没有空格时视为已封闭
            boolean closed = true;
            while (head < tail) {
                int idx = queue[head++];
                if (clues[idx] > 0) {
                    clueSum = clues[idx];
                    clueCount++;
                }
                int r = idx / gridSize;
                int c = idx % gridSize;
                for (int dir = 0; dir < 4; dir++) {
                    int nr = r + DELTA_ROW[dir];
                    int nc = c + DELTA_COL[dir];
                    if (nr < 0 || nc < 0 || nr >= gridSize || nc >= gridSize) continue;
                    int neighbor = nr * gridSize + nc;
                    byte ns = cellStates[neighbor];
                    // An empty neighbor means the region can still grow, so it is not closed; that
                    // neighbor is not added to the region.
                    if (ns == EMPTY && clues[neighbor] == 0) {
                        closed = false;
                        continue;
                    }
                    if (seen[neighbor] || clues[neighbor] == 0 && ns != SAND) continue;
                    seen[neighbor] = true;
                    queue[tail++] = neighbor;
                }
            }
            // Marks a region that has two or more clues, one whose size already exceeds its clue,
            // or a closed one with no clue or the wrong size. Example: a lone sand cell surrounded
            // by water has no clue and is closed, so it is marked; a 3 with one sand neighbor and
            // empty cells around is left unmarked.
            if (clueCount > 1 || clueCount == 1 && tail > clueSum || closed && (clueCount == 0 || tail != clueSum)) {
                for (int i = 0; i < tail; i++) markedCells[queue[i]] = true;
            }
        }
    }

    /**
     * 修改一个非数字格的状态并记入本步改动；quiet 为 true 时不播放反馈。
     */
    public final void setCellState(int cellIndex, byte state, boolean quiet) {
        // Clue cells and changes to the same state are ignored, so pendingChanges records only
        // real changes.
        if (clues[cellIndex] > 0 || cellStates[cellIndex] == state) return;
        pendingChanges.add(cellIndex);
        // The old state is stored after the index, forming the pair that undo reads as index then
        // state.
        pendingChanges.add((int) cellStates[cellIndex]);
        cellStates[cellIndex] = state;
        cellChangeTimes[cellIndex] = SystemClock.uptimeMillis();
        if (!quiet) {
            // Water plays PLACE, sand plays TAP and empty plays SLIDE.
            reportState(state == WATER ? FeedbackType.PLACE : (state == SAND ? FeedbackType.TAP : FeedbackType.SLIDE), 0.7f);
        }
    }

    // ── 生命周期 ──

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts redrawTask only for a game in progress; removing it first keeps it from being
        // posted twice.
        if (playing4 && !solved) {
            removeCallbacks(redrawTask);
            post(redrawTask);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the task so it does not run while the view is detached.
        removeCallbacks(redrawTask);
        super.onDetachedFromWindow();
    }

    @Override
    public final GameResult getHelpInfo() {
        // Elapsed time is the frozen solve time once solved, the live time while playing, and 0
        // while a puzzle is generating; the last value is that time in whole seconds.
        long elapsed = solved ? solveTime : playing4 ? getElapsedMillis() - startTime : 0;
        return new GameResult(solved, elapsed, moveCount, elapsed / 1000);
    }

    /** The solved board's result, with the time taken as the score. */
    public final void showCompletionOverlay(int secs) {
        new CompletionTask(this, generation, secs, (byte) 10).run();
    }
}
