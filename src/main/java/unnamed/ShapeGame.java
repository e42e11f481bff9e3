/*
 * Runs a four-cell memory game: a growing random sequence of cells is played back, and the player
 * must tap it back in order. Each onReset call advances a fixed time step through three phases: a
 * 0.8 s pause, playback that lights and darkens each cell at a pace set by level and round length,
 * and waiting for input. onPlayTouch checks taps against sequence, then appends a step, ends in a
 * win after round 60, or reports a loss. drawGame renders from selectedCell and times the pop and
 * fade animations from changes it notices between frames. The level is kept in the "game_echo"
 * preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

public final class ShapeGame extends BrainGameView {
    public static final int[] CELL_BORDERS;
    public static final int[] LEVEL_LABELS;
    public static final float[] LEVEL_DELAYS;
    public static final int[] PALETTE;
    public static final FeedbackType[] SHAPES;
    public static final int[] HIGHLIGHT_FILLS = new int[4];
    public static final int[] ACTIVE_FILLS = new int[4];
    public static final int[] INACTIVE_FILLS = new int[4];
    public static final int[] INACTIVE_SYMBOLS = new int[4];
    public final RectF boardRect;
    public final RectF[] cells;
    public final Path cellPath;
    public final Random random;
    public final Paint strokePaint3;
    public final int[] sequence;
    public final SharedPreferences prefs;
    // 0: pause before playback, 1: playing the sequence, 2: waiting for the player's input
    public byte phase;
    public boolean gameOver;
    public int level;
    public float flashTime;
    public int roundLength;
    public int stepIndex;
    public float phaseTime;
    public long highlightStart;
    public long lastCellStart;
    public int selectedCell;
    public int prevHighlight;
    public int lastCell;

    static {
        // Every per-cell table is derived from these four base colors, so index i in any table
        // belongs to cell i; drawGame indexes them all by cell 0 to 3.
        int[] baseColors = {-15289437, -7578906, -35241, -1002962};
        PALETTE = baseColors;
        for (int i = 0; i < 4; i++) {
            HIGHLIGHT_FILLS[i] = ColorUtil.blend(baseColors[i], 0.12F, -1);
            ACTIVE_FILLS[i] = ColorUtil.blend(baseColors[i], 0.52F, -16777216);
            INACTIVE_FILLS[i] = ColorUtil.blend(baseColors[i], 0.5F, -1);
            INACTIVE_SYMBOLS[i] = ColorUtil.withAlpha(0.75F, ColorUtil.blend(baseColors[i], 0.3F, -16777216));
        }
        CELL_BORDERS = new int[]{ColorUtil.blend(baseColors[0], 0.35F, -6643531), ColorUtil.blend(baseColors[1], 0.35F, -6643531), ColorUtil.blend(baseColors[2], 0.35F, -6643531), ColorUtil.blend(baseColors[3], 0.35F, -6643531)};
        // Gives the feedback passed to notifyState when a cell lights during playback or is tapped
        // correctly.
        SHAPES = new FeedbackType[]{FeedbackType.PLACE, FeedbackType.FLIP, FeedbackType.POINT, FeedbackType.FLAG};
        LEVEL_LABELS = new int[]{R.string.game_easy, R.string.game_medium, R.string.game_hard};
        // Base lit time in seconds for each playback step, per level; onReset shortens it as
        // rounds grow.
        LEVEL_DELAYS = new float[]{0.62F, 0.46F, 0.32F};
    }

    public ShapeGame(GameActivity context) {
        super(context);
        this.random = new Random();
        // Sixty slots cap the game: completing round 60 ends it as a win, so no index past 59 is
        // ever written.
        this.sequence = new int[60];
        this.cells = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
        this.cellPath = new Path();
        this.strokePaint3 = new Paint(1);
        this.selectedCell = -1;
        this.boardRect = new RectF();
        this.prevHighlight = -1;
        this.lastCell = -1;
        this.prefs = context.getSharedPreferences("game_echo", 0);
        this.level = PrefsHelper.getClampedInt(this.prefs, "level", 0, LEVEL_LABELS.length - 1, 0);
        this.strokePaint3.setStyle(Paint.Style.STROKE);
    }

    @Override // unnamed.BrainGameView
    public final void drawGame(Canvas canvas) {
        int boardColor;
        long uptimeMillis = SystemClock.uptimeMillis();
        int highlight = this.selectedCell;
        int previous = this.prevHighlight;
        // The cell losing the highlight becomes lastCell, with a start time for its 0.28 s
        // fade-out; a newly lit cell gets highlightStart for its pop and ring.
        if (highlight != previous) {
            if (previous >= 0) {
                this.lastCell = previous;
                this.lastCellStart = uptimeMillis;
            }
            if (highlight >= 0) {
                this.highlightStart = uptimeMillis;
            }
            this.prevHighlight = highlight;
        }
        boolean isDarkMode = this.isDarkMode();
        this.drawBackground(canvas);
        this.drawHeaderPill(canvas, this.getLocalizedString(new Object[0], LEVEL_LABELS[this.level]));
        // During input the title shows the step out of roundLength, so stepIndex 2 of 5 reads as 3
        // and 5; otherwise it shows the round length to watch.
        this.drawTitle(canvas, this.phase == 2 ? this.getLocalizedString(new Object[]{this.stepIndex + 1, this.roundLength}, R.string.g_echo_turn) : this.getLocalizedString(new Object[]{Integer.valueOf(this.roundLength)}, R.string.g_echo_watch));
        this.layoutCells();
        float dp = this.dp(9.0F);
        RectF[] cellRects = this.cells;
        // Cell 0 is top-left and cell 3 bottom-right in layoutCells, so their corners pushed out
        // by 9 dp bound the whole board.
        float left = cellRects[0].left - dp;
        float top = cellRects[0].top - dp;
        float right = cellRects[3].right + dp;
        float bottom = cellRects[3].bottom + dp;
        RectF board = this.boardRect;
        board.set(left, top, right, bottom);
        float radius = MathUtils3.cappedHeight(cellRects[0], 0.12F, dp);
        if (isDarkMode) {
            boardColor = 855967776;
        } else {
            boardColor = 305803151;
        }
        effectSettings.drawHeader(radius, boardColor, canvas, board);
        // Glows are drawn in a separate first pass so that every tile is painted above every glow.
        for (int cell = 0; cell < 4; cell++) {
            float fade = 0.0F;
            if (cell != this.selectedCell && cell == this.lastCell) {
                // fade is 1 minus the eased share of 0.28 s that has passed since the cell lost
                // the highlight; a lit cell never fades.
                fade = 1.0F - ColorUtil.easeInOut(BrainGameView.elapsedSeconds(this.lastCellStart) / 0.28F);
            }
            if (cell == this.selectedCell || fade > 0.0F) {
                RectF cellRect = this.cells[cell];
                float centerX = cellRect.centerX();
                float centerY = cellRect.centerY();
                float width = cellRect.width() * 0.85F;
                int[] colors = PALETTE;
                float glow = 0.75F;
                if (cell != this.selectedCell) {
                    glow *= fade;
                }
                effectSettings.drawGlowCircle(centerX, centerY, width, glow, colors[cell], canvas);
            }
        }
        for (int cell = 0; cell < 4; cell++) {
            RectF cellRect = this.cells[cell];
            boolean lit = cell == this.selectedCell;
            float cornerRadius = cellRect.width() * 0.12F;
            float fade = 0.0F;
            if (!lit && cell == this.lastCell) {
                fade = 1.0F - ColorUtil.easeInOut(BrainGameView.elapsedSeconds(this.lastCellStart) / 0.28F);
            }
            float elapsedSeconds = BrainGameView.elapsedSeconds(this.highlightStart);
            canvas.save();
            // A lit tile grows by up to 3% about its center, eased over 0.2 s; the restore after
            // the symbol undoes this save, so the ring is drawn unscaled.
            float scale = lit ? 1.0F + (ColorUtil.easeOutBack(elapsedSeconds / 0.2F) * 0.03F) : 1.0F;
            canvas.scale(scale, scale, cellRect.centerX(), cellRect.centerY());
            backgroundRenderer.drawGlassTile(canvas, cellRect, cornerRadius, isDarkMode ? ACTIVE_FILLS[cell] : INACTIVE_FILLS[cell], CELL_BORDERS[cell], 0, isDarkMode);
            if (lit) {
                backgroundRenderer.drawGlassTile(canvas, cellRect, cornerRadius, HIGHLIGHT_FILLS[cell], CELL_BORDERS[cell], 0, isDarkMode);
            } else if (fade > 0.0F) {
                // The highlight overlay is drawn through a layer whose alpha follows the fade,
                // e.g. fade = 0.5 gives alpha round(127.5) = 128.
                canvas.saveLayerAlpha(cellRect, Math.round(255.0F * fade));
                backgroundRenderer.drawGlassTile(canvas, cellRect, cornerRadius, HIGHLIGHT_FILLS[cell], CELL_BORDERS[cell], 0, isDarkMode);
                canvas.restore();
            }
            // boundsRect is shared scratch space: it holds the inner-glow area here, then the
            // square symbol for cell 2, then the ring.
            RectF tile = (RectF) backgroundRenderer.tempRectOrScrollView;
            RectF boundsRect = this.boundsRect;
            boundsRect.set(tile);
            boundsRect.inset(this.dp(6.0F), this.dp(6.0F));
            float glowFade = 1.0F;
            if (!lit) {
                glowFade = fade;
            }
            backgroundRenderer.drawPlainGlow(Math.max(0.0F, cornerRadius - this.dp(8.0F)), (isDarkMode ? 0.35F : 0.25F) + (0.5F * glowFade), ColorUtil.blend(PALETTE[cell], 0.3F, -1), canvas, boundsRect);
            // The symbol stays fully lit while the cell is lit and for the early part of a fade,
            // while fade is above 0.5.
            boolean symbolLit = lit || fade > 0.5F;
            int symbolColor = symbolLit ? -1 : isDarkMode ? ColorUtil.blend(PALETTE[cell], 0.25F, -1) : INACTIVE_SYMBOLS[cell];
            float symbolStrength = symbolLit ? 1.0F : isDarkMode ? 0.8F : 0.45F;
            float centerX = cellRect.centerX();
            float centerY = cellRect.centerY();
            float symbolSize = cellRect.width() * 0.17F;
            Path path = this.cellPath;
            path.reset();
            // Symbols by cell: 0 is two concentric circles, 1 a closed outline with lines meeting
            // at an inner point, 3 (the cell != 2 branch) a diamond with a bar, and 2 a rounded
            // square holding a smaller square.
            if (cell == 0) {
                path.addCircle(centerX, centerY, symbolSize * 0.85F, Path.Direction.CW);
                path.addCircle(centerX, centerY, symbolSize * 0.55F, Path.Direction.CW);
            } else if (cell == 1) {
                path.moveTo(centerX, centerY - symbolSize);
                float baseY = MathUtils3.advancePath(symbolSize, 0.8F, centerY, centerX + symbolSize, path);
                path.lineTo(centerX - symbolSize, baseY);
                path.close();
                path.moveTo(centerX, centerY - symbolSize);
                float innerY = centerY + (symbolSize * 0.2F);
                path.lineTo(centerX, innerY);
                path.lineTo(centerX + symbolSize, baseY);
                path.moveTo(centerX, innerY);
                path.lineTo(centerX - symbolSize, baseY);
            } else if (cell != 2) {
                path.moveTo(centerX, centerY - symbolSize);
                path.lineTo(centerX + symbolSize, centerY);
                path.lineTo(centerX, centerY + symbolSize);
                path.lineTo(centerX - symbolSize, centerY);
                path.close();
                float barHalf = symbolSize * 0.5F;
                path.moveTo(centerX - barHalf, centerY - barHalf);
                path.lineTo(barHalf + centerX, centerY - barHalf);
            } else {
                float squareHalf = symbolSize * 0.8F;
                boundsRect.set(centerX - squareHalf, centerY - squareHalf, centerX + squareHalf, centerY + squareHalf);
                float squareCorner = symbolSize * 0.12F;
                Path.Direction direction = Path.Direction.CW;
                path.addRoundRect(boundsRect, squareCorner, squareCorner, direction);
                float innerInset = symbolSize * 0.3F;
                boundsRect.inset(innerInset, innerInset);
                path.addRect(boundsRect, direction);
            }
            // Fill alpha is 0.06 plus 0.18 times strength: 0.24 when lit, 0.204 unlit in dark
            // mode, and 0.141 unlit in light mode.
            int symbolFill = ColorUtil.withAlpha(0.06F + (symbolStrength * 0.18F), symbolColor);
            Paint paint = this.strokePaint;
            paint.setColor(symbolFill);
            canvas.drawPath(path, paint);
            backgroundRenderer.drawPathGlow(Math.max(this.dp(2.0F), symbolSize * 0.12F), symbolStrength, symbolColor, canvas, path);
            canvas.restore();
            // For the first 0.45 s of a highlight, a ring grows out to 16 dp beyond the tile, its
            // corners widen by the same amount, and its alpha fades from 0.7.
            if (lit && elapsedSeconds < 0.45F) {
                float progress = ColorUtil.easeInOut(elapsedSeconds / 0.45F);
                boundsRect.set(cellRect);
                boundsRect.inset((-this.dp(16.0F)) * progress, (-this.dp(16.0F)) * progress);
                float ringWidth = this.dp(3.0F);
                Paint ringPaint = this.strokePaint3;
                ringPaint.setStrokeWidth(ringWidth);
                ringPaint.setColor(ColorUtil.withAlpha((1.0F - progress) * 0.7F, HIGHLIGHT_FILLS[cell]));
                float ringGrowth = dp(16.0F) * progress;
                canvas.drawRoundRect(boundsRect, cornerRadius + ringGrowth, cornerRadius + ringGrowth, ringPaint);
            }
        }
        this.drawSubtitle(canvas, this.getLocalizedString(new Object[0], R.string.g_echo_howto), this.getWidth() / 2.0F, this.getHeight() - this.dp(20.0F), this.getWidth() - this.dp(28.0F));
        this.drawFlash(canvas);
    }

    @Override // unnamed.BrainGameView
    public final void resetBoard() {
        // Starts a fresh game at round one with a single random cell; the level is kept.
        this.roundLength = 1;
        this.sequence[0] = this.random.nextInt(4);
        this.stepIndex = 0;
        this.phase = (byte) 0;
        this.phaseTime = 0.0F;
        this.selectedCell = -1;
        this.flashTime = 0.0F;
        this.gameOver = false;
    }

    @Override // unnamed.BrainGameView
    public final void onStart() {
        // Unlike resetBoard, this keeps sequence and roundLength and replays the current round
        // from its pause.
        this.gameOver = false;
        this.phase = (byte) 0;
        this.phaseTime = 0.0F;
        this.stepIndex = 0;
        this.selectedCell = -1;
        this.flashTime = 0.0F;
    }

    @Override // unnamed.BrainGameView
    public final void onReset() {
        // Each call advances by a fixed 1/120 s rather than measured time, so pacing depends on
        // how often it is called.
        float elapsed = this.phaseTime + 0.008333334F;
        this.phaseTime = elapsed;
        float flash = this.flashTime;
        // Only a correct tap sets flashTime above 0; when those 0.22 s run out, the tapped cell is
        // unlit.
        if (flash > 0.0F && (this.flashTime = flash - 0.008333334F) <= 0.0F) {
            this.selectedCell = -1;
        }
        byte currentPhase = this.phase;
        if (currentPhase == 0) {
            if (elapsed >= 0.8F) {
                this.phase = (byte) 1;
                this.stepIndex = 0;
                this.phaseTime = 0.0F;
                this.selectedCell = this.sequence[0];
                this.notifyState(SHAPES[this.selectedCell]);
            }
        } else if (currentPhase == 1) {
            // A step stays lit for max seconds, and the next one starts at 1.45 times that, which
            // leaves a dark gap. Example: level 0 in round 10 gives 0.62 - 0.08 = 0.54 s lit and
            // the next step at about 0.78 s. Level 2 reaches the 0.2 s floor from round 15 on.
            float max = Math.max(0.2F, LEVEL_DELAYS[this.level] - (this.roundLength * 0.008F));
            float stepTime = this.phaseTime;
            if (stepTime >= max) {
                this.selectedCell = -1;
            }
            if (stepTime >= max * 1.45F) {
                int nextStep = this.stepIndex + 1;
                this.stepIndex = nextStep;
                this.phaseTime = 0.0F;
                // Input then begins at step 0 with no cell lit, since the step that just ended was
                // already cleared above.
                if (nextStep >= this.roundLength) {
                    this.phase = (byte) 2;
                    this.stepIndex = 0;
                    return;
                }
                this.selectedCell = this.sequence[nextStep];
                this.notifyState(SHAPES[this.selectedCell]);
            }
        }
    }

    @Override // unnamed.BrainGameView
    public final boolean isTimedMode() {
        // True from a wrong tap until resetBoard or onStart clears it.
        return this.gameOver;
    }

    @Override // unnamed.BrainGameView
    public final void onPlayTouch(MotionEvent motionEvent) {
        if (this.playing) {
            if (this.isInButton(motionEvent)) {
                // A tap that isInButton accepts cycles the level through 0, 1, 2 and back to 0,
                // saves it, and restarts at round one with a score of 0.
                this.level = (this.level + 1) % 3;
                this.prefs.edit().putInt("level", this.level).apply();
                this.notifyState(FeedbackType.TAP);
                this.resetBoard();
                this.updateScore(0);
                return;
            }
            // Taps count only on ACTION_DOWN and only during input; the cells are laid out again
            // first so hit tests match the current view size.
            if (motionEvent.getActionMasked() == 0 && this.phase == 2) {
                this.layoutCells();
                int tapped = -1;
                for (int cell = 0; cell < 4; cell++) {
                    if (this.cells[cell].contains(motionEvent.getX(), motionEvent.getY())) {
                        tapped = cell;
                    }
                }
                // The cells never overlap, so at most one matches, and a tap between cells is
                // ignored.
                if (tapped < 0) {
                    return;
                }
                int step = this.stepIndex;
                int[] steps = this.sequence;
                // A wrong tap lights the expected cell and leaves it lit, because flashTime 0
                // stops onReset from clearing it. It scores the completed rounds, roundLength - 1.
                if (tapped != steps[step]) {
                    this.selectedCell = steps[step];
                    this.flashTime = 0.0F;
                    this.gameOver = true;
                    this.startFlash(8.0F);
                    this.loseGame(this.getLocalizedString(new Object[0], R.string.game_over), this.roundLength - 1, this.getLocalizedString(new Object[]{Integer.valueOf(this.roundLength - 1)}, R.string.g_echo_result));
                    return;
                }
                this.selectedCell = tapped;
                this.notifyState(SHAPES[tapped]);
                this.flashTime = 0.22F;
                this.particles.burst(this.cells[tapped].centerX(), this.cells[tapped].centerY(), 110.0F, HIGHLIGHT_FILLS[tapped], 8);
                int taps = this.stepIndex + 1;
                this.stepIndex = taps;
                if (taps == this.roundLength) {
                    this.updateScore(taps);
                    RectF board = this.boardRect;
                    this.drawMarker(board.centerX(), board.centerY(), "+1", -13912461);
                    int rounds = this.roundLength;
                    // At round 60 the sequence is full and the game ends as a win; otherwise one
                    // random cell is appended at index rounds, and the longer sequence replays
                    // after the pause.
                    if (rounds == 60) {
                        this.endGame(rounds, this.getLocalizedString(new Object[0], R.string.game_won), this.getLocalizedString(new Object[]{Integer.valueOf(this.roundLength)}, R.string.g_echo_result), FeedbackType.WIN);
                    } else {
                        this.roundLength = rounds + 1;
                        this.sequence[rounds] = this.random.nextInt(4);
                        this.phase = (byte) 0;
                        this.phaseTime = 0.0F;
                    }
                }
            }
        }
    }

    public final void layoutCells() {
        // The space reserved above the board is 56 dp plus 8 dp, and 40 dp is kept below it.
        float dp = this.dp(56.0F) + this.dp(8.0F);
        float height = (this.getHeight() - this.dp(40.0F)) - dp;
        // The board side is the smaller of the width minus 24 dp and the remaining height, held
        // between 120 dp and 560 dp.
        float min = Math.min(Math.max(this.dp(120.0F), Math.min(this.getWidth() - this.dp(24.0F), height)), this.dp(560.0F));
        float width = (this.getWidth() - min) / 2.0F;
        // The board is centered horizontally, and vertically within the remaining height, never
        // above the top reserve. Example in dp: a 400 by 800 view gives a remaining height of 696,
        // a side of 376, a left edge of 12 and a top of 64 + 160 = 224.
        float max = dp + Math.max(0.0F, (height - min) / 2.0F);
        float gap = this.dp(14.0F);
        // Two cells and one 14 dp gap span the side, so a 376 dp side gives 181 dp cells. Cell i
        // sits in column i % 2 and row i / 2, so cells 0 and 1 form the top row.
        float cellSize = (min - gap) / 2.0F;
        for (int i = 0; i < 4; i++) {
            float left = ((i % 2) * (cellSize + gap)) + width;
            float top = ((i / 2) * (cellSize + gap)) + max;
            this.cells[i].set(left, top, left + cellSize, top + cellSize);
        }
    }
}
