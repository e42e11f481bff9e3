/*
 * Runs a 6x6 sliding-car puzzle in which each piece has an orientation, a length, a fixed row or
 * column and one movable coordinate, kept in four parallel arrays indexed by piece. Piece 0 wins
 * once its position reaches 4. resetBoard clears the play state and hands board generation to a
 * background thread tagged with a fresh session number, and the view shows a making message while
 * playing2 is false. Touches pick a piece, clamp its drag to the free run of cells and commit a
 * rounded position that goes onto an undo history. drawGame reads the same arrays every frame and
 * keeps redrawing while a settle or exit animation runs, and the static helpers work on puzzle
 * states packed 3 bits per piece into one long.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Random;

public final class ParkOutGame extends BaseGameView {
    /**
     * One string resource per level, indexed directly by level, so it must stay in step with
     * LEVEL_RANGES.
     */
    public static final int[] GAME_LEVEL_NAMES = { com.system.launcher.ios14.R.string.game_easy, com.system.launcher.ios14.R.string.game_medium, com.system.launcher.ios14.R.string.game_hard };
    /**
     * Only the outer length of three is read here, as the modulus that cycles level 0 to 1 to 2
     * and back to 0.
     */
    public static final int[][] LEVEL_RANGES = { { 4, 8 }, { 9, 14 }, { 15, 40 } };
    /**
     * Palette for pieces 1 and up, picked by (i - 1) modulo 13, so piece 14 reuses piece 1's
     * colour; piece 0 has its own fill.
     */
    public static final int[] PIECE_COLORS = { -14776091, -12345273, -19712, -7461718, -16742021, -291840, -13022805, -9614271, -16732991, -4142541, -10603087, -11243910, -2614432 };
    public final BoardLayout boardLayout = new BoardLayout();
    public final CardPainter boardRenderer = new CardPainter(getResources().getDisplayMetrics().density);
    /**
     * Bumped on every reset; volatile so a value written on one thread is visible to others, such
     * as the generator thread started in resetBoard.
     */
    public volatile int sessionId;
    public final Path pathBuffer2 = new Path();
    public int level;
    public int moveCount;
    public int bestMoves;
    public boolean playing2;
    public boolean won;
    /**
     * Index of the piece under the finger, or -1 when no drag is in progress; button taps are
     * handled only while it is -1.
     */
    public int selectedPiece;
    /**
     * Drag state in cell units: dragValue is the live, possibly fractional position, dragStart the
     * pointer coordinate along the piece's axis at touch-down, dragOriginValue the starting cell,
     * and minValue to maxValue the free range found at touch-down.
     */
    public float dragValue;
    public float dragStart;
    public int dragOriginValue;
    public int minValue;
    public int maxValue;
    /**
     * Parallel per-piece arrays; all four need the same length, since drawing and hit-testing loop
     * over piecePositions.length and index the others with the same i.
     */
    public boolean[] horizontalFlags = new boolean[0];
    public int[] pieceLengths = new int[0];
    public int[] pieceFixedCoords = new int[0];
    public int[] piecePositions = new int[0];
    /**
     * Undo stack of int[]{piece, positionBeforeMove}, appended on each committed move and popped
     * from the end by the undo button.
     */
    public final ArrayList moveHistory = new ArrayList();
    /**
     * Piece whose settle animation runs from animStartValue to its current position for 140 ms
     * after animStartTime.
     */
    public int lastMovedPiece = -1;
    public float animStartValue;
    public long animStartTime;
    /**
     * Zero means no exit animation; drawGame slides piece 0 out only while it is positive.
     */
    public long winTime;
    public final SharedPreferences prefs;
    public long startTime;
    /**
     * Play time frozen at the win; getHelpInfo reports it instead of the running clock once won is
     * true.
     */
    public long elapsedTime;

    public ParkOutGame(GameActivity activity) {
        super(activity);
        selectedPiece = -1;
        this.prefs = activity.getSharedPreferences("game_parkout", 0);
        // The stored level is read through a clamping helper, and a present seedSource picker may
        // override it with one of the three level keys.
        this.level = PrefsHelper.getClampedInt(this.prefs, "level", 0, 2, 0);
        OptionPicker picker = this.seedSource;
        if (picker != null) this.level = picker.pick(this.level, new String[] { "easy", "medium", "hard" });
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    /**
     * Starts a new board: play, undo and win state are cleared first, and playing2 is false, so
     * drawGame shows the making message and draws no pieces.
     */
    @Override
    public final void resetBoard() {
        this.playing2 = false;
        this.won = false;
        this.selectedPiece = -1;
        this.moveCount = 0;
        this.elapsedTime = 0L;
        this.moveHistory.clear();
        this.lastMovedPiece = -1;
        this.winTime = 0L;
        // Each reset gets a new session number, passed with the level and random source to the
        // generator thread so each run carries its own number.
        int session = ++this.sessionId;
        // The level is copied into a final local before the thread starts, so a later level change
        // does not alter this run's input.
        final int currentLevel = this.level;
        final Random rng = createRandom(0);
        new Thread(new BackgroundTask3(this, currentLevel, session, rng, (byte) 21), "parkout").start();
    }

    /**
     * Unpacks the 3-bit dynamic coordinate of each piece from a single long.
     */
    public static void unpackPositions(long code, int[] out) {
        // Field i sits at bits 3i to 3i+2; for example code 0b100_010 gives out[0] = 2 and out[1]
        // = 4, and every coordinate is limited to 0 to 7.
        for (int i = 0; i < out.length; i++) out[i] = (int) ((code >> (i * 3)) & 7);
    }
    
    /**
     * Rasterizes the grid coordinates of a given car state directly into a boolean occupancy mask.
     */
    public static void markOccupiedCells(boolean[] occ, boolean horizontal, int length, int fixed, int position) {
        // Marks one cell for each of the length steps from position, with the index computed by
        // different helpers for horizontal and vertical pieces.
        for (int k = 0; k < length; k++)
            occ[horizontal ? MathUtil.cellIndex(fixed, 6, position, k) : StringFormatter.gridIndex(position, k, 6, fixed)] = true;
    }
    
    /**
     * Writes every packed state reachable by sliding a single piece into out and returns how many were written.
     */
    public static int enumerateMoves(ParkOutPuzzle piece, int[] position, long[] out) {
        // Occupancy is built from every piece first, so a piece's own cells count as blocked; that
        // is why the backward scan starts one cell before the piece and the forward scan one past
        // its end.
        boolean[] occ = new boolean[36];
        for (int i = 0, count = position.length; i < count; i++)
            markOccupiedCells(occ, piece.horizontal[i], piece.pieceLengths[i], piece.fixedCoords[i], position[i]);
        long code = 0L;
        // Packs the current positions 3 bits per piece; a long has room for 21 pieces this way.
        for (int i = 0; i < position.length; i++) code |= ((long) position[i]) << (i * 3);
        int n = 0;
        // Each reachable stop in each direction becomes one output state with only that piece's
        // 3-bit field replaced, so a piece of length L adds at most 6 - L states. Example: a
        // horizontal length-2 piece at position 1 on a row whose cells 0, 3 and 4 are free and
        // cell 5 blocked yields starts 0, 2 and 3.
        for (int i = 0; i < position.length; i++) {
            boolean h = piece.horizontal[i];
            int fx = piece.fixedCoords[i];
            int r = position[i] - 1;
            // The index is written out as row * 6 + column, with the fixed coordinate as the row
            // for horizontal pieces; the scan stops at the first blocked cell or the grid edge.
            while (r >= 0 && !occ[h ? fx * 6 + r : r * 6 + fx]) {
                out[n++] = (code & ~(7L << (i * 3))) | (((long) r) << (i * 3));
                r--;
            }
            // r is the cell the front of the piece moves into
            r = position[i] + piece.pieceLengths[i];
            while (r < 6 && !occ[h ? fx * 6 + r : r * 6 + fx]) {
                // Converts the front cell back to the piece's start: a length-2 piece whose front
                // reaches cell 5 starts at cell 4.
                long start = r - piece.pieceLengths[i] + 1;
                out[n++] = (start << (i * 3)) | (code & ~(7L << (i * 3)));
                r++;
            }
        }
        return n;
    }

    /**
     * Elapsed time is the frozen win time, the running clock since startTime while playing, or
     * zero while no board is ready; the move count fills both count fields.
     */
    @Override
    public final GameResult getHelpInfo() {
        final long elapsed = this.won ? this.elapsedTime : (this.playing2 ? (this.getElapsedMillis() - this.startTime) : 0L);
        return new GameResult(this.won, elapsed, this.moveCount, this.moveCount);
    }

    @Override
    public final void drawGame(Canvas c) {
        boolean dark = this.isDarkMode();
        this.boardRenderer.drawBackground(c, this.getWidth(), this.getHeight(), dark, 2);
        this.effectSettings.drawVignette(c, this.getWidth(), this.getHeight(), dark ? 1711276032 : 570425344);
        BoardLayout L = this.boardLayout;
        // The layout is refreshed before its text area, buttons and board rectangle are read
        // below.
        L.layout(this, 2, 0f);
        String status = playing2 ? getLocalizedString( new Object[]{moveCount, bestMoves}, com.system.launcher.ios14.R.string.g_parkout_status) : getLocalizedString( new Object[]{}, com.system.launcher.ios14.R.string.game_making);
        this.boardRenderer.drawWrappedText(c, L.textArea, L.stacked, status, getLocalizedString( new Object[]{}, com.system.launcher.ios14.R.string.g_parkout_hint), dark ? -732550 : -7709166, dark ? -3550498 : -12694948);
        // The level button is always enabled; the undo button only while playing with history to
        // pop.
        drawButton(c, 0, getLocalizedString( new Object[]{}, GAME_LEVEL_NAMES[level]), true, -12808961, dark);
        drawButton(c, 1, getLocalizedString( new Object[]{}, com.system.launcher.ios14.R.string.g_parkout_undo), playing2 && !moveHistory.isEmpty(), -1527734, dark);
        long now = SystemClock.uptimeMillis();
        RectF board = L.board;
        // The board width is split into 6.6 cell widths, 6 for the grid and 0.3 of margin on each
        // side, so ox and oy are the grid's top-left corner and bw its side. For a 660-pixel
        // board, cell is 100, the grid starts 30 pixels in and ph is 22.
        float cell = board.width() / 6.6f, ox = board.left + board.width() / 6.6f * 0.3f, oy = board.top + board.width() / 6.6f * 0.3f, bw = cell * 6, ph = cell * 0.22f;
        int frameCol = dark ? -13947341 : -11907241;
        // Outer frame around the grid, padded by ph on each side.
        this.tempRect.set(ox - ph, oy - ph, ox + bw + ph, oy + bw + ph);
        this.boardRenderer.drawDropShadow(c, this.tempRect, cell * 0.30f, this.dp(5));
        this.boardRenderer.drawInnerRing(cell * 0.30f, ph, 1, c, this.tempRect);
        this.tempRect.set(ox, oy, ox + bw, oy + bw);
        this.effectSettings.drawHeader(cell * 0.12f, frameCol, c, this.tempRect);
        // A short bar on the right edge spanning row 2, the row piece 0 leaves through.
        this.tempRect.set(ox + bw - cell * 0.1f, oy + cell * 2f, ox + bw + ph + this.dp(1), oy + cell * 3f);
        this.strokePaint.setColor(frameCol);
        c.drawRect(this.tempRect, this.strokePaint);
        // Speckles take positions and sizes from hashFraction of fixed per-index arguments, not
        // from the random source, with every third one in the lighter colour.
        for (int k = 0; k < 160; k++) {
            float fx = ox + IconRenderer2.hashFraction(k * 2 + 5) * bw, fy = oy + IconRenderer2.hashFraction(k * 2 + 6) * bw;
            this.strokePaint.setColor(k % 3 == 0 ? 0x24FFFFFF : 0x30000000);
            c.drawCircle(fx, fy, this.dp(0.6f + IconRenderer2.hashFraction(k + 400)), this.strokePaint);
        }
        this.strokePaint.setColor(0x26FFFFFF);
        // Small cross marks at the 25 interior grid intersections.
        for (int i = 1; i < 6; i++)
            for (int j = 1; j < 6; j++) {
                float cx = ox + i * cell, cy = oy + j * cell;
                c.drawRect(cx - cell * 0.12f, cy - this.dp(0.6f), cx + cell * 0.12f, cy + this.dp(0.6f), this.strokePaint);
                c.drawRect(cx - this.dp(0.6f), cy - cell * 0.12f, cx + this.dp(0.6f), cy + cell * 0.12f, this.strokePaint);
            }
        this.strokePaint.setColor(0x55FFFFFF);
        // Lane ticks along the top and bottom edges at each interior column line.
        for (int i = 1; i < 6; i++) {
            float cx = ox + i * cell;
            c.drawRect(cx - this.dp(1), oy + cell * 0.08f, cx + this.dp(1), oy + cell * 0.32f, this.strokePaint);
            c.drawRect(cx - this.dp(1), oy + bw - cell * 0.32f, cx + this.dp(1), oy + bw - cell * 0.08f, this.strokePaint);
        }
        float arrowY = oy + cell * 2.5f;
        // Two chevrons pointing out of the exit at the middle of row 2, the second shifted right
        // by 0.2 cells and drawn in a different colour.
        for (int k = 0; k < 2; k++) {
            float bx = ox + bw - cell * 0.32f + k * cell * 0.20f;
            this.pathBuffer2.reset();
            this.pathBuffer2.moveTo(bx, arrowY - cell * 0.14f);
            this.pathBuffer2.lineTo(bx + cell * 0.12f, arrowY);
            this.pathBuffer2.lineTo(bx, arrowY + cell * 0.14f);
            this.pathBuffer2.lineTo(bx - cell * 0.06f, arrowY + cell * 0.14f);
            MathUtil.finishPath(bx + cell * 0.06f, arrowY, bx - cell * 0.06f, arrowY - cell * 0.14f, this.pathBuffer2);
            this.strokePaint.setColor(k == 0 ? -1711290052 : -570439364);
            c.drawPath(this.pathBuffer2, this.strokePaint);
        }
        // The clip runs from the frame's left edge to board.right, so piece 0 is cut off as it
        // slides out past the board.
        if (playing2) {
            c.save();
            c.clipRect(ox - ph, board.top, board.right, board.bottom);
            boolean anim = false;
            for (int i = 0; i < piecePositions.length; i++) {
                // The shown position is fractional: the live drag value for the dragged piece, or
                // an eased value over 140 ms for the last moved piece, which also sets anim so
                // redraws continue.
                float shown = piecePositions[i];
                if (i == selectedPiece) shown = dragValue;
                else if (i == lastMovedPiece) {
                    long dt = now - animStartTime;
                    if (dt < 140L) {
                        anim = true;
                        shown = animStartValue + (piecePositions[i] - animStartValue) * ColorUtil.easeInOut(dt / 140f);
                    }
                }
                // Once a win is recorded, piece 0 follows an exit curve over 650 ms, overriding
                // both cases above; anim stays set until s reaches 1.
                if (i == 0 && winTime > 0L) {
                    float s = Math.min(1f, (now - winTime) / 650f);
                    shown = MathUtil.scaleOffset(s, s, 4.5f, 4f);
                    anim |= s < 1f;
                }
                boolean h = horizontalFlags[i];
                int fixed = pieceFixedCoords[i];
                // Horizontal pieces move along x with the fixed coordinate as the row; vertical
                // ones move along y with it as the column.
                float bx = ox + (h ? shown * cell : fixed * cell), by = oy + (h ? fixed * cell : shown * cell);
                float lw = h ? pieceLengths[i] * cell : cell, lh = h ? cell : pieceLengths[i] * cell;
                int fill = i == 0 ? -1754827 : PIECE_COLORS[(i - 1) % PIECE_COLORS.length];
                boolean drag = i == selectedPiece;
                boolean main = i == 0;
                // Inset and corner radius scale with the short side, which is one cell.
                float pad = Math.min(lw, lh) * 0.08f;
                float corner = Math.min(lw, lh) * 0.24f;
                float len = h ? lw : lh;
                this.tempRect.set(bx + pad, by + pad, bx + lw - pad, by + lh - pad);
                // A shadow offset by 2 and 5 dp marks the dragged piece; the offset is undone so
                // tempRect again holds the body rectangle.
                if (drag) {
                    this.strokePaint.setColor(0x40000000);
                    this.tempRect.offset(this.dp(2), this.dp(5));
                    c.drawRoundRect(this.tempRect, corner, corner, this.strokePaint);
                    this.tempRect.offset(-this.dp(2), -this.dp(5));
                }
                c.save();
                // Vertical pieces reuse the horizontal car drawing: a 90-degree clockwise turn
                // maps the local length axis onto screen y and the local width onto the leftward
                // direction, so the origin moves to the piece's right edge.
                if (h) c.translate(bx, by);
                else {
                    c.translate(bx + lw, by);
                    c.rotate(90);
                }
                this.strokePaint.setColor(-15000286);
                float axle = Math.min(lw, lh);
                // Wheels are drawn before the body, which covers all but a sliver of each; each
                // pair sits 0.22 cells from its end of the car.
                for (int w = 0; w < 2; w++) {
                    float ax = w == 0 ? axle * 0.22f : len - axle * 0.22f - axle * 0.30f;
                    this.tempRect.set(ax, pad - axle * 0.05f, ax + axle * 0.30f, pad + axle * 0.16f);
                    c.drawRoundRect(this.tempRect, axle * 0.06f, axle * 0.06f, this.strokePaint);
                    this.tempRect.set(ax, axle - pad - axle * 0.16f, ax + axle * 0.30f, axle - pad + axle * 0.05f);
                    c.drawRoundRect(this.tempRect, axle * 0.06f, axle * 0.06f, this.strokePaint);
                }
                c.restore();
                // The body rectangle is set again because the wheel drawing reused tempRect; piece
                // 0 also gets an extra drawShadow pass under its body.
                this.tempRect.set(bx + pad, by + pad, bx + lw - pad, by + lh - pad);
                if (main) this.boardRenderer.drawShadow(corner, axle * 0.12f, -50384, c, this.tempRect);
                this.effectSettings.drawButton(corner, fill, c, this.tempRect, true);
                c.save();
                if (h) c.translate(bx, by);
                else {
                    c.translate(bx + lw, by);
                    c.rotate(90);
                }
                // Horizontal cars shift their roof details up by half of the smaller of 0.07 cells
                // and 3.5 dp; vertical cars get no shift.
                float front = h ? Math.min(axle * 0.07f, this.dp(3.5f)) * 0.5f : 0f;
                this.tempRect.set(axle * 0.42f, axle * 0.20f - front, len - axle * 0.62f, axle * 0.80f - front);
                this.strokePaint.setColor(ColorUtil.blend(fill, 0.16f, -1));
                c.drawRoundRect(this.tempRect, axle * 0.12f, axle * 0.12f, this.strokePaint);
                this.strokePaint.setColor(-14536641);
                this.tempRect.set(len - axle * 0.62f, axle * 0.20f - front, len - axle * 0.62f + axle * 0.20f, axle * 0.80f - front);
                c.drawRoundRect(this.tempRect, pad, pad, this.strokePaint);
                this.tempRect.set(axle * 0.42f - axle * 0.14f, corner - front, axle * 0.42f, axle * 0.76f - front);
                c.drawRoundRect(this.tempRect, axle * 0.06f, axle * 0.06f, this.strokePaint);
                this.strokePaint.setColor(1721751807);
                this.tempRect.set(len - axle * 0.62f + axle * 0.04f, axle * 0.26f - front, len - axle * 0.62f + pad, axle * 0.62f - front);
                c.drawRoundRect(this.tempRect, axle * 0.02f, axle * 0.02f, this.strokePaint);
                // Two stripes along the length mark piece 0.
                if (main) {
                    this.strokePaint.setColor(-419430401);
                    this.tempRect.set(pad + axle * 0.04f, axle * 0.40f - front, len - pad - axle * 0.04f, axle * 0.45f - front);
                    c.drawRect(this.tempRect, this.strokePaint);
                    this.tempRect.set(pad + axle * 0.04f, axle * 0.55f - front, len - pad - axle * 0.04f, axle * 0.60f - front);
                    c.drawRect(this.tempRect, this.strokePaint);
                }
                this.strokePaint.setColor(0x40FFFFFF);
                this.tempRect.set(axle * 0.42f + axle * 0.04f, corner - front, len - axle * 0.62f - axle * 0.04f, axle * 0.34f - front);
                c.drawRoundRect(this.tempRect, axle * 0.05f, axle * 0.05f, this.strokePaint);
                this.strokePaint.setColor(-2878);
                c.drawCircle(len - pad - pad, pad + axle * 0.15f - front, axle * 0.055f, this.strokePaint);
                c.drawCircle(len - pad - pad, axle - pad - axle * 0.15f - front, axle * 0.055f, this.strokePaint);
                this.strokePaint.setColor(-3790808);
                this.tempRect.set(pad + axle * 0.02f, pad + axle * 0.09f - front, axle * 0.07f + pad, pad + corner - front);
                c.drawRoundRect(this.tempRect, axle * 0.02f, axle * 0.02f, this.strokePaint);
                this.tempRect.set(pad + axle * 0.02f, axle - pad - corner - front, axle * 0.07f + pad, axle - pad - axle * 0.09f - front);
                c.drawRoundRect(this.tempRect, axle * 0.02f, axle * 0.02f, this.strokePaint);
                c.restore();
            }
            c.restore();
            // Another frame is requested only while a settle or exit animation is still running.
            if (anim) this.postInvalidateOnAnimation();
        }
    }

    /**
     * Handles masked action codes 0 down, 1 up, 2 move and 3 cancel. A release with no piece
     * selected is first checked against the two buttons, and board input is ignored unless a board
     * is being played and not yet won.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        FeedbackType slide = FeedbackType.TILE_SLIDE;
        FeedbackType tap = FeedbackType.TAP;
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == 1 && selectedPiece < 0) {
            int button = boardLayout.buttonAt(x, y);
            // The level button cycles levels, saves the choice and starts a new board unless
            // showLockedMessage returns true; it returns either way, so the tap never reaches the
            // board.
            if (button == 0) {
                notifyState(tap);
                if (!showLockedMessage()) {
                    level = (level + 1) % LEVEL_RANGES.length;
                    prefs.edit().putInt("level", level).apply();
                    resetBoard();
                    updateScore(0);
                }
                return;
            }
            // Undo pops the last {piece, previous position} entry, animates from the current
            // position back to it and lowers the move count; it is refused after a win.
            if (button == 1 && playing2 && !won && !moveHistory.isEmpty()) {
                int[] m = (int[]) MathUtils3.removeFromEnd(1, moveHistory);
                float current = piecePositions[m[0]];
                lastMovedPiece = m[0];
                animStartValue = current;
                animStartTime = SystemClock.uptimeMillis();
                piecePositions[m[0]] = m[1];
                updateScore(--moveCount);
                notifyState(slide);
                return;
            }
        }
        if (!playing2 || won) return;
        RectF board = boardLayout.board;
        float cell = board.width() / 6.6f, ox = board.left + board.width() / 6.6f * 0.3f, oy = board.top + board.width() / 6.6f * 0.3f;
        if (action == 0) {
            // Floor keeps touches in the margin left of or above the grid negative, so the range
            // check rejects them.
            int col = (int) Math.floor((x - ox) / cell), row = (int) Math.floor((y - oy) / cell);
            if (row < 0 || row >= 6 || col < 0 || col >= 6) return;
            int index = findPieceAt(row, col);
            if (index < 0) return;
            selectedPiece = index;
            dragValue = piecePositions[index];
            dragOriginValue = piecePositions[index];
            dragStart = horizontalFlags[index] ? x : y;
            // minValue walks back one cell at a time while the next cell is free and inside the
            // grid, and maxValue walks forward while the cell past the piece's end is free. For a
            // horizontal length-2 piece at column 2 with columns 1 and 4 free and columns 0 and 5
            // taken, the range is 1 to 3.
            minValue = piecePositions[index];
            while (minValue > 0 && findPieceAt(horizontalFlags[index] ? pieceFixedCoords[index] : minValue - 1, horizontalFlags[index] ? minValue - 1 : pieceFixedCoords[index]) < 0)
                minValue--;
            maxValue = piecePositions[index];
            while (maxValue + pieceLengths[index] < 6 && findPieceAt(horizontalFlags[index] ? pieceFixedCoords[index] : maxValue + pieceLengths[index], horizontalFlags[index] ? maxValue + pieceLengths[index] : pieceFixedCoords[index]) < 0)
                maxValue++;
            reportState(tap, 0.5f);
            return;
        }
        if (selectedPiece < 0) return;
        if (action == 2) {
            // Pointer travel along the piece's axis is converted to cells and clamped, so the
            // piece cannot pass another; from origin 2, a drag of 1.6 cells asks for 3.6 and that
            // range clamps it to 3.
            dragValue = Math.max(minValue, Math.min(maxValue, dragOriginValue + ((horizontalFlags[selectedPiece] ? x : y) - dragStart) / cell));
            return;
        }
        if (action != 1 && action != 3) return;
        // On release or cancel the piece snaps to the nearest cell, animating from the fractional
        // drag value; a drag that rounds back to its start counts no move and adds no history.
        int index = selectedPiece;
        selectedPiece = -1;
        int target = Math.round(dragValue);
        float current = dragValue;
        lastMovedPiece = index;
        animStartValue = current;
        animStartTime = SystemClock.uptimeMillis();
        if (target == dragOriginValue) return;
        piecePositions[index] = target;
        moveHistory.add(new int[] { index, dragOriginValue });
        updateScore(++moveCount);
        notifyState(slide);
        // Piece 0 wins at position 4; the message switches to the perfect one when the move count
        // is at most bestMoves.
        if (index == 0 && piecePositions[0] == 4) {
            won = true;
            elapsedTime = getElapsedMillis() - startTime;
            String resume = getLocalizedString( new Object[]{moveCount}, com.system.launcher.ios14.R.string.game_moves);
            if (moveCount <= bestMoves) resume = getLocalizedString( new Object[]{moveCount}, com.system.launcher.ios14.R.string.g_parkout_perfect);
            // The exit slide starts 140 ms later, once the settle animation has finished.
            winTime = SystemClock.uptimeMillis() + 140L;
            float fx = ox + 6 * cell, fy = oy + 2.5f * cell;
            this.particles.burst(fx, fy, 220f, -11702, 22);
            this.particles.burst(fx, fy, 160f, -1754827, 12);
            this.particles.floatText(board.centerX(), fy - cell, getLocalizedString( new Object[]{}, com.system.launcher.ios14.R.string.game_won), -1);
            // The move count and session are captured now, and the follow-up task runs 1040 ms
            // later with them.
            final int winMoves = this.moveCount, winSession = this.sessionId;
            this.postDelayed(new BackgroundTask3(this, winSession, winMoves, resume, (byte) 22), 1040);
        }
    }

    /**
     * Draws one of the layout's buttons; a disabled button gets fill 0 and its label at 40 percent
     * alpha.
     */
    public final void drawButton(Canvas c, int index, String label, boolean enabled, int color, boolean dark) {
        RectF b = boardLayout.buttons[index];
        this.boardRenderer.drawPill(c, b, false, dark, 1, enabled ? color : 0);
        int color2 = dark ? -1511947 : -13946032;
        this.boardRenderer.drawFittedText(c, label, b.centerX(), b.centerY(), b.width() - this.dp(16), this.dp(15), enabled ? color2 : ColorUtil.withAlpha(0.40f, color2), false);
    }

    /**
     * Returns the first piece covering the cell, or -1 if none does, by a linear scan; a
     * horizontal piece covers row fixed and columns position to position + length - 1, and a
     * vertical one the transposed cells.
     */
    public final int findPieceAt(int row, int col) {
        for (int i = 0; i < piecePositions.length; i++) {
            int fixed = pieceFixedCoords[i];
            if (horizontalFlags[i]) {
                if (row == fixed && col >= piecePositions[i] && col < piecePositions[i] + pieceLengths[i]) return i;
            } else if (col == fixed && row >= piecePositions[i] && row < piecePositions[i] + pieceLengths[i]) return i;
        }
        return -1;
    }
}
