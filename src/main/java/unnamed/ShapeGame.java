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

/**
 * Memory game: a growing sequence of the four cells is played back, then the player repeats it by
 * tapping. Completing round 60 wins.
 */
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
        // One base color per cell. Index i of every derived table and of SHAPES refers to cell i.
        int[] iArr = {-15289437, -7578906, -35241, -1002962};
        PALETTE = iArr;
        for (int i = 0; i < 4; i++) {
            HIGHLIGHT_FILLS[i] = ColorUtil.blend(iArr[i], 0.12F, -1);
            ACTIVE_FILLS[i] = ColorUtil.blend(iArr[i], 0.52F, -16777216);
            INACTIVE_FILLS[i] = ColorUtil.blend(iArr[i], 0.5F, -1);
            INACTIVE_SYMBOLS[i] = ColorUtil.withAlpha(0.75F, ColorUtil.blend(iArr[i], 0.3F, -16777216));
        }
        CELL_BORDERS = new int[]{ColorUtil.blend(iArr[0], 0.35F, -6643531), ColorUtil.blend(iArr[1], 0.35F, -6643531), ColorUtil.blend(iArr[2], 0.35F, -6643531), ColorUtil.blend(iArr[3], 0.35F, -6643531)};
        SHAPES = new FeedbackType[]{FeedbackType.PLACE, FeedbackType.FLIP, FeedbackType.POINT, FeedbackType.FLAG};
        LEVEL_LABELS = new int[]{R.string.game_easy, R.string.game_medium, R.string.game_hard};
        // Seconds a cell stays lit during playback, per level. The index matches LEVEL_LABELS.
        LEVEL_DELAYS = new float[]{0.62F, 0.46F, 0.32F};
    }

    public ShapeGame(GameActivity context) {
        super(context);
        this.random = new Random();
        // Capacity 60 matches the win check in onPlayTouch: the game ends when roundLength reaches
        // 60, so the write at sequence[roundLength] never goes past index 59.
        this.sequence = new int[60];
        this.cells = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
        this.cellPath = new Path();
        this.strokePaint3 = new Paint(1);
        // -1 means no cell, for selectedCell, prevHighlight and lastCell.
        this.selectedCell = -1;
        this.boardRect = new RectF();
        this.prevHighlight = -1;
        this.lastCell = -1;
        this.prefs = context.getSharedPreferences("game_echo", 0);
        // Clamped to 0..2, so LEVEL_LABELS[level] and LEVEL_DELAYS[level] stay in range even if
        // the stored value is out of range.
        this.level = PrefsHelper.getClampedInt(this.prefs, "level", 0, LEVEL_LABELS.length - 1, 0);
        this.strokePaint3.setStyle(Paint.Style.STROKE);
    }

    @Override // unnamed.BrainGameView
    public final void drawGame(Canvas canvas) {
        int i;
        long uptimeMillis = SystemClock.uptimeMillis();
        // On a highlight change, the cell that was lit starts its 0.28 s fade-out now, and a newly
        // lit cell starts its pulse and ring timer.
        int i2 = this.selectedCell;
        int i3 = this.prevHighlight;
        if (i2 != i3) {
            if (i3 >= 0) {
                this.lastCell = i3;
                this.lastCellStart = uptimeMillis;
            }
            if (i2 >= 0) {
                this.highlightStart = uptimeMillis;
            }
            this.prevHighlight = i2;
        }
        boolean isDarkMode = this.isDarkMode();
        this.drawBackground(canvas);
        this.drawHeaderPill(canvas, this.getLocalizedString(new Object[0], LEVEL_LABELS[this.level]));
        this.drawTitle(canvas, this.phase == 2 ? this.getLocalizedString(new Object[]{this.stepIndex + 1, this.roundLength}, R.string.g_echo_turn) : this.getLocalizedString(new Object[]{Integer.valueOf(this.roundLength)}, R.string.g_echo_watch));
        this.layoutCells();
        float dp = this.dp(9.0F);
        RectF[] rectFArr = this.cells;
        // The board spans cell 0's top-left corner to cell 3's bottom-right corner, padded by 9dp.
        // This relies on the grid order set in layoutCells.
        float f = rectFArr[0].left - dp;
        float f2 = rectFArr[0].top - dp;
        float f3 = rectFArr[3].right + dp;
        float f4 = rectFArr[3].bottom + dp;
        RectF board = this.boardRect;
        board.set(f, f2, f3, f4);
        float radius = MathUtils3.cappedHeight(rectFArr[0], 0.12F, dp);
        if (isDarkMode) {
            i = 855967776;
        } else {
            i = 305803151;
        }
        effectSettings.drawHeader(radius, i, canvas, board);
        for (int i4 = 0; i4 < 4; i4++) {
            float f5 = 0.0F;
            // Fade factor for the cell that was just released. It is driven by the time since
            // release over 0.28 s, and only positive values are drawn.
            if (i4 != this.selectedCell && i4 == this.lastCell) {
                f5 = 1.0F - ColorUtil.easeInOut(BrainGameView.elapsedSeconds(this.lastCellStart) / 0.28F);
            }
            // The lit cell glows at 0.75 strength; a fading cell's glow is scaled down by its fade
            // factor.
            if (i4 == this.selectedCell || f5 > 0.0F) {
                RectF rectF = this.cells[i4];
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();
                float width = rectF.width() * 0.85F;
                int[] iArr = PALETTE;
                float f6 = 0.75F;
                if (i4 != this.selectedCell) {
                    f6 *= f5;
                }
                effectSettings.drawGlowCircle(centerX, centerY, width, f6, iArr[i4], canvas);
            }
        }
        for (int i5 = 0; i5 < 4; i5++) {
            RectF rectF2 = this.cells[i5];
            boolean z = i5 == this.selectedCell;
            float width2 = rectF2.width() * 0.12F;
            float f7 = 0.0F;
            if (!z && i5 == this.lastCell) {
                f7 = 1.0F - ColorUtil.easeInOut(BrainGameView.elapsedSeconds(this.lastCellStart) / 0.28F);
            }
            float elapsedSeconds = BrainGameView.elapsedSeconds(this.highlightStart);
            // The scale applies only to this tile and its symbol. The ring drawn after restore()
            // is unscaled.
            canvas.save();
            float scale = z ? 1.0F + (ColorUtil.easeOutBack(elapsedSeconds / 0.2F) * 0.03F) : 1.0F;
            canvas.scale(scale, scale, rectF2.centerX(), rectF2.centerY());
            backgroundRenderer.drawGlassTile(canvas, rectF2, width2, isDarkMode ? ACTIVE_FILLS[i5] : INACTIVE_FILLS[i5], CELL_BORDERS[i5], 0, isDarkMode);
            if (z) {
                backgroundRenderer.drawGlassTile(canvas, rectF2, width2, HIGHLIGHT_FILLS[i5], CELL_BORDERS[i5], 0, isDarkMode);
            } else if (f7 > 0.0F) {
                // The highlight overlay is drawn through a layer whose alpha follows the fade,
                // e.g. f7 = 0.5 gives alpha round(127.5) = 128.
                canvas.saveLayerAlpha(rectF2, Math.round(255.0F * f7));
                backgroundRenderer.drawGlassTile(canvas, rectF2, width2, HIGHLIGHT_FILLS[i5], CELL_BORDERS[i5], 0, isDarkMode);
                canvas.restore();
            }
            RectF tile = (RectF) backgroundRenderer.tempRectOrScrollView;
            RectF boundsRect = this.boundsRect;
            boundsRect.set(tile);
            boundsRect.inset(this.dp(6.0F), this.dp(6.0F));
            float f8 = 1.0F;
            if (!z) {
                f8 = f7;
            }
            backgroundRenderer.drawPlainGlow(Math.max(0.0F, width2 - this.dp(8.0F)), (isDarkMode ? 0.35F : 0.25F) + (0.5F * f8), ColorUtil.blend(PALETTE[i5], 0.3F, -1), canvas, boundsRect);
            // Past the halfway point of the fade, the symbol keeps the lit style.
            boolean z2 = z || f7 > 0.5F;
            int symbolColor = z2 ? -1 : isDarkMode ? ColorUtil.blend(PALETTE[i5], 0.25F, -1) : INACTIVE_SYMBOLS[i5];
            float f9 = z2 ? 1.0F : isDarkMode ? 0.8F : 0.45F;
            float centerX2 = rectF2.centerX();
            float centerY2 = rectF2.centerY();
            float width3 = rectF2.width() * 0.17F;
            Path path = this.cellPath;
            path.reset();
            // Symbols per cell: 0 two circles, 1 an outlined triangle, 2 a rounded square with an
            // inner square, 3 a diamond with a bar.
            if (i5 == 0) {
                path.addCircle(centerX2, centerY2, width3 * 0.85F, Path.Direction.CW);
                path.addCircle(centerX2, centerY2, width3 * 0.55F, Path.Direction.CW);
            } else if (i5 == 1) {
                path.moveTo(centerX2, centerY2 - width3);
                float f10 = MathUtils3.advancePath(width3, 0.8F, centerY2, centerX2 + width3, path);
                path.lineTo(centerX2 - width3, f10);
                path.close();
                path.moveTo(centerX2, centerY2 - width3);
                float f11 = centerY2 + (width3 * 0.2F);
                path.lineTo(centerX2, f11);
                path.lineTo(centerX2 + width3, f10);
                path.moveTo(centerX2, f11);
                path.lineTo(centerX2 - width3, f10);
            } else if (i5 != 2) {
                path.moveTo(centerX2, centerY2 - width3);
                path.lineTo(centerX2 + width3, centerY2);
                path.lineTo(centerX2, centerY2 + width3);
                path.lineTo(centerX2 - width3, centerY2);
                path.close();
                float f12 = width3 * 0.5F;
                path.moveTo(centerX2 - f12, centerY2 - f12);
                path.lineTo(f12 + centerX2, centerY2 - f12);
            } else {
                float f13 = width3 * 0.8F;
                boundsRect.set(centerX2 - f13, centerY2 - f13, centerX2 + f13, centerY2 + f13);
                float f14 = width3 * 0.12F;
                Path.Direction direction = Path.Direction.CW;
                path.addRoundRect(boundsRect, f14, f14, direction);
                float f15 = width3 * 0.3F;
                boundsRect.inset(f15, f15);
                path.addRect(boundsRect, direction);
            }
            int symbolFill = ColorUtil.withAlpha(0.06F + (f9 * 0.18F), symbolColor);
            Paint paint = this.strokePaint;
            paint.setColor(symbolFill);
            canvas.drawPath(path, paint);
            backgroundRenderer.drawPathGlow(Math.max(this.dp(2.0F), width3 * 0.12F), f9, symbolColor, canvas, path);
            canvas.restore();
            // For the first 0.45 s of a highlight, a ring grows up to 16dp outward and fades from
            // 0.7 alpha to nothing.
            if (z && elapsedSeconds < 0.45F) {
                float progress = ColorUtil.easeInOut(elapsedSeconds / 0.45F);
                boundsRect.set(rectF2);
                boundsRect.inset((-this.dp(16.0F)) * progress, (-this.dp(16.0F)) * progress);
                float dp2 = this.dp(3.0F);
                Paint paint2 = this.strokePaint3;
                paint2.setStrokeWidth(dp2);
                paint2.setColor(ColorUtil.withAlpha((1.0F - progress) * 0.7F, HIGHLIGHT_FILLS[i5]));
                float f16 = dp(16.0F) * progress;
                canvas.drawRoundRect(boundsRect, width2 + f16, width2 + f16, paint2);
            }
        }
        this.drawSubtitle(canvas, this.getLocalizedString(new Object[0], R.string.g_echo_howto), this.getWidth() / 2.0F, this.getHeight() - this.dp(20.0F), this.getWidth() - this.dp(28.0F));
        this.drawFlash(canvas);
    }

    /**
     * New game: a one-step random sequence, starting with the pause before playback.
     */
    @Override // unnamed.BrainGameView
    public final void resetBoard() {
        this.roundLength = 1;
        this.sequence[0] = this.random.nextInt(4);
        this.stepIndex = 0;
        this.phase = (byte) 0;
        this.phaseTime = 0.0F;
        this.selectedCell = -1;
        this.flashTime = 0.0F;
        this.gameOver = false;
    }

    /**
     * Replays the current sequence from the pause. sequence and roundLength are kept.
     */
    @Override // unnamed.BrainGameView
    public final void onStart() {
        this.gameOver = false;
        this.phase = (byte) 0;
        this.phaseTime = 0.0F;
        this.stepIndex = 0;
        this.selectedCell = -1;
        this.flashTime = 0.0F;
    }

    /**
     * Per-tick update: timers advance 1/120 s per call, so timing in seconds assumes 120 calls per
     * second.
     */
    @Override // unnamed.BrainGameView
    public final void onReset() {
        float f = this.phaseTime + 0.008333334F;
        this.phaseTime = f;
        float f2 = this.flashTime;
        // Only a flash that was running and has just run out clears the highlight. A flashTime of
        // 0 leaves the current highlight on.
        if (f2 > 0.0F && (this.flashTime = f2 - 0.008333334F) <= 0.0F) {
            this.selectedCell = -1;
        }
        byte b = this.phase;
        if (b == 0) {
            // Phase 0 waits 0.8 s, then lights the first step.
            if (f >= 0.8F) {
                this.phase = (byte) 1;
                this.stepIndex = 0;
                this.phaseTime = 0.0F;
                this.selectedCell = this.sequence[0];
                this.notifyState(SHAPES[this.selectedCell]);
            }
        } else if (b == 1) {
            // The time a cell stays lit shrinks by 0.008 s per round, down to a floor of 0.2 s.
            // Easy at round 10: 0.62 - 0.08 = 0.54. Hard at round 20: 0.16, raised to 0.2.
            float max = Math.max(0.2F, LEVEL_DELAYS[this.level] - (this.roundLength * 0.008F));
            float f3 = this.phaseTime;
            if (f3 >= max) {
                this.selectedCell = -1;
            }
            // Each step lasts 1.45 times the lit time, and the rest is a dark gap. With 0.54 s
            // lit, each step lasts about 0.78 s.
            if (f3 >= max * 1.45F) {
                int i = this.stepIndex + 1;
                this.stepIndex = i;
                this.phaseTime = 0.0F;
                // After the last step, input begins; stepIndex now counts the player's correct
                // taps.
                if (i >= this.roundLength) {
                    this.phase = (byte) 2;
                    this.stepIndex = 0;
                    return;
                }
                this.selectedCell = this.sequence[i];
                this.notifyState(SHAPES[this.selectedCell]);
            }
        }
    }

    @Override // unnamed.BrainGameView
    public final boolean isTimedMode() {
        return this.gameOver;
    }

    @Override // unnamed.BrainGameView
    public final void onPlayTouch(MotionEvent motionEvent) {
        if (this.playing) {
            if (this.isInButton(motionEvent)) {
                // The button cycles the level 0, 1, 2, 0 (three levels, matching LEVEL_LABELS),
                // stores it and restarts with score 0.
                this.level = (this.level + 1) % 3;
                this.prefs.edit().putInt("level", this.level).apply();
                this.notifyState(FeedbackType.TAP);
                this.resetBoard();
                this.updateScore(0);
                return;
            }
            // Only action 0 (down) is counted, and only in the input phase.
            if (motionEvent.getActionMasked() == 0 && this.phase == 2) {
                // Cells are laid out again so the hit test uses the current view size.
                this.layoutCells();
                int i = -1;
                for (int i2 = 0; i2 < 4; i2++) {
                    if (this.cells[i2].contains(motionEvent.getX(), motionEvent.getY())) {
                        i = i2;
                    }
                }
                if (i < 0) {
                    return;
                }
                int i3 = this.stepIndex;
                int[] iArr = this.sequence;
                // A wrong tap lights the expected cell and ends the game. The score is roundLength
                // - 1, the rounds fully completed.
                if (i != iArr[i3]) {
                    this.selectedCell = iArr[i3];
                    // With flashTime 0, onReset never clears this highlight, so the correct cell
                    // stays lit.
                    this.flashTime = 0.0F;
                    this.gameOver = true;
                    this.startFlash(8.0F);
                    this.loseGame(this.getLocalizedString(new Object[0], R.string.game_over), this.roundLength - 1, this.getLocalizedString(new Object[]{Integer.valueOf(this.roundLength - 1)}, R.string.g_echo_result));
                    return;
                }
                this.selectedCell = i;
                this.notifyState(SHAPES[i]);
                // A correct tap stays lit for 0.22 s.
                this.flashTime = 0.22F;
                this.particles.burst(this.cells[i].centerX(), this.cells[i].centerY(), 110.0F, HIGHLIGHT_FILLS[i], 8);
                int i4 = this.stepIndex + 1;
                this.stepIndex = i4;
                if (i4 == this.roundLength) {
                    this.updateScore(i4);
                    RectF rectF = this.boardRect;
                    this.drawMarker(rectF.centerX(), rectF.centerY(), "+1", -13912461);
                    int i5 = this.roundLength;
                    if (i5 == 60) {
                        this.endGame(i5, this.getLocalizedString(new Object[0], R.string.game_won), this.getLocalizedString(new Object[]{Integer.valueOf(this.roundLength)}, R.string.g_echo_result), FeedbackType.WIN);
                    } else {
                        // The sequence grows by one random step, earlier steps are kept, and
                        // playback restarts after the pause.
                        this.roundLength = i5 + 1;
                        this.sequence[i5] = this.random.nextInt(4);
                        this.phase = (byte) 0;
                        this.phaseTime = 0.0F;
                    }
                }
            }
        }
    }

    /**
     * Square 2x2 grid sized from the space between a 64dp header and a 40dp footer, with its side
     * kept between 120dp and 560dp. For a 360x700dp view: space 596, side 336, left 12, top 64 +
     * 130 = 194, each cell (336 - 14) / 2 = 161dp.
     */
    public final void layoutCells() {
        float dp = this.dp(56.0F) + this.dp(8.0F);
        float height = (this.getHeight() - this.dp(40.0F)) - dp;
        float min = Math.min(Math.max(this.dp(120.0F), Math.min(this.getWidth() - this.dp(24.0F), height)), this.dp(560.0F));
        float width = (this.getWidth() - min) / 2.0F;
        float max = dp + Math.max(0.0F, (height - min) / 2.0F);
        float dp2 = this.dp(14.0F);
        float f = (min - dp2) / 2.0F;
        for (int i = 0; i < 4; i++) {
            // i % 2 is the column and i / 2 the row: cell 0 top-left, 1 top-right, 2 bottom-left,
            // 3 bottom-right.
            float f2 = ((i % 2) * (f + dp2)) + width;
            float f3 = ((i / 2) * (f + dp2)) + max;
            this.cells[i].set(f2, f3, f2 + f, f3 + f);
        }
    }
}
